/*
 * Renders the information tab of a meter. It shares the activity-scoped CommonMeterViewModel with
 * CommonMeterFragment and fills titled rows from every meter the view model publishes; a blank
 * value hides both its title and its text. Pull-to-refresh asks the view model to reload the last
 * loaded meter, and the observer stops the refresh spinner on every emission. Events are read with
 * getContent, whereas CommonMeterFragment uses getContentIfNotHandled.
 */
package ru.rentazo.ukmobile.ui.meter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.api.meter.CommonMeterApi;
import ru.rentazo.ukmobile.databinding.FragmentMeterInfoBinding;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.ui.LockableFragment;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.ui.base.Event;
import ru.rentazo.ukmobile.utils.CropCurrentYearDateFormat;

public class MeterInfoFragment extends LockableFragment {

    private CommonMeterViewModel commonMeterViewModel;
    private FragmentMeterInfoBinding binding;
    /**
     * One formatter is reused for all four date rows. It is used only from the LiveData observer,
     * which runs on the main thread.
     */
    private final SimpleDateFormat sdf = new CropCurrentYearDateFormat("dd.MM.yyyy", Locale.getDefault());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseViewModelFactory factory = new BaseViewModelFactory(DataManager.sharedInstance());
        // The same activity scope as CommonMeterFragment, so this fragment gets the view model
        // instance that loaded the meter.
        commonMeterViewModel = new ViewModelProvider(requireActivity(), factory).get(CommonMeterViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMeterInfoBinding.inflate(inflater, container, false);

        // The reload uses the GUID the view model stored from its last successful load, not an
        // argument of this fragment.
        binding.swipeLo.setOnRefreshListener(() -> {
            commonMeterViewModel.getMeterBySwipe();
        });

        configureViewModel();

        return binding.getRoot();
    }

    @SuppressWarnings("Convert2Lambda")
    private void configureViewModel() {
        commonMeterViewModel.getIsProgressVisibleLiveData().observe(getViewLifecycleOwner(), observerIsVisibleProgress);
        commonMeterViewModel.getErrMessageLiveData().observe(getViewLifecycleOwner(), observerErrMsg);

        Observer<Event<CommonMeterApi>> observerCommonMeter = event -> {
            if (event != null) {
                CommonMeterApi commonMeter = event.getContent();
                if (commonMeter != null) {
                    setCommonMeter(commonMeter);
                }
            }
            // The spinner is stopped even when the event or its content is null, so an empty
            // emission does not leave the refresh running.
            binding.swipeLo.setRefreshing(false);
        };
        commonMeterViewModel.getCommonMeterLiveData().observe(getViewLifecycleOwner(), observerCommonMeter);
    }

    /**
     * An unknown or null icon name clears the image. When service,
     * place, building or a date is null, that row is left untouched and keeps whatever it showed
     * before.
     */
    public void setCommonMeter(CommonMeterApi commonMeter) {

        // Icon names are matched exactly and are case-sensitive, because a switch on a String
        // compares with equals.
        if (commonMeter.getIcon() != null) {
            switch (commonMeter.getIcon()) {
                case "electricity":
                    binding.imageServiceType.setImageResource(R.drawable.ic_meter_light);
                    break;
                case "hotWater":
                    binding.imageServiceType.setImageResource(R.drawable.ic_meter_water_hot);
                    break;
                case "coldWater":
                    binding.imageServiceType.setImageResource(R.drawable.ic_meter_water_cold);
                    break;
                case "heating":
                    binding.imageServiceType.setImageResource(R.drawable.ic_meter_warming);
                    break;
                case "gas":
                    binding.imageServiceType.setImageResource(R.drawable.ic_meter_fire);
                    break;
                default:
                    binding.imageServiceType.setImageDrawable(null);
                    break;
            }
        } else {
            binding.imageServiceType.setImageDrawable(null);
        }

        if (commonMeter.getService() != null) {
            setVisibilityFieldByData(binding.textTitleService, binding.textService, commonMeter.getService().getName());
        }
        if (commonMeter.getPlace() != null) {
            setVisibilityFieldByData(binding.textTitlePlace, binding.textPlace, commonMeter.getPlace().getName());
        }

        // These five rows are updated on every call with no null guard, so a null or blank value
        // hides the row.
        setVisibilityFieldByData(binding.textTitleBrand, binding.textBrand, commonMeter.getBrand());
        setVisibilityFieldByData(binding.textTitleModel, binding.textModel, commonMeter.getModel());
        setVisibilityFieldByData(binding.textTitleFactoryNumber, binding.textFactoryNumber, commonMeter.getFactoryNumber());
        setVisibilityFieldByData(binding.textTitleRegistrationNumber, binding.textRegistrationNumber, commonMeter.getRegistrationNumber());
        setVisibilityFieldByData(binding.textTitleSealNumber, binding.textSealNumber, commonMeter.getSealNumber());

        if (commonMeter.getBuilding() != null) {
            setVisibilityFieldByData(binding.textTitleAddress, binding.textAddress, commonMeter.getBuilding().getName());
        }

        if (commonMeter.getSetupDate() != null) {
            setVisibilityFieldByData(binding.textTitleSetupDate, binding.textSetupDate, sdf.format(commonMeter.getSetupDate()));
        }
        if (commonMeter.getStartDate() != null) {
            setVisibilityFieldByData(binding.textTitleStartDate, binding.textStartDate, sdf.format(commonMeter.getStartDate()));
        }
        if (commonMeter.getCheckoutDate() != null) {
            setVisibilityFieldByData(binding.textTitleCheckoutDate, binding.textCheckoutDate, sdf.format(commonMeter.getCheckoutDate()));
        }
        if (commonMeter.getFirstCheckoutDate() != null) {
            setVisibilityFieldByData(binding.textTitleFirstCheckoutDate, binding.textFirstCheckoutDate, sdf.format(commonMeter.getFirstCheckoutDate()));
        }
    }

    /**
     * Example: a value of "  " hides the title and text and does not replace the text, so the old
     * value stays in the hidden view; "123" is set and both views become visible.
     */
    private void setVisibilityFieldByData(TextView fieldTitle, TextView fieldText, String info) {
        if (fieldIsNotBlank(info)) {
            fieldText.setText(info);
            fieldTitle.setVisibility(View.VISIBLE);
            fieldText.setVisibility(View.VISIBLE);
        } else {
            fieldTitle.setVisibility(View.GONE);
            fieldText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false for null, for an empty string and for a whitespace-only string.
     */
    private boolean fieldIsNotBlank(String info) {
        if (info == null) {
            return false;
        } else {
            return StringUtils.isNotBlank(info);
        }
    }

    @Override
    public void onDestroyView() {
        // The observers are registered with the view lifecycle owner, so they are removed together
        // with the view and never touch the nulled binding.
        binding = null;
        super.onDestroyView();
    }
}
