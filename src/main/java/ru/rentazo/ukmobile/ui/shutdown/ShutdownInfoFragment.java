/*
 * Shows the details of the shutdown held by the activity-scoped ShutdownViewModel, the same
 * instance ShutdownFragment uses to load it. presentShutdown draws each LiveData emission. It
 * fills pairs of title and value TextViews and hides any pair whose value is blank.
 * Pull-to-refresh asks the view model to reload, and the spinner stops when the next record is
 * drawn.
 */
package ru.rentazo.ukmobile.ui.shutdown;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.api.BuildingApi;
import ru.rentazo.ukmobile.api.ShutdownApi;
import ru.rentazo.ukmobile.databinding.FragmentShutdownInfoBinding;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.ui.LockableFragment;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.ui.base.Event;
import ru.rentazo.ukmobile.ui.shutdown.viewmodel.ShutdownViewModel;
import ru.rentazo.ukmobile.utils.CropCurrentYearDateFormat;

public class ShutdownInfoFragment extends LockableFragment {

  private FragmentShutdownInfoBinding binding;
  private ShutdownViewModel shutdownViewModel;


  /**
   * Formats the three time fields: hour and minutes first, then the day and the month name, in the
   * device locale.
   */
  private final SimpleDateFormat dateFormat =
      new CropCurrentYearDateFormat("H:mm, d MMMM", Locale.getDefault());


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    shutdownViewModel =
        new ViewModelProvider(requireActivity(), new BaseViewModelFactory(DataManager.sharedInstance()))
            .get(ShutdownViewModel.class);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    binding = FragmentShutdownInfoBinding.inflate(inflater, container, false);

    configureShutdownViewModel();

    // The reload goes through the shared view model. The spinner is switched off only in
    // presentShutdown, once a record arrives.
    binding.layoutSwipe.setOnRefreshListener(() -> shutdownViewModel.getShutdownBySwipe());

    return binding.getRoot();
  }

  private void configureShutdownViewModel() {
    shutdownViewModel
        .getIsProgressVisibleLiveData()
        .observe(getViewLifecycleOwner(), observerIsVisibleProgress);

    shutdownViewModel
        .getErrMessageLiveData()
        .observe(getViewLifecycleOwner(), observerErrMsg);

    shutdownViewModel
        .getShutdownLiveData()
        .observe(getViewLifecycleOwner(), shutdownObserver);
  }

  /**
   * Stops the refresh spinner first, then fills each field pair. The time fields pass null when
   * the date is missing, so their pair is hidden instead of formatted.
   */
  private void presentShutdown(ShutdownApi shutdown) {
    binding.layoutSwipe.setRefreshing(false);

    setVisibilityFieldByData(binding.textTitleNumber,
        binding.textNumber,
        String.valueOf(shutdown.getNumber()));

    setVisibilityFieldByData(binding.textTitleOffTime,
        binding.textOffTime,
        shutdown.getTimeOff() != null ? dateFormat.format(shutdown.getTimeOff()) : null);

    setVisibilityFieldByData(binding.textTitleOnTimePlan,
        binding.textOnTimePlan,
        shutdown.getTimeOnPlan() != null ? dateFormat.format(shutdown.getTimeOnPlan()) : null);

    setVisibilityFieldByData(binding.textTitleOnTimeActual,
        binding.textOnTimeActual,
        shutdown.getTimeOnActual() != null ? dateFormat.format(shutdown.getTimeOnActual()) : null);

    // When status, service or buildings are null, their fields are not touched, so those views
    // keep the text and visibility they had from an earlier record.
    if (shutdown.getStatus() != null) {
      // Only Active and Repaired set a colour; any other type leaves the status line with the
      // colour it last had.
      switch (shutdown.getStatus().getType()) {
        case Active:
          binding.statusLine.setBackgroundResource(R.color.colorTaskBlue);
          break;
        case Repaired:
          binding.statusLine.setBackgroundResource(R.color.colorTaskGreen);
          break;
      }

      setVisibilityFieldByData(binding.textTitleStatus,
          binding.textStatus,
          shutdown.getStatus().getName());
    }

    if (shutdown.getService() != null) {
      setVisibilityFieldByData(binding.textTitleService, binding.textService, shutdown.getService().getName());
    }

    setVisibilityFieldByData(binding.textTitleDescription, binding.textDescription, shutdown.getReason());

    // Joins building names with ",\n" after every name except the one whose indexOf is the last
    // index. For example, A, B, C gives "A,\nB,\nC". indexOf finds the first equal entry, so an
    // earlier entry equal to the last one also gets no separator. An empty list gives "", which
    // hides the pair.
    if (shutdown.getBuildings() != null) {
      String address = "";
      for (BuildingApi building : shutdown.getBuildings())
        address +=
            building.getName() +
            (shutdown.getBuildings().indexOf(building) == shutdown.getBuildings().size() - 1 ? "" : ",\n");

      setVisibilityFieldByData(binding.textTitleAddress, binding.textAddress, address);
    }
  }

  /**
   * Text is set only when the value is shown. A blank value hides both views but leaves the old
   * text in place.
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
   * Null, empty and whitespace-only strings all count as blank.
   */
  private boolean fieldIsNotBlank(String info) {
    if (info == null)
      return false;

    return StringUtils.isNotBlank(info);
  }

  private final Observer<Event<ShutdownApi>> shutdownObserver =
      new Observer<Event<ShutdownApi>>() {
        @Override
        public void onChanged(Event<ShutdownApi> event) {
          if (event == null)
            return;

          // Reads with getContent, not with getContentIfNotHandled as ShutdownFragment does, even
          // though both pages observe the same Event from the shared view model.
          ShutdownApi shutdown = event.getContent();
          if (shutdown == null)
            return;

          presentShutdown(shutdown);
        }
      };

  @Override
  public void onDestroyView() {
    // The refresh listener and the binding are dropped along with the view. The observers were
    // registered with the view lifecycle owner, so they are tied to this view and not to the
    // fragment.
    binding.layoutSwipe.setOnRefreshListener(null);
    binding = null;

    super.onDestroyView();
  }
}
