package ru.rentazo.ukmobile.ui.building;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import ru.rentazo.ukmobile.api.BuildingApi;
import ru.rentazo.ukmobile.ui.meter.paging.CommonMeterListFragment;
import ru.rentazo.ukmobile.ui.shutdown.paging.ShutdownListFragment;
import ru.rentazo.ukmobile.ui.task.list.TaskListFragment;

/**
 * Four fixed pages for one building, in the order BuildingPagerFragment uses for tab titles: info,
 * tasks, shutdowns, common meters. Reordering pages here needs the same change there.
 */
public class BuildingPagerAdapter extends FragmentStateAdapter {
    private static final int FOUR_PAGES_SIZE = 4;

    private final Fragment[] fragments = new Fragment[FOUR_PAGES_SIZE];

    private final Long buildingId;

    public BuildingPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, BuildingApi building) {
        super(fragmentManager, lifecycle);
        buildingId = building.getId();
    }

    /**
     * All pages are created anew for each createFragment call. The info page takes no id and reads the building from the
     * activity-scoped BuildingViewModel.
     */
    private void setBuilding(Long buildingId) {
            fragments[0] = new BuildingInfoPageFragment();
            fragments[1] = TaskListFragment.newInstance(buildingId);
            fragments[2] = ShutdownListFragment.newInstance(buildingId);
            fragments[3] = CommonMeterListFragment.newInstance(buildingId);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Fresh instances each time, so a page that the pager removed and asks for again is not
        // the used one.
        if (buildingId != null) {
            setBuilding(buildingId);
        }
        return fragments[position];
    }

    @Override
    public int getItemCount() {
        return fragments.length;
    }
}
