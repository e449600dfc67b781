package ru.rentazo.ukmobile.ui.meter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import ru.rentazo.ukmobile.ui.meter.paging.CommonMeterValueListFragment;

/**
 * Exactly two pages in a fixed order: 0 is the value list, 1 is the information. The tab titles
 * and Mode rely on this order.
 */
public class MeterPagerAdapter extends FragmentStateAdapter {

    private static final int TWO_PAGES_SIZE = 2;

    private final Fragment[] fragments = new Fragment[TWO_PAGES_SIZE];

    private final String meterGuid;

    public MeterPagerAdapter(@NonNull FragmentManager fm,
                             @NonNull Lifecycle lifecycle,
                             String meterGuid) {
        super(fm, lifecycle);
        this.meterGuid = meterGuid;
    }

    /**
     * Only the value list gets meterGuid. The info page reads the shared view model instead.
     */
    private void setMeter(String meterGuid) {
        fragments[0] = CommonMeterValueListFragment.newInstance(meterGuid);
        fragments[1] = new MeterInfoFragment();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // ViewPager2 only asks for positions below getItemCount, which is 0 or 1 here. Fresh
        // instances each time, so a page that the pager removed and asks for again is not the
        // used one.
        setMeter(meterGuid);
        return fragments[position];
    }

    @Override
    public int getItemCount() {
        return fragments.length;
    }
}
