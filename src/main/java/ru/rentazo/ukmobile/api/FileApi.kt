/*
 * Describes a file attachment that is either local on the device or stored on the server, told
 * apart by whether guid is null. The constructor fills path, name and size from a local File, so a
 * new object starts out local. getPath adds the server base URL only for stored files.
 */
package ru.rentazo.ukmobile.api

import android.net.Uri
import ru.rentazo.ukmobile.model.DataManager
import java.io.File
import java.util.Date

class FileApi(file: File, mimeString: String) {
    private val path: String
    private val mime: String? = mimeString
    val name: String?
    val size: Long
    val guid: String? = null
    val time: Date? = null
    val pdf = false

    //Работа с файлом, который не сохранен на сервере
    val isLocale: Boolean
        get() = guid == null

    fun getPath(): String {
        // A local path is a file URI used as it is; a stored path such as /files/a.pdf gets the
        // base URL put in front.
        return if (isLocale) path else DataManager.sharedInstance().getBaseUrl() + path
    }

    fun getMime(): String? {
        //фильтруем mime тип
        if (mime != null) {
            // image/png gives image/ and audio/mpeg gives audio/; other types come back unchanged,
            // and a null mime gives application/.
            if (mime!!.contains(CONST_IMAGE)) return CONST_IMAGE
            if (mime!!.contains(CONST_AUDIO)) return CONST_AUDIO
            if (mime!!.contains(CONST_APPLICATION)) return mime
            return mime
        }
        return CONST_APPLICATION
    }

    override fun hashCode(): Int {
        // Every local file hashes to 0.
        return if (guid != null) guid.hashCode() else 0
    }

    companion object {
        const val CONST_IMAGE = "image/"
        const val CONST_AUDIO = "audio/"
        const val CONST_APPLICATION = "application/"
    }

    init {
        path = Uri.fromFile(file).toString()
        name = file.name
        size = file.length()
    }
}
