/*
 * Shows a paged list of shutdowns, optionally limited to one building. newInstance stores the
 * building id in the arguments. onCreateView reads that id and passes it to the view model, which
 * builds the paging stream. onViewCreated then creates the adapter, adds a load-state listener and
 * subscribes to that stream, pushing each PagingData into the adapter. The load-state listener
 * drives the empty placeholder, the error toast, the bottom progress bar and the layout lock, and
 * the swipe-to-refresh listener exists only between onResume and onPause.
 */
package ru.rentazo.ukmobile.ui.shutdown.paging;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.LoadState;
import androidx.recyclerview.widget.LinearLayoutManager;

import org.jetbrains.annotations.NotNull;

import io.reactivex.disposables.CompositeDisposable;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.databinding.FragmentShutdownListBinding;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.ui.LockableFragment;
import ru.rentazo.ukmobile.ui.RootActivity;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;

public class ShutdownListFragment extends LockableFragment {

	private static final String ARG_FILTER_BUILDING = "ARG_FILTER_BUILDING";
	private CompositeDisposable compositeDisposable;
	/**
	 * Null means no building filter; it is set only when the arguments contain the filter key.
	 */
	private Long buildingFilter = null;

	ShutdownRecyclerViewAdapter shutdownRecyclerViewAdapter;
	private ShutdownListViewModel shutdownListViewModel;

	private FragmentShutdownListBinding binding;

	public static ShutdownListFragment newInstance(Long buildingFilter) {
		Bundle args = new Bundle();
		// A null filter leaves the key absent, so onCreateView keeps the filter null instead of
		// reading a default long.
		if (buildingFilter != null)
			args.putLong(ARG_FILTER_BUILDING, buildingFilter);

		ShutdownListFragment fragment = new ShutdownListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		shutdownListViewModel = new ViewModelProvider(this, new BaseViewModelFactory(DataManager.sharedInstance())).get(ShutdownListViewModel.class);
	}

	@NotNull
	@Override
	public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = FragmentShutdownListBinding.inflate(inflater, container, false);

		binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));

		configureViewModel();

		if (getArguments() != null && getArguments().containsKey(ARG_FILTER_BUILDING)) {
			buildingFilter = getArguments().getLong(ARG_FILTER_BUILDING);
		}

		// Must run before onViewCreated, because setBuildingFilter is what creates the view
		// model's flowable that onViewCreated subscribes to.
		shutdownListViewModel.setBuildingFilter(buildingFilter);

		binding.bottomProgressBar.getIndeterminateDrawable().
				setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);

		return binding.getRoot();
	}

	private void configureViewModel() {
		shutdownListViewModel.getErrMessageLiveData().observe(getViewLifecycleOwner(), observerErrMsg);
		shutdownListViewModel.getIsProgressVisibleLiveData().observe(getViewLifecycleOwner(), observerIsVisibleProgress);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		shutdownRecyclerViewAdapter = new ShutdownRecyclerViewAdapter(api -> {
			RootActivity.sharedInstance().showShutdownFragment(api.getGuid());
		});
		// The listener receives every combined load state; the empty view is decided only once
		// appending reports the end of pagination.
		shutdownRecyclerViewAdapter.addLoadStateListener(loadStates -> {
			if (loadStates.getAppend().getEndOfPaginationReached()) {
				if (shutdownRecyclerViewAdapter.getItemCount() < 1) {
					binding.recyclerView.setVisibility(View.GONE);
					binding.blockEmpty.tvEmpty.setVisibility(View.VISIBLE);
				} else {
					if (binding.recyclerView.getVisibility() == View.GONE)
						binding.recyclerView.setVisibility(View.VISIBLE);
					if (binding.blockEmpty.tvEmpty.getVisibility() == View.VISIBLE)
						binding.blockEmpty.tvEmpty.setVisibility(View.GONE);
				}
			}

			if (loadStates.getRefresh() instanceof LoadState.Error)
				showToast(((LoadState.Error) loadStates.getRefresh()).getError().getLocalizedMessage());
			// The bottom bar shows only for appends, so a full refresh does not also show it.
			if (loadStates.getAppend() instanceof LoadState.Loading && !(loadStates.getRefresh() instanceof LoadState.Loading))
				binding.bottomProgressBar.setVisibility(View.VISIBLE);
			else binding.bottomProgressBar.setVisibility(View.GONE);

			lockLayout(loadStates.getRefresh() instanceof LoadState.Loading);

			// The listener is a Kotlin function returning Unit, so the Java lambda must return
			// null.
			return null;
		});
		binding.recyclerView.setAdapter(shutdownRecyclerViewAdapter);

		compositeDisposable = new CompositeDisposable();
		compositeDisposable.add((
				shutdownListViewModel.flowable).subscribe(pagingData -> {
			// Submitting with the view lifecycle ties the adapter's collection of this PagingData
			// to the fragment's view.
			shutdownRecyclerViewAdapter.submitData(getViewLifecycleOwner().getLifecycle(), pagingData);
			binding.recyclerView.setVisibility(View.VISIBLE);
		})
		);
	}

	@Override
	public void onResume() {
		super.onResume();
		binding.layoutSwipeRefresh.setOnRefreshListener(() -> {
			shutdownRecyclerViewAdapter.refresh();
			// The swipe spinner is hidden at once; refresh progress is then reflected through the
			// load-state listener instead.
			binding.layoutSwipeRefresh.setRefreshing(false);
		});

	}


	@Override
	public void onPause() {
		super.onPause();
		binding.layoutSwipeRefresh.setOnRefreshListener(null);

	}


	@Override
	public void onDestroyView() {
		binding = null;
		// Disposing stops the paging subscription, whose callback uses the binding.
		compositeDisposable.clear();
		super.onDestroyView();
	}
}
