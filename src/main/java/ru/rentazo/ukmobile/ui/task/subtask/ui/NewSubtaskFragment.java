/*
 * Collects a description, a single doer and an optional deadline for a subtask of the task held by
 * the activity-scoped TaskViewModel, then asks that view model to post it. The parent task arrives
 * through the view model's task LiveData and sets the toolbar title and a starting description.
 * The doer comes back through onActivityResult from the doer-select screen, and the deadline is
 * built in the shared calendar by a date picker followed by a time picker. The check menu item
 * asks for confirmation and sends a PostSubtaskRequest, and a posted event closes the screen with
 * a toast. Click listeners live from onStart to onStop, and the binding from onCreateView to
 * onDestroyView.
 */
package ru.rentazo.ukmobile.ui.task.subtask.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.UkApp;
import ru.rentazo.ukmobile.api.TaskApi;
import ru.rentazo.ukmobile.api.UserApi;
import ru.rentazo.ukmobile.databinding.FragmentNewSubtaskBinding;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.ui.LockableFragment;
import ru.rentazo.ukmobile.ui.RootActivity;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.ui.base.Event;
import ru.rentazo.ukmobile.ui.task.subtask.request.PostSubtaskRequest;
import ru.rentazo.ukmobile.ui.task.viewmodel.TaskViewModel;
import ru.rentazo.ukmobile.utils.CropCurrentYearDateFormat;

/**
 * is the fragment for entering the data for subtask creation
 * */
public class NewSubtaskFragment extends LockableFragment {
    /**
     * Request code passed to the doer-select screen; onActivityResult handles only results with
     * this code and hands every other code to the superclass.
     */
    private static final int REQUEST_CODE_SELECT_DOER = 1231;

    private FragmentNewSubtaskBinding binding;

    /**
     * The pattern has no year field, so the text is day, month name and time, for example "5 March
     * в 14:30" in an English locale.
     */
    private final SimpleDateFormat SIMPLE_DATE_FORMAT = new CropCurrentYearDateFormat("d MMMM в H:mm", Locale.getDefault());
    /**
     * Shared by both pickers and never reset between openings, so a reopened date picker starts at
     * the last chosen day.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Holds at most one doer because addDoer clears it before adding, and an empty list stops
     * requestPostSubtask before any request is built.
     */
    private final ArrayList<UserApi> doers = new ArrayList<>();

    /**
     * Stays null until a time is accepted; requestPostSubtask does not check it, so a request can
     * be sent with a null deadline.
     */
    private Date date;
    /**
     * Null until the view model delivers a task; while it is null the check item returns false and
     * no confirmation dialog opens.
     */
    private TaskApi task;
    private TaskViewModel parentTaskViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taking the provider from the activity shares one TaskViewModel, with its task and
        // posting state, between this fragment and the other screens of that activity.
        parentTaskViewModel = new ViewModelProvider(requireActivity(),
                new BaseViewModelFactory(DataManager.sharedInstance()))
                .get(TaskViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentNewSubtaskBinding.inflate(inflater, container, false);
        binding.toolbar.inflateMenu(R.menu.menu_check);
        binding.toolbar.setNavigationIcon(R.drawable.ic_go_back_left_arrow);
        // Needs the binding and the view lifecycle owner, so it runs here after inflation; the
        // observers are removed automatically when the view is destroyed.
        configureParentTaskViewModel();
        return binding.getRoot();
    }

    private void configureParentTaskViewModel() {
        parentTaskViewModel.getIsProgressVisibleLiveData().observe(getViewLifecycleOwner(), observerIsVisibleProgress);
        // Reads the content even when it was already handled, so a recreated view receives the
        // same task again and refills its title.
        Observer<Event<TaskApi>> taskObserver = actualEvent -> {
            if (actualEvent != null) {
                TaskApi task = actualEvent.getContent();
                if (task != null) {
                    // Each delivery refills the title; the description is filled only while the
                    // field is empty, so text typed so far is kept.
                    setTask(task);
                }
            }
        };
        parentTaskViewModel.getTaskLiveData().observe(getViewLifecycleOwner(), taskObserver);

        // The posted flag is taken with getContentIfNotHandled, so the event closes the screen
        // only once, even if it is delivered again to a new view.
        Observer<Event<Boolean>> postedSubtaskObserver = event -> {
            if (event != null) {
                Boolean posted = event.getContentIfNotHandled();
                // A false result, or an event already handled, leaves the form open and the
                // entered data in place.
                if (posted != null && posted) {
                    RootActivity.sharedInstance().onBackPressed();
                    showMandatoryToast(getString(R.string.subtask_sent));
                }
            }
        };
        parentTaskViewModel.getPostedSubTaskEventLiveData().observe(getViewLifecycleOwner(), postedSubtaskObserver);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The confirm item hides the keyboard first; the request itself is started only from the
        // dialog's positive button.
        binding.toolbar.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == R.id.action_check) {
                UkApp.hideKeyboard(getContext());
                if (task == null){
                    return false;
                }
                showDialog(getString(R.string.quest_send_subtask), (dialog, which) -> requestPostSubtask());
                return true;
            }
            return false;
        });

        binding.toolbar.setNavigationOnClickListener(v -> RootActivity.sharedInstance().onBackPressed());

        binding.editTextDeadline.setOnClickListener(v -> startDatePickerDialog());

        // Opens the doer list with this fragment's tag and the request code; the chosen doer comes
        // back through onActivityResult.
        binding.editTextDoer.setOnClickListener(v -> RootActivity.sharedInstance().showDoerSelectFragment(getTag(), REQUEST_CODE_SELECT_DOER));
    }

    /**
     * Checks run in order: with no doer only the add-performer toast shows; then a blank or
     * whitespace-only description shows the enter-description toast.
     */
    private void requestPostSubtask() {
        if (doers.isEmpty()) {
            showMandatoryToast(getString(R.string.add_performer));
            return;
        }

        String description = binding.editTextDescription.getText().toString();
        if (StringUtils.isBlank(description)) {
            showMandatoryToast(getString(R.string.enter_description));
            return;
        }

        PostSubtaskRequest request = new PostSubtaskRequest(task, doers, date, description);
        parentTaskViewModel.postSubTask(request);
    }

    private void startDatePickerDialog() {
        new DatePickerDialog(
                getActivity(),
                (view, year, month, dayOfMonth) -> {
                    // Skips the callback unless the picker's view is shown on screen.
                    if (!view.isShown()) return;
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // The day is tested at 23:59, so today is accepted until that minute passes;
                    // an earlier day shows a toast and reopens the date picker.
                    calendar.set(Calendar.HOUR_OF_DAY, 23);
                    calendar.set(Calendar.MINUTE, 59);
                    if (calendar.getTime().before(new Date())) {
                        showMandatoryToast(getString(R.string.date_not_past));
                        startDatePickerDialog();
                        return;
                    }
                    startTimePickerDialog();
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void startTimePickerDialog() {
        // Sets the time to 00:00, so the time picker opens at midnight of the chosen day rather
        // than at the 23:59 used for the day check.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        new TimePickerDialog(
                getActivity(),
                (view, hourOfDay, minute) -> {
                    if (!view.isShown()) return;
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minute);
                    // For today, a time earlier than now shows a toast and reopens the time picker
                    // at 00:00; the day is kept in the calendar.
                    if (calendar.getTime().before(new Date())) {
                        showMandatoryToast(getString(R.string.time_not_past));
                        startTimePickerDialog();
                        return;
                    }

                    // Only a moment not earlier than the current time is stored and written into
                    // the deadline field.
                    setDate(calendar.getTime());
                },
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true).show();
    }

    /**
     * A null date clears both the stored deadline and the field text.
     */
    private void setDate(Date date) {
        this.date = date;
        if (date != null) {
            binding.editTextDeadline.setText(SIMPLE_DATE_FORMAT.format(date));
        } else {
            binding.editTextDeadline.setText(null);
        }
    }

    private void setTask (TaskApi task) {
        this.task = task;
        if (task != null) {
            // For task number 57 the title is the subtask-for-task string followed by " №57".
            binding.toolbar.setTitle(String.format("%s №%s",
                    getString(R.string.subtask_for_task), task.getNumber()));
            // A field the user has typed into, or one filled earlier, is left untouched.
            if (binding.editTextDescription.getText().length() == 0) {
                binding.editTextDescription.setText(task.getDescription());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SELECT_DOER) {
            // A cancelled or failed result is ignored, and the doer list stays unchanged.
            if (resultCode == Activity.RESULT_OK) {
                // The doer is read from the "ARG_DOER" serializable extra; a null value is ignored
                // by addDoer.
                UserApi doer = (UserApi) data.getSerializableExtra("ARG_DOER");
                addDoer(doer);
                RootActivity.sharedInstance().onBackPressed();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A doer equal to the current one, by UserApi.equals, only shows the already-added toast; any
     * other doer replaces the previous one. The list then holds one entry, so the join loop writes
     * just that name with no ", " separator.
     */
    private void addDoer(UserApi doer) {
        if (doer != null) {
            if (!doers.contains(doer)) {
                doers.clear();
                doers.add(doer);
                StringBuilder sb = new StringBuilder();
                for (UserApi e: doers) {
                    sb.append(e.getName());
                    if (doers.indexOf(e) != doers.size() - 1) {
                        sb.append(", ");
                    }
                }
                binding.editTextDoer.setText(sb.toString());
            } else {
                showMandatoryToast(getString(R.string.performer_already_added));
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Mirrors onStart, so clicks do nothing while the fragment is stopped; the next onStart
        // attaches the listeners again.
        binding.toolbar.setOnMenuItemClickListener(null);
        binding.toolbar.setNavigationOnClickListener(null);
        binding.editTextDeadline.setOnClickListener(null);
        binding.editTextDoer.setOnClickListener(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed view; onCreateView inflates a new binding if the view is created
        // again.
        binding = null;
    }
}
