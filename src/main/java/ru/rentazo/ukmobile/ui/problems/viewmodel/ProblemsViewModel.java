/*
 * Holds the state behind the problem screens as LiveData streams. Each request method subscribes
 * to a DataManager call, moves the result onto the Android main thread and publishes it wrapped in
 * an Event. Failures go to showErrMessage with the throwable's message. The problem list is built
 * up across pages by appending each new page to the content already published. Posting a problem
 * refreshes that list in one of two ways, chosen by the edit-mode flag: it either replaces the
 * edited entry in place or reloads from offset 0. Every call overwrites the disposable field
 * inherited from BaseViewModel.
 */
package ru.rentazo.ukmobile.ui.problems.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import ru.rentazo.ukmobile.api.BuildingApi;
import ru.rentazo.ukmobile.api.FileApi;
import ru.rentazo.ukmobile.api.ProblemApi;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.model.request.BuildingListFilters;
import ru.rentazo.ukmobile.model.request.FileListRequest;
import ru.rentazo.ukmobile.model.request.PostFileRequest;
import ru.rentazo.ukmobile.model.request.PostProblemRequest;
import ru.rentazo.ukmobile.model.request.ProblemListRequest;
import ru.rentazo.ukmobile.ui.base.BaseViewModel;
import ru.rentazo.ukmobile.ui.base.Event;

public class ProblemsViewModel extends BaseViewModel {

    private final DataManager dataManager;

    /**
     * Holds the pages loaded so far. getProblemList and updateProblemList read it back to merge
     * new rows or patch an entry.
     */
    private MutableLiveData<Event<List<ProblemApi>>>problemListData = new MutableLiveData<>();
    private MutableLiveData<Event<ProblemApi>> problemData = new MutableLiveData<>();
    private MutableLiveData<Event<ProblemApi>> postedProblemData = new MutableLiveData<>();
    private MutableLiveData<Event<List<FileApi>>> problemFilesData = new MutableLiveData<>();
    private MutableLiveData<Event<Boolean>> problemImagePostedEventLiveData = new MutableLiveData<>();
    private MutableLiveData<Event<BuildingApi>> buildingListData = new MutableLiveData<>();
    /**
     * Chooses how postProblem refreshes the list: true patches the matching entry, false reloads
     * from the first page.
     */
    private boolean isEditMode = false;

    public ProblemsViewModel(DataManager dataManager) {
        super();
        this.dataManager = dataManager;
    }

    public LiveData<Event<List<ProblemApi>>> getProblemListLiveData() {
        return problemListData;
    }

    public LiveData<Event<ProblemApi>> getProblemLiveData() {
        return problemData;
    }

    public LiveData<Event<List<FileApi>>> getProblemFilesLiveData() {
        return problemFilesData;
    }

    public LiveData<Event<Boolean>> getProblemImagePostedEventLiveData() {
        return problemImagePostedEventLiveData;
    }

    public LiveData<Event<ProblemApi>>  getPostedProblemLiveData() {
        return postedProblemData;
    }

    public LiveData<Event<BuildingApi>> getBuildingLiveData() {
        return buildingListData;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    public void getProblemList(ProblemListRequest problemListRequest) {
        isProgressVisibleLiveData.setValue(true);
        // Page number derived from the offset at 15 rows per page: offset 0 gives ceil(0) + 1 = 1,
        // offset 20 gives ceil(1.33) + 1 = 3, and offset 30 gives 2 + 1 = 3. Only whether the
        // result exceeds 1 matters below.
        final Double nextPage = Math.ceil(problemListRequest.getOffset() / 15f) + 1;
        disposable = dataManager.getProblemList(problemListRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        list -> {
                            // For a later page, when content is already published, the new rows
                            // are appended to a copy of the current list, so observers receive a
                            // new list object. An empty later page leaves the LiveData untouched
                            // and no new Event fires. A first page, or a list with nothing
                            // published yet, replaces the content outright.
                            if (problemListData.getValue() != null && problemListData.getValue().getContent() != null && nextPage > 1) {
                                List<ProblemApi> problemsList = new ArrayList<>(problemListData.getValue().getContent());
                                if (list.size() != 0) {
                                    problemsList.addAll(list);
                                    problemListData.setValue(new Event<>(problemsList));
                                }
                            } else {
                                problemListData.setValue(new Event<>(list));
                            }
                            isProgressVisibleLiveData.setValue(false);
                        }, throwable -> showErrMessage(throwable.getMessage()));
    }

    public void getProblem(String problemGuid) {
        isProgressVisibleLiveData.setValue(true);
        disposable = dataManager.getProblem(problemGuid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        api -> {
                            problemData.setValue(new Event<>(api));
                            isProgressVisibleLiveData.setValue(false);
                        }, throwable -> showErrMessage(throwable.getMessage()));
    }

    public void getProblemFileList(String problemGuid) {
        // Files are queried by the problem's guid in problem entity mode.
        FileListRequest fileListRequest = new FileListRequest(problemGuid, FileListRequest.EntityMode.problem);
        disposable = dataManager.getFileList(fileListRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        list -> {
                            problemFilesData.setValue(new Event<>(list));
                            isProgressVisibleLiveData.setValue(false);
                        }, throwable -> showErrMessage(throwable.getMessage()));
    }

    public void postProblemImage(PostFileRequest postFileRequest) {
        disposable = dataManager.postImage(postFileRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> {
                            // The upload only completes without a value, so observers learn that
                            // it finished and nothing more.
                            problemImagePostedEventLiveData.setValue(new Event<>(true));
                            isProgressVisibleLiveData.setValue(false);
                        }, throwable -> showErrMessage(throwable.getMessage()));
    }

    public void postProblem(PostProblemRequest problemRequest) {
        disposable = dataManager.postProblem(problemRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        problemApi -> {
                            // The saved problem is pushed both as the posted-result event and as
                            // the current problem, so a detail observer receives the server's
                            // copy.
                            postedProblemData.setValue(new Event<>(problemApi));
                            problemData.setValue(new Event<>(problemApi));
                            // In edit mode only the entry with the same guid is swapped in.
                            // Otherwise the list reloads from offset 0, which takes the replace
                            // branch in getProblemList and discards earlier pages.
                            if (isEditMode) updateProblemList(problemApi);
                            else getProblemList(new ProblemListRequest(0));
                        }, throwable -> showErrMessage(throwable.getMessage()));
    }

    /**
     * Copies the current list, or starts empty when nothing is published. It then replaces each
     * entry whose guid equals the saved problem's guid and publishes the copy. If nothing matches,
     * the same rows are republished as a new Event. Each entry's getGuid() must be non-null.
     */
    private void updateProblemList(ProblemApi problemApi) {
        List<ProblemApi> list = new ArrayList<>();
        if (problemListData.getValue() != null && problemListData.getValue().getContent() != null) {
            list.addAll(problemListData.getValue().getContent());
        }

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getGuid().equals(problemApi.getGuid())) list.set(i, problemApi);
        }
        problemListData.setValue(new Event<>(list));
    }

    public void getFullBuildingInfo(BuildingListFilters buildingListFilters) {
        disposable = dataManager.getBuildingForInfo(buildingListFilters)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        api -> {
                            buildingListData.setValue(new Event<>(api));
                            isProgressVisibleLiveData.setValue(false);
                        }, throwable -> showErrMessage(throwable.getMessage()));
    }

    public void removeProblemLiveData() {
        // These fields are cleared with null rather than with an Event, so their observers must
        // accept a null value.
        problemData.setValue(null);
        problemFilesData.setValue(null);
    }
}
