/*
 * Uploads a signed PDF through DataManager. On success it posts Event(true) once so the screen can
 * react. Failures never post false. They go only to showErrMessage, so observers see success
 * events only.
 */
package ru.rentazo.ukmobile.ui.task.viewmodel

import androidx.lifecycle.MutableLiveData

import io.reactivex.android.schedulers.AndroidSchedulers

import ru.rentazo.ukmobile.model.DataManager
import ru.rentazo.ukmobile.model.request.PostFileRequest
import ru.rentazo.ukmobile.ui.base.BaseViewModelKt
import ru.rentazo.ukmobile.ui.base.Event

class PdfPostViewModel(
    private val dataManager: DataManager,
) : BaseViewModelKt() {
    val postedPdfEventLiveData = MutableLiveData<Event<Boolean>>()

    fun postSignedPdf(postFileRequest: PostFileRequest) {
        isProgressVisibleLiveData.value = true

        disposable = dataManager.postSignedPdf(postFileRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The Event wrapper lets the true value be handled once, even if observers
                    // reattach later.
                    postedPdfEventLiveData.value = Event(true)
                    isProgressVisibleLiveData.value = false
                },
                { showErrMessage(it.message ?: it.toString()) }
            )
    }
}
