/*
 * Downloads a file by its GUID or a PDF from a FileApi, and hands the result to the UI as a
 * one-time File event. Both downloads share the progress flag and one LiveData, so an observer
 * cannot tell which call produced a file. currentFileMime only follows successful downloadFile
 * calls.
 */
package ru.rentazo.ukmobile.ui.task.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File

import ru.rentazo.ukmobile.api.FileApi
import ru.rentazo.ukmobile.model.DataManager
import ru.rentazo.ukmobile.model.request.FileRequest
import ru.rentazo.ukmobile.ui.base.BaseViewModelKt
import ru.rentazo.ukmobile.ui.base.Event

class FileViewModel(
    private val dataManager: DataManager,
) : BaseViewModelKt() {
    /**
     * Only the read-only view fileLiveData is public, so only this class can post files.
     */
    private val _fileLiveData = MutableLiveData<Event<File>>()

    val fileLiveData: LiveData<Event<File>>
        get() = _fileLiveData

    /**
     * Set only when downloadFile succeeds. A later downloadPdf leaves the earlier MIME in place.
     */
    var currentFileMime: String? = null
        private set


    fun downloadFile(fileRequest: FileRequest) {
        isProgressVisibleLiveData.value = true
        disposable = dataManager
            .getFile(fileRequest.fileGuid ?: "")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { file ->
                    currentFileMime = fileRequest.fileMime
                    // The MIME is set first so observers reading currentFileMime get the new
                    // value.
                    _fileLiveData.value = Event(file)
                    isProgressVisibleLiveData.value = false
                },
                { showErrMessage(it.message ?: it.toString()) }
            )

    }

    fun downloadPdf(file: FileApi) {
        isProgressVisibleLiveData.value = true

        disposable = dataManager.getPdf(file)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // This path does not touch currentFileMime.
                    _fileLiveData.value = Event(it)
                    isProgressVisibleLiveData.value = false
                },
                { showErrMessage(it.message ?: it.toString()) }
            )
    }
}
