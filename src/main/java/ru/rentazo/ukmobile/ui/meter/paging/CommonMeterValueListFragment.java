/*
 * Shows a paged list of meter readings for one meter, with pull-to-refresh, an empty-state label
 * and a bottom progress bar while further pages load. The meter id comes from the fragment
 * arguments and is passed to a view model shared by the hosting activity, which builds the paging
 * stream. The fragment subscribes to that stream and hands each PagingData to its adapter. The
 * adapter's load-state callbacks drive view visibility, error toasts and the layout lock, and a
 * newly posted reading reported by the view model makes the adapter reload.
 */
package ru.rentazo.ukmobile.ui.meter.paging;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.LoadState;

import io.reactivex.disposables.CompositeDisposable;

import ru.rentazo.ukmobile.api.meter.MeterValueApi;
import ru.rentazo.ukmobile.databinding.FragmentMeterValueListBinding;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.ui.LockableFragment;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.ui.base.Event;

public class CommonMeterValueListFragment extends LockableFragment {

    public static final String ARG_METER_GUID = "ARG_METER_GUID";

    private CommonMeterValueViewModel commonMeterValueViewModel;
    private FragmentMeterValueListBinding binding;
    private String meterGuid;
    private CommonMeterValueAdapter commonMeterValueAdapter;
    private CompositeDisposable compositeDisposable;


    public static CommonMeterValueListFragment newInstance(String meterGuid) {
        Bundle args = new Bundle();
        args.putString(ARG_METER_GUID, meterGuid);
        CommonMeterValueListFragment fragment = new CommonMeterValueListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey(ARG_METER_GUID)) {
            meterGuid = getArguments().getString(ARG_METER_GUID);
        }
        // Scoping to requireActivity() gives every fragment in the same activity this one view
        // model instance, so a reading posted from another screen reaches the observer registered
        // in configureViewModel.
        commonMeterValueViewModel = new ViewModelProvider(requireActivity(), new BaseViewModelFactory(DataManager.sharedInstance())).get(CommonMeterValueViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMeterValueListBinding.inflate(inflater, container, false);
        // setMeterGuid must run here, before onViewCreated, because it builds the flowable that
        // onViewCreated subscribes to.
        configureViewModel();
        commonMeterValueViewModel.setMeterGuid(meterGuid);
        return binding.getRoot();
    }

    private void configureViewModel() {
        // observerErrMsg and observerIsVisibleProgress are not declared in this class; they come
        // from the base fragment.
        commonMeterValueViewModel.getErrMessageLiveData().observe(getViewLifecycleOwner(), observerErrMsg);
        commonMeterValueViewModel.getIsProgressVisibleLiveData().observe(getViewLifecycleOwner(), observerIsVisibleProgress);
        // The adapter is created later, in onViewCreated, but LiveData only delivers once the view
        // lifecycle is started, which is after onViewCreated, so commonMeterValueAdapter is set
        // when this runs. Events with null content, such as the one posted by init, are skipped,
        // so only an actual posted reading triggers a reload.
        Observer<Event<MeterValueApi>> observer = event -> {
            if (event != null && event.getContent() != null) {
                commonMeterValueAdapter.refresh();
            }
        };
        commonMeterValueViewModel.getPostedMeterValuesLiveData().observe(getViewLifecycleOwner(),observer);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        commonMeterValueAdapter = new CommonMeterValueAdapter();
        commonMeterValueAdapter.addLoadStateListener(states -> {
            // The empty check waits until paging reports that no more pages can be appended, so
            // the empty label does not flash while the first page is still loading.
            if (states.getAppend().getEndOfPaginationReached()) {
                if (commonMeterValueAdapter.getItemCount() < 1) {
                    // show empty list
                    binding.recyclerView.setVisibility(View.GONE);
                    binding.blockEmpty.tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    // list is not empty
                    if (binding.recyclerView.getVisibility() == View.GONE) {
                        binding.recyclerView.setVisibility(View.VISIBLE);
                    }
                    if (binding.blockEmpty.tvEmpty.getVisibility() == View.VISIBLE) {
                        binding.blockEmpty.tvEmpty.setVisibility(View.GONE);
                    }
                }
            }

            // getting the error
            if (states.getRefresh() instanceof LoadState.Error) {
                // Only failures of the full refresh are shown as a toast; append failures are not
                // surfaced here.
                showToast((((LoadState.Error) states.getRefresh()).getError().getLocalizedMessage()));
            }

            // The bottom bar covers appending only; during a full refresh it stays hidden and the
            // layout is locked instead.
            if ((states.getAppend() instanceof LoadState.Loading)
                    && !(states.getRefresh() instanceof LoadState.Loading)) {
                binding.bottomProgressBar.setVisibility(View.VISIBLE);
            } else {
                binding.bottomProgressBar.setVisibility(View.GONE);
            }

            // The layout stays locked for as long as the refresh load is in flight and unlocks
            // once it ends, whether it succeeds or fails.
            lockLayout(states.getRefresh() instanceof LoadState.Loading);

            // The listener is a Kotlin function returning Unit, so Java has to return null.
            return null;
        });
        binding.recyclerView.setAdapter(commonMeterValueAdapter);

        compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(commonMeterValueViewModel.flowable.subscribe(data -> {
            // Passing the view lifecycle binds the submitted data to the current view, so its
            // collection stops when the view is destroyed.
            commonMeterValueAdapter.submitData(getViewLifecycleOwner().getLifecycle(), data);
            binding.recyclerView.setVisibility(View.VISIBLE);
        }));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Setting refreshing to false at once hides the swipe spinner; progress for the reload
        // then shows through the layout lock in the load-state listener.
        binding.layoutSwipe.setOnRefreshListener(() -> {
            commonMeterValueAdapter.refresh();
            binding.layoutSwipe.setRefreshing(false);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing the subscription stops further PagingData from reaching a binding that is
        // about to be set to null; a new CompositeDisposable is created in the next onViewCreated.
        compositeDisposable.clear();
        binding.layoutSwipe.setOnRefreshListener(null);
        binding = null;
    }
}
