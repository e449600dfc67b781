/*
 * Shows a searchable, paged list of users and lets the user confirm one to hand back to a target
 * fragment. newInstance stores an optional target tag and request code. onCreateView resolves
 * them, wires the toolbar, search and buttons, and creates the ViewModel's stream. onViewCreated
 * then builds the adapter, reacts to its load states and subscribes to the paged data. A confirmed
 * pick is delivered by calling the target's onActivityResult directly, and onDestroyView unhooks
 * the listeners and the subscription.
 */
package ru.rentazo.ukmobile.ui.doers.paging;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.LoadState;
import androidx.recyclerview.widget.LinearLayoutManager;

import io.reactivex.disposables.CompositeDisposable;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.api.UserApi;
import ru.rentazo.ukmobile.databinding.FragmentDoerSelectListBinding;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.ui.LockableFragment;
import ru.rentazo.ukmobile.ui.RootActivity;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;

public class DoerSelectListFragment extends LockableFragment {
    /**
     * Intent extra key under which the chosen user is passed back.
     */
    public static final String ARG_DOER = "ARG_DOER";
    /**
     * Only these two request codes lead to a target being set and a result being delivered.
     */
    public static final int SELF_REQUEST_CODE_DOER = 1231;
    public static final int SELF_REQUEST_CODE_MEMBER = 3131;
    private static final String ARG_TARGET_FRAGMENT_TAG = "ARG_TARGET_FRAGMENT_TAG";
    private static final String ARG_REQUEST_CODE_TAG = "ARG_REQUEST_CODE_TAG";

    private FragmentDoerSelectListBinding binding;

    private DoerListViewModel doerListViewModel;
    private DoerListAdapter doerListAdapter;
    private CompositeDisposable compositeDisposable;
    private int requestCode;

    /**
     * A null tag or a request code of 0 is not stored, so onCreateView leaves requestCode at 0.
     */
    public static DoerSelectListFragment newInstance(String tag, int requestCode) {
        Bundle args = new Bundle();

        if(tag != null) {
            args.putString(ARG_TARGET_FRAGMENT_TAG, tag);
        }
        if(requestCode != 0){
            args.putInt(ARG_REQUEST_CODE_TAG, requestCode);
        }

        DoerSelectListFragment fragment = new DoerSelectListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ViewModel is scoped to this fragment, so it and its cached pages outlive recreation
        // of the view.
        doerListViewModel =
                new ViewModelProvider(this, new BaseViewModelFactory(DataManager.sharedInstance())).
                        get(DoerListViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentDoerSelectListBinding.inflate(inflater, container, false);

        // requestCode is read before the target is looked up by tag in the fragment manager. The
        // target is set only for the two known codes; any other code leaves no target, so
        // selectDoer delivers nothing.
        if(getArguments() != null){
            if(getArguments().containsKey(ARG_REQUEST_CODE_TAG)){
                requestCode = getArguments().getInt(ARG_REQUEST_CODE_TAG);
            }
            if(getArguments().containsKey(ARG_TARGET_FRAGMENT_TAG)){
                Fragment targetFragment = getFragmentManager()
                        .findFragmentByTag(getArguments().getString(ARG_TARGET_FRAGMENT_TAG));
                if(requestCode == DoerSelectListFragment.SELF_REQUEST_CODE_DOER) {
                    setTargetFragment(targetFragment, DoerSelectListFragment.SELF_REQUEST_CODE_DOER);
                }
                else if(requestCode == DoerSelectListFragment.SELF_REQUEST_CODE_MEMBER){
                    setTargetFragment(targetFragment, DoerSelectListFragment.SELF_REQUEST_CODE_MEMBER);
                }
            }
        }

        binding.toolbar.setTitle("Выбор исполнителя");
        binding.toolbar.setNavigationIcon(R.drawable.ic_go_back_left_arrow);
        binding.toolbar.setNavigationOnClickListener(v -> RootActivity.sharedInstance().onBackPressed());

        // The SearchView's built-in search icon is tinted opaque white.
        View searchButton = binding.searchView.findViewById(R.id.search_button);
        ((ImageView) searchButton).setColorFilter(0xFFFFFFFF);

        // The action button closes the screen, like the toolbar back arrow.
        binding.fab.setOnClickListener(v -> RootActivity.sharedInstance().onBackPressed());

        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Queries under three characters are refused with a centred toast. Accepted ones
                // are stored first so that the refresh that follows builds its source with them.
                if(query.length() >=3) {
                    doerListViewModel.setSearchLetters(query);
                    doerListAdapter.refresh();
                }else{
                    Toast limitSearchStringLengthToast = Toast.makeText(getContext(), R.string.enter_more_than_2, Toast.LENGTH_SHORT);
                    limitSearchStringLengthToast.setGravity(Gravity.CENTER, 0, 0);
                    limitSearchStringLengthToast.show();
                }
                // Returning true marks the submit as handled, so SearchView does not run its
                // default action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Typing alone never searches; only a submit does.
                return true;
            }
        });

        // Closing clears the search, reloads the full list and restores the toolbar hidden by the
        // search click. Returning false keeps SearchView's own behaviour of clearing and
        // collapsing.
        binding.searchView.setOnCloseListener(() -> {
            doerListViewModel.setSearchLetters(null);
            doerListAdapter.refresh();
            binding.toolbar.setVisibility(View.VISIBLE);
            binding.toolbar.setNavigationIcon(R.drawable.ic_go_back_left_arrow);
            binding.toolbar.setNavigationOnClickListener(v -> RootActivity.sharedInstance().onBackPressed());
            binding.blockEmpty.tvEmpty.setVisibility(View.GONE);
            return false;
        });
        binding.searchView.setOnSearchClickListener(v -> {
            // INVISIBLE hides the toolbar but keeps its space in the layout.
            binding.toolbar.setVisibility(View.INVISIBLE);
            binding.toolbar.setNavigationIcon(null);
        });

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        configureViewModel();
        // This first call creates the ViewModel's flowable, which onViewCreated subscribes to, so
        // it must happen here first.
        doerListViewModel.setSearchLetters(null);

        return binding.getRoot();
    }

    private void configureViewModel(){
        doerListViewModel.getErrMessageLiveData().observe(getViewLifecycleOwner(), observerErrMsg);
        doerListViewModel.getIsProgressVisibleLiveData().observe(getViewLifecycleOwner(), observerIsVisibleProgress);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A tap asks for confirmation with the user's name, and only the positive button passes
        // the user on to selectDoer.
        doerListAdapter = new DoerListAdapter(new DoerListAdapter.Listener() {
            @Override
            public void onDoerClick(UserApi doer) {
                new AlertDialog.Builder(DoerSelectListFragment.this.getContext())
                        .setTitle(R.string.add_performer)
                        .setMessage(doer.getName())
                        .setNegativeButton(R.string.no, null)
                        .setPositiveButton(R.string.yes, (dialogInterface, i) ->
                                selectDoer(doer))
                        .create().show();
            }
        });

        doerListAdapter.addLoadStateListener(states -> {
            // Once appending has nothing more to load, an empty adapter swaps the list for the
            // empty block, and a non-empty one shows the list again.
            if(states.getAppend().getEndOfPaginationReached()){
                if(doerListAdapter.getItemCount() < 1){
                    binding.recyclerView.setVisibility(View.GONE);
                    binding.blockEmpty.tvEmpty.setVisibility(View.VISIBLE);
                }else{
                    if(binding.recyclerView.getVisibility() == View.GONE){
                        binding.recyclerView.setVisibility(View.VISIBLE);
                    }
                    if(binding.blockEmpty.tvEmpty.getVisibility() == View.VISIBLE){
                        binding.blockEmpty.tvEmpty.setVisibility(View.GONE);
                    }
                }
            }
            // Refresh errors arrive as LoadState.Error because the paging source returns them as
            // LoadResult.Error. Their message is shown as a toast.
            if(states.getRefresh() instanceof LoadState.Error){
                LoadState.Error refreshError = (LoadState.Error) states.getRefresh();
                showToast(refreshError.getError().getLocalizedMessage());
            }
            // The bottom spinner shows only while more items are appended, not during a full
            // refresh, which locks the layout instead.
            if((states.getAppend() instanceof LoadState.Loading &&
                    !(states.getRefresh() instanceof LoadState.Loading))){
                binding.bottomProgressBar.setVisibility(View.VISIBLE);
            }else{
                binding.bottomProgressBar.setVisibility(View.GONE);
            }
            lockLayout(states.getRefresh() instanceof LoadState.Loading);
            // The listener is a Kotlin function returning Unit, so the Java lambda has to return
            // null.
            return null;
        });

        binding.recyclerView.setAdapter(doerListAdapter);
        compositeDisposable = new CompositeDisposable();
        // Each PagingData is submitted against the view lifecycle. The subscription is kept in
        // compositeDisposable so onDestroyView can drop it.
        compositeDisposable.add(doerListViewModel.flowable.subscribe(data -> {
            doerListAdapter.submitData(getViewLifecycleOwner().getLifecycle(), data);
            binding.recyclerView.setVisibility(View.VISIBLE);
        }));
    }

    /**
     * Nothing happens without a target fragment or a user. The result is handed over by calling
     * the target's onActivityResult with RESULT_OK and the matching request code.
     */
    private void selectDoer(@Nullable UserApi userApi){
        if(getTargetFragment() != null && userApi != null){
            Intent intent = new Intent();
            intent.putExtra(ARG_DOER, userApi);
            if(requestCode == SELF_REQUEST_CODE_DOER) {
                getTargetFragment().onActivityResult(SELF_REQUEST_CODE_DOER, Activity.RESULT_OK, intent);
            }
            else if(requestCode == SELF_REQUEST_CODE_MEMBER){
                getTargetFragment().onActivityResult(SELF_REQUEST_CODE_MEMBER, Activity.RESULT_OK, intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pull-to-refresh reloads through the adapter and stops its own spinner at once, leaving
        // progress to the load-state listener. The handler exists only between onResume and
        // onPause.
        binding.swipeLo.setOnRefreshListener(() -> {
            doerListAdapter.refresh();
            binding.swipeLo.setRefreshing(false);
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.swipeLo.setOnRefreshListener(null);
    }

    @Override
    public void onDestroyView() {
        binding.swipeLo.setOnRefreshListener(null);
        binding.toolbar.setOnMenuItemClickListener(null);
        binding.recyclerView.setAdapter(null);
        binding.searchView.setOnCloseListener(null);
        binding.searchView.setOnSearchClickListener(null);
        binding.searchView.setOnQueryTextListener(null);
        binding.fab.setOnClickListener(null);
        binding = null;
        // The paged-data subscription ends with the view, and a new CompositeDisposable is made in
        // onViewCreated.
        compositeDisposable.clear();
        super.onDestroyView();
    }
}
