/*
 * Hosts the task-closing screen: a toolbar with a check action over a tabbed pager built from the
 * task that the shared TaskViewModel publishes. The view model is scoped to the activity, so this
 * fragment and its info page see the same task data. On the check action the info page's comment
 * and dates are validated, a confirmation dialog is shown, and a close request with any paid
 * services goes to the view model. When the view model reports the task Closed or Decided, the
 * local files are uploaded and the fragment removes itself.
 */
package ru.rentazo.ukmobile.ui.task.close;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayoutMediator;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.UkApp;
import ru.rentazo.ukmobile.api.FileApi;
import ru.rentazo.ukmobile.api.PaidServiceApi;
import ru.rentazo.ukmobile.api.TaskApi;
import ru.rentazo.ukmobile.databinding.FragmentViewPagerBinding;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.model.request.TaskCloseRequest;
import ru.rentazo.ukmobile.ui.LockableFragment;
import ru.rentazo.ukmobile.ui.RootActivity;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.ui.base.Event;
import ru.rentazo.ukmobile.ui.task.file.FileListFragment;
import ru.rentazo.ukmobile.ui.task.service.TaskServiceListFragment;
import ru.rentazo.ukmobile.ui.task.viewmodel.TaskViewModel;

/**
 * Фрагмент для закрытия задачи
 */
public class TaskClosePagerFragment extends LockableFragment {

    private TaskViewModel taskViewModel;
    /**
     * Read from the arguments; when absent it stays null, and the confirmation dialog then asks
     * the decide question.
     */
    private TaskApi.TaskStatusAction terminalAction;
    private TaskApi task;

    private static final String ARG_TERMINAL_ACTION = "ARG_TERMINAL_ACTION";

    /**
     * Lets the status lambda remove this fragment from the activity's fragment manager.
     */
    private TaskClosePagerFragment context = this;

    protected FragmentViewPagerBinding binding;

    /**
     * Rebuilt each time the task LiveData delivers content, and null until the first task arrives.
     */
    private TaskClosePagerAdapter pagerAdapter;

    public static TaskClosePagerFragment newInstance(TaskApi.TaskStatusAction terminalAction) {
        Bundle args = new Bundle();
        // A null action leaves the key out, so onCreate leaves terminalAction null.
        if (terminalAction != null) args.putSerializable(ARG_TERMINAL_ACTION, terminalAction);
        TaskClosePagerFragment fragment = new TaskClosePagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation from saved state the fragment schedules its own removal rather than
        // showing a restored close screen.
        if (savedInstanceState != null) {
            getParentFragmentManager().beginTransaction().remove(this).commit();
        }

        if (getArguments() != null && getArguments().containsKey(ARG_TERMINAL_ACTION)) {
            terminalAction = (TaskApi.TaskStatusAction) getArguments().getSerializable(ARG_TERMINAL_ACTION);
        }

        // Obtained from requireActivity(), the same way the info page gets it, so both share one
        // TaskViewModel instance.
        taskViewModel = new ViewModelProvider(requireActivity(), new BaseViewModelFactory(DataManager.sharedInstance()))
                .get(TaskViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentViewPagerBinding.inflate(inflater, container, false);

        // The binding must exist first because the handlers registered here use it; the observers
        // stop with the view lifecycle.
        configureTaskViewModel();

        setToolBar();

        return binding.getRoot();
    }

    private void configureTaskViewModel() {
        taskViewModel.getIsProgressVisibleLiveData().observe(getViewLifecycleOwner(), observerIsVisibleProgress);

        taskViewModel.getErrMessageLiveData().observe(getViewLifecycleOwner(), observerErrMsg);

        final Observer<Event<TaskApi>> taskObserver = event -> {
            if (event != null) {
                TaskApi content = event.getContent();
                if (content != null) {
                    task = content;
                    // Each delivered task rebuilds the adapter and the tabs.
                    setViewPager();
                }
            }
        };
        taskViewModel.getTaskLiveData().observe(getViewLifecycleOwner(), taskObserver);

        final Observer<Event<Pair<TaskApi.TaskStatus, String>>> statusObserver = e -> {
            if (e != null) {
                Pair<TaskApi.TaskStatus, String> content = e.getContent();
                if (content != null) {
                    // Only Closed or Decided end the screen; the files on the Files page are
                    // uploaded for the view model's task guid first, then the fragment removes
                    // itself.
                    if (content.first.equals(TaskApi.TaskStatus.Closed)
                            || content.first == TaskApi.TaskStatus.Decided) {
                        final FileListFragment fileListFragment = pagerAdapter.takeFileList();
                        if (fileListFragment != null) {
                            sendFile(fileListFragment.getListLocalFile(), taskViewModel.getTaskGuid());
                        }

                        requireActivity().getSupportFragmentManager().beginTransaction().remove(context).commit();
                    }
                }
            }
        };
        taskViewModel.getUpdatedTaskStatusLiveData().observe(getViewLifecycleOwner(), statusObserver);

        taskViewModel.getTaskCloseComments();
    }

    protected void setToolBar() {
        binding.toolbar.setTitle(R.string.completing_task);
        binding.toolbar.setNavigationIcon(R.drawable.ic_go_back_left_arrow);
        // The menu supplies the action_check item that is handled in onStart.
        binding.toolbar.inflateMenu(R.menu.menu_check);
    }

    protected void setViewPager() {
        // The page count depends on task.isPaid(), so a new adapter is made from the current task
        // instead of reusing the old one.
        pagerAdapter = new TaskClosePagerAdapter(getChildFragmentManager(), getLifecycle(), task);
        binding.vp2.setAdapter(pagerAdapter);

        new TabLayoutMediator(binding.tabLo, binding.vp2, (tab, position) -> {
            // Zero means no title, so any position outside 0 to 2 leaves the tab untitled.
            int tabTitle = 0;
            switch (position) {
                case 0:
                    tabTitle = R.string.information;
                    break;
                case 1:
                    tabTitle = R.string.files;
                    break;
                case 2:
                    tabTitle = R.string.works;
                    break;
            }
            if (tabTitle != 0) tab.setText(tabTitle);
        }).attach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // These listeners are set here and cleared in onDestroyView.
        binding.toolbar.setNavigationOnClickListener(view -> {
            RootActivity.sharedInstance().onBackPressed();
        });

        binding.toolbar.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == R.id.action_check) {
                // Reads the info page at position 0; the checks run in order, comment first and
                // then both dates, and any gap sends the pager back to page 0.
                final Date startDate = pagerAdapter.takeTaskCloseInfo().getStartDate();
                final Date finishDate = pagerAdapter.takeTaskCloseInfo().getFinishDate();
                final String comment = pagerAdapter.takeTaskCloseInfo().getComment();

                // getComment returns null for blank text, so a comment of only spaces counts as
                // missing.
                if (comment == null) {
                    showToast(getString(R.string.fill_comment));
                    binding.vp2.setCurrentItem(0);
                } else if (startDate == null || finishDate == null) {
                    showToast(getString(R.string.fill_dates));
                    binding.vp2.setCurrentItem(0);
                } else {
                    UkApp.hideKeyboard(getContext());
                    // Without an attached activity no dialog is shown and nothing is sent, but the
                    // click is still consumed.
                    if (getActivity() != null)
                        new AlertDialog.Builder(getActivity())
                                .setTitle(TaskApi.TaskStatusAction.close.equals(terminalAction)
                                        ? R.string.quest_close_task : R.string.quest_decide_task)
                                .setNegativeButton(R.string.no, (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .setPositiveButton(R.string.yes, (dialog, which) -> {
                                    requestTaskClose(startDate, finishDate, comment);
                                })
                                .create().show();
                }
                // true marks the check item handled; any other item returns false.
                return true;
            }
            return false;
        });
    }

    /**
     * The dates and comment are the values captured when the check was tapped, not read again
     * after the dialog.
     */
    private void requestTaskClose(Date start, Date finish, String comment) {
        // информация о закрытии
        TaskCloseRequest taskCloseRequest = new TaskCloseRequest(
                terminalAction,
                task.getGuid(),
                start,
                finish,
                comment,
                getListPaidServices(),
                null
        );

        // A later Closed or Decided status from getUpdatedTaskStatusLiveData is what uploads the
        // files and closes this screen.
        taskViewModel.closeOrDecideTask(taskCloseRequest);
    }

    private List<PaidServiceApi> getListPaidServices() {
        // Null both for an unpaid task and while the services page has not been created, and in
        // both cases the request carries null services.
        final TaskServiceListFragment serviceListFragment = pagerAdapter.takeTaskServiceList();
        if (serviceListFragment != null)
            return serviceListFragment.getListPaidServices();
        return null;
    }

    private void sendFile(List<FileApi> localeFiles, String taskGuid) {
        // An empty list starts no upload.
        if (localeFiles.isEmpty()) return;
        final List<Pair<String,String>> params = localeFiles.stream()
                .map(f -> f.getMime().equals("image/") ? new Pair<>("image/", f.getPath()) : new Pair<>("audio/", Uri.parse(f.getPath()).getPath()))
                .collect(Collectors.toList());
        // The upload is handed to the root activity to observe rather than to this fragment, which
        // removes itself right after.
        RootActivity.sharedInstance().observe(DataManager.sharedInstance().launchUploadFiles(taskGuid, params));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view model is shared through the activity, so its status data is cleared here and
        // the next screen using it does not receive this screen's last status.
        taskViewModel.clearTaskStatusLiveData();
        // Detaching the adapter lets the pager release its page fragments before the binding is
        // dropped.
        binding.vp2.setAdapter(null);
        binding.toolbar.setNavigationOnClickListener(null);
        binding.toolbar.setOnMenuItemClickListener(null);
        // From here until onCreateView runs again, the toolbar and pager cannot be reached.
        binding = null;
    }

}
