/*
 * Hosts a building screen with a toolbar and four tabbed pages, loading the building by its GUID
 * through the activity-scoped BuildingViewModel. newInstance stores the GUID in the arguments.
 * onCreateView registers the observers first and then asks the view model to load. When an
 * unhandled building event arrives, setBuilding titles the toolbar, installs a
 * BuildingPagerAdapter and links the tabs to it. The info page observes the same view model, so
 * both fragments share the loaded building.
 */
package ru.rentazo.ukmobile.ui.building;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayoutMediator;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.api.BuildingApi;
import ru.rentazo.ukmobile.databinding.FragmentBuildingBinding;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.ui.LockableFragment;
import ru.rentazo.ukmobile.ui.RootActivity;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.ui.base.Event;
import ru.rentazo.ukmobile.ui.building.viewmodel.BuildingViewModel;

public class BuildingPagerFragment extends LockableFragment {
    /**
     * The key newInstance writes the GUID under and onCreateView reads it back from.
     */
    private static final String ARG_BUILDING_GUID = "ARG_BUILDING_GUID";
    private BuildingViewModel buildingViewModel;
    private FragmentBuildingBinding binding;

    /**
     * Uses getContentIfNotHandled, so each event rebuilds the pager at most once. When the view is
     * recreated, LiveData hands the new observer its latest event, which is skipped if it was
     * already handled.
     */
    private final Observer<Event<BuildingApi>> buildingObserver = event -> {
        if (event != null) {
            BuildingApi content = event.getContentIfNotHandled();
            if (content != null) {
                setBuilding(content);
            }
        }
    };

    public static BuildingPagerFragment newInstance(String buildingGuid) {
        Bundle args = new Bundle();
        // A null GUID leaves the key out, so onCreateView skips the load request. Pages are then
        // built only if the view model's building data already holds an unhandled event.
        if (buildingGuid != null) {
            args.putString(ARG_BUILDING_GUID, buildingGuid);
        }
        BuildingPagerFragment fragment = new BuildingPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildingViewModel = new ViewModelProvider(
                requireActivity(),
                new BaseViewModelFactory(DataManager.sharedInstance())
        ).get(BuildingViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentBuildingBinding.inflate(inflater, container, false);
        binding.toolbar.setNavigationIcon(R.drawable.ic_go_back_left_arrow);
        binding.toolbar.setNavigationOnClickListener(v -> RootActivity.sharedInstance().onBackPressed());
        configureBuildingViewModel();
        // Runs after the observers are registered and on every view creation, so returning to this
        // fragment from the back stack requests the building again.
        if (getArguments() != null && getArguments().containsKey(ARG_BUILDING_GUID)) {
            buildingViewModel.getBuilding(getArguments().getString(ARG_BUILDING_GUID));
        }
        return binding.getRoot();
    }

    private void configureBuildingViewModel() {
        buildingViewModel.getIsProgressVisibleLiveData().observe(getViewLifecycleOwner(), observerIsVisibleProgress);
        buildingViewModel.getErrMessageLiveData().observe(getViewLifecycleOwner(), observerErrMsg);
        buildingViewModel.getBuildingLiveData().observe(getViewLifecycleOwner(), buildingObserver);
    }

    private void setBuilding(BuildingApi building) {
        if (building != null) {
            binding.toolbar.setTitle(building.getName());
            // Passes the fragment's lifecycle rather than the view's, as FragmentStateAdapter
            // requires. Each unhandled event creates a new adapter that replaces the old one along
            // with its pages.
            BuildingPagerAdapter adapter = new BuildingPagerAdapter(getChildFragmentManager(), getLifecycle(), building);
            binding.viewPager.setAdapter(adapter);
            // attach() right after setAdapter creates one tab per page. The adapter reports four
            // pages, so only positions 0 to 3 reach this switch, in the adapter's order: info,
            // tasks, shutdowns and common meters.
            new TabLayoutMediator(binding.tabLo, binding.viewPager, (tab, position) -> {
                        int text;
                        switch (position) {
                            case 0:
                                text = R.string.information;
                                break;
                            case 1:
                                text = R.string.tasks;
                                break;
                            case 2:
                                text = R.string.navi_emergency;
                                break;
                            case 3:
                                text = R.string.navi_odpu;
                                break;
                            default:
                                text = 0;
                        }
                        tab.setText(text);
                    }
            ).attach();
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the navigation listener while the binding still exists. The binding is then
        // nulled so no reference to the destroyed view remains.
        binding.toolbar.setNavigationOnClickListener(null);
        binding = null;
        super.onDestroyView();
    }
}
