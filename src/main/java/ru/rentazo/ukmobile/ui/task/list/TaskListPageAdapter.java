/*
 * Supplies the pages of a task list pager. There are five TaskListFragment pages, or six when
 * hasAdmin is true. Each page has a fixed status filter (all, my new, my accepted, my in progress,
 * delegated, and user created for admins) and shares the mode and one-line flag. createFragment
 * returns the prebuilt instance for a position, and any other position gets page 0. takeTaskList
 * gives the host the fragment actually on screen so it can apply filters.
 */
package ru.rentazo.ukmobile.ui.task.list;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class TaskListPageAdapter extends FragmentStateAdapter {

    /**
     * The field is static and is overwritten by every constructor, so getItemCount returns the
     * value set by the most recently built adapter.
     */
    private static int SIZE = 5;
    private final Fragment[] fragments;
    /**
     * Used by takeTaskList to find pages that the pager restored by tag.
     */
    private final FragmentManager fragmentManager;

    TaskListPageAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, int mode, boolean hasAdmin, boolean oneLineField) {
        super(fragmentManager, lifecycle);
        this.fragmentManager = fragmentManager;
        SIZE = hasAdmin ? 6 : 5;
        fragments = new Fragment[SIZE];
        // The fragments are created eagerly and reused, so the pager shows these instances until it
        // is recreated.
        fragments[0] = TaskListFragment.newInstance(null, mode, oneLineField);
        fragments[1] = TaskListFragment.newInstance("my,new", mode, oneLineField);
        fragments[2] = TaskListFragment.newInstance("my,accepted", mode, oneLineField);
        fragments[3] = TaskListFragment.newInstance("my,inProgress", mode, oneLineField);
        fragments[4] = TaskListFragment.newInstance("delegated", mode, oneLineField);
        if (hasAdmin){
            fragments[5] = TaskListFragment.newInstance("userCreated", mode, oneLineField);
        }
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Positions 0 to 5 map directly. Position 5 exists only when hasAdmin is true.
        switch (position){
            case 0:
                return fragments[0];
            case 1:
                return fragments[1];
            case 2:
                return fragments[2];
            case 3:
                return fragments[3];
            case 4:
                return fragments[4];
            case 5:
                return fragments[5];
            default:
                return fragments[0];
        }
    }

    @Override
    public int getItemCount() {
        return SIZE;
    }

    /**
     * Lets the host reach a page to apply filters. Index 5 exists only when hasAdmin was true.
     * A recreated pager shows the pages it restored, under FragmentStateAdapter's tag ("f" and
     * the item id), and not the ones built here.
     */
    public TaskListFragment takeTaskList(int select) {
        Fragment shown = fragmentManager.findFragmentByTag("f" + getItemId(select));
        if (shown != null) {
            return (TaskListFragment) shown;
        }
        switch (select){
            case 0:
                return (TaskListFragment) fragments[0];
            case 1:
                return (TaskListFragment) fragments[1];
            case 2:
                return (TaskListFragment) fragments[2];
            case 3:
                return (TaskListFragment) fragments[3];
            case 4:
                return (TaskListFragment) fragments[4];
            case 5:
                return (TaskListFragment) fragments[5];
            default:
                return (TaskListFragment) fragments[0];
        }
    }
}
