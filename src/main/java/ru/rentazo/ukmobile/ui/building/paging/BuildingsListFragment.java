/*
 * Shows the paged building list and opens a building's screen on a row click. Each new view sets
 * the filters to none and subscribes to the view model's flowable, passing each PagingData to the
 * adapter. A "request code filter" result from the address selection screen first goes back one
 * screen, then either opens the chosen building or reloads the list with a street filter. A
 * load-state listener switches the empty block, error toasts, the bottom progress bar and the
 * layout lock.
 */
package ru.rentazo.ukmobile.ui.building.paging;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.LoadState;
import androidx.recyclerview.widget.LinearLayoutManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import ru.rentazo.ukmobile.api.BuildingApi;
import ru.rentazo.ukmobile.databinding.FragmentBuildingListBinding;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.model.request.BuildingListFilters;
import ru.rentazo.ukmobile.ui.LockableFragment;
import ru.rentazo.ukmobile.ui.RootActivity;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;

/**
 * Фрагмент списка зданий
 */
public class BuildingsListFragment extends LockableFragment {

    private FragmentBuildingListBinding binding;
    private BuildingListAdapter buildingListAdapter;
    private CompositeDisposable compositeDisposable;
    private BuildingListViewModel buildingListViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate with this fragment as owner, so it survives view recreation and
        // fires only while the fragment is at least started.
        getParentFragmentManager().setFragmentResultListener("request code filter", this, (requestKey, result) -> takeFilter(result));

        // Scoped to this fragment, unlike the activity-scoped view model of the selection screen.
        buildingListViewModel = new ViewModelProvider(this,
                new BaseViewModelFactory(DataManager.sharedInstance()))
                .get(BuildingListViewModel.class);

    }

    private void takeFilter(Bundle result) {
        // Going back first closes the selection screen before the result is acted on.
        RootActivity.sharedInstance().onBackPressed();

        // A building result opens that building's screen and skips the list reload. A result that
        // has neither key, such as a flat id, only goes back.
        if (result.containsKey("EXTRA_BUILDING")) {
            BuildingApi buildingApi = (BuildingApi) result.getSerializable("EXTRA_BUILDING");
            RootActivity.sharedInstance().showBuildingFragment(buildingApi.getGuid());
            return;
        }

        if (result.containsKey("EXTRA_STREET_FILTER")) {
            Long streetFilter = result.getLong("EXTRA_STREET_FILTER", -1);
            // A negative id is the sentinel for no street, so it becomes a null filter.
            streetFilter = (streetFilter < 0) ? null : streetFilter;
            // The adapter stays subscribed to the previous flowable, and refresh makes that pager
            // create a new source, whose factory reads the filters just set here.
            buildingListViewModel.setBuildingFilters(new BuildingListFilters(streetFilter, null));
            buildingListAdapter.refresh();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentBuildingListBinding.inflate(inflater, container, false);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));

        configureViewModel();

        // onCreateView runs before onViewCreated, so the flowable exists before the subscription
        // there; each new view starts without filters.
        buildingListViewModel.setBuildingFilters(new BuildingListFilters(null, null));

        return binding.getRoot();
    }

    private void configureViewModel() {
        buildingListViewModel.getErrMessageLiveData().observe(getViewLifecycleOwner(), observerErrMsg);
        buildingListViewModel.getIsProgressVisibleLiveData().observe(getViewLifecycleOwner(), observerIsVisibleProgress);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        buildingListAdapter = new BuildingListAdapter(new BuildingListAdapter.Listener() {
            @Override
            public void onBuildingClick(BuildingApi building) {
                RootActivity.sharedInstance().showBuildingFragment(building.getGuid());
            }
        });

        buildingListAdapter.addLoadStateListener(loadStates -> {
            // Empty-state checks run only when appending has reached the end, so a list still
            // loading is not shown as empty.
            if (loadStates.getAppend().getEndOfPaginationReached()) {
                if (buildingListAdapter.getItemCount() < 1) {
                    binding.recyclerView.setVisibility(View.GONE);
                    binding.blockEmpty.tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    if (binding.recyclerView.getVisibility() == View.GONE)
                        binding.recyclerView.setVisibility(View.VISIBLE);
                    if (binding.blockEmpty.tvEmpty.getVisibility() == View.VISIBLE)
                        binding.blockEmpty.tvEmpty.setVisibility(View.GONE);
                }
            }

            if (loadStates.getRefresh() instanceof LoadState.Error) {
                showToast(((LoadState.Error) loadStates.getRefresh()).getError().getLocalizedMessage());
            }

            // The bottom bar marks loading of further pages only, not a full refresh.
            if (loadStates.getAppend() instanceof LoadState.Loading &&
                    !(loadStates.getRefresh() instanceof LoadState.Loading))
                binding.bottomProgressBar.setVisibility(View.VISIBLE);
            else
                binding.bottomProgressBar.setVisibility(View.GONE);

            // The layout stays locked for as long as a full refresh is loading.
            lockLayout(loadStates.getRefresh() instanceof LoadState.Loading);

            // The listener is a Kotlin function returning Unit, which Java must satisfy by
            // returning null.
            return null;
        });

        binding.recyclerView.setAdapter(buildingListAdapter);

        compositeDisposable = new CompositeDisposable();

        // One subscription per view, disposed in onDestroyView.
        Disposable disposable = buildingListViewModel.flowable.subscribe(
                pagingData -> {
                    // Submission is tied to the view lifecycle, not to the fragment.
                    buildingListAdapter.submitData(getViewLifecycleOwner().getLifecycle(), pagingData);
                    binding.recyclerView.setVisibility(View.VISIBLE);
                }
                );

        compositeDisposable.add(disposable);

    }


    @Override
    public void onResume() {
        super.onResume();

        // The swipe spinner is stopped at once, and the reload itself goes through the adapter's
        // load states.
        binding.swipeLo.setOnRefreshListener(() -> {
                    buildingListAdapter.refresh();
                    binding.swipeLo.setRefreshing(false);
                }
        );
    }

    @Override
    public void onPause() {
        super.onPause();

        binding.swipeLo.setOnRefreshListener(null);
    }

    /**
     * Clearing the disposable stops later emissions from reaching the adapter after the view is
     * gone.
     */
    @Override
    public void onDestroyView() {
        binding = null;
        compositeDisposable.clear();

        super.onDestroyView();
    }
}
