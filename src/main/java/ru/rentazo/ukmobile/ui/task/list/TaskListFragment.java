/*
 * Shows one paged, filtered list of tasks and lets the user open a task or move it to its next
 * status through a popup. The filters come from the arguments and from the filter methods. They
 * are built into a TasksListRequest for TaskListViewModel, and each page of results from its
 * flowable is submitted to TaskRvAdapter. A TaskViewModel scoped to the activity carries status
 * changes, and the list refreshes when a change affects its status filter. The adapter's load
 * states drive the empty message, the bottom progress bar, the layout lock and the error toasts.
 */
package ru.rentazo.ukmobile.ui.task.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.LoadState;

import io.reactivex.disposables.CompositeDisposable;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.api.TaskApi;
import ru.rentazo.ukmobile.api.TaskApi.TaskStatus;
import ru.rentazo.ukmobile.api.TaskItemConfigs;
import ru.rentazo.ukmobile.databinding.FragmentListBinding;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.model.request.TasksListRequest;
import ru.rentazo.ukmobile.ui.LockableFragment;
import ru.rentazo.ukmobile.ui.RootActivity;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.ui.base.Event;
import ru.rentazo.ukmobile.ui.task.list.viewmodel.TaskListViewModel;
import ru.rentazo.ukmobile.ui.task.viewmodel.TaskViewModel;
import ru.rentazo.ukmobile.utils.TaskItemConfigsManager;

public class TaskListFragment extends LockableFragment {

	private final static String ARG_FILTER_STATUS = "ARG_FILTER_STATUS";
	private final static String ARG_FILTER_BUILDING = "ARG_FILTER_BUILDING";
	private final static String ARG_MODE = "ARG_MODE";
	private final static String ARG_ONE_LINE_FIELD = "oneLineField";

	private TaskViewModel selectedTaskViewModel;
	private TaskListViewModel taskListViewModel;
	
	/**
	 * A null status filter means every task. Other values are the strings the pager passes, such
	 * as "my,new".
	 */
	private String statusFilter;
	/**
	 * A null location filter means that level is not filtered.
	 */
	private Long buildingFilter;
	private Long streetFilter;
	private Long flatFilter;

	/**
	 * The value 1 requests the archive. Any other value requests current tasks.
	 */
	private int mode = 0;

	private boolean oneLineField = false;

	private FragmentListBinding binding;
	private TaskRvAdapter taskPagingAdapter;

	/**
	 * Holds the subscription to the view model's flowable and is cleared in onDestroyView.
	 */
	private CompositeDisposable compositeDisposable;

	/**
	 * A null status is left out of the arguments, so statusFilter stays null and the page lists
	 * all tasks.
	 */
	public static TaskListFragment newInstance(String statusFilter, int mode, boolean oneLineField) {
		Bundle args = new Bundle();
		if (statusFilter != null) {
			args.putString(ARG_FILTER_STATUS, statusFilter);
		}
		args.putInt(ARG_MODE, mode);
		args.putBoolean(ARG_ONE_LINE_FIELD, oneLineField);
		TaskListFragment fragment = new TaskListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Mode and oneLineField are not set here, so they keep their defaults of 0 and false.
	 */
	public static TaskListFragment newInstance(Long buildingFilter) {
		Bundle args = new Bundle();
		if (buildingFilter != null) {
			args.putLong(ARG_FILTER_BUILDING, buildingFilter);
		}
		TaskListFragment fragment = new TaskListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			// containsKey is checked because getLong returns 0 for a missing key, which would
			// filter by building 0.
			if (getArguments().containsKey(ARG_FILTER_BUILDING)) {
				buildingFilter = getArguments().getLong(ARG_FILTER_BUILDING);
			}
			if (getArguments().containsKey(ARG_FILTER_STATUS)) {
				statusFilter = getArguments().getString(ARG_FILTER_STATUS);
			}
			if (getArguments().containsKey(ARG_MODE)) {
				mode = getArguments().getInt(ARG_MODE);
			}
			if (getArguments().containsKey(ARG_ONE_LINE_FIELD)) {
				oneLineField = getArguments().getBoolean(ARG_ONE_LINE_FIELD);
			}
		}

		// The list view model belongs to this fragment, so each page keeps its own request. The
		// task view model belongs to the activity, so all pages share one.
		taskListViewModel = new ViewModelProvider(this, new BaseViewModelFactory(DataManager.sharedInstance())).get(TaskListViewModel.class);

		selectedTaskViewModel = new ViewModelProvider(requireActivity(), new BaseViewModelFactory(DataManager.sharedInstance())).get(TaskViewModel.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = FragmentListBinding.inflate(inflater, container, false);
		binding.blockFab.fab.setVisibility(View.GONE);

		// Both observers use the view lifecycle, so they are dropped when the view is destroyed.
		configureTaskListViewModel();
		configureSelectedTaskViewModel();

		return binding.getRoot();
	}

	private void configureTaskListViewModel() {
		taskListViewModel.getErrMessageLiveData().observe(getViewLifecycleOwner(), observerErrMsg);

		taskListViewModel.getIsProgressVisibleLiveData().observe(getViewLifecycleOwner(), localObserverIsVisibleProgress);

	}

	private final  Observer<Boolean> localObserverIsVisibleProgress = visible -> {
		lockTasksLayout(visible);
	};

	private void configureSelectedTaskViewModel() {
		Observer<Event> observer = event -> {
			if (event == null) return;
			// The event's content is expected to be a pair whose first element is the new status.
			Pair<TaskStatus, String> taskStatusStringPair = (Pair<TaskStatus, String>) event.getContent();
			if (taskStatusStringPair == null) return;

			// Accepted refreshes the all-tasks list and the "my,new" and "my,accepted" lists,
			// since the task leaves one of them and enters the other. For example, the "delegated"
			// page is not refreshed.
			if (taskStatusStringPair.first == TaskStatus.Accepted) {
				if (statusFilter != null) {
					switch (statusFilter) {
						case "my,new":
						case "my,accepted": {
							refreshTaskList();
							break;
						}
					}
				} else {
					refreshTaskList();
				}
			}

			// InProgress refreshes the all-tasks list and the "my,accepted" and "my,inProgress"
			// lists.
			if (taskStatusStringPair.first == TaskStatus.InProgress) {
				if (statusFilter != null) {
					switch (statusFilter) {
						case "my,accepted":
						case "my,inProgress": {
							refreshTaskList();
							break;
						}
					}
				} else {
					refreshTaskList();
				}
			}

			// Если задача решена или закрыта - удалить из списка "в работе"
			if ((taskStatusStringPair.first == TaskStatus.Closed || taskStatusStringPair.first == TaskStatus.Decided)) {
				if (statusFilter != null && statusFilter.equals("my,inProgress")) {
					refreshTaskList();
				} else if (statusFilter == null) {
					refreshTaskList();
				}
			}
		};
		selectedTaskViewModel.getUpdatedTaskStatusLiveData().observe(getViewLifecycleOwner(), observer);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The request is set before the adapter and the subscription exist, so the first data
		// already uses these filters.
		requestTaskList();

		TaskItemConfigs configs = getDefaultTaskItemsConfigsOrFromSharedPref();

		taskPagingAdapter = new TaskRvAdapter(configs, new TaskRvAdapter.TaskAdapterListener() {
			@Override
			public void onTaskInteraction(TaskApi task) {
				lockLayout(true);
				selectedTaskViewModel.cleanPreviousTaskInfo();
				if (task.getGuid() != null)
					RootActivity.sharedInstance().showTaskPagerFragment(task.getGuid());
			}

			@Override
			public void onTaskStatusInteraction(final TaskApi task, View view) {
				if (getActivity() == null) {
					return;
				}

				// The menu offers only the next step for each status: accept for New, start for
				// Accepted, and close and/or decide for InProgress, depending on the task's flags.
				// Any other status gets an empty menu.
				PopupMenu popupMenu = new PopupMenu(requireActivity(), view);
				switch (task.getTaskStatus()){
					case New: {
						popupMenu.getMenu().add(Menu.FIRST, R.id.quest_accept_task, 1, R.string.quest_accept_task);
						break;
					}
					case Accepted: {
						popupMenu.getMenu().add(Menu.FIRST, R.id.quest_start_task, 2, R.string.quest_start_task);
						break;
					}
					case InProgress: {
						if (task.isCloseable()) {
							popupMenu.getMenu().add(Menu.FIRST, R.id.quest_close_task, 3, R.string.quest_close_task);
						}

						if (task.isDecidable()) {
							popupMenu.getMenu().add(Menu.FIRST, R.id.quest_decide_task, 4, R.string.quest_decide_task);
						}
						break;
					}
				}

				// Every choice asks for confirmation first. Accept and start change the status at
				// once. Close and decide load the task and open the closing pager with that
				// action.
				popupMenu.setOnMenuItemClickListener(menuItem -> {
					int menuItemId = menuItem.getItemId();
					if (menuItemId == R.id.quest_accept_task) {
						showDialog(getString(R.string.quest_accept_task), (dialogInterface, i) -> acceptTask(task.getGuid()));
						return true;
					} else if (menuItemId == R.id.quest_start_task) {
						showDialog(getString(R.string.quest_start_task), (dialogInterface, i) -> beginTask(task.getGuid()));
						return true;
					} else if (menuItemId == R.id.quest_close_task) {
						showDialog(getString(R.string.quest_close_task), (dialogInterface, i) -> {
							selectedTaskViewModel.getTask(task.getGuid());
							RootActivity.sharedInstance().showTaskClosePagerFragment(TaskApi.TaskStatusAction.close);
						});

						return true;
					} else if (menuItemId == R.id.quest_decide_task) {
						showDialog(getString(R.string.quest_decide_task), (dialogInterface, i) -> {
							selectedTaskViewModel.getTask(task.getGuid());
							RootActivity.sharedInstance().showTaskClosePagerFragment(TaskApi.TaskStatusAction.decide);
						});

						return true;
					}
					return true;
				});
				popupMenu.show();
			}
		});

		taskPagingAdapter.addLoadStateListener(loadStates -> {
			// The empty message appears only when paging has reached its end with no items. Any
			// later result with items swaps the list back in.
			if (loadStates.getAppend().getEndOfPaginationReached()) {
				if (taskPagingAdapter.getItemCount() < 1) {
					if (binding != null) {
						binding.rvList.setVisibility(View.GONE);
						binding.blockEmpty.tvEmpty.setVisibility(View.VISIBLE);
					}
				} else if (binding != null) {
					if (binding.rvList.getVisibility() == View.GONE)
						binding.rvList.setVisibility(View.VISIBLE);
					if (binding.blockEmpty.tvEmpty.getVisibility() == View.VISIBLE)
						binding.blockEmpty.tvEmpty.setVisibility(View.GONE);
				}

			}
			// Only errors from a full refresh are shown as a toast. Append errors are not shown
			// here.
			if (loadStates.getRefresh() instanceof LoadState.Error) {
				LoadState.Error error = (LoadState.Error) loadStates.getRefresh();
				showToast(error.getError().getLocalizedMessage());
			}

			// The bottom bar appears only while a further page is appended. A full refresh is
			// shown by locking the layout instead.
			if (loadStates.getAppend() instanceof LoadState.Loading && !(loadStates.getRefresh() instanceof LoadState.Loading)) {
				if (binding != null) binding.pbBottom.setVisibility(View.VISIBLE);
			} else {
				if (binding != null)  binding.pbBottom.setVisibility(View.GONE);
			}

			lockLayout(loadStates.getRefresh() instanceof LoadState.Loading);

			return null;
		});
		binding.rvList.setAdapter(taskPagingAdapter);

		compositeDisposable = new CompositeDisposable();
		compositeDisposable.add(taskListViewModel.flowable.subscribe(taskList -> {
			// Each PagingData is submitted against the view lifecycle, so paging stops when the
			// view is destroyed.
			taskPagingAdapter.submitData(getViewLifecycleOwner().getLifecycle(), taskList);
			binding.rvList.setVisibility(View.VISIBLE);
		}));
	}

	@NonNull
	private TaskItemConfigs getDefaultTaskItemsConfigsOrFromSharedPref() {
		TaskItemConfigsManager taskItemConfigsManager = new TaskItemConfigsManager(requireActivity());
		TaskItemConfigs configs = taskItemConfigsManager.getTaskItemConfigs();
		boolean allFieldsTurnedOff = false;
		if (configs != null) {
			allFieldsTurnedOff = configs.allFieldsWereTurnedOff();
		}

		if (configs == null || allFieldsTurnedOff) {
			configs = new TaskItemConfigs();
			configs.setHasNumber(1);
			configs.setHasAddress(1);
			configs.setHasDataConvenient(1);
			configs.setHasDescription(1);
			configs.setHasStatus(1);
			configs.setHasDoer(1);
		}
		return configs;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The swipe spinner is hidden at once, because the layout lock set by the load state
		// listener shows the loading.
		binding.swipe.setOnRefreshListener(() -> {
			taskPagingAdapter.refresh();
			binding.swipe.setRefreshing(false);
		});
	}

	public void lockTasksLayout(boolean lock) {
		if (lock) {
			binding.baseProgressBar.setVisibility(View.VISIBLE);
		} else {
			binding.baseProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Like the other filter methods, this needs the view to exist, because it refreshes the
	 * adapter created in onViewCreated.
	 */
	public void filterFlat(long flatFilter) {
		this.flatFilter = flatFilter;
		requestTaskList();
		refreshTaskList();
	}

	public void filterBuilding(long buildingFilter) {
		this.buildingFilter = buildingFilter;
		requestTaskList();
		refreshTaskList();
	}

	public void filterStreet(long streetFilter) {
		// A negative street clears the street filter. For example, -1 lists all streets. Building
		// and flat are always cleared as well, so they cannot carry over from another street.
		if (streetFilter < 0) {
			this.streetFilter = null;
		} else {
			this.streetFilter = streetFilter;
		}
		this.buildingFilter = null;
		this.flatFilter = null;
		requestTaskList();
		refreshTaskList();
	}

	private void requestTaskList() {
		boolean isArchiveMode = mode == 1;
		TasksListRequest request = new TasksListRequest(isArchiveMode,streetFilter, buildingFilter, flatFilter, statusFilter);
		taskListViewModel.setTasksListRequest(request);
	}

	private void refreshTaskList() {
		taskPagingAdapter.refresh();
	}

	private void acceptTask(String guid) {
		// The guid is set first so that the view model holds the target task when the status
		// change is requested.
		selectedTaskViewModel.setTaskGuid(guid);
		selectedTaskViewModel.changeTaskStatus(TaskApi.TaskStatusAction.accept);
	}

	private void beginTask(String guid) {
		selectedTaskViewModel.setTaskGuid(guid);
		selectedTaskViewModel.changeTaskStatus(TaskApi.TaskStatusAction.begin);
	}

	@Override
	public void onStop() {
		super.onStop();
		// The listener is set again in onStart.
		binding.swipe.setOnRefreshListener(null);
	}
	
	@Override
	public void onDestroyView() {
		// After this the load state listener finds binding null and skips its view updates, and
		// clearing the disposables stops further submissions.
		binding = null;
		compositeDisposable.clear();
		super.onDestroyView();
	}
}
