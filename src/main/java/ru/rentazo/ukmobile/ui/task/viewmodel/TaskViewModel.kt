/*
 * Holds the state behind a task screen: the current task id, one-shot results of task operations,
 * and a stack of earlier task ids. Each operation calls a DataManager request, switches to the
 * main thread, and wraps the result in an Event inside a LiveData for the screen to observe.
 * Failures go to showErrMessage. After the delegate, deadline, priority, status and close calls
 * succeed, the task is reloaded through getTask(taskGuid), so getTask must have set the id first.
 */
package ru.rentazo.ukmobile.ui.task.viewmodel

import androidx.core.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Stack
import ru.rentazo.ukmobile.api.BuildingApi
import ru.rentazo.ukmobile.api.TaskApi
import ru.rentazo.ukmobile.api.TaskCloseCommentApi
import ru.rentazo.ukmobile.model.DataManager
import ru.rentazo.ukmobile.model.request.BuildingListFilters
import ru.rentazo.ukmobile.model.request.TaskCloseRequest
import ru.rentazo.ukmobile.ui.base.BaseViewModel
import ru.rentazo.ukmobile.ui.base.Event
import ru.rentazo.ukmobile.ui.task.changedeadline.request.ChangeDeadlineTaskRequest
import ru.rentazo.ukmobile.ui.task.delegate.request.DelegateTaskRequest
import ru.rentazo.ukmobile.ui.task.subtask.request.PostSubtaskRequest

class TaskViewModel(private val dataManager: DataManager):BaseViewModel(){
    /**
     * Set on every getTask call and reused by updateTask, changeTaskPriority, changeTaskStatus and
     * pushCurrentTaskOnBackStack; reset to null in onCleared.
     */
    var taskGuid: String?=null

    private val taskData = MutableLiveData<Event<TaskApi>>()
    /**
     * The pair holds the new status and the String that changeTaskStatus and closeOrDecideTask get
     * back from their requests.
     */
    private val _updatedTaskStatusLiveData = MutableLiveData<Event<Pair<TaskApi.TaskStatus, String>>>()
    private val isPostedSubTaskData =MutableLiveData<Event<Boolean>>()
    private val isDelegatedTaskData =MutableLiveData<Event<Boolean>>()
    private val deadlineTaskChangedData =MutableLiveData<Event<Boolean>>()
    private val buildingData = MutableLiveData<Event<BuildingApi>>()

    fun getTaskLiveData() = taskData
    fun getUpdatedTaskStatusLiveData(): LiveData<Event<Pair<TaskApi.TaskStatus, String>>> = _updatedTaskStatusLiveData
    fun getBuildingLiveData(): LiveData<Event<BuildingApi>> = buildingData
    fun getPostedSubTaskEventLiveData(): LiveData<Event<Boolean>> =isPostedSubTaskData
    fun getDelegatedTaskEventLiveData(): LiveData<Event<Boolean>> = isDelegatedTaskData
    /**
     * Ids of earlier tasks, so the screen can move from a linked task back to the one before it;
     * the last id pushed is popped first.
     */
    private val tasksBackStack = Stack<String>()
    private val commentsListData = MutableLiveData<Event<List<TaskCloseCommentApi>>>()
    fun getCommentsListLiveData() = commentsListData
    fun getDeadlineTaskChangedEventLiveData(): LiveData<Event<Boolean>> = deadlineTaskChangedData

    /**
     * Reloads whichever task was last requested; if getTask was never called, the id passed on is
     * null.
     */
    fun updateTask(){
        getTask(taskGuid)
    }

    fun clearTaskStatusLiveData(){
        // Sets an Event with null content rather than a null value, so observers still get a
        // wrapper and must check what is inside it.
        _updatedTaskStatusLiveData.value = Event(null)
    }

    fun getTask(taskGuid:String?){
        // The id is stored before the request, so a later updateTask retries the same id even when
        // this load failed.
        this.taskGuid= taskGuid
        isProgressVisibleLiveData.value =true
        // The progress flag is cleared only on success; the error path hands the message to
        // showErrMessage.
        disposable=dataManager
                .getTask(taskGuid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    taskData.value=Event(it)
                    isProgressVisibleLiveData.value =false
                },{
                   showErrMessage(it.message)
                })
    }

    fun postSubTask(postSubtaskRequest: PostSubtaskRequest){
        isProgressVisibleLiveData.value =true
        disposable = dataManager.postSubTask(postSubtaskRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({
                    isPostedSubTaskData.value=(Event(true))
                    isProgressVisibleLiveData.value=(false)
                },{
                    showErrMessage(it.message)
                })
    }

    fun delegateTask(delegateTaskRequest: DelegateTaskRequest?){
        isProgressVisibleLiveData.value = true
        disposable = dataManager.delegateTask(delegateTaskRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({
                    isDelegatedTaskData.value=(Event(true))
                    isProgressVisibleLiveData.value =(false)
                    // Reloads the task so the screen shows it after the delegation, once the
                    // success Event has been set.
                    updateTask()
                },{
                    showErrMessage(it.message)
                })
    }

    fun changeDeadlineTask(delegateTaskRequest: ChangeDeadlineTaskRequest){
        isProgressVisibleLiveData.value = true
        disposable = dataManager.changeDeadlineTask(delegateTaskRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({
                    deadlineTaskChangedData.value=(Event(true))
                    isProgressVisibleLiveData.value =(false)
                    updateTask()
                },{
                    showErrMessage(it.message)
                })
    }


    fun changeTaskPriority(needPriority: Boolean){
        // No progress flag is set here, but the getTask call on success turns it on while the task
        // reloads.
        disposable= dataManager.changeTaskPriority(taskGuid, needPriority)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getTask(taskGuid)
                },{
                   showErrMessage(it.message)
                })
    }

    fun changeTaskStatus(taskStatusAction: TaskApi.TaskStatusAction?){
      disposable= dataManager.changeTaskStatus(taskGuid, taskStatusAction)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe({
                 // The status Event is set before getTask starts, so observers see the status
                 // change before the reloaded task arrives.
                 _updatedTaskStatusLiveData.value=Event(it)
                  getTask(taskGuid)
              },{
                 showErrMessage(it.message)
              })
    }

    fun closeOrDecideTask(taskCloseRequest: TaskCloseRequest?){
        disposable= dataManager.closeOrDecideTask(taskCloseRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    _updatedTaskStatusLiveData.value=Event(it)
                    getTask(taskGuid)
                },{
                    showErrMessage(it.message)
                })
    }

    fun getTaskCloseComments() {
        disposable = dataManager.getTaskCloseComments()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    commentsListData.value = Event(it)
                    // Clears a progress flag that this method never set itself, which undoes one
                    // set by an earlier call such as getTask.
                    isProgressVisibleLiveData.value = false
                },{
                    // On failure the LiveData holds plain null instead of an Event, so observers
                    // must handle a null value as well as an Event.
                    commentsListData.value = null
                })
    }


    fun getFullBuildingInfo(buildingListFilters: BuildingListFilters?){
        // This method does not turn on the progress flag, but it clears the flag when the building
        // info arrives.
        disposable = dataManager.getBuildingForInfo(buildingListFilters)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({
                    buildingData.value =(Event(it))
                    isProgressVisibleLiveData.value = false
                },{
                    showErrMessage(it.message)
                })
    }

    override fun onCleared() {
        super.onCleared()
        // Drops the stored id when the ViewModel is destroyed, so nothing later reloads a stale
        // task.
        taskGuid=null
    }

    fun pushCurrentTaskOnBackStack(){
        // Call this before loading a different task, because getTask overwrites taskGuid.
        tasksBackStack.push(taskGuid)
    }

    // "empty tag" is returned when there is no previous task to go back to
    fun popPreviousTaskFromBackStack(): String{
       return if(tasksBackStack.empty()) "empty tag"
        else tasksBackStack.pop()
    }

    /**
     * Lets the caller check for an empty stack before popping, instead of testing for the "empty
     * tag" value.
     */
    fun taskBackStackIsEmpty():Boolean{
        return tasksBackStack.empty()
    }

    fun cleanPreviousTaskInfo(){
        // Sets null rather than an Event, so observers of getTaskLiveData must accept a null
        // value.
        taskData.value=null
    }
}
