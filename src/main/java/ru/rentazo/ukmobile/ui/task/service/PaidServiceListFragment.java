/*
 * Browses a tree of paid services one level at a time and lets the user pick a leaf with a
 * quantity, and it also offers a separate paged search mode. Tapping a non-leaf raises page and
 * requests that node's children from an activity-scoped PaidServicesViewModel. The LiveData
 * observer then rebuilds the ListView adapter and resets rootPaidService to the first returned
 * item, and the back arrow reads that item to go one level up. Search hides the tree and feeds a
 * PaidServiceListPagingAdapter from the view model's flowable. Picking a leaf in either mode opens
 * a quantity dialog, stores the rounded amount on the service, adds it to selectedServices and
 * passes it to the listener.
 */
package ru.rentazo.ukmobile.ui.task.service;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.LoadState;
import androidx.recyclerview.widget.LinearLayoutManager;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.UkApp;
import ru.rentazo.ukmobile.api.PaidServiceApi;
import ru.rentazo.ukmobile.databinding.FragmentPaidServiceListBinding;
import ru.rentazo.ukmobile.model.DataCallback;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.ui.LockableFragment;
import ru.rentazo.ukmobile.ui.RootActivity;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.ui.base.Event;
import ru.rentazo.ukmobile.ui.task.comment.NewCommentFragment;
import ru.rentazo.ukmobile.ui.task.service.paging.PaidServiceListPagingAdapter;
import ru.rentazo.ukmobile.ui.task.service.viewmodel.PaidServicesViewModel;
import ru.rentazo.ukmobile.utils.Constants;

/**
 * Список работ
 * Работает в двух режимах просмотра работ: стандартный и поиск
 */
public class PaidServiceListFragment extends LockableFragment {

    private PaidServicesViewModel paidServicesViewModel;
    private FragmentPaidServiceListBinding binding;
    private CompositeDisposable compositeDisposable;

    // режим, по умолчанию
    Mode mode = Mode.Default;
    // режим отображения списка работ
    private enum Mode {
        Default, // стандартный
        Search   // поиск
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The owner is the activity, not the fragment, so the view model and its LiveData outlive
        // this fragment's views and are shared with any other fragment of the activity that asks
        // for the same class.
        paidServicesViewModel = new ViewModelProvider(requireActivity(),
                new BaseViewModelFactory(DataManager.sharedInstance())
        ).get(PaidServicesViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentPaidServiceListBinding.inflate(inflater, container, false);

        // начальные запросы
        page = 0;
        // Every new view starts at the top level: the depth and the current node are reset before
        // the root request, so coming back after onDestroyView shows the root again.
        rootPaidService = null;
        requestPaidServiceList(Constants.EMPTY_ROOT_INDEX);

        // toolbar
        binding.toolbar.setNavigationIcon(R.drawable.ic_go_back_left_arrow);
        // Example: at the root (page 0) the user taps A (page 1), then B (page 2). Back sets page
        // to 1 and requests B's parent, which is A. The observer then makes the returned first
        // item the new rootPaidService, and a further back reaches the root.
        binding.toolbar.setNavigationOnClickListener(view -> {
            if (page != 0) {
                page--;
                // If rootPaidService has no parent, it is cleared and the root is requested
                // instead.
                if (rootPaidService.getParent() != null) {
                    requestPaidServiceList(rootPaidService.getParent().getId());
                } else {
                    rootPaidService = null;
                    requestPaidServiceList(Constants.EMPTY_ROOT_INDEX);
                }
                if (page == 0) {
                    binding.toolbar.setNavigationIcon(R.drawable.ic_go_back_left_arrow);
                }
            } else {
                // At the top level, back leaves this screen.
                RootActivity.sharedInstance().onBackPressed();
            }
        });
        binding.toolbar.setTitle(getString(R.string.toolbar_title_service_price));

        // The search button is found by the appcompat id and tinted white.
        ImageView imageView = binding.searchView.findViewById(androidx.appcompat.R.id.search_button);
        imageView.setColorFilter(Color.WHITE);

        // poisk
        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                setSearchTask(query);
                // Returning true marks the submit as handled, so SearchView takes no default
                // action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Any edit to the query hides the empty-result message left by the previous
                // search.
                binding.blockEmpty.tvEmpty.setVisibility(View.GONE);
                return true;
            }
        });
        binding.searchView.setOnCloseListener(() -> {
            setMode(Mode.Default);
            // Returning false lets SearchView run its default close behavior after the list comes
            // back.
            return false;
        });
        binding.searchView.setOnSearchClickListener(view -> setMode(Mode.Search));

        // list tap
        binding.listView.setOnItemClickListener((parent, view, position, id) -> {
            // In default mode this is the PaidServiceListAdapter set by the observer.
            PaidServiceApi paidService = (PaidServiceApi) binding.listView.getAdapter().getItem(position);
            if (paidService.isLeaf()) {
                showPaidServiceQuantityDialog(paidService);
            } else {
                // Descending one level: the title and the current node are set at once, and the
                // children arrive later through the observer.
                page += 1;
                rootPaidService = paidService;
                binding.toolbar.setTitle(rootPaidService.getName());

                binding.toolbar.setNavigationIcon(R.drawable.ic_go_back_left_arrow);

                requestPaidServiceList(rootPaidService.getId());
            }
        });

        // The button leaves the screen the same way back does at the top level.
        binding.fab.setOnClickListener(view -> RootActivity.sharedInstance().onBackPressed());

        configurePaidServicesViewModel();

        return binding.getRoot();
    }

    private void configurePaidServicesViewModel() {
        paidServicesViewModel.getIsProgressVisibleLiveData().observe(getViewLifecycleOwner(), observerIsVisibleProgress);
        paidServicesViewModel.getErrMessageLiveData_2().observe(getViewLifecycleOwner(), observerErrMsg);

        // Runs on every emission of the tree data and ignores a null event or null content.
        Observer<Event<List<PaidServiceApi>>> listObserver = event -> {
            if (event != null) {
                final List<PaidServiceApi> data = event.getContentIfNotHandled();
                // Assigning the first element to rootPaidService here is what back navigation and
                // setMode later read as the current node.
                if (data != null && (rootPaidService = data.get(0)) != null) {
                    final List<PaidServiceApi> list;
                    // With more than one element the items themselves are shown. With a single
                    // element, that element is the opened node, and its children are shown.
                    if (data.size() > 1) {
                        list = data;
                    } else {
                        list = rootPaidService.getChildren();
                    }

                    binding.toolbar.setTitle(page == 0
                            ? getString(R.string.toolbar_title_service_price)
                            : rootPaidService.getName());

                    PaidServiceListAdapter adapter = new PaidServiceListAdapter(
                            requireActivity(),
                            list,
                            this::showPaidServiceQuantityDialog
                    );
                    binding.listView.setAdapter(adapter);

                    // The list may still be hidden by search mode, so it is made visible once data
                    // arrives.
                    if (binding.listView.getVisibility() == View.GONE) {
                        binding.listView.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        paidServicesViewModel.getPaidServiceListData().observe(getViewLifecycleOwner(), listObserver);
    }

    // диалог ввода количества услуги
    private void showPaidServiceQuantityDialog(final PaidServiceApi paidService) {
        // The arguments are the button label, a prompt naming the units, a float input, a hint
        // about two decimals, and a default of "1".
        final NewCommentFragment ncf = NewCommentFragment.newInstance(
                "Добавить",
                String.format("Объем (%s)", paidService.getUnits()),
                NewCommentFragment.Input.Float,
                "до 2-х знаков после точки",
                "1"
        );

        ncf.setCallback(new DataCallback<String>() {
            @Override
            public void onSuccess(String response) {
                ncf.dismiss();
                // Text that is not a number becomes 0, and the value is rounded to two decimals:
                // 2.567 → 256.7 → 257 → 2.57.
                float t = NumberUtils.toFloat(response);
                t = Math.round(t * 100) / 100f;
                // The amount is written onto the service object itself, so picking the same
                // service twice adds the same instance twice, both times with the latest amount.
                paidService.setAmount(t);
                selectedServices.add(paidService);
                // Picks are always stored in selectedServices, but the toast appears only when a
                // listener is set.
                if (listener != null) {
                    listener.onPaidServiceAdd(paidService);
                    Toast.makeText(getActivity(), "Добавлено!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String message) {
            }
        });
        // The child fragment manager ties the dialog to this fragment.
        ncf.show(getChildFragmentManager(), null);
    }

    /**
     * Replaced with a new instance each time a search is accepted.
     */
    private PaidServiceListPagingAdapter paidServiceListPagingAdapter;

    /**
     * Swaps the tree list for a RecyclerView fed by the paged search results and wires loading,
     * empty and error feedback.
     */
    private void configureSearchAdapter() {
        binding.recyclerViewSearch.setVisibility(View.VISIBLE);
        binding.listView.setVisibility(View.GONE);

        paidServiceListPagingAdapter = new PaidServiceListPagingAdapter(this::showPaidServiceQuantityDialog);

        paidServiceListPagingAdapter.addLoadStateListener(combinedLoadStates -> {
            // The empty-versus-results decision is made only after the last page is reached, so a
            // search that is still loading does not show the empty message.
            if (combinedLoadStates.getAppend().getEndOfPaginationReached()) {
                if (paidServiceListPagingAdapter.getItemCount() < 1) {
                    binding.recyclerViewSearch.setVisibility(View.GONE);
                    binding.blockEmpty.tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    if (binding.recyclerViewSearch.getVisibility() == View.GONE) {
                        binding.recyclerViewSearch.setVisibility(View.VISIBLE);
                    }
                    if (binding.blockEmpty.tvEmpty.getVisibility() == View.VISIBLE) {
                        binding.blockEmpty.tvEmpty.setVisibility(View.GONE);
                    }
                }
            }
            // A failed first load is reported as a toast with the error's localized message.
            if (combinedLoadStates.getRefresh() instanceof LoadState.Error) {
                @NonNull LoadState.Error loadStateError = (LoadState.Error) combinedLoadStates.getRefresh();
                String errMsg = loadStateError.getError().getLocalizedMessage();
                showToast(errMsg);
            }
            // The bottom bar shows only while later pages load. The first load locks the layout
            // instead.
            if (combinedLoadStates.getAppend() instanceof LoadState.Loading && !(combinedLoadStates.getRefresh() instanceof LoadState.Loading)) {
                binding.bottomProgressBar.setVisibility(View.VISIBLE);
            } else {
                binding.bottomProgressBar.setVisibility(View.GONE);
            }

            lockLayout(combinedLoadStates.getRefresh() instanceof LoadState.Loading);
            return null;
        });

        binding.recyclerViewSearch.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerViewSearch.setAdapter(paidServiceListPagingAdapter);

        // The previous subscription is cleared, so the old flowable stops submitting into an
        // adapter that has been replaced.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        compositeDisposable = new CompositeDisposable();
        // submitData is bound to the view lifecycle. The subscription is cleared in
        // onDestroyView.
        compositeDisposable.add(
                paidServicesViewModel.flowable
                        .subscribe(pagingData -> paidServiceListPagingAdapter.submitData(getViewLifecycleOwner().getLifecycle(), pagingData)));
    }

    // интерфейс для слушателей
    public interface Listener {
        void onPaidServiceAdd(PaidServiceApi paidService);
    }

    /**
     * Set from outside through setListener. When it is null, picks are still recorded but no one
     * is told.
     */
    Listener listener;

    public void setListener(final Listener listener) {
        this.listener = listener;
    }

    // текущий (открытый в списке) элемент услуг
    PaidServiceApi rootPaidService;

    // текущая страница
    int page = 0;

    // коллекция выбранных услуг
    final ArrayList<PaidServiceApi> selectedServices = new ArrayList<>();

    // запрос списка
    private void requestPaidServiceList(final long id) {
        // Returns nothing: the result arrives through the getPaidServiceListData observer.
        paidServicesViewModel.getPaidServiceWithChildrenList(id);
    }

    /**
     * Установка режима отображения списка, стандартный либо окно поиска
     */
    public void setMode(final Mode mode) {
        this.mode = mode;
        switch (mode) {
            case Default:
                binding.toolbar.setVisibility(View.VISIBLE);
                binding.toolbar.setNavigationIcon(R.drawable.ic_go_back_left_arrow);

                // Leaving search reloads the level that was open: page 0 reloads the root, and
                // otherwise rootPaidService's children are loaded again.
                if (page == 0) {
                    // запросить корень
                    requestPaidServiceList(Constants.EMPTY_ROOT_INDEX);
                } else {
                    // запросить текущий элемент
                    requestPaidServiceList(rootPaidService.getId());
                }

                binding.listView.setVisibility(View.VISIBLE);
                binding.recyclerViewSearch.setVisibility(View.GONE);
                break;
            case Search:
                // Search hides the toolbar and its back icon and drops the tree adapter, so stale
                // rows are not kept.
                binding.toolbar.setVisibility(View.GONE);
                binding.toolbar.setNavigationIcon(null);
                binding.listView.setAdapter(null);
                binding.listView.setVisibility(View.GONE);
                binding.recyclerViewSearch.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The most recent query's pending task, which a newer query cancels.
     */
    AsyncTask<Void, Void, Void> searchTask;

    /**
     * Установка нового запроса поиска услуг
     */
    public void setSearchTask(final String newText) {
        if (searchTask != null) {
            // cancel(true) interrupts the sleeping background thread. The InterruptedException is
            // caught, so the older query never reaches the UI thread.
            searchTask.cancel(true);
        }

        if (StringUtils.isBlank(newText)) {
            // A blank query clears the tree list immediately.
            binding.listView.setAdapter(null);
        }

        searchTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // The background thread waits 5 ms and then posts the real work to the UI
                    // thread, because the views and the view model are touched there.
                    Thread.sleep(5);
                    PaidServiceListFragment.this.getActivity().runOnUiThread(() -> {
                        // One or two characters only show a toast. An empty query or one of three
                        // or more characters starts a search: "ab" shows the toast, and "abc"
                        // searches.
                        if (StringUtils.length(newText) < 3 && StringUtils.length(newText) > 0) {
                            Toast toast = Toast.makeText(PaidServiceListFragment.this.getContext(), "Введите более 2ух символов", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            // Every accepted query builds a new paging adapter and subscription
                            // after passing the text to the view model.
                            paidServicesViewModel.searchPaidServices(newText);
                            configureSearchAdapter();
                            UkApp.hideKeyboard(getActivity());
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }
        };

        searchTask.execute();
    }

    @Override
    public void onDestroyView() {
        // The listeners are detached before binding is nulled, so no late callback runs against a
        // view that is gone.
        binding.toolbar.setNavigationOnClickListener(null);
        binding.toolbar.setOnMenuItemClickListener(null);
        binding.searchView.setOnQueryTextListener(null);
        binding.searchView.setOnCloseListener(null);
        binding.searchView.setOnSearchClickListener(null);
        binding.listView.setOnItemClickListener(null);
        binding.recyclerViewSearch.setOnClickListener(null);
        binding.fab.setOnClickListener(null);
        binding = null;

        // Stops the flowable from submitting pages to the adapter of a destroyed view.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }

        super.onDestroyView();
    }
}
