/*
 * Shows one task's details and its action buttons, fed by a TaskViewModel that is scoped to the
 * host activity. onCreateView inflates the binding, observes the task LiveData and locks the
 * layout. Each non-null task event goes to setTask, which stores the task in a field, fills or
 * hides every title/value row pair, picks button labels and visibility from the task's status and
 * flags, and then unlocks the layout. Click handlers wired in onStart read that stored task and
 * send status or priority changes back to the view model. onDestroyView clears the listeners and
 * the binding.
 */
package ru.rentazo.ukmobile.ui.task;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.UkApp;
import ru.rentazo.ukmobile.api.AppealApi;
import ru.rentazo.ukmobile.api.ContractApi;
import ru.rentazo.ukmobile.api.TaskApi;
import ru.rentazo.ukmobile.api.UserApi;
import ru.rentazo.ukmobile.databinding.FragmentTaskInfoBinding;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.ui.LockableFragment;
import ru.rentazo.ukmobile.ui.RootActivity;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.ui.base.Event;
import ru.rentazo.ukmobile.ui.task.viewmodel.TaskViewModel;
import ru.rentazo.ukmobile.utils.CropCurrentYearDateFormat;

public class TaskMainInfoFragment extends LockableFragment {

    private FragmentTaskInfoBinding binding;
    private TaskViewModel taskViewModel;
    private TaskApi task;
    /**
     * dateFormat formats the convenient date, timeFormat formats the convenient time range, and
     * guessDateFormat formats every Date passed to setField.
     */
    private final SimpleDateFormat dateFormat = new CropCurrentYearDateFormat("d MMMM yyyy", Locale.getDefault());
    private final SimpleDateFormat timeFormat = new CropCurrentYearDateFormat("H:mm", Locale.getDefault());
    private final SimpleDateFormat guessDateFormat = new CropCurrentYearDateFormat("d MMMM yyyy, H:mm", Locale.getDefault());

    public TaskMainInfoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewModelProvider.Factory factory = new BaseViewModelFactory(DataManager.sharedInstance());
        // Asking the activity's ViewModelProvider returns the same TaskViewModel instance to every
        // fragment of that activity, so they all see one task.
        taskViewModel = new ViewModelProvider(requireActivity(), factory).get(TaskViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentTaskInfoBinding.inflate(inflater, container, false);
        configureTaskViewModel();
        // The layout stays locked until setTask has filled it and calls lockLayout(false).
        lockLayout(true);
        return binding.getRoot();
    }

    private void configureTaskViewModel() {
        // Events that are null, or whose content is null, are ignored, so a task already shown
        // stays on screen.
        final Observer<Event<TaskApi>> taskObserver = taskEvent -> {
            if (taskEvent != null) {
                TaskApi task = taskEvent.getContent();
                if (task != null)
                    setTask(task);
            }
        };

        // Tying the observer to the view lifecycle stops updates after onDestroyView, when the
        // binding is null.
        taskViewModel.getTaskLiveData().observe(getViewLifecycleOwner(), taskObserver);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The refreshed task arrives through the observed LiveData and goes through setTask again.
        binding.swipe.setOnRefreshListener(() -> taskViewModel.updateTask());
        binding.apivPriority.setOnClickListener(view -> onPriorityLayoutClick());
        binding.butAction.setOnClickListener(view -> onActionButtonClick());
        binding.butLocalize.setOnClickListener(view -> onLocalize());
    }

    private void onPriorityLayoutClick() {
        if (getActivity() == null)
            return;

        // The dialog title follows the current priority, and a positive answer requests its
        // opposite.
        String title = getString(task.getPriority() ? R.string.remove_priority : R.string.add_priority);
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setPositiveButton(R.string.yes, (dialogInterface, i) -> {
                    taskViewModel.changeTaskPriority(!task.getPriority());
                })
                .setNegativeButton(R.string.no, (dialogInterface, i) -> dialogInterface.dismiss())
                .create().show();
    }

    private void onActionButtonClick() {
        // Same status mapping as the button label in setTask: New accepts, Accepted begins, and
        // InProgress or IsLocalized opens the close pager. Other statuses do nothing.
        switch (task.getTaskStatus()) {
            case New:
                taskViewModel.changeTaskStatus(TaskApi.TaskStatusAction.accept);
                break;
            case Accepted:
                taskViewModel.changeTaskStatus(TaskApi.TaskStatusAction.begin);
                break;
            case IsLocalized:
            case InProgress:
                // there is a new fragment where user fills information
                // it closes a task
                RootActivity.sharedInstance().showTaskClosePagerFragment(TaskApi.TaskStatusAction.close);
                break;
        }
    }

    private void onLocalize() {
        // Same condition that makes butLocalize visible in setTask.
        if (task.isLocalizable() && !task.isLocalized())
            taskViewModel.changeTaskStatus(TaskApi.TaskStatusAction.localize);
    }

    private Uri newSoundUri() {
        return Uri.fromFile(new File(UkApp.getApp().getExternalFilesDir(null), "uk_record.wav"));
    }

    /**
     * Returns when the view is gone. The task is stored before its null check, so a null task
     * clears the field.
     */
    private void setTask(TaskApi task) {
        if (binding == null)
            return;

        this.task = task; // to utilize in other methods

        if (task == null)
            return;

        // With all three values present this builds "<date>, c <from> до <to>". Without a date it
        // starts with ", c". An empty string hides the row through setField's blank check.
        String convDateTime = "";
        if (task.getConvenientDate() != null)
            convDateTime = dateFormat.format(task.getConvenientDate());
        if (task.getConvenientTimeFrom() != null)
            convDateTime += ", c " + timeFormat.format(task.getConvenientTimeFrom());
        if (task.getConvenientTimeTo() != null)
            convDateTime += " до " + timeFormat.format(task.getConvenientTimeTo());

        setField(binding.tvTitleTime, binding.tvTime, convDateTime);
        setField(binding.tvTitleTimeEndGuess, binding.tvTimeEndGuess, task.getTimeEndGuess());
        setField(binding.tvTitleTimeAdoption, binding.tvTimeAdoption, task.getTimeAccepted());

        AppealApi appeal = task.getAppeal();
        if (appeal != null) {
            setField(binding.tvTitleLocalizationTime, binding.tvLocalizationTime, appeal.getTimeLocalized());
            setField(binding.tvTitleLiquidationTime, binding.tvLiquidationTime, appeal.getTimeEliminated());
        } else {
            setGoneField(binding.tvTitleLocalizationTime, binding.tvLocalizationTime);
            setGoneField(binding.tvTitleLiquidationTime, binding.tvLiquidationTime);
        }

        // The star reflects priority and is the tap target for onPriorityLayoutClick.
        if (task.getPriority())
            binding.apivPriority.setImageResource(R.drawable.ic_star_gold);
        else
            binding.apivPriority.setImageResource(R.drawable.ic_star_gray);

        if (task.getAuthor() != null)
            setField(binding.tvTitleAuthor, binding.tvAuthor, task.getAuthor().getName());
        else
            setGoneField(binding.tvTitleAuthor, binding.tvAuthor);

        setField(binding.tvTitleStart, binding.tvStart, task.getTime());

        if (task.getType() != null && task.getType().getPathName() != null)
            setField(binding.tvTitleType, binding.tvType, task.getType().getPathName());
        else
            setGoneField(binding.tvTitleType, binding.tvType);

        setField(binding.tvTitleContent, binding.tvContent, task.getDescription());
        setField(binding.tvTitleAddress, binding.tvAddress, task.getAddress());

        if (task.getFlat() != null) {
            setField(binding.tvTitlePorch, binding.tvPorch, task.getFlat().getPorch());
            setField(binding.tvTitleFloor, binding.tvFloor, task.getFlat().getFloor());
        } else {
            setGoneField(binding.tvTitlePorch, binding.tvPorch);
            setGoneField(binding.tvTitleFloor, binding.tvFloor);
        }

        if (task.getStatus() != null)
            setField(binding.tvTitleStatus, binding.tvStatus, task.getStatus().getName());
        else
            setGoneField(binding.tvTitleStatus, binding.tvStatus);

        setField(binding.tvTitleFio, binding.tvFio, createApplicant(task));

        if (task.getContract() != null) {
            String conText = createInfoContract(task.getContract());
            setField(binding.tvTitleContract, binding.tvContract, conText);
        } else
            setGoneField(binding.tvTitleContract, binding.tvContract);

        // The task's own phone wins, then the person's phone. A null person phone still hides the
        // row in setField.
        if (task.getPhone() != null)
            setField(binding.tvTitlePhone, binding.tvPhone, task.getPhone());
        else if (task.getPerson() != null)
            setField(binding.tvTitlePhone, binding.tvPhone, task.getPerson().getPhone());
        else
            setGoneField(binding.tvTitlePhone, binding.tvPhone);

        binding.tvNumber.setText(task.getNumber());

        // Sets the action label and status bar colour. Only InProgress and IsLocalized change the
        // button's visibility, hiding it unless the task is closeable. New and Accepted leave its
        // visibility unchanged, and all other statuses hide it.
        switch (task.getTaskStatus()) {
            case Accepted:
                binding.butAction.setText(R.string.to_begin);
                binding.vStatusLine.setBackgroundResource(R.color.colorBootstrapPrimary);
                break;
            case InProgress:
            case IsLocalized:
                binding.butAction.setText(R.string.to_close);
                binding.vStatusLine.setBackgroundResource(R.color.colorBootstrapWarning);
                if (task.isCloseable())
                    binding.butAction.setVisibility(View.VISIBLE);
                else
                    binding.butAction.setVisibility(View.GONE);
                break;
            case New:
                binding.butAction.setText(R.string.to_accept);
                binding.vStatusLine.setBackgroundResource(R.color.colorBootstrapDefault);
                break;
            default:
                binding.butAction.setVisibility(View.GONE);
                binding.vStatusLine.setBackgroundResource(R.color.colorTaskGreen);
                break;
        }

        if (task.isLocalizable() && !task.isLocalized())
            binding.butLocalize.setVisibility(View.VISIBLE);
        else
            binding.butLocalize.setVisibility(View.GONE);

        // Each optional button gets its click listener only when it is made visible.
        if (task.isDecidable()) {
            binding.buttonDecide.setVisibility(View.VISIBLE);
            binding.buttonDecide.setOnClickListener(view ->
                    RootActivity.sharedInstance().showTaskClosePagerFragment(TaskApi.TaskStatusAction.decide));
        } else {
            binding.buttonDecide.setVisibility(View.GONE);
        }

        if (task.isChangeableDeadlines()) {
            binding.buttonChangeDeadlines.setVisibility(View.VISIBLE);
            binding.buttonChangeDeadlines.setOnClickListener(view ->
                    RootActivity.sharedInstance().showChangeDeadlineTaskFragment());
        } else {
            binding.buttonChangeDeadlines.setVisibility(View.GONE);
        }

        if (task.isDelegated()) {
            binding.buttonDelegate.setVisibility(View.VISIBLE);
            binding.buttonDelegate.setOnClickListener(view ->
                    RootActivity.sharedInstance().showDelegateTaskFragment());
        } else {
            binding.buttonDelegate.setVisibility(View.GONE);
        }

        // Names are joined with ", ", and the separator is skipped after the last entry, so A, B,
        // C gives "A, B, C". An empty list gives "", which hides the row.
        if (task.getDoers() != null) {
            StringBuilder data = new StringBuilder();
            for (UserApi user : task.getDoers()) {
                data.append(user.getName());
                if (task.getDoers().indexOf(user) + 1 < task.getDoers().size())
                    data.append(", ");
            }
            setField(binding.tvTitleDoers, binding.tvDoers, data.toString());
        } else {
            setGoneField(binding.tvTitleDoers, binding.tvDoers);
        }

        // The root view is only switched from INVISIBLE to VISIBLE, never to any other state.
        if (binding.getRoot().getVisibility() == View.INVISIBLE)
            binding.getRoot().setVisibility(View.VISIBLE);

        lockLayout(false);
    }

    /**
     * The person's name is preferred, then the organization's name. Null hides the applicant row.
     */
    private String createApplicant(final TaskApi task) {
        if (task.getPerson() != null && task.getPerson().getName() != null)
            return task.getPerson().getName();
        else if (task.getOrganization() != null && task.getOrganization().getName() != null)
            return task.getOrganization().getName();
        else
            return null;
    }

    /**
     * For number 12, a contract date and contractor X, this gives "Договор № 12 от <date> (X)".
     * The person is preferred over the contractor. If nothing is set it returns null, and setField
     * hides the row.
     */
    private String createInfoContract(final ContractApi contract) {
        final StringBuilder sb = new StringBuilder();
        if (contract.getNumber() != null)
            sb.append(String.format("№ %s", contract.getNumber()));
        if (contract.getContractDate() != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
            sb.append(String.format(" от %s", dateFormat.format(contract.getContractDate())));
        }
        String contractor = contract.getPerson() != null ? contract.getPerson() : contract.getContractor();
        if (contractor != null)
            sb.append(String.format(" (%s)", contractor));
        if (sb.length() == 0)
            return null;
        sb.insert(0, "Договор ");
        return sb.toString();
    }

    /**
     * A non-null date is formatted with guessDateFormat and passed to the String overload.
     */
    private void setField(final TextView titleView, final TextView descView, final Date date) {
        if (date != null)
            setField(titleView, descView, guessDateFormat.format(date));
        else
            setGoneField(titleView, descView);
    }

    /**
     * Null, empty and whitespace-only text all hide both the title and the value.
     */
    private void setField(final TextView titleView, final TextView descView, final String desc) {
        if (StringUtils.isNotBlank(desc)) {
            titleView.setVisibility(View.VISIBLE);
            descView.setVisibility(View.VISIBLE);
            descView.setText(desc);
        } else {
            setGoneField(titleView, descView);
        }
    }

    private void setGoneField(final TextView titleView, final TextView descView) {
        titleView.setVisibility(View.GONE);
        descView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are cleared while the binding is still set, then the binding is dropped so
        // setTask returns early until the view is recreated.
        binding.swipe.setOnRefreshListener(null);
        binding.apivPriority.setOnClickListener(null);
        binding.butAction.setOnClickListener(null);
        binding.butLocalize.setOnClickListener(null);
        binding.buttonDecide.setOnClickListener(null);
        binding.buttonDelegate.setOnClickListener(null);
        binding = null;
    }
}
