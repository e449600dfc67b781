/*
 * Lets the user narrow an address step by step: a street, then a house on it, then optionally a
 * flat, each picked in a dropdown dialog that answers through a fragment result on the parent
 * fragment manager. The chosen street, building and flat ids live in three fields, and each new
 * pick clears the choices that depended on the old one. Picking a house asks the activity-scoped
 * view model for the full building, and the building observer fills both text fields from it.
 * Tapping the check item sends one result under "request code filter". Toolbar and field listeners
 * exist only between onStart and onStop.
 */
package ru.rentazo.ukmobile.ui.building;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.api.BuildingApi;
import ru.rentazo.ukmobile.api.FilterApi;
import ru.rentazo.ukmobile.databinding.FragmentBuildingSelectBinding;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.model.request.BuildingListFilters;
import ru.rentazo.ukmobile.ui.LockableFragment;
import ru.rentazo.ukmobile.ui.RootActivity;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.ui.base.Event;
import ru.rentazo.ukmobile.ui.building.viewmodel.BuildingSelectViewModel;
import ru.rentazo.ukmobile.ui.problems.DropdownDialogFragment;

/**
 * Фрагмент выбора Адреса
 */
public class BuildingSelectFragment extends LockableFragment {

    /**
     * The receiver of "request code filter" reads these keys, and each confirm puts exactly one of
     * the three into its bundle.
     */
    public static final String EXTRA_BUILDING = "EXTRA_BUILDING";
    public static final String EXTRA_STREET_FILTER = "EXTRA_STREET_FILTER";
    public static final String EXTRA_FLAT = "EXTRA_FLAT";
    private BuildingSelectViewModel buildingSelectViewModel;
    private BuildingApi buildingApi;
    /**
     * Only MODE_FLAT is ever tested; any other mode keeps the flat fields as the layout leaves
     * them.
     */
    public static final int MODE_STREET = 0;
    public static final int MODE_FLAT = 2;
    private static final String ARG_MODE = "ARG_MODE";
    private int mode;
    /**
     * Ids of the current street, building and flat; null means that step has not been chosen yet.
     */
    private Long streetFilter = null;
    private Long buildingFilter = null;
    private Long flatFilter = null;

    private FragmentBuildingSelectBinding binding;

    public static BuildingSelectFragment newInstance(int mode) {
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, mode);
        BuildingSelectFragment fragment = new BuildingSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fragment result listeners run only once this fragment is at least started, so binding
        // exists when they touch it. A new street invalidates the house and flat, so both ids, the
        // house text and the stored building are dropped, and confirm falls back to the street id.
        getParentFragmentManager().setFragmentResultListener("request code streets", this, (requestKey, result) -> {
            FilterApi filter = (FilterApi) result.getSerializable("EXTRA_FILTER");
            if (filter == null) {
                return;
            }
            streetFilter = filter.getValue();
            binding.textStreet.setText(filter.getText());
            buildingFilter = null;
            flatFilter = null;
            binding.textHouseNumber.setText(null);
            buildingApi = null;
        });

        // The house text is not set here; it arrives when the view model publishes the full
        // building and setBuilding runs.
        getParentFragmentManager().setFragmentResultListener("request code buildings", this, (requestKey, result) -> {
            FilterApi filter = (FilterApi) result.getSerializable("EXTRA_FILTER");
            if (filter == null) {
                return;
            }
            buildingFilter = filter.getValue();
            flatFilter = null;

            // streetFilter is non-null here, because the house dialog only opens after a street is
            // chosen.
            buildingSelectViewModel.getFullBuildingInfo(new BuildingListFilters(streetFilter, buildingFilter));

        });

        // Only the flat id and its text are stored; confirm prefers a non-zero flat id over
        // everything else.
        getParentFragmentManager().setFragmentResultListener("request code flats", this, (requestKey, result) -> {
            FilterApi filter = (FilterApi) result.getSerializable("EXTRA_FILTER");
            if (filter == null) {
                return;
            }
            flatFilter = filter.getValue();
            binding.editTextFlatNumber.setText(filter.getText());
        });

        if (getArguments() == null) {
            return;
        }

        mode = getArguments().getInt(ARG_MODE);

        // The view model is scoped to the activity, so it outlives this fragment's view and is
        // shared with any fragment that asks the same activity for it.
        buildingSelectViewModel = new ViewModelProvider(requireActivity(),
                new BaseViewModelFactory(DataManager.sharedInstance())).get(BuildingSelectViewModel.class);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentBuildingSelectBinding.inflate(inflater, container, false);

        setToolbar();

        // The flat fields appear only in MODE_FLAT and only when the stored "taskFilterByRoom"
        // flag is true.
        if (mode == MODE_FLAT && checkFlatFilter()) {
            binding.editTextFlatNumber.setVisibility(View.VISIBLE);
            binding.textTitleFlatNumber.setVisibility(View.VISIBLE);
            binding.iconDropdownFlatNumber.setVisibility(View.VISIBLE);
        }

        configureProblemViewModel();

        return binding.getRoot();
    }

    private void configureProblemViewModel() {
        // Observers are bound to the view lifecycle, so they are removed with the view and
        // re-added on each onCreateView.
        buildingSelectViewModel.getIsProgressVisibleLiveData().observe(getViewLifecycleOwner(),
                observerIsVisibleProgress);
        buildingSelectViewModel.getErrMessageLiveData().observe(getViewLifecycleOwner(), observerErrMsg);

        Observer<Event<BuildingApi>> observerBuildings = buildingEvent -> {
            if (buildingEvent == null) {
                return;
            }
            // A null from getContentIfNotHandled means there is nothing to apply, so the fields
            // are left as they are.
            BuildingApi buildingApi = buildingEvent.getContentIfNotHandled();
            if (buildingApi != null) {
                setBuilding(buildingApi);
            }
        };

        buildingSelectViewModel.getBuildingLiveData().observe(getViewLifecycleOwner(), observerBuildings);
    }

    private void setToolbar() {
        binding.toolbar.setTitle(getString(R.string.toolbar_title_search_by_address));
        binding.toolbar.setNavigationIcon(R.drawable.ic_cross_sharp);
        binding.toolbar.inflateMenu(R.menu.menu_check);
    }

    /**
     * Reads the flag from the private "appInfoFile" preferences; a detached fragment or a missing
     * key both give false.
     */
    private boolean checkFlatFilter() {
        if (getActivity() != null) {
            SharedPreferences appInfo = getActivity().getSharedPreferences("appInfoFile", Context.MODE_PRIVATE);
            return appInfo.getBoolean("taskFilterByRoom", false);
        } else {
            return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        binding.toolbar.setNavigationOnClickListener(view -> RootActivity.sharedInstance().onBackPressed());

        binding.toolbar.setOnMenuItemClickListener(item -> {

            // The result is picked in priority order: flat id, then the full building, then the
            // street id. For example, street 5 with no house gives EXTRA_STREET_FILTER = 5.
            if (item.getItemId() == R.id.action_check) {
                // A flat id of 0 counts as no flat, so the building or street result is sent
                // instead.
                if (flatFilter != null && flatFilter != 0) {
                    final Bundle bundle = new Bundle();
                    bundle.putLong(EXTRA_FLAT, flatFilter);
                    getParentFragmentManager().setFragmentResult("request code filter", bundle);
                    return true;
                }
                if (buildingApi != null) {
                    final Bundle bundle = new Bundle();
                    bundle.putSerializable(EXTRA_BUILDING, buildingApi);
                    getParentFragmentManager().setFragmentResult("request code filter", bundle);
                    return true;
                }

                final Bundle bundle = new Bundle();
                // A Bundle cannot hold a null long, so -1 stands for no street, and the receiver
                // turns any negative value back into null.
                bundle.putLong(EXTRA_STREET_FILTER, streetFilter == null ? -1 : streetFilter);
                getParentFragmentManager().setFragmentResult("request code filter", bundle);
                return true;
            }
            return false;
        });

        binding.textStreet.setOnClickListener(view -> onStreetClick());

        binding.textHouseNumber.setOnClickListener(view -> onBuildingNumberClick());

        binding.editTextFlatNumber.setOnClickListener(view -> onFlatNumberClick());
    }

    private void onStreetClick() {
        DropdownDialogFragment.newInstance("request code streets").show(getParentFragmentManager(), null);
    }

    private void onBuildingNumberClick() {
        // The house dialog is filtered by street id, so it cannot open before a street is chosen.
        if (streetFilter != null) {
            DropdownDialogFragment.newInstance(streetFilter, "request code buildings").show(getParentFragmentManager(), null);
        } else {
            showToast("Выберите улицу");
        }
    }

    private void onFlatNumberClick() {
        // The flat dialog is keyed by building id alone, but it also requires a street, which is
        // always set when a house is.
        if (streetFilter != null && buildingFilter != null) {
            DropdownDialogFragment.newInstance(buildingFilter, "request code flats").show(getParentFragmentManager(), null);
        } else {
            showToast(getString(R.string.choose_building));
        }
    }

    /**
     * Besides filling the text fields, this resyncs streetFilter and buildingFilter from the
     * building, so confirm and the flat dialog use the building's own ids.
     */
    private void setBuilding(BuildingApi buildingApi) {
        this.buildingApi = buildingApi;
        if (buildingApi != null) {
            binding.textStreet.setText(this.buildingApi.getStreet().getName());
            binding.textHouseNumber.setText(this.buildingApi.getNumber());
            streetFilter = this.buildingApi.getStreet().getId();
            buildingFilter = this.buildingApi.getId();
        } else {
            binding.textStreet.setText(null);
            binding.textHouseNumber.setText(null);
        }
    }

    /**
     * Clearing the listeners means clicks made while stopped cannot open dialogs or post results;
     * onStart sets them again.
     */
    @Override
    public void onStop() {
        super.onStop();
        binding.toolbar.setNavigationOnClickListener(null);
        binding.toolbar.setOnMenuItemClickListener(null);
        binding.textStreet.setOnClickListener(null);
        binding.textHouseNumber.setOnClickListener(null);
        binding.editTextFlatNumber.setOnClickListener(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

}
