/*
 * Asks the data manager for a dropdown list matching a request and hands the result to observers
 * as an Event on LiveData. Failures go to the inherited error handler instead.
 */
package ru.rentazo.ukmobile.ui.address.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.rentazo.ukmobile.api.FilterApi
import ru.rentazo.ukmobile.model.DataManager
import ru.rentazo.ukmobile.model.request.DropdownRequest
import ru.rentazo.ukmobile.ui.base.BaseViewModel
import ru.rentazo.ukmobile.ui.base.Event

class AddressViewModel(private val dataManager: DataManager) : BaseViewModel() {

    private val itemsListData = MutableLiveData<Event<List<FilterApi>>>()
    val itemsListLiveData: LiveData<Event<List<FilterApi>>> get() = itemsListData

    fun getDropdown(dropdownRequest: DropdownRequest) {
        // Results are observed on the main thread because LiveData.value may only be set there.
        // The new subscription replaces whatever disposable was held before.
        disposable = dataManager.getDropdown(dropdownRequest).observeOn(AndroidSchedulers.mainThread()).subscribe(
                {
                    itemsListData.value = Event(it)
                    isProgressVisibleLiveData.value = false
                },
                {
                    showErrMessage(it.message)
                }
        )
    }

}
