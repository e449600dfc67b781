/*
 * Holds the data for creating a subtask: the parent task, the chosen doers, a guessed end time and
 * a description. All four are set once in the constructor and are only read through getters.
 */
package ru.rentazo.ukmobile.ui.task.subtask.request;

import java.util.Date;
import java.util.List;

import ru.rentazo.ukmobile.api.TaskApi;
import ru.rentazo.ukmobile.api.UserApi;

public class PostSubtaskRequest {

    private final TaskApi task;
    private final List<UserApi> doers;
    private final Date timeEndTimeGuest;
    private final String description;

    public PostSubtaskRequest(TaskApi task, List<UserApi> doers, Date timeEndTimeGuest, String description) {
        this.task = task;
        // The list reference is stored as given, so later changes the caller makes to that list
        // are seen through getDoers.
        this.doers = doers;
        this.timeEndTimeGuest = timeEndTimeGuest;
        this.description = description;
    }

    public TaskApi getTask() {
        return task;
    }
    public List<UserApi> getDoers() {
        return doers;
    }
    public Date getTimeEndTimeGuest() {
        return timeEndTimeGuest;
    }
    public String getDescription() {
        return description;
    }
}
