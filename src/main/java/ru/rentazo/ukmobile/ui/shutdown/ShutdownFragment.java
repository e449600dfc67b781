/*
 * Hosts a single shutdown record. It asks the activity-scoped ShutdownViewModel to load the record
 * named by the fragment argument, and when the record arrives it sets the toolbar title and builds
 * a two-page ViewPager2 with linked tabs. Because the view model comes from the activity, the
 * ShutdownInfoFragment page gets the same instance and shows the record loaded here. Observers are
 * attached before the load starts. The pager is built once per view, and onDestroyView clears it
 * so that a recreated view builds it again.
 */
package ru.rentazo.ukmobile.ui.shutdown;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayoutMediator;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.api.ShutdownApi;
import ru.rentazo.ukmobile.databinding.FragmentShutdownBinding;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.ui.LockableFragment;
import ru.rentazo.ukmobile.ui.RootActivity;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.ui.base.Event;
import ru.rentazo.ukmobile.ui.shutdown.viewmodel.ShutdownViewModel;

public class ShutdownFragment extends LockableFragment {

  private FragmentShutdownBinding binding;
  private ShutdownViewModel shutdownViewModel;
  private ShutdownPagerAdapter shutdownPagerAdapter;

  public static final String ARG_SHUTDOWN_GUID = "ARG_SHUTDOWN_GUID";

  /**
   * A null guid leaves the key out of the arguments, so onCreateView issues no load and the pager
   * is never set up.
   */
  public static ShutdownFragment newInstance(String shutdownGuid) {
    Bundle args = new Bundle();
    if (shutdownGuid != null)
      args.putString(ARG_SHUTDOWN_GUID, shutdownGuid);

    ShutdownFragment fragment = new ShutdownFragment();
    fragment.setArguments(args);
    return fragment;
  }

  public ShutdownFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Scoped to the activity, not this fragment, so the child pages that also use requireActivity
    // share this view model and its LiveData.
    shutdownViewModel =
        new ViewModelProvider(requireActivity(), new BaseViewModelFactory(DataManager.sharedInstance()))
            .get(ShutdownViewModel.class);
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    binding = FragmentShutdownBinding.inflate(inflater, container, false);

    binding.toolbar.setNavigationIcon(R.drawable.ic_go_back_left_arrow);
    // Back navigation is routed through the shared RootActivity instance.
    binding.toolbar.setNavigationOnClickListener(
        view -> RootActivity.sharedInstance().onBackPressed());

    // Observers must be registered before getShutdown below, so the result it posts reaches
    // shutdownObserver.
    configureShutdownViewModel();

    // With no user, the fragment removes itself instead of loading. The inflated view is still
    // returned to complete this callback.
    if (DataManager.sharedInstance().getUser() == null)
      requireActivity()
          .getSupportFragmentManager()
          .beginTransaction()
          .remove(this)
          .commit();
    else if (getArguments() != null && getArguments().containsKey(ARG_SHUTDOWN_GUID))
      shutdownViewModel.getShutdown(getArguments().getString(ARG_SHUTDOWN_GUID));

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
   * Runs once per view: after the adapter exists, later events do nothing, and a null record is
   * ignored. For example, number 15 gives a title made of the shutdown string resource followed by
   * " №15".
   */
  private void setShutdown(ShutdownApi shutdown) {
    if (shutdownPagerAdapter != null)
      return;

    if (shutdown == null)
      return;

    binding.toolbar.setTitle(
      String.format("%s №%s", getString(R.string.shutdown), shutdown.getNumber()));

    shutdownPagerAdapter =
        new ShutdownPagerAdapter(getChildFragmentManager(),
            getLifecycle(),
            shutdown.getGuid());

    binding.viewPager.setAdapter(shutdownPagerAdapter);

    new TabLayoutMediator(
      binding.tabLo,
      binding.viewPager,
      (tab, i) -> {
        // Position 0 is the information page. Every other position, which here is only 1 because
        // the adapter reports two pages, gets the comments label.
        switch (i) {
          case 0:
            tab.setText(R.string.information);
            break;
          default:
            tab.setText(R.string.comments);
            break;
        }
      }).attach();
  }

  private final Observer<Event<ShutdownApi>> shutdownObserver =
      new Observer<Event<ShutdownApi>>() {
        @Override
        public void onChanged(Event<ShutdownApi> event) {
          if (event == null)
            return;

          // Uses getContentIfNotHandled, while ShutdownInfoFragment reads the same Event from the
          // shared view model with getContent.
          ShutdownApi shutdown = event.getContentIfNotHandled();
          if (shutdown == null)
            return;

          setShutdown(shutdown);
        }
      };

  @Override
  public void onDestroyView() {
    // The view is gone but the fragment may live on, so the listener, binding and pager adapter
    // are released.
    binding.toolbar.setNavigationOnClickListener(null);
    binding = null;
    shutdownPagerAdapter = null;

    super.onDestroyView();
  }
}
