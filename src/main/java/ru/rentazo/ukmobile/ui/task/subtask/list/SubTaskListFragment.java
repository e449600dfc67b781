/*
 * Shows the subtasks of the task held by the activity-wide TaskViewModel as a paged list. onCreate
 * gets the shared TaskViewModel and a fragment-scoped SubTaskListViewModel; onCreateView observes
 * the parent task, and each task event passes its guid to the list view model and then runs
 * configureSubTaskListViewModel, which builds the adapter, its load-state listener and the
 * subscription to the paged Flowable. A posted-subtask event or a swipe refreshes the adapter, and
 * clicking a subtask records the current task and opens the subtask's own pager. Load states
 * switch the empty text, the bottom progress bar and the layout lock.
 */
package ru.rentazo.ukmobile.ui.task.subtask.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.LoadState;
import androidx.recyclerview.widget.LinearLayoutManager;

import io.reactivex.disposables.CompositeDisposable;

import ru.rentazo.ukmobile.api.TaskApi;
import ru.rentazo.ukmobile.api.TaskItemConfigs;
import ru.rentazo.ukmobile.databinding.FragmentListBinding;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.ui.LockableFragment;
import ru.rentazo.ukmobile.ui.RootActivity;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.ui.base.Event;
import ru.rentazo.ukmobile.ui.task.viewmodel.TaskViewModel;
import ru.rentazo.ukmobile.utils.TaskItemConfigsManager;

public class SubTaskListFragment extends LockableFragment {
    private FragmentListBinding binding;
    private SubTaskListViewModel subTaskListViewModel;
    /**
     * Scoped to the activity, so it is the same instance other fragments of that activity get from
     * the same factory.
     */
    private TaskViewModel parentTaskViewModel;
    /**
     * Null until the first task event arrives; the refresh paths check for that.
     */
    private SubTaskRvAdapter subTaskRvAdapter;
    /**
     * Replaced each time the list is configured, after the previous one is disposed.
     */
    private CompositeDisposable compositeDisposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // для доступа к данным текущей задачи
        parentTaskViewModel = new ViewModelProvider(
                requireActivity(), new BaseViewModelFactory(DataManager.sharedInstance())).get(TaskViewModel.class);
        // инициализация ViewModel для получения списка пагинированных данных
        subTaskListViewModel = new ViewModelProvider(
                this, new BaseViewModelFactory(DataManager.sharedInstance())).get(SubTaskListViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentListBinding.inflate(inflater, container, false);
        binding.rvList.setLayoutManager(new LinearLayoutManager(requireActivity()));
        // The observers below use getViewLifecycleOwner, so this has to run once the view exists,
        // and they stop when the view is destroyed.
        configureParentTaskViewModel();
        return binding.getRoot();
    }

    private void configureParentTaskViewModel() {
        //для реализации регулируемого отображения прогресс бара при глобальной загрузке
        parentTaskViewModel.getIsProgressVisibleLiveData().observe(getViewLifecycleOwner(), observerIsVisibleProgress);
        // реализуем подписку на информацию о текущей задаче
        final Observer<Event> taskObserver = event -> {
            if (event!=null) {
                // The content is cast to TaskApi; content of any other type throws
                // ClassCastException here.
                TaskApi data = (TaskApi) event.getContent();
                if(data!=null){
                    // передаем parent_taks_guid во viewModel для формирования запроса на сервер
                    subTaskListViewModel.setParentTaskGuid(data.getGuid());
                    // ожидаем прихода данных и выполняем конфигурацию viewModel
                    configureSubTaskListViewModel();
                }
            }
        };
        // LiveData hands its latest value to a new observer, so after the view is recreated the
        // last task arrives again and the list is configured for the new view.
        parentTaskViewModel.getTaskLiveData().observe(getViewLifecycleOwner(), taskObserver);
        final Observer<Event> postedSubTaskObserver = event -> {
            if (event!=null) {
                Boolean isSubTaskPosted = (Boolean)event.getContent();
                // обновляем список подзадач при приходе подтверждения о создании новой
                if(isSubTaskPosted!=null && isSubTaskPosted && subTaskRvAdapter != null){
                    // refresh invalidates the current paging source and reloads, so the newly
                    // created subtask appears.
                    subTaskRvAdapter.refresh();
                }
            }
        };
        // реализуем подписку на информацию о создаваемой подзадачи для обновления списка при её создании
        parentTaskViewModel.getPostedSubTaskEventLiveData().observe(getViewLifecycleOwner(), postedSubTaskObserver);
    }

    private void configureSubTaskListViewModel() {
        // These observers are registered on each task event, not once per view.
        subTaskListViewModel.getErrMessageLiveData().observe(getViewLifecycleOwner(),observerErrMsg);
        subTaskListViewModel.getIsProgressVisibleLiveData().observe(getViewLifecycleOwner(), observerIsVisibleProgress);
        // инициализация адаптера для пагинации. на вход передаем конфигурацию отображаемой информации,
        // полученную из настроек, а также лямбда функцию для клика
        subTaskRvAdapter = new SubTaskRvAdapter(getDefaultTaskItemsConfigsOrFromSharedPref(), data -> {
            // Previous task info is cleared and the current task recorded before navigating; a
            // subtask with a null guid still runs both calls but opens nothing.
            parentTaskViewModel.cleanPreviousTaskInfo();
            parentTaskViewModel.pushCurrentTaskOnBackStack();
            if (data.getGuid() != null) {
                RootActivity.sharedInstance().showTaskPagerFragment(data.getGuid());
            }
        });
        // если данные не пришли, показываем элемент tvEmpty с сообщением об их отсутствии
        subTaskRvAdapter.addLoadStateListener(loadState -> {
            LoadState append = loadState.getAppend();
            // Emptiness is judged only once appending has reached the end, when no more pages will
            // come; a count below 1 then means the server returned no subtasks.
            if(append.getEndOfPaginationReached()){
                if(subTaskRvAdapter.getItemCount() < 1){
                    binding.rvList.setVisibility(View.GONE);
                    binding.blockEmpty.tvEmpty.setVisibility(View.VISIBLE);
                }else{
                    // Visibility is changed only when needed, which also undoes the empty state
                    // after a refresh brings rows back.
                    if(binding.rvList.getVisibility()==View.GONE){
                        binding.rvList.setVisibility(View.VISIBLE);
                    }
                    if(binding.blockEmpty.tvEmpty.getVisibility()==View.VISIBLE){
                        binding.blockEmpty.tvEmpty.setVisibility(View.GONE);
                    }
                }
            }
            // При возникновении ошибки выводим пользователю
            if (loadState.getRefresh() instanceof LoadState.Error) {
                // Only errors of the full refresh are toasted; errors while appending are not
                // shown.
                showToast(((LoadState.Error)loadState.getRefresh()).getError().getLocalizedMessage());
            }
            // The bottom bar shows only while a further page is appended and not during a full
            // refresh, which lockLayout covers instead.
            if (loadState.getAppend() instanceof  LoadState.Loading
                    && !(loadState.getRefresh() instanceof LoadState.Loading)){
                binding.pbBottom.setVisibility(View.VISIBLE);
            } else {
                binding.pbBottom.setVisibility(View.GONE);
            }
            // при загрузке данных из сети, блокируем интерфейс
            lockLayout(loadState.getRefresh() instanceof LoadState.Loading);
            // The listener is a Kotlin function returning Unit, so the Java lambda has to return
            // null.
            return null;
        });
        binding.rvList.setAdapter(subTaskRvAdapter);
        // A new task event builds a new subscription, so the old one is disposed first and stops
        // feeding submitData.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        compositeDisposable = new CompositeDisposable();
        // flowable is the instance rebuilt by setParentTaskGuid, cached in the view model's scope.
        compositeDisposable.add(subTaskListViewModel.flowable
                .subscribe(taskApiPagingData -> {
                    // submitData is scoped to the view lifecycle, so page collection stops
                    // when the view is destroyed.
                    subTaskRvAdapter.submitData(getViewLifecycleOwner().getLifecycle(), taskApiPagingData);
                    // The list is made visible whenever data is submitted, even when it is empty;
                    // the load-state listener hides it again once the end is reached with no
                    // items.
                    binding.rvList.setVisibility(View.VISIBLE);
                }));
    }

    /**
     * Uses the saved display settings, but falls back to all six fields enabled when nothing is
     * saved or every field was switched off, so a row always has fields to show.
     */
    private TaskItemConfigs getDefaultTaskItemsConfigsOrFromSharedPref() {
        TaskItemConfigsManager taskItemConfigsManager = new TaskItemConfigsManager(requireActivity());
        TaskItemConfigs taskItemConfigs = taskItemConfigsManager.getTaskItemConfigs();
        boolean allFieldsAreTurnOff = taskItemConfigs != null ? taskItemConfigs.allFieldsWereTurnedOff() : false;
        if (taskItemConfigs == null || allFieldsAreTurnOff) {
            taskItemConfigs = new TaskItemConfigs();
            taskItemConfigs.setHasNumber(1);
            taskItemConfigs.setHasAddress(1);
            taskItemConfigs.setHasDataConvenient(1);
            taskItemConfigs.setHasDescription(1);
            taskItemConfigs.setHasStatus(1);
            taskItemConfigs.setHasDoer(1);
        }
        return taskItemConfigs;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens the screen for a new subtask; the list itself is refreshed by the posted-subtask
        // observer.
        binding.blockFab.fab.setOnClickListener(v -> RootActivity.sharedInstance().showNewSubtaskFragment());
        binding.swipe.setOnRefreshListener(() -> {
            if (subTaskRvAdapter != null) {
                subTaskRvAdapter.refresh();
            }
            // The spinner is cleared at once; loading progress is shown by the load-state handling
            // instead.
            binding.swipe.setRefreshing(false);
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        binding.swipe.setOnRefreshListener(null);
        binding.blockFab.fab.setOnClickListener(null);
        binding.swipe.setOnRefreshListener(null);
    }

    @Override
    public void onDestroyView() {
        // binding is nulled with the view, and clear disposes the current subscriptions while
        // leaving the container reusable.
        binding = null;
        if(compositeDisposable!= null) {
            compositeDisposable.clear();
        }
        super.onDestroyView();
    }
}
