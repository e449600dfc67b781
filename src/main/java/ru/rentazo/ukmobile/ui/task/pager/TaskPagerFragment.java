/*
 * Shows one task as a tabbed pager. It reads a task guid from its arguments, asks the
 * activity-scoped TaskViewModel to load that task, and once the task arrives builds a
 * TaskPageAdapter with tab titles matching the paid or unpaid layout. Both the back key and the
 * toolbar arrow first return to the previous task on the ViewModel's task stack. When that stack
 * is empty, they pop the fragment back stack down to the task list pager entry and keep that
 * entry. RootActivity's progress bar stays visible while loading and is hidden once the task is
 * set or an error arrives.
 */
package ru.rentazo.ukmobile.ui.task.pager;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.api.TaskApi;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.ui.RootActivity;
import ru.rentazo.ukmobile.ui.base.BaseFragmentViewPager;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.ui.base.Event;
import ru.rentazo.ukmobile.ui.task.viewmodel.TaskViewModel;
import ru.rentazo.ukmobile.utils.ErrorHandler;

public class TaskPagerFragment extends BaseFragmentViewPager {
    public static final String TAG_TASK_PAGER_FRAGMENT = " tag TaskPagerFragment";
    public static final String BACKSTACK_TASK_PAGER_FRAGMENT = "backstack TaskPagerFragment ";

    private TaskViewModel taskViewModel;
    private TabLayout.Tab comments_tab;

    /**
     * Progress LiveData drives the activity progress bar directly: true shows it and false hides
     * it.
     */
    private final Observer<Boolean> observerIsVisibleProgress = this::lockLayout;

    /**
     * With a null guid the bundle stays empty, and onCreateView then starts no load.
     */
    public static TaskPagerFragment newInstance(String taskGuid) {
        Bundle args = new Bundle();
        if (taskGuid != null) {
            args.putString("ARG_TASK GUID", taskGuid);
        }
        TaskPagerFragment fragment = new TaskPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so the ViewModel and its task back stack are shared across pager
        // instances shown in that activity.
        taskViewModel = new ViewModelProvider(requireActivity(), new BaseViewModelFactory(DataManager.sharedInstance())).get(TaskViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Observers are bound to the view lifecycle, so they are registered each time the view is
        // created rather than in onCreate.
        configureTaskViewModel();
        // Progress stays on until setTask or the error observer turns it off.
        lockLayout(true);
        if (getArguments() != null && getArguments().containsKey("ARG_TASK GUID")) {
            String taskGuid = getArguments().getString("ARG_TASK GUID");
            if (taskGuid != null) {
                taskViewModel.getTask(taskGuid);
            }
        }

        // The key listener is installed only if there was an earlier task when the view was
        // created; otherwise default back handling applies.
        if (!taskViewModel.taskBackStackIsEmpty() && v != null) {
            v.setFocusableInTouchMode(true);
            v.requestFocus();
            v.setOnKeyListener((view, keyCode, event) -> {
                // Acting only on ACTION_UP makes one press navigate once.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!taskViewModel.taskBackStackIsEmpty()) {
                        RootActivity.sharedInstance().showTaskPagerFragment(taskViewModel.popPreviousTaskFromBackStack());
                    } else {
                        requireActivity()
                                .getSupportFragmentManager()
                                .popBackStackImmediate(" tag TaskListPagerFragment", 0);
                    }
                }
                // True is returned for every key event, so this view consumes all keys that reach
                // it, not only back.
                return true;
            });
        }
        return v;
    }

    private void configureTaskViewModel() {
        taskViewModel.getIsProgressVisibleLiveData().observe(getViewLifecycleOwner(), observerIsVisibleProgress);

        Observer<Event<String>> observerErrMessage = new Observer<Event<String>>() {
            @Override
            public void onChanged(Event<String> event) {
                // Any error event hides the progress bar, even a null or already handled one.
                lockLayout(false);
                if (event == null) return;
                String errMessage = event.getContentIfNotHandled();
                if (null == errMessage) return;
                // Codes 1 through 499 use the client dialog; 0, negatives and 500 or above use the
                // server dialog, e.g. 404 gives the client dialog and 503 the server one.
                if (ErrorHandler.Companion.getErrorCode(errMessage) > 0 && ErrorHandler.Companion.getErrorCode(errMessage) < 500) {
                    ErrorHandler.Companion.showClientErrorDialog(errMessage, TaskPagerFragment.this);
                } else {
                    ErrorHandler.Companion.showServerErrorDialog(errMessage, TaskPagerFragment.this);
                }
            }
        };

        taskViewModel.getErrMessageLiveData().observe(getViewLifecycleOwner(), observerErrMessage);

        Observer<Event<TaskApi>> taskObserver = new Observer<Event<TaskApi>>() {
            @Override
            public void onChanged(Event<TaskApi> event) {
                if (event == null) return;
                // getContent ignores the handled flag, so a recreated view that receives the same
                // Event again re-applies the task.
                TaskApi task = event.getContent();
                if (task != null) {
                    setTask(task);
                }
            }
        };

        taskViewModel.getTaskLiveData().observe(getViewLifecycleOwner(), taskObserver);
    }

    /**
     * Only toggles the activity-wide progress bar; no views here are disabled.
     */
    private void lockLayout(boolean visible) {
        if (visible) {
            RootActivity.sharedInstance().setProgressBarActive();
        } else {
            RootActivity.sharedInstance().hideProgressBar();
        }
    }

    @Override
    protected void setViewPager() {
    }

    @Override
    protected void setToolBar() {
        binding.toolbar.setNavigationIcon(R.drawable.ic_go_back_left_arrow);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart and cleared in onStop, so the arrow reacts only while the fragment is
        // started.
        binding.toolbar.setNavigationOnClickListener(v -> {
            if (!taskViewModel.taskBackStackIsEmpty()) {
                // Progress is shown only on this path; the back-key path does not turn it on.
                lockLayout(true);
                RootActivity.sharedInstance().showTaskPagerFragment(taskViewModel.popPreviousTaskFromBackStack());
            } else {
                requireActivity()
                        .getSupportFragmentManager()
                        .popBackStackImmediate(" tag TaskListPagerFragment", 0);
            }
        });
    }

    private void setTask(TaskApi task) {
        if (task == null) return;

        // For task number 42 the title is the task string followed by "№42".
        binding.toolbar.setTitle(String.format("%s №%s", getString(R.string.task), task.getNumber()));
        // Every task update builds a new adapter, replacing all previous pages.
        binding.vp2.setAdapter(new TaskPageAdapter(getChildFragmentManager(), getLifecycle(), task));

        // The mediator has to be attached after setAdapter, because TabLayoutMediator.attach
        // throws if the ViewPager2 has no adapter.
        if (task.isPaid()) {
            setTabLayoutMediatorPaid();
        } else {
            setTabLayoutMediator();
        }

        // Paid tasks have an extra "works" tab before the comments tab
        int commentsTabPosition = task.isPaid() ? 3 : 2;
        // getTabAt returns null if there is no such tab; setCustomBadgeInTab handles that null.
        comments_tab = binding.tabLo.getTabAt(commentsTabPosition);

        // Counts of 100 or more become "99+", e.g. 150 shows "99+" and 7 shows "7". The pager then
        // jumps to the comments tab.
        if (task.getUnreadCommentCount() != 0) {
            String unreadCommentCount;
            if (task.getUnreadCommentCount() >= 100) {
                unreadCommentCount = "99+";
            } else {
                unreadCommentCount = String.valueOf(task.getUnreadCommentCount());
            }
            setCustomBadgeInTab(comments_tab, unreadCommentCount);
            binding.vp2.setCurrentItem(commentsTabPosition);
        }

        lockLayout(false);
    }

    private void setTabLayoutMediator() {
        new TabLayoutMediator(binding.tabLo, binding.vp2, (tab, position) -> {
            // 0 means no title, so positions outside 0 to 3 leave the tab text unchanged.
            @StringRes int tabTextRes = 0;
            switch (position) {

                case 0: {
                    tabTextRes = R.string.information;
                    break;
                }
                case 1: {
                    tabTextRes = R.string.subtasks;
                    break;
                }
                case 2: {
                    tabTextRes = R.string.comments;
                    break;
                }
                case 3: {
                    tabTextRes = R.string.files;
                    break;
                }
            }
            if (tabTextRes != 0)
                tab.setText(tabTextRes);
        }).attach();
    }

    private void setTabLayoutMediatorPaid() {
        new TabLayoutMediator(binding.tabLo, binding.vp2, (tab, position) -> {
            @StringRes int tabTextRes = 0;
            switch (position) {

                case 0: {
                    tabTextRes = R.string.information;
                    break;
                }
                case 1: {
                    // Positions follow TaskPageAdapter's paid order: works at 1 pushes the later
                    // tabs one place right.
                    tabTextRes = R.string.works;

                    break;
                }
                case 2: {
                    tabTextRes = R.string.subtasks;

                    break;
                }
                case 3: {
                    tabTextRes = R.string.comments;

                    break;
                }
                case 4: {
                    tabTextRes = R.string.files;

                    break;
                }
            }
            if (tabTextRes != 0)
                tab.setText(tabTextRes);
        }).attach();
    }

    private void setCustomBadgeInTab(TabLayout.Tab tab, String unreadCommentCount) {
        // The badge layout is set only when the tab has no custom view yet. The "99+" test comes
        // first because parseInt would throw on that text.
        if (tab != null && tab.getCustomView() == null && unreadCommentCount.equals("99+")) {
            tab.setCustomView(R.layout.badged_tab);
        } else if (tab != null && tab.getCustomView() == null && Integer.parseInt(unreadCommentCount) > 0) {
            tab.setCustomView(R.layout.badged_tab);
        }

        // An existing custom view also gets its text and visibility updated, so repeated calls
        // refresh the count.
        if (tab != null && tab.getCustomView() != null) {
            TextView badge = tab.getCustomView().findViewById(R.id.badge);
            if (badge != null) {
                badge.setText(unreadCommentCount);
            }

            View badgeContainer = tab.getCustomView().findViewById(R.id.badge_container);
            if (badgeContainer != null) {
                badgeContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the listener set in onStart.
        binding.toolbar.setNavigationOnClickListener(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ViewModel outlives this fragment, so its previous task info is cleared when the
        // fragment is destroyed.
        taskViewModel.cleanPreviousTaskInfo();
    }

}
