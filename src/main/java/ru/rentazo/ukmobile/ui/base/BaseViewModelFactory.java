/*
 * Builds and caches the screen view models, each constructed with the single DataManager passed to
 * the constructor. create compares the requested class by identity against a fixed list. On the
 * first request for a class it builds the view model and stores it in that class's field. Later
 * requests to the same factory return the stored instance. The fields are the factory's only
 * state, so the cache lasts only as long as the factory object. Fragments in the shown code build
 * a new factory for each ViewModelProvider, and the provider consults it only when its store has
 * no instance of the class yet.
 */
package ru.rentazo.ukmobile.ui.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.ui.address.viewmodel.AddressViewModel;
import ru.rentazo.ukmobile.ui.authorize.AuthUserViewModel;
import ru.rentazo.ukmobile.ui.building.paging.BuildingListViewModel;
import ru.rentazo.ukmobile.ui.building.viewmodel.BuildingSelectViewModel;
import ru.rentazo.ukmobile.ui.building.viewmodel.BuildingViewModel;
import ru.rentazo.ukmobile.ui.doers.paging.DoerListViewModel;
import ru.rentazo.ukmobile.ui.meter.CommonMeterViewModel;
import ru.rentazo.ukmobile.ui.meter.MeterServiceTypesViewModel;
import ru.rentazo.ukmobile.ui.meter.paging.CommonMeterListViewModel;
import ru.rentazo.ukmobile.ui.meter.paging.CommonMeterValueViewModel;
import ru.rentazo.ukmobile.ui.problems.viewmodel.ProblemsViewModel;
import ru.rentazo.ukmobile.ui.profile.UserViewModel;
import ru.rentazo.ukmobile.ui.profile.viewmodel.UserConfigViewModel;
import ru.rentazo.ukmobile.ui.shutdown.paging.ShutdownListViewModel;
import ru.rentazo.ukmobile.ui.shutdown.viewmodel.ShutdownViewModel;
import ru.rentazo.ukmobile.ui.task.comment.viewmodel.CommentViewModel;
import ru.rentazo.ukmobile.ui.task.list.viewmodel.TaskListViewModel;
import ru.rentazo.ukmobile.ui.task.newtask.viewmodel.NewTaskViewModel;
import ru.rentazo.ukmobile.ui.task.service.viewmodel.PaidServicesViewModel;
import ru.rentazo.ukmobile.ui.task.subtask.list.SubTaskListViewModel;
import ru.rentazo.ukmobile.ui.task.viewmodel.FileViewModel;
import ru.rentazo.ukmobile.ui.task.viewmodel.PdfPostViewModel;
import ru.rentazo.ukmobile.ui.task.viewmodel.TaskFileListViewModel;
import ru.rentazo.ukmobile.ui.task.viewmodel.TaskViewModel;

/**
 * create never calls the inherited implementation, so no listed or unlisted class is built by the
 * parent's no-argument reflection path. Every instance here comes from a constructor that takes
 * the DataManager.
 */
public class BaseViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    /**
     * Handed to every view model this factory builds, so they all work against the same
     * DataManager object. There is no null check: a null is stored as is and passed on to each
     * view model.
     */
    private final DataManager dataManager;
    /**
     * This field and the ones below start null. Each holds at most one instance of its type and is
     * filled lazily by create. Nothing in this class resets them, so every later request for the
     * same class from this factory returns the first instance.
     */
    private ProblemsViewModel problemsViewModel;
    private AddressViewModel addressViewModel;
    private NewTaskViewModel newTaskViewModel;
    private ShutdownListViewModel shutdownListViewModel;
    private CommonMeterListViewModel commonMeterListViewModel;
    private BuildingListViewModel buildingListViewModel;
    private BuildingSelectViewModel buildingSelectViewModel;
    private BuildingViewModel buildingViewModel;
    private UserConfigViewModel userConfigViewModel;
    private ShutdownViewModel shutdownViewModel;
    private DoerListViewModel doerListViewModel;
    private CommonMeterValueViewModel commonMeterValueViewModel;
    private CommonMeterViewModel commonMeterViewModel;
    private TaskViewModel taskViewModel;
    private SubTaskListViewModel subTaskListViewModel;
    private TaskListViewModel taskListViewModel;
    private PaidServicesViewModel paidServicesViewModel;
    private MeterServiceTypesViewModel meterServiceTypesViewModel;
    private TaskFileListViewModel taskFileListViewModel;
    private FileViewModel fileViewModel;
    private UserViewModel userViewModel;
    private PdfPostViewModel pdfPostViewModel;
    private AuthUserViewModel authUserViewModel;
    private CommentViewModel commentViewModel;

    public BaseViewModelFactory(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    /**
     * ViewModelProvider calls this when its ViewModelStore lacks an instance for modelClass.
     * Matching uses ==, so only the exact listed classes hit a branch. A subclass of a listed
     * class falls through to the final else, just like an unlisted class.
     */
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Example: the first call with ProblemsViewModel.class finds the field null, builds the
        // view model and stores it. A second call on this factory skips construction and returns
        // that same object. Every branch below follows the same check, build and return steps.
        if (modelClass == ProblemsViewModel.class) {
            if (problemsViewModel == null) {
                problemsViewModel = new ProblemsViewModel(dataManager);
            }
            // The unchecked cast agrees with T because this branch was chosen by comparing
            // modelClass with this very class. That is what the @SuppressWarnings on the method
            // covers.
            return (T) problemsViewModel;
        } else if (modelClass == AddressViewModel.class) {
            if (addressViewModel == null) {
                addressViewModel = new AddressViewModel(dataManager);
            }
            return (T) addressViewModel;
        } else if (modelClass == NewTaskViewModel.class) {
            if (newTaskViewModel == null) {
                newTaskViewModel = new NewTaskViewModel(dataManager);
            }
            return (T) newTaskViewModel;
        } else if (modelClass == ShutdownListViewModel.class) {
            if (shutdownListViewModel == null) {
                shutdownListViewModel = new ShutdownListViewModel(dataManager);
            }
            return (T) shutdownListViewModel;
        } else if (modelClass == CommonMeterListViewModel.class) {
            if (commonMeterListViewModel == null) {
                commonMeterListViewModel = new CommonMeterListViewModel(dataManager);
            }
            return (T) commonMeterListViewModel;
        } else if (modelClass == BuildingListViewModel.class) {
            if (buildingListViewModel == null) {
                buildingListViewModel = new BuildingListViewModel(dataManager);
            }
            return (T) buildingListViewModel;
        } else if (modelClass == BuildingSelectViewModel.class) {
            if (buildingSelectViewModel == null) {
                buildingSelectViewModel = new BuildingSelectViewModel(dataManager);
            }
            return (T) buildingSelectViewModel;
        } else if (modelClass == BuildingViewModel.class) {
            if (buildingViewModel == null) {
                buildingViewModel = new BuildingViewModel(dataManager);
            }
            return (T) buildingViewModel;
        } else if (modelClass == UserConfigViewModel.class) {
            if (userConfigViewModel == null) {
                userConfigViewModel = new UserConfigViewModel(dataManager);
            }
            return (T) userConfigViewModel;
        } else if (modelClass == ShutdownViewModel.class) {
            if (shutdownViewModel == null) {
                shutdownViewModel = new ShutdownViewModel(dataManager);
            }
            return (T) shutdownViewModel;
        } else if (modelClass == DoerListViewModel.class) {
            if (doerListViewModel == null) {
                doerListViewModel = new DoerListViewModel(dataManager);
            }
            return (T) doerListViewModel;
        } else if (modelClass == CommonMeterValueViewModel.class) {
            if (commonMeterValueViewModel == null) {
                commonMeterValueViewModel = new CommonMeterValueViewModel(dataManager);
            }
            return (T) commonMeterValueViewModel;
        } else if (modelClass == CommonMeterViewModel.class) {
            if (commonMeterViewModel == null) {
                commonMeterViewModel = new CommonMeterViewModel(dataManager);
            }
            return (T) commonMeterViewModel;
        } else if (modelClass == TaskViewModel.class) {
            if (taskViewModel == null) {
                taskViewModel = new TaskViewModel(dataManager);
            }
            return (T) taskViewModel;
        } else if (modelClass == SubTaskListViewModel.class) {
            if (subTaskListViewModel == null) {
                subTaskListViewModel = new SubTaskListViewModel(dataManager);
            }
            return (T) subTaskListViewModel;
        } else if (modelClass == TaskListViewModel.class) {
            if (taskListViewModel == null) {
                taskListViewModel = new TaskListViewModel(dataManager);
            }
            return (T) taskListViewModel;
        } else if (modelClass == PaidServicesViewModel.class) {
            if (paidServicesViewModel == null) {
                paidServicesViewModel = new PaidServicesViewModel(dataManager);
            }
            return (T) paidServicesViewModel;
        } else if (modelClass == MeterServiceTypesViewModel.class) {
            if (meterServiceTypesViewModel == null) {
                meterServiceTypesViewModel = new MeterServiceTypesViewModel(dataManager);
            }
            return (T) meterServiceTypesViewModel;
        } else if (modelClass == TaskFileListViewModel.class) {
            if (taskFileListViewModel == null) {
                taskFileListViewModel = new TaskFileListViewModel(dataManager);
            }
            return (T) taskFileListViewModel;
        } else if (modelClass == FileViewModel.class) {
            if (fileViewModel == null) {
                fileViewModel = new FileViewModel(dataManager);
            }
            return (T) fileViewModel;
        } else if (modelClass == UserViewModel.class) {
            if (userViewModel == null) {
                userViewModel = new UserViewModel(dataManager);
            }
            return (T) userViewModel;
        } else if (modelClass == PdfPostViewModel.class) {
            if (pdfPostViewModel == null) {
                pdfPostViewModel = new PdfPostViewModel(dataManager);
            }
            return (T) pdfPostViewModel;
        } else if (modelClass == AuthUserViewModel.class) {
            if (authUserViewModel == null) {
                authUserViewModel = new AuthUserViewModel(dataManager);
            }
            return (T) authUserViewModel;
        } else if (modelClass == CommentViewModel.class) {
            if (commentViewModel == null) {
                commentViewModel = new CommentViewModel(dataManager);
            }
            return (T) commentViewModel;
        } else {
            // Reached for any class not listed above, including subclasses of listed ones. The
            // caller then receives null instead of a view model.
            return null;
        }
    }
}
