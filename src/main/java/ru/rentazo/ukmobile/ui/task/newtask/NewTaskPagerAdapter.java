/*
 * Supplies the two pages of the new-task pager: the task form at position 0 and the local file
 * list at position 1. It keeps the fragments it creates, so the parent can call into them. Each
 * take method returns null until its page has been created, and returns the latest instance after
 * a page is recreated.
 */
package ru.rentazo.ukmobile.ui.task.newtask;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import ru.rentazo.ukmobile.ui.task.file.FileListFragment;

public class NewTaskPagerAdapter extends FragmentStateAdapter {

    private static final int TABS_NUMBER = 2;
    private final Fragment[] fragments;

    public NewTaskPagerAdapter(@NonNull final FragmentManager fragmentManager,
                               @NonNull final Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        // The array length drives getItemCount, so adding a tab means resizing it and handling the
        // new position.
        fragments = new Fragment[TABS_NUMBER];
    }

    public NewTaskFragment takeNewTaskFragment() {
        return (NewTaskFragment) fragments[0];
    }

    public FileListFragment takeFileList() {
        return (FileListFragment) fragments[1];
    }

    @NonNull
    @Override
    public Fragment createFragment(final int position) {
        // Any position other than 1 falls through to the task form.
        if (position == 1) {
            fragments[1] = FileListFragment.newInstance(null, FileListFragment.MODE_LOCAL);
            return fragments[1];
        }
        fragments[0] = new NewTaskFragment();
        return fragments[0];
    }

    @Override
    public int getItemCount() {
        return fragments.length;
    }
}
