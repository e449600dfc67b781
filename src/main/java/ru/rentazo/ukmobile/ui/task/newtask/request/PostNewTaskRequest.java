/*
 * Immutable holder for the data needed to create a task: building id, assigned users, end time and
 * description, all set once in the constructor and only read afterwards through getters.
 */
package ru.rentazo.ukmobile.ui.task.newtask.request;

import java.util.Date;
import java.util.List;

import ru.rentazo.ukmobile.api.UserApi;

public class PostNewTaskRequest {

    private final Long buildingId;
    private final List<UserApi> doers;
    private final Date timeEndTimeGuest;
    private final String description;

    public PostNewTaskRequest(Long buildingId, List<UserApi> doers, Date timeEndTimeGuest, String description) {
        this.buildingId = buildingId;
        // The caller's list reference is stored as is, so later changes to that list show through
        // getDoers.
        this.doers = doers;
        this.timeEndTimeGuest = timeEndTimeGuest;
        this.description = description;
    }

    public Long getBuildingId(){
        return buildingId;
    }

    public List<UserApi> getDoers(){
        return doers;
    }

    public Date getTimeEndTimeGuest(){
        return timeEndTimeGuest;
    }

    public String getDescription(){
        return description;
    }
}
