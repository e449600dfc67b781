/*
 * Lists problems in a RecyclerView and loads them page by page through the activity-scoped
 * ProblemsViewModel. Each request locks the layout, and the list observer unlocks it, fills or
 * updates the adapter and stops the swipe spinner. Tapping an item asks the view model for that
 * problem and then opens the detail screen, which reads it from the same view model. Reaching the
 * last item requests the next offset. The FAB opens the new-problem screen with edit mode off.
 */
package ru.rentazo.ukmobile.ui.problems;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import ru.rentazo.ukmobile.api.ProblemApi;
import ru.rentazo.ukmobile.databinding.FragmentProblemListBinding;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.model.request.ProblemListRequest;
import ru.rentazo.ukmobile.ui.LockableFragment;
import ru.rentazo.ukmobile.ui.RootActivity;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.ui.base.Event;
import ru.rentazo.ukmobile.ui.problems.viewmodel.ProblemsViewModel;

public class ProblemListFragment extends LockableFragment implements ProblemRecyclerAdapter.ProblemRvAdapterListener {
    private FragmentProblemListBinding binding;

    private ProblemsViewModel problemsViewModel;

    /**
     * Kept on the fragment rather than the view, so it survives view recreation and is reattached
     * in onCreateView without rebuilding.
     */
    protected ProblemRecyclerAdapter problemRecyclerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        problemsViewModel = new ViewModelProvider(requireActivity(), new BaseViewModelFactory(DataManager.sharedInstance())).get(ProblemsViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentProblemListBinding.inflate(inflater, container, false);
        if (problemRecyclerAdapter != null) {
            binding.recyclerView.setAdapter(problemRecyclerAdapter);
        }

        // Pull-to-refresh and every view creation both reload from offset 0.
        binding.layoutSwipe.setOnRefreshListener(() -> requestProblemList(0));

        binding.fab.setOnClickListener(view -> {
            problemsViewModel.setEditMode(false);
            RootActivity.sharedInstance().showProblemNewFragment();
        });

        configureProblemViewModel();
        requestProblemList(0);

        return binding.getRoot();
    }

    private void configureProblemViewModel()
    {
        problemsViewModel.getErrMessageLiveData().observe(getViewLifecycleOwner(), observerErrMsg);

        Observer<Event<List<ProblemApi>>> dataObserver = (Event<List<ProblemApi>> event) -> {
            // The layout is unlocked on every emission, including null, so a request started by
            // requestProblemList always releases the lock.
            lockLayout(false);

            List<ProblemApi> problems = null;
            if (event != null) {
                // getContent is used rather than a handled-once read, so re-observing after view
                // recreation delivers the last list again.
                problems = event.getContent();
            }

            if (problems != null) {
                if (problemRecyclerAdapter == null) {
                    problemRecyclerAdapter = new ProblemRecyclerAdapter(problems, this);
                    binding.recyclerView.setAdapter(problemRecyclerAdapter);
                } else {
                    // Once the adapter exists, an empty page is ignored and the current items are
                    // kept.
                    if (problems.size() != 0) {
                        problemRecyclerAdapter.updateProblemListItems(problems);
                    }
                }
            }

            binding.layoutSwipe.setRefreshing(false);
        };

        problemsViewModel.getProblemListLiveData().observe(getViewLifecycleOwner(), dataObserver);
    }

    private void requestProblemList(int offset)
    {
        lockLayout(true);
        ProblemListRequest request = new ProblemListRequest(offset);
        problemsViewModel.getProblemList(request);
    }

    @Override
    public void onProblemClick(@NonNull ProblemApi problem) {
        // The problem is requested before the detail fragment is shown, and it arrives through the
        // shared view model's problem LiveData.
        problemsViewModel.getProblem(problem.getGuid());
        RootActivity.sharedInstance().showProblemFragment();
    }

    @Override
    public void onLastProblemPresented(int position) {
        // The next page starts right after the last shown item, e.g. position 19 requests offset
        // 20.
        requestProblemList(position+1);
    }

    @Override
    public void onDestroyView() {
        // The FAB listener is detached before binding is dropped, so its lambda no longer
        // references this fragment through the view.
        binding.fab.setOnClickListener(null);
        binding = null;
        super.onDestroyView();
    }


}
