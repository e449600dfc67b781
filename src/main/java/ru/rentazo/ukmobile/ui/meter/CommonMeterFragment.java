/*
 * Shows one meter in a two-tab pager, values first and information second, under a toolbar titled
 * with the meter number and a floating button that opens value input. newInstance puts the meter
 * GUID, the starting tab and an optional number into the arguments. onCreateView reads them to
 * build the pager and set a first title, then subscribes to the activity-scoped
 * CommonMeterViewModel and asks it to load the meter. When the meter arrives, the title switches
 * to its registration number and the button is shown only on the first tab of a sendable meter;
 * the page callback checks the same condition again on every tab change.
 */
package ru.rentazo.ukmobile.ui.meter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayoutMediator;

import org.apache.commons.lang.StringUtils;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.api.meter.CommonMeterApi;
import ru.rentazo.ukmobile.databinding.FragmentCommonMeterBinding;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.ui.LockableFragment;
import ru.rentazo.ukmobile.ui.RootActivity;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.ui.base.Event;

public class CommonMeterFragment extends LockableFragment {

    public static final String ARG_MODE = "ARG_MODE";
    public static final String ARG_METER_GUID = "ARG_METER_GUID";
    public static final String ARG_METER_NUMBER = "ARG_METER_NUMBER";

    public enum Mode {
        VALUES, INFO
    }

    private CommonMeterViewModel commonMeterViewModel;



    private String meterGuid;
    private CommonMeterApi commonMeter;
    private FragmentCommonMeterBinding binding;

    /**
     * A null meterNumber leaves the key out, so onCreateView sets no title and the toolbar keeps
     * its own until the loaded meter supplies one.
     */
    public static CommonMeterFragment newInstance(Mode mode, String meterGuid, String meterNumber) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_MODE, mode);
        args.putString(ARG_METER_GUID, meterGuid);
        if (meterNumber != null) {
            args.putString(ARG_METER_NUMBER, meterNumber);
        }
        CommonMeterFragment fragment = new CommonMeterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseViewModelFactory factory = new BaseViewModelFactory(DataManager.sharedInstance());
        // The view model is scoped to the activity, not to this fragment, so MeterInfoFragment
        // inside the pager gets the same instance and sees the same loaded meter.
        commonMeterViewModel = new ViewModelProvider(requireActivity(), factory).get(CommonMeterViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCommonMeterBinding.inflate(inflater, container, false);

        // commonMeter stays null until the first load is published, so a click before then does
        // nothing.
        binding.fab.setOnClickListener(view -> {
            if (commonMeter != null) {
                RootActivity.sharedInstance().showMeterValuesInputFragment(commonMeter.getGuid(), commonMeter.getFactoryNumber(), commonMeter.getService().getZones());
            }
        });

        binding.toolbar.setNavigationIcon(R.drawable.ic_go_back_left_arrow);
        binding.toolbar.setNavigationOnClickListener(view -> RootActivity.sharedInstance().onBackPressed());

        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Position 0 is the values tab. Before the meter has loaded, commonMeter is null
                // and the button is hidden on every tab.
                if (position == 0 && commonMeter != null && commonMeter.isSendable()) {
                    binding.fab.show();
                } else {
                    binding.fab.hide();
                }
            }
        });


        if (getArguments() != null) {
            if (getArguments().containsKey(ARG_METER_GUID)) {
                meterGuid = getArguments().getString(ARG_METER_GUID);

                // The adapter is created only when a GUID argument exists; without one the pager
                // has no pages and no mode is applied.
                MeterPagerAdapter meterPagerAdapter = new MeterPagerAdapter(getChildFragmentManager(), getLifecycle(), meterGuid);
                binding.viewPager.setAdapter(meterPagerAdapter);

                // Tab titles follow the adapter order: position 0 is values and any other position
                // is information.
                new TabLayoutMediator(binding.tabLayout, binding.viewPager,
                        (tab, position) -> tab.setText(position == 0 ? R.string.action_meter_values : R.string.information)
                ).attach();

                // setMode runs after setAdapter, because setCurrentItem needs the pager's pages to
                // exist.
                if (getArguments().containsKey(ARG_MODE)) {
                    Mode mode = (Mode) getArguments().getSerializable(ARG_MODE);
                    setMode(mode);
                }
            }
            if (getArguments().containsKey(ARG_METER_NUMBER)) {
                String meterNumber = getArguments().getString(ARG_METER_NUMBER);
                // A number of "123" gives the suffix "№123"; a blank or empty number gives "б/н"
                // instead.
                binding.toolbar.setTitle(String.format("Прибор учета %s", StringUtils.isNotBlank(meterNumber) ? "№" + meterNumber : "б/н"));
            }
        }

        configureViewModel();
        // meterGuid is passed on unchanged, so it is null when no GUID argument was given.
        commonMeterViewModel.getCommonMeter(meterGuid);

        return binding.getRoot();
    }

    @SuppressWarnings("Convert2Lambda")
    private void configureViewModel() {
        commonMeterViewModel.getIsProgressVisibleLiveData().observe(getViewLifecycleOwner(), observerIsVisibleProgress);
        commonMeterViewModel.getErrMessageLiveData().observe(getViewLifecycleOwner(), observerErrMsg);

        Observer<Event<CommonMeterApi>> observerCommonMeter = event -> {
            if (event != null) {
                // commonMeter is overwritten with whatever getContentIfNotHandled returns, so the
                // title and button update only when that result is non-null. MeterInfoFragment
                // reads the same events with getContent.
                commonMeter = event.getContentIfNotHandled();
                if (commonMeter != null) {
                    binding.toolbar.setTitle(String.format("Прибор учета %s", StringUtils.isNotBlank(commonMeter.getRegistrationNumber()) ? "№" + commonMeter.getRegistrationNumber() : "б/н"));
                    if (binding.viewPager.getCurrentItem() == 0 && commonMeter.isSendable()) {
                        binding.fab.show();
                    } else {
                        binding.fab.hide();
                    }
                }
            }
        };
        commonMeterViewModel.getCommonMeterLiveData().observe(getViewLifecycleOwner(), observerCommonMeter);
    }

    /**
     * VALUES selects page 0 and INFO selects page 1. binding must be non-null, so call this only
     * between onCreateView and onDestroyView.
     */
    public void setMode(Mode mode) {
        switch (mode) {
            case VALUES:
                binding.viewPager.setCurrentItem(0);
                break;
            case INFO:
                binding.viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // The listeners are detached and the binding is dropped before super, so any later use of
        // binding in this fragment, including setMode, would throw.
        binding.fab.setOnClickListener(null);
        binding.toolbar.setNavigationOnClickListener(null);
        binding = null;
        super.onDestroyView();
    }
}
