/*
 * Holds the paged Flowable of subtasks for one parent task. setParentTaskGuid stores the guid and
 * rebuilds the Pager, replacing flowable, so callers must subscribe after calling it; before the
 * first call flowable is null. The Pager creates a new SubTaskListPagingSource on every
 * invalidation, reading the current guid from the field each time.
 */
package ru.rentazo.ukmobile.ui.task.subtask.list;

import androidx.lifecycle.ViewModelKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.rxjava2.PagingRx;

import io.reactivex.Flowable;

import kotlinx.coroutines.CoroutineScope;

import ru.rentazo.ukmobile.api.TaskApi;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.ui.base.BaseViewModel;

public class SubTaskListViewModel extends BaseViewModel {

    private final DataManager dataManager;
    private String parentTaskGuid;
    public static final int ITEMS_PER_PAGE = 20;
    /**
     * Null until setParentTaskGuid runs, and replaced on every later call.
     */
    public Flowable<PagingData<TaskApi>> flowable;

    public SubTaskListViewModel(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void setParentTaskGuid(String parentTaskGuid) {
        this.parentTaskGuid = parentTaskGuid;
        init();
    }

    private void init() {
        // инициализация пейджированного запроса на получение списка подзадач
        PagingConfig pagingConfig = new PagingConfig(
                ITEMS_PER_PAGE,
                1,
                false,
                ITEMS_PER_PAGE
        );

        // используя rx версию paging геренируем заготовку для будущего запроса
        flowable = PagingRx.getFlowable(
                new Pager<>(pagingConfig, () -> new SubTaskListPagingSource(dataManager, parentTaskGuid)));

        // кэшируем заготовку для того, что бы не делать запрос заново при повороте экрана / возобновлении
        CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(this);
        flowable = PagingRx.cachedIn(flowable, viewModelScope);
    }
}
