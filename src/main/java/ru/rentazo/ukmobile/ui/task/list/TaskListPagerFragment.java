/*
 * Hosts a ViewPager2 of task-list pages with a tab strip, building its adapter in onCreateView
 * from the mode argument and two flags in the "appInfoFile" shared preferences. Filter results
 * posted to the parent fragment manager under "request code filter" trigger the root activity's
 * back handling and then apply a flat, building or street filter to the page currently shown. The
 * binding and pageAdapter are set in onCreateView and the binding is cleared in onDestroyView, so
 * takeFilter needs a result to arrive while the view exists.
 */
package ru.rentazo.ukmobile.ui.task.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayoutMediator;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.api.BuildingApi;
import ru.rentazo.ukmobile.databinding.FragmentTaskListPagerBinding;
import ru.rentazo.ukmobile.ui.RootActivity;

public class TaskListPagerFragment extends Fragment {

    public static final String TAG_TASKS_PAGER_FRAGMENT = " tag TaskListPagerFragment";

    /**
     * Bundle key under which newInstance stores the mode and takeMode reads it back.
     */
    private static final String ARG_MODE = "ARG_MODE";

    private TaskListPageAdapter pageAdapter;
    private FragmentTaskListPagerBinding binding;

    /**
     * Putting the mode in the arguments bundle lets it survive fragment recreation, unlike a
     * constructor parameter.
     */
    public static TaskListPagerFragment newInstance(int mode) {

        Bundle args = new Bundle();
        args.putInt(ARG_MODE, mode);

        final TaskListPagerFragment fragment = new TaskListPagerFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With this fragment as lifecycle owner, results are delivered only once it is at least
        // started, and the listener is removed when it is destroyed.
        getParentFragmentManager().setFragmentResultListener(
                "request code filter",
                this,
                (requestKey, bundle) -> takeFilter(bundle)
        );
    }

    /**
     * Keys are checked in a fixed order: a non-null flat wins over a building, and a building over
     * a street. A bundle with none of them still triggers the back handling but applies no filter.
     */
    private void takeFilter(final Bundle result){

        final RootActivity rootActivity = RootActivity.sharedInstance();
        // Runs before any key is inspected, so it happens for every result.
        rootActivity.onBackPressed();
        final int currentItem = binding.vp2.getCurrentItem();

        // Bundle.getLong returns 0 for a key mapped to null, so the serializable check keeps a
        // null flat from becoming a filter on id 0.
        if(result.containsKey("EXTRA_FLAT") && (result.getSerializable("EXTRA_FLAT") != null) ) {
            final Long flatId = result.getLong("EXTRA_FLAT");
            pageAdapter.takeTaskList(currentItem).filterFlat(flatId);
        } else if(result.containsKey("EXTRA_BUILDING")) {
            final BuildingApi building = (BuildingApi) result.getSerializable("EXTRA_BUILDING");
            pageAdapter.takeTaskList(currentItem).filterBuilding(building.getId());
        } else if(result.containsKey("EXTRA_STREET_FILTER")) {
            // A missing street id is passed on as -1.
            long streetId = result.getLong("EXTRA_STREET_FILTER", -1L);
            pageAdapter.takeTaskList(currentItem).filterStreet(streetId);
        }
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState
    ) {
        binding = FragmentTaskListPagerBinding.inflate(inflater, container, false);
        setViewPager();

        return binding.getRoot();
    }

    /**
     * Both preference flags are read once and passed to the adapter's constructor, so a later
     * change takes effect only when the view is recreated.
     */
    private void setViewPager() {

        boolean checkShowAssignedTaskTab = checkShowAssignedTaskTab();
        boolean checkIsOneLineFieldMode = checkIsOneLineFieldMode();

        pageAdapter = new TaskListPageAdapter(
                getChildFragmentManager(),
                getLifecycle(),
                takeMode(),
                checkShowAssignedTaskTab,
                checkIsOneLineFieldMode
        );
        binding.vp2.setAdapter(pageAdapter);

        // Titles follow the order of the adapter's pages, positions 0 to 5. A position outside
        // that range leaves title at 0, and its tab gets no text.
        new TabLayoutMediator(binding.tabLo, binding.vp2, (tab, position) -> {
            int title = 0;
            switch (position) {
                case 0:
                    title = R.string.all;
                    break;
                case 1:
                    title = R.string.new_tasks;
                    break;
                case 2:
                    title = R.string.accepted;
                    break;
                case 3:
                    title = R.string.at_work;
                    break;
                case 4:
                    title = R.string.my_delegated;
                    break;
                case 5:
                    title = R.string.delegated;
                    break;
            }
            if (title != 0) {
                tab.setText(title);
            }
        }).attach();
    }

    /**
     * False when the fragment has no activity or the key was never written.
     */
    private boolean checkShowAssignedTaskTab(){
        if(getActivity() != null){
            SharedPreferences sp = getActivity().getSharedPreferences(
                    "appInfoFile",
                    Context.MODE_PRIVATE
            );
            return sp.getBoolean("showAssignedTasks", false);
        }
        return false;
    }

    private boolean checkIsOneLineFieldMode(){
        if(getActivity() != null){
            SharedPreferences sp = getActivity().getSharedPreferences(
                    "appInfoFile",
                    Context.MODE_PRIVATE
            );
            return sp.getBoolean("oneLineField", false);
        }
        return false;
    }

    /**
     * Falls back to mode 0 when there are no arguments or no mode in them.
     */
    private int takeMode() {
        if (getArguments() != null && getArguments().containsKey(ARG_MODE)) {
            return getArguments().getInt(ARG_MODE);
        }
        return 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view binding so the destroyed view hierarchy is not kept alive while the
        // fragment instance lives on.
        binding = null;
    }
}
