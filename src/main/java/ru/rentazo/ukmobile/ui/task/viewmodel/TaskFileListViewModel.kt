/*
 * Fetches the files attached to one task. It builds a task-mode FileListRequest from the task
 * GUID, posts the list on the main thread as a one-time event, and then hides progress. Errors are
 * passed to showErrMessage.
 */
package ru.rentazo.ukmobile.ui.task.viewmodel

import androidx.lifecycle.MutableLiveData

import io.reactivex.android.schedulers.AndroidSchedulers

import ru.rentazo.ukmobile.api.FileApi
import ru.rentazo.ukmobile.model.DataManager
import ru.rentazo.ukmobile.model.request.FileListRequest
import ru.rentazo.ukmobile.ui.base.BaseViewModelKt
import ru.rentazo.ukmobile.ui.base.Event

class TaskFileListViewModel(
    private val dataManager: DataManager,
) : BaseViewModelKt() {
    val taskFileListData = MutableLiveData<Event<List<FileApi>>>()

    fun getTaskFileList(taskGuid: String) {
        isProgressVisibleLiveData.value = true
        // EntityMode.task tells the request to treat the GUID as a task identifier.
        val filesRequest = FileListRequest(taskGuid, FileListRequest.EntityMode.task)

        disposable = dataManager.getFileList(filesRequest).observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                // An empty list is still posted as a normal result.
                taskFileListData.value = Event(it)
                isProgressVisibleLiveData.value = false
            },
            { showErrMessage(it.message ?: it.toString()) },
        )
    }
}
