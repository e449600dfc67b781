/*
 * Screen that lists common meters page by page, with filters, pull-to-refresh and an empty-list
 * message. onCreate gets the ViewModel and any building passed in the arguments. onCreateView
 * sends the filters to the ViewModel, which builds the paged stream. onViewCreated creates the
 * adapter and subscribes to that stream. The adapter's load states drive the empty text, the
 * bottom progress bar, error toasts and layout locking. When the filter screen returns a result,
 * the filters are replaced and the list is reloaded.
 */
package ru.rentazo.ukmobile.ui.meter.paging;

import android.content.Intent;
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

import ru.rentazo.ukmobile.api.FilterApi;
import ru.rentazo.ukmobile.api.meter.CommonMeterApi;
import ru.rentazo.ukmobile.databinding.FragmentCommonMeterListBinding;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.model.request.CommonMeterListFilters;
import ru.rentazo.ukmobile.ui.LockableFragment;
import ru.rentazo.ukmobile.ui.RootActivity;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.ui.meter.CommonMeterFragment;
import ru.rentazo.ukmobile.ui.meter.MeterFilterFragment;

public class CommonMeterListFragment extends LockableFragment {
    /**
     * Bundle key for the optional building id passed to newInstance.
     */
    private static final String ARG_FILTER_BUILDING = "ARG_FILTER_BUILDING";

    private FragmentCommonMeterListBinding binding;

    private CompositeDisposable compositeDisposable;
    private CommonMeterAdapter commonMeterAdapter;
    private CommonMeterListViewModel commonMeterListViewModel;

    /**
     * Null means no filter. The building id comes from the arguments at first, then from the
     * number filter the filter screen returns.
     */
    private Long buildingFilter = null;
    private FilterApi streetFilter = null;
    private FilterApi numberFilter = null;
    private FilterApi serviceFilter = null;


    @NonNull
    public static CommonMeterListFragment newInstance(@Nullable final Long buildingFilter) {
        final Bundle args = new Bundle();
        // A null building leaves the key absent, so onCreate keeps buildingFilter null.
        if (buildingFilter != null) {
            args.putLong(ARG_FILTER_BUILDING, buildingFilter);
        }

        final CommonMeterListFragment fragment = new CommonMeterListFragment();
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ViewModel is scoped to this fragment, so it and its cached pages outlive a view
        // recreation.
        final BaseViewModelFactory baseViewModelFactory = new BaseViewModelFactory(DataManager.sharedInstance());
        commonMeterListViewModel = new ViewModelProvider(this, baseViewModelFactory).get(CommonMeterListViewModel.class);

        // containsKey is checked because getLong returns 0 for a missing key, which would turn
        // into a building filter of 0.
        if (getArguments() != null && getArguments().containsKey(ARG_FILTER_BUILDING)) {
            buildingFilter = getArguments().getLong(ARG_FILTER_BUILDING);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        binding = FragmentCommonMeterListBinding.inflate(inflater, container, false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        configureViewModel();

        // Must run before onViewCreated subscribes: the ViewModel's flowable is only built inside
        // setMeterFilters.
        commonMeterListViewModel.setMeterFilters(new CommonMeterListFilters(
                buildingFilter,
                serviceFilter != null ? serviceFilter.getValue() : null,
                streetFilter != null ? streetFilter.getValue() : null
        ));

        return binding.getRoot();
    }


    private void configureViewModel() {
        commonMeterListViewModel.getErrMessageLiveData().observe(getViewLifecycleOwner(), observerErrMsg);
        commonMeterListViewModel.getIsProgressVisibleLiveData().observe(getViewLifecycleOwner(), observerIsVisibleProgress);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A plain row tap and the menu's values entry both open the meter in VALUES mode.
        commonMeterAdapter = new CommonMeterAdapter(new CommonMeterAdapter.Listener() {
            @Override
            public void onCommonMeterClick(CommonMeterApi commonMeter) {
                RootActivity.sharedInstance().showCommonMeterFragment(CommonMeterFragment.Mode.VALUES, commonMeter.getGuid(), commonMeter.getRegistrationNumber());
            }

            @Override
            public void onCommonMeterValuesClick(CommonMeterApi commonMeter) {
                RootActivity.sharedInstance().showCommonMeterFragment(CommonMeterFragment.Mode.VALUES, commonMeter.getGuid(), commonMeter.getRegistrationNumber());
            }

            @Override
            public void onCommonMeterInfoClick(CommonMeterApi commonMeter) {
                RootActivity.sharedInstance().showCommonMeterFragment(CommonMeterFragment.Mode.INFO, commonMeter.getGuid(), commonMeter.getRegistrationNumber());
            }

            @Override
            public void onCommonMeterInputClick(CommonMeterApi commonMeter) {
                // The input screen also receives the service's zones, read from the meter's
                // service.
                RootActivity.sharedInstance().showMeterValuesInputFragment(commonMeter.getGuid(), commonMeter.getRegistrationNumber(),commonMeter.getService().getZones());
            }
        });

        // Called on every load-state change of the adapter. The branches below are evaluated
        // independently each time.
        commonMeterAdapter.addLoadStateListener(states -> {
            // Once appending can go no further, an adapter with zero items swaps the list for the
            // empty text. Otherwise the list is shown again and the empty text hidden.
            if (states.getAppend().getEndOfPaginationReached()) {
                if (commonMeterAdapter.getItemCount() < 1) {
                    binding.recyclerView.setVisibility(View.GONE);
                    binding.blockEmpty.tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    if (binding.recyclerView.getVisibility() == View.GONE) {
                        binding.recyclerView.setVisibility(View.VISIBLE);
                    }

                    if (binding.blockEmpty.tvEmpty.getVisibility() == View.VISIBLE) {
                        binding.blockEmpty.tvEmpty.setVisibility(View.GONE);
                    }
                }
            }
            // Only a failed refresh raises a toast. Append errors are not shown here.
            if (states.getRefresh() instanceof LoadState.Error) {
                showToast(((LoadState.Error)states.getRefresh()).getError().getLocalizedMessage());
            }
            // The bottom bar shows only while a further page loads. During a full refresh it stays
            // hidden.
            if (states.getAppend() instanceof LoadState.Loading && !(states.getRefresh() instanceof LoadState.Loading)) {
                binding.bottomProgressBar.setVisibility(View.VISIBLE);
            } else {
                binding.bottomProgressBar.setVisibility(View.GONE);
            }

            // The layout is locked while a refresh is loading and unlocked when it is not.
            lockLayout(states.getRefresh() instanceof LoadState.Loading);
            // The listener is a Kotlin function returning Unit, so Java returns null.
            return null;
        });

        binding.recyclerView.setAdapter(commonMeterAdapter);

        compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(
                commonMeterListViewModel.flowable.subscribe(data -> {
                    commonMeterAdapter.submitData(getViewLifecycleOwner().getLifecycle(), data);
                    binding.recyclerView.setVisibility(View.VISIBLE);
                })
        );
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set in onResume and cleared in onPause. The spinner is turned off at once, so the load
        // itself is reflected only through the load-state listener.
        binding.swipeLayout.setOnRefreshListener(() -> {
            commonMeterAdapter.refresh();
            binding.swipeLayout.setRefreshing(false);
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result from the filter screen launched with SELF_REQUEST_CODE_METER_FILTER. The building filter is
        // taken from the number filter and replaces any building passed in the arguments. A null
        // number filter clears it.
        if (requestCode == MeterFilterFragment.SELF_REQUEST_CODE_METER_FILTER) {
            // The extras come from the filter screen's result intent under these keys.
            streetFilter = (FilterApi) data.getSerializableExtra("EXTRA_STREET");
            serviceFilter = (FilterApi) data.getSerializableExtra("EXTRA_SERVICE");
            numberFilter = (FilterApi) data.getSerializableExtra("EXTRA_NUMBER");
            buildingFilter = numberFilter != null ? numberFilter.getValue() : null;

            commonMeterListViewModel.setMeterFilters(new CommonMeterListFilters(
                    buildingFilter,
                    serviceFilter != null ? serviceFilter.getValue() : null,
                    streetFilter != null ? streetFilter.getValue() : null
            ));

            // The pager's source factory reads the ViewModel's filter field each time it creates a
            // source, so this refresh reloads with the new filters.
            commonMeterAdapter.refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        binding.swipeLayout.setOnRefreshListener(null);
    }

    @Override
    public void onDestroyView() {
        // The binding is dropped and the subscription cleared so that a later emission or load
        // state cannot reach a destroyed view.
        binding = null;
        compositeDisposable.clear();
        super.onDestroyView();
    }
}
