/*
 * Loads the list of meter service types from the data manager and publishes it as an Event.
 * Progress shows while the request runs, and failures are routed to the base class error handler.
 */
package ru.rentazo.ukmobile.ui.meter

import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.rentazo.ukmobile.api.FilterApi
import ru.rentazo.ukmobile.model.DataManager
import ru.rentazo.ukmobile.ui.base.BaseViewModelKt
import ru.rentazo.ukmobile.ui.base.Event

class MeterServiceTypesViewModel(private val dataManager: DataManager) : BaseViewModelKt() {

    private val paidServiceTypesListData = MutableLiveData<Event<List<FilterApi>>>()
    /**
     * Public name for the private list holder. It returns the same MutableLiveData, so callers can
     * both observe it and write to it.
     */
    val meterServiceTypesListData: MutableLiveData<Event<List<FilterApi>>> get() = paidServiceTypesListData

    fun getMeterServiceTypesList() {
        isProgressVisibleLiveData.value = true
        disposable = dataManager.getMeterServiceTypesList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    paidServiceTypesListData.value = Event(it)
                    isProgressVisibleLiveData.value = false
                }, {
                    showErrMessage(it.message ?: it.toString())
                })
    }

}
