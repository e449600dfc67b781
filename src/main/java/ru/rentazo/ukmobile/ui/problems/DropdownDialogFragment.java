/*
 * Dialog listing address choices (streets, buildings or flats) fetched through AddressViewModel.
 * The "request" argument sets both the title and the DropdownRequest mode. It is also the
 * fragment-result key under which the chosen FilterApi and its text go back to the parent fragment
 * manager. The list is fetched once from onStart and shown when the items LiveData fires, and a
 * tapped row posts the result and dismisses. An error opens a client or server error dialog and
 * dismisses.
 */
package ru.rentazo.ukmobile.ui.problems;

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

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.api.FilterApi;
import ru.rentazo.ukmobile.databinding.FragmentStatusDialogBinding;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.model.request.DropdownRequest;
import ru.rentazo.ukmobile.ui.address.viewmodel.AddressViewModel;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.ui.base.Event;
import ru.rentazo.ukmobile.utils.ErrorHandler;

public class DropdownDialogFragment extends DialogFragment {

    /**
     * Result bundle keys read by the parent fragment.
     */
    public static final String ADDRESS_BUILDING_TITLE = "ADDRESS_BUILDING_TITLE";
    public static final String EXTRA_FILTER = "EXTRA_FILTER";
    private static final String ARG_FILTER_ID = "ARG_FILTER_ID";

    private FragmentStatusDialogBinding binding;
    private List<FilterApi> items;
    private AddressViewModel addressViewModel;
    private DropdownRequest dropdownRequest;
    private long filterId;
    private String request;
    private String dialogTitle;

    /**
     * filterId goes into the DropdownRequest; the one-argument overload leaves the field at its
     * default of 0.
     */
    public static DropdownDialogFragment newInstance(long filterId, String request) {
        Bundle args = new Bundle();
        args.putLong(ARG_FILTER_ID, filterId);
        args.putString("request", request);
        DropdownDialogFragment fragment = new DropdownDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static DropdownDialogFragment newInstance(String request) {
        Bundle args = new Bundle();
        args.putString("request", request);
        DropdownDialogFragment fragment = new DropdownDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the dialog itself, so each dialog instance has its own view model and item
        // list.
        addressViewModel = new ViewModelProvider(
                this, new BaseViewModelFactory(DataManager.sharedInstance())
        ).get(AddressViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentStatusDialogBinding.inflate(inflater, container, false);
        binding.progressBar.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(binding.progressBar.getContext(), R.color.colorAccent),
                PorterDuff.Mode.SRC_IN);
        // setData runs before the observers are attached, so request and dialogTitle are set
        // before any list arrives.
        setData();
        configureAddressViewModel();
        return binding.getRoot();
    }

    private final Observer<Event<String>> observerErrMsg = event -> {
        if (event != null) {
            String errMsg = event.getContentIfNotHandled();
            if (errMsg != null) {
                // Codes from 1 to 499 are treated as client errors; everything else, including 0
                // or below and 500 or above, is a server error. For example, 404 opens the client
                // dialog and 503 the server dialog.
                if ((ErrorHandler.Companion.getErrorCode(errMsg) > 0) && (ErrorHandler.Companion.getErrorCode(errMsg) < 500)) {
                    // Ошибка на стороне пользователя
                    ErrorHandler.Companion.showClientErrorDialog(errMsg, this);
                } else {
                    // Ошибка на стороне сервера
                    ErrorHandler.Companion.showServerErrorDialog(errMsg, this);
                }
                // The dialog closes after the error is shown, since there is no list to pick from.
                dismiss();
            }
        }
    };

    private void configureAddressViewModel() {
        addressViewModel.getErrMessageLiveData().observe(getViewLifecycleOwner(), observerErrMsg);
        Observer<Event<List<FilterApi>>> observer = event -> {
            // The progress bar hides on every emission, even a null event.
            binding.progressBar.setVisibility(View.GONE);
            if (event != null) {
                items = event.getContent();
                if (items != null) {
                    if (items.size() < 1) {
                        binding.lv.setVisibility(View.GONE);
                        binding.blockEmpty.tvEmpty.setVisibility(View.VISIBLE);
                    } else {
                        binding.lv.setVisibility(View.VISIBLE);
                        binding.blockEmpty.tvEmpty.setVisibility(View.GONE);
                        // Row order follows items, so a clicked position indexes items directly in
                        // onStatusSelect.
                        ArrayList<String> itemList = new ArrayList<>();
                        for (FilterApi item : items) {
                            itemList.add(item.getText());
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, itemList);
                        binding.lv.setAdapter(adapter);
                    }
                }
                if (getDialog() != null) {
                    // Replaces the loading title set in requestFilterList.
                    getDialog().setTitle(dialogTitle);
                }
            }
        };
        addressViewModel.getItemsListLiveData().observe(getViewLifecycleOwner(), observer);
    }

    private void setData() {
        if (getArguments() == null) {
            return;
        }
        if (getArguments().containsKey("request")) {
            request = getArguments().getString("request");
        }

        // A request string matching none of these three leaves dialogTitle null.
        if (request.equals("request code flats")) {
            dialogTitle = getString(R.string.flat);
        }

        if (request.equals("request code buildings")) {
            dialogTitle = getString(R.string.house);
        }

        if (request.equals("request code streets")) {
            dialogTitle = getString(R.string.street);
        }

        if (getArguments().containsKey(ARG_FILTER_ID)) {
            filterId = getArguments().getLong(ARG_FILTER_ID);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set here and removed in onStop, so taps only act while the dialog is started.
        binding.lv.setOnItemClickListener((parent, view, position, id) -> onStatusSelect(position));
        requestFilterList();
    }

    private void onStatusSelect(int position) {
        // Taps before a list has arrived are ignored.
        if (request == null || items == null) {
            return;
        }
        FilterApi item = items.get(position);
        Bundle result = new Bundle();
        result.putSerializable(EXTRA_FILTER, item);
        if (items.get(position).getText() != null) {
            result.putString(ADDRESS_BUILDING_TITLE, items.get(position).getText());
        }
        // The parent must listen under the same string it passed to newInstance.
        getParentFragmentManager().setFragmentResult(request, result);
        dismiss();
    }

    private void requestFilterList() {

        // The null check makes the fetch happen once per instance, even though onStart runs again
        // after every stop.
        if (dropdownRequest == null) {
            if (getDialog() != null) {
                getDialog().setTitle("Загрузка…");
            }
            binding.progressBar.setVisibility(View.VISIBLE);
            if (request.equals("request code streets")) {
                dropdownRequest = new DropdownRequest(filterId, DropdownRequest.ResultMode.street);
            } else if (request.equals("request code buildings")) {
                dropdownRequest = new DropdownRequest(filterId, DropdownRequest.ResultMode.building);
            } else {
                dropdownRequest = new DropdownRequest(filterId, DropdownRequest.ResultMode.flat);
            }
            addressViewModel.getDropdown(dropdownRequest);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        binding.lv.setOnItemClickListener(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
