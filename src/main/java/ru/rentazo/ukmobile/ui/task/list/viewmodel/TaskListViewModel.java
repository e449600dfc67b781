/*
 * Builds a paged stream of tasks for a single list request. setTasksListRequest stores the request
 * and rebuilds the pager, so flowable stays null until it is first called. Each later call
 * replaces flowable with a new stream, and existing subscribers keep the old one. Pages come from
 * TaskListPagingSource, backed by the shared DataManager, and are cached in the ViewModel's scope.
 */
package ru.rentazo.ukmobile.ui.task.list.viewmodel;

import androidx.lifecycle.ViewModelKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.rxjava2.PagingRx;

import io.reactivex.Flowable;

import kotlinx.coroutines.CoroutineScope;

import ru.rentazo.ukmobile.api.TaskApi;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.model.request.TasksListRequest;
import ru.rentazo.ukmobile.ui.base.BaseViewModel;
import ru.rentazo.ukmobile.ui.task.list.TaskListPagingSource;

public class TaskListViewModel extends BaseViewModel {

    private final DataManager dataManager;

    /**
     * Read by the pager's source factory each time it builds a source, so a refreshed source uses
     * the request current at that moment.
     */
    private TasksListRequest tasksListRequest;

    public Flowable<PagingData<TaskApi>> flowable;

    public static final int ITEMS_PER_PAGE = 20;

    public TaskListViewModel(final DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void setTasksListRequest(final TasksListRequest tasksListRequest) {
        this.tasksListRequest = tasksListRequest;
        init();
    }

    private void init() {
        // Arguments are page size 20, prefetch distance 1, placeholders off and initial load 20.
        // The first load fetches one page instead of the paging default of three.
        final PagingConfig config = new PagingConfig(ITEMS_PER_PAGE, 1,
                false, ITEMS_PER_PAGE);
        flowable = PagingRx.getFlowable(
                new Pager<>(config,
                        () -> new TaskListPagingSource(dataManager, tasksListRequest))
        );
        final CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(this);
        // Caching in viewModelScope lets a new subscriber, such as a recreated view, reuse the
        // pages already loaded. The cache is dropped when the ViewModel is cleared.
        flowable = PagingRx.cachedIn(flowable, viewModelScope);
    }
}
