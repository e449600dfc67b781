/*
 * Carries a push notification's class, item guid, title and body between Android components as a
 * Parcelable. The parcel constructor reads the fields in the order writeToParcel writes them, and
 * CREATOR hands each parcel to that constructor. NotifyClassName turns a class string into an enum
 * value and falls back to OTHER.
 */
package ru.rentazo.ukmobile.api

import android.os.Parcel
import android.os.Parcelable

class FcmApi : Parcelable {
    val itemGuid: String?
    val title: String?
    val body: String?
    val className: NotifyClassName

    constructor(className: NotifyClassName, itemGuid: String?, title: String?, body: String?) {
        this.className = className
        this.itemGuid = itemGuid
        this.title = title
        this.body = body
    }

    /**
     * Reads follow writeToParcel's order: itemGuid, title, body, then the enum name. valueOf
     * throws if the stored name matches no constant.
     */
    protected constructor(`in`: Parcel) {
        itemGuid = `in`.readString()
        title = `in`.readString()
        body = `in`.readString()
        className = NotifyClassName.valueOf(`in`.readString()!!)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(itemGuid)
        dest.writeString(title)
        dest.writeString(body)
        // Stores the constant's name, e.g. CLASS_TASK, which the parcel constructor turns back
        // with valueOf.
        dest.writeString(className.name)
    }

    enum class NotifyClassName(val className: String, private val classApiName: String) {
        CLASS_TASK("Task", "TaskApi"), CLASS_SHUTDOWN("Shutdown", "ShutdownApi"), CLASS_COMMENT("Comment", "CommentApi"), OTHER("OtherClass", "OtherApiClass");

        fun isTheSameClass(notifyClassName: String): Boolean {
            // Accepts either form, so both Task and TaskApi match CLASS_TASK.
            return notifyClassName == className || notifyClassName == classApiName
        }

        companion object {
            /**
             * Checks every constant and keeps the last match; a type matching none, e.g. Unknown,
             * yields OTHER.
             */
            fun convertStringTypeToEnum(type: String): NotifyClassName {
                var result: NotifyClassName? = null
                for (name in NotifyClassName.values()) {
                    if (name.isTheSameClass(type)) {
                        result = name
                    }
                }
                return if (result != null) {
                    result
                } else OTHER
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FcmApi> = object : Parcelable.Creator<FcmApi> {
            override fun createFromParcel(`in`: Parcel): FcmApi {
                return FcmApi(`in`)
            }

            override fun newArray(size: Int): Array<FcmApi?> {
                return arrayOfNulls(size)
            }
        }
    }
}
