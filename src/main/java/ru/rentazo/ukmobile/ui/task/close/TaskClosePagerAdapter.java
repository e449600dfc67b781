/*
 * Supplies the pages of the task-closing pager: an info page, a local file list and, only for a
 * paid task, a list of paid services. The page count is fixed at construction from task.isPaid().
 * Each created fragment is kept in an array by position so the hosting fragment can reach it later
 * through the take methods. Those getters return null for a page the pager has not created yet.
 */
package ru.rentazo.ukmobile.ui.task.close;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.stream.Collectors;

import ru.rentazo.ukmobile.api.PaidServiceApi;
import ru.rentazo.ukmobile.api.TaskApi;
import ru.rentazo.ukmobile.ui.task.close.pages.TaskCloseInfoFragment;
import ru.rentazo.ukmobile.ui.task.file.FileListFragment;
import ru.rentazo.ukmobile.ui.task.service.TaskServiceListFragment;

/**
 * кастомный адаптер для viewpager закладок в закрытии задачи
 */
public class TaskClosePagerAdapter extends FragmentStateAdapter {

    /**
     * количество закладок без платных услуг
     */
    private static final int TASK_NON_PAID_SIZE = 2;
    /**
     * количество закладок с платными услугами
     */
    private static final int TASK_PAID_SIZE = 3;
    private final TaskApi task;
    /**
     * Holds the last fragment created for each position; a slot stays null until createFragment
     * runs for it, and a re-created page replaces the old reference.
     */
    private final Fragment[] fragments;

    public TaskClosePagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, TaskApi task) {
        super(fragmentManager, lifecycle);
        this.task = task;
        // Example: a paid task gets 3 pages and an unpaid one 2; the count does not follow later
        // changes to the task's paid state.
        fragments = new Fragment[task.isPaid() ? TASK_PAID_SIZE : TASK_NON_PAID_SIZE];
    }

    public TaskCloseInfoFragment takeTaskCloseInfo() {
        return (TaskCloseInfoFragment) fragments[0];
    }

    public FileListFragment takeFileList() {
        return (FileListFragment) fragments[1];
    }

    @Nullable
    public TaskServiceListFragment takeTaskServiceList() {
        // An unpaid task has only two slots, so index 2 would be out of range and null is returned
        // instead.
        if (fragments.length == TASK_NON_PAID_SIZE)
            return null;
        return (TaskServiceListFragment) fragments[2];
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
            // Any position other than 1 or 2 falls through to the info page and returns it
            // directly, so an unexpected position never indexes past the array.
            default:
                fragments[0] = new TaskCloseInfoFragment();
                return fragments[0];
            case 1:
                fragments[1] = FileListFragment.newInstance(null, FileListFragment.MODE_LOCAL);
                break;
            case 2:
                // The services are copied into a new ArrayList. A null list becomes an empty one.
                final ArrayList<PaidServiceApi> services = task.getPaidServices() != null
                        ? task.getPaidServices().stream().collect(Collectors.toCollection(ArrayList::new))
                        : new ArrayList<>();
                // The host later reads the edited services back from this page through
                // takeTaskServiceList.
                fragments[2] = TaskServiceListFragment.newInstance(services, "Edit");
                break;
        }
        // Cases 1 and 2 break out to here and return the slot they just filled.
        return fragments[position];
    }

    @Override
    public int getItemCount() {
        return fragments.length;
    }
}
