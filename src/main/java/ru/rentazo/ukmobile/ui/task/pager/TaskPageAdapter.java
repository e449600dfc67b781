/*
 * Supplies the pages of the task detail pager, choosing each page from the position and whether
 * the task is paid. Paid tasks get five pages (main info, paid services, subtasks, comments,
 * files); other tasks get four, without the services page. Each fragment it creates is also stored
 * in the fragments array at the index of its position, and that array is sized to the page count.
 */
package ru.rentazo.ukmobile.ui.task.pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.stream.Collectors;

import ru.rentazo.ukmobile.api.PaidServiceApi;
import ru.rentazo.ukmobile.api.TaskApi;
import ru.rentazo.ukmobile.ui.task.TaskMainInfoFragment;
import ru.rentazo.ukmobile.ui.task.comment.CommentListFragment;
import ru.rentazo.ukmobile.ui.task.file.FileListFragment;
import ru.rentazo.ukmobile.ui.task.service.TaskServiceListFragment;
import ru.rentazo.ukmobile.ui.task.subtask.list.SubTaskListFragment;

public class TaskPageAdapter extends FragmentStateAdapter {

    private final Fragment[] fragments;

    private final TaskApi task;

    public TaskPageAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, TaskApi task) {
        super(fragmentManager, lifecycle);
        this.task = task;
        // The array length has to equal getItemCount, because createFragment writes to the slot at
        // the requested position.
        fragments = new Fragment[task.isPaid() ? 5 : 4];
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // ViewPager2 asks for a page only when it needs one, so pages are created lazily, one
        // position at a time.
        return task.isPaid() ? createFragmentPaidTask(position) : createNonPaidFragment(position);
    }


    private Fragment createFragmentPaidTask(int position) {
        switch (position) {
            case 1: {
                // A null services list becomes an empty ArrayList, and a non-null one is copied
                // into a new ArrayList, the type newInstance accepts.
                ArrayList<PaidServiceApi> paidServiceApis = task.getPaidServices() != null
                        ? task.getPaidServices().stream()
                        .collect(Collectors.toCollection(ArrayList::new))
                        : new ArrayList<>();

                fragments[1] = TaskServiceListFragment.newInstance(paidServiceApis, "View");
                return fragments[1];
            }

            case 2: {
                fragments[2] = new SubTaskListFragment();
                return fragments[2];
            }

            case 3: {
                fragments[3] = CommentListFragment.newInstance(task.getGuid(), CommentListFragment.Mode.Task);
                return fragments[3];
            }

            case 4: {
                fragments[4] = FileListFragment.newInstance(task.getGuid());
                return fragments[4];
            }

            // Position 0, and any position not listed above, gets the main info page.
            default: {
                fragments[0] = new TaskMainInfoFragment();
                return fragments[0];
            }
        }
    }

    private Fragment createNonPaidFragment(int position) {
        switch (position) {

            // Positions are one lower than in the paid layout because there is no services page.
            case 1: {
                fragments[1] = new SubTaskListFragment();
                return fragments[1];
            }

            case 2: {
                fragments[2] = CommentListFragment.newInstance(task.getGuid(), CommentListFragment.Mode.Task);
                return fragments[2];
            }

            case 3: {
                fragments[3] = FileListFragment.newInstance(task.getGuid());
                return fragments[3];
            }

            default: {
                fragments[0] = new TaskMainInfoFragment();
                return fragments[0];
            }
        }
    }

    @Override
    public int getItemCount() {
        // Must stay in step with the array size and with the tab titles that TaskPagerFragment's
        // mediators assign.
        return task.isPaid() ? 5 : 4;
    }
}
