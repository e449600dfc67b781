/*
 * Shows a dialog listing services by resource for entering meter readings, fed by a
 * MeterServiceTypesViewModel shared at activity scope. onCreateView shows the progress bar, clears
 * the list and asks the view model for the services, then observes two LiveData streams. One
 * carries the FilterApi list, whose getText values fill a simple ArrayAdapter; the other carries
 * error messages. Tapping a row returns the chosen FilterApi to the target fragment through
 * onActivityResult with RESULT_OK under EXTRA_FILTER and closes the dialog. An error shows a
 * client or server error dialog and also closes it.
 */
package ru.rentazo.ukmobile.ui.meter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.api.FilterApi;
import ru.rentazo.ukmobile.databinding.FragmentServiceListDialogBinding;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.ui.base.Event;
import ru.rentazo.ukmobile.utils.ErrorHandler;

/**
 * Интерфейс выбора услуги по ресурсу для ввода показаний ПУ.
 */
public class MeterServiceListDialogFragment extends DialogFragment {

    /**
     * Intent extra key under which the selected FilterApi is handed to the target fragment.
     */
    public static final String EXTRA_FILTER = "EXTRA_FILTER";

    private FragmentServiceListDialogBinding binding;

    private MeterServiceTypesViewModel meterServiceTypesViewModel;

    /**
     * Last list delivered by the view model; click positions index straight into it, so it must
     * keep the same order as the adapter rows built from it.
     */
    private List<FilterApi> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity rather than to this dialog, so the view model and its LiveData
        // outlive the dialog and are shared with other fragments of that activity.
        meterServiceTypesViewModel = (new ViewModelProvider(requireActivity(),
                new BaseViewModelFactory(DataManager.sharedInstance())))
                .get(MeterServiceTypesViewModel.class);
    }

    /**
     * Создание интерфейса.
     *
     * @param inflater  макетировщик.
     * @param container контейнер.
     * @param savedInstanceState сохраненные параметры.
     * @return представление интерфейса.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentServiceListDialogBinding.inflate(inflater, container, false);
        binding.progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(binding.progressBar.getContext(),
                R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        // requireNonNull makes a missing dialog fail at once with a NullPointerException instead
        // of later.
        Objects.requireNonNull(getDialog()).setTitle(R.string.field_title_resource);
        // The request is sent before the observers are attached; LiveData still hands its latest
        // value to an observer when it starts observing.
        requestServiceList();
        binding.listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_FILTER, list.get(position));
            // The result goes directly to the target fragment, and the request code lets that
            // fragment tell this result from others.
            Objects.requireNonNull(getTargetFragment())
                    .onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            dismiss();
        });
        configurePaidServiceTypesViewModel();
        return binding.getRoot();
    }

    /**
     * Настройка обработчика ответа сервера c данными по услугам.
     */
    private void configurePaidServiceTypesViewModel(){
        meterServiceTypesViewModel.getErrMessageLiveData_2().observe(getViewLifecycleOwner(), observerErrMsg_2);
        // getContentIfNotHandled yields the list only once per event, so a re-delivered event
        // hides the progress bar but leaves the adapter as it is.
        Observer<Event<List<FilterApi>>> observerList = event -> {
            binding.progressBar.setVisibility(View.GONE);
            if(event != null) {
                List<FilterApi> list = event.getContentIfNotHandled();
                if(list != null){
                    this.list = list;
                    // Labels are added in list order, so adapter position n maps to list.get(n) in
                    // the click handler.
                    List<String> listEx = new ArrayList<>();
                    for(FilterApi filterApi : list){
                        listEx.add(filterApi.getText());
                    }
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(),
                            android.R.layout.simple_list_item_1, listEx);
                    binding.listView.setAdapter(arrayAdapter);
                }
            }
        };
        meterServiceTypesViewModel.getMeterServiceTypesListData().observe(getViewLifecycleOwner(), observerList);
    }

    /**
     * Запрос списка услуг по ресурсам.
     */
    private void requestServiceList(){
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.listView.setAdapter(null);
        meterServiceTypesViewModel.getMeterServiceTypesList();
    }

    /**
     * Уничтожение интерфейса.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.listView.setOnItemClickListener(null);
    }

    // Ошибка полученная от сервера.
    private final Observer<Event<String>> observerErrMsg_2 = event -> {
        if(event != null) {
            String message = event.getContentIfNotHandled();
            if(message != null) {
                // Codes from 1 to 499 go to the client error dialog; 0 or below, and 500 or above,
                // go to the server error dialog. Example: 404 gives the client dialog, 503 gives
                // the server dialog.
                if((ErrorHandler.Companion.getErrorCode(message) > 0) && (ErrorHandler.Companion.getErrorCode(message) < 500)) {
                    ErrorHandler.Companion.showClientErrorDialog(message, MeterServiceListDialogFragment.this);
                } else {
                    ErrorHandler.Companion.showServerErrorDialog(message, MeterServiceListDialogFragment.this);
                }
                // The list dialog closes after either error dialog, so only the error dialog
                // remains on screen.
                dismiss();
            }
        }
    };
}
