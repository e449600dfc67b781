/*
 * Collects the fields of a new task: street and building, one performer, a deadline and a
 * description. It then hands a PostNewTaskRequest to the activity-scoped NewTaskViewModel. Street
 * and building are picked through DropdownDialogFragment, whose results come back as fragment
 * results keyed by request strings. A chosen building id is sent to the ViewModel, and the full
 * building returns through buildingLiveData. The deadline comes from a date dialog followed by a
 * time dialog, both sharing one Calendar, and is rejected if it lies in the past. The performer is
 * set by the parent NewTaskPagerFragment through addDoer.
 */
package ru.rentazo.ukmobile.ui.task.newtask;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.api.BuildingApi;
import ru.rentazo.ukmobile.api.FilterApi;
import ru.rentazo.ukmobile.api.UserApi;
import ru.rentazo.ukmobile.databinding.FragmentNewTaskBinding;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.model.request.BuildingListFilters;
import ru.rentazo.ukmobile.ui.LockableFragment;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.ui.base.Event;
import ru.rentazo.ukmobile.ui.problems.DropdownDialogFragment;
import ru.rentazo.ukmobile.ui.task.newtask.request.PostNewTaskRequest;
import ru.rentazo.ukmobile.ui.task.newtask.viewmodel.NewTaskViewModel;
import ru.rentazo.ukmobile.utils.CropCurrentYearDateFormat;

public class NewTaskFragment extends LockableFragment {

    private FragmentNewTaskBinding binding;

    /**
     * Formats the chosen deadline for the deadline field as day, month name and hours:minutes.
     */
    private final SimpleDateFormat SIMPLE_DATE_FORMAT = new CropCurrentYearDateFormat(
            "d MMMM в H:mm", Locale.getDefault());
    /**
     * Holds the deadline while it is being built across the date and time dialogs, so reopening
     * either dialog starts from the last choice.
     */
    private final Calendar calendar = Calendar.getInstance();

    private BuildingApi building;

    private Date date;

    /**
     * Holds at most one user, because addDoer clears the list before adding.
     */
    private final ArrayList<UserApi> doers = new ArrayList<>();

    private NewTaskViewModel newTaskViewModel;

    private PostNewTaskRequest postSubtaskRequest;

    /**
     * Building title from the dropdown result. When set, it replaces the number from the server
     * once the building arrives.
     */
    private String tempBuildingNumberWithLiter;
    /**
     * Stays null until a street is picked, and opening the building dropdown requires it.
     */
    private Long streetFilter = null;
    private Long idFilter = null;

    public NewTaskFragment() {
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picking a street clears the building id, number and object. A building from the previous
        // street therefore cannot stay selected.
        getParentFragmentManager().setFragmentResultListener(
                "request code streets", this, (requestKey, result) -> {
                    final FilterApi street = (FilterApi) result.getSerializable("EXTRA_FILTER");
                    streetFilter = street.getValue();
                    binding.editTextStreet.setText(street.getText());
                    idFilter = null;
                    binding.editTextBuildingNumber.setText(null);
                    building = null;
                }
        );
        // The building is not set here; only its id is stored and a full lookup is started.
        getParentFragmentManager().setFragmentResultListener(
                "request code buildings", this, (requestKey, result) -> {
                    final FilterApi building = (FilterApi) result.getSerializable("EXTRA_FILTER");
                    idFilter = building.getValue();
                    // Without this key the title is cleared, and the building observer shows the
                    // server's number.
                    if (result.containsKey("ADDRESS_BUILDING_TITLE")) {
                        tempBuildingNumberWithLiter = result.getString("ADDRESS_BUILDING_TITLE");
                    } else {
                        tempBuildingNumberWithLiter = null;
                    }
                    requestFullBuildingInfo(streetFilter, idFilter);
                }
        );
        // Scoped to the activity, so NewTaskPagerFragment gets this same instance and observes the
        // posted task from it.
        newTaskViewModel = new ViewModelProvider(requireActivity(),
                new BaseViewModelFactory(DataManager.sharedInstance())).get(NewTaskViewModel.class);
    }

    private void requestFullBuildingInfo(final Long streetFilter, final Long idFilter) {
        final BuildingListFilters buildingListFilters = new BuildingListFilters(streetFilter, idFilter);
        newTaskViewModel.getFullBuildingInfo(buildingListFilters);
    }

    /**
     * Sets the street text only when the building carries a street name, but always overwrites the
     * number field.
     */
    public void setBuilding(final BuildingApi building) {
        this.building = building;
        if (building != null) {
            if (building.getStreet() != null && building.getStreet().getName() != null) {
                binding.editTextStreet.setText(building.getStreet().getName());
            }
            binding.editTextBuildingNumber.setText(building.getNumber());
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        binding = FragmentNewTaskBinding.inflate(inflater, container, false);

        // This request key must match the one registered in onCreate, or the result is never
        // delivered.
        binding.editTextStreet.setOnClickListener(v ->
                DropdownDialogFragment.newInstance("request code streets")
                        .show(getParentFragmentManager(), null));

        // Building choices are filtered by street, so without a street only a prompt is shown.
        binding.editTextBuildingNumber.setOnClickListener(v -> {
            if (streetFilter != null) {
                DropdownDialogFragment.newInstance(streetFilter, "request code buildings")
                        .show(getParentFragmentManager(), null);
            } else {
                showToast(getString(R.string.choose_street));
            }
        });
        configureNewTaskViewModel();
        return binding.getRoot();
    }

    private void configureNewTaskViewModel() {
        newTaskViewModel.getIsProgressVisibleLiveData().observe(
                getViewLifecycleOwner(), observerIsVisibleProgress);
        newTaskViewModel.getErrMessageLiveData().observe(
                getViewLifecycleOwner(), observerErrMsg);

        // Content that comes back null is ignored. After setBuilding, a stored dropdown title
        // replaces the number it wrote.
        final Observer<Event> observerBuilding = event -> {
            if (event != null) {
                BuildingApi building = (BuildingApi) event.getContentIfNotHandled();
                if (building != null) {
                    setBuilding(building);
                    if (tempBuildingNumberWithLiter != null) {
                        binding.editTextBuildingNumber.setText(tempBuildingNumberWithLiter);
                    }
                }
            }
        };
        newTaskViewModel.getBuildingLiveData().observe(getViewLifecycleOwner(), observerBuilding);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart and removed in onStop, so the dialogs open only while the fragment is
        // started.
        binding.editTextDeadline.setOnClickListener(v -> startDatePickerDialog());
        // Assumes this fragment's parent is NewTaskPagerFragment, or the cast throws.
        binding.editTextDoer.setOnClickListener(v -> ((NewTaskPagerFragment) requireParentFragment()).getDoer());
    }

    /**
     * Checks the performer first, then the description. Building and deadline are optional and
     * sent as null when unset. The layout is locked only after both checks pass.
     */
    public void requestPostNewTask() {
        if (doers.isEmpty()) {
            showMandatoryToast(getString(R.string.add_performer));
            return;
        }
        final String description = binding.editTextDescription.getText().toString();
        if (StringUtils.isBlank(description)) {
            showMandatoryToast(getString(R.string.enter_description));
            return;
        }

        lockLayout(true);
        postSubtaskRequest = new PostNewTaskRequest(building != null ? building.getId() : null, doers,
                date, description);
        newTaskViewModel.postNewTask(postSubtaskRequest);
    }

    private void startDatePickerDialog() {
        // The time is set to 23:59 so any day from today onward passes the check. For example,
        // choosing today at 15:00 gives 23:59 today, which is not before now, and the time dialog
        // opens. Choosing yesterday shows the toast and reopens the date dialog.
        final DatePickerDialog.OnDateSetListener dateListener = (datePicker, year,
                                                                 monthOfYear, dayOfMonth) -> {
            //  Событие обрабатывается, только если пикер отображается
            if (!datePicker.isShown()) {
                return;
            }

            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);

            if (calendar.getTime().before(new Date())) {
                showMandatoryToast(getString(R.string.date_not_past));
                startDatePickerDialog();
            } else {
                startTimePickerDialog();
            }
        };
        // Opens on the calendar's current date, which is the last accepted pick or today.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), dateListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    private void startTimePickerDialog() {
        // Resets the time from 23:59 to 00:00, so the time dialog opens at midnight of the chosen
        // day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        final TimePickerDialog.OnTimeSetListener timeListener = (timePicker, hourOfDay, minute) -> {
            //  Событие обрабатывается, только если пикер отображается
            if (!timePicker.isShown()) {
                return;
            }

            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            // For example, with today chosen at 15:00, picking 14:00 is in the past, so the toast
            // shows and the time dialog reopens. Picking 16:00 sets the deadline.
            if (calendar.getTime().before(new Date())) {
                showMandatoryToast(getString(R.string.time_not_past));
                startTimePickerDialog();
            } else {
                setDate(calendar.getTime());
            }
        };
        final TimePickerDialog timePickerDialog = new TimePickerDialog(
                getActivity(),
                timeListener,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true);
        timePickerDialog.show();
    }

    /**
     * A null date clears the field.
     */
    private void setDate(final Date date) {
        this.date = date;
        if (date != null) {
            binding.editTextDeadline.setText(SIMPLE_DATE_FORMAT.format(date));
        } else {
            binding.editTextDeadline.setText(null);
        }
    }

    /**
     * Null users are ignored. A user not already in the list replaces the current performer. A
     * user equal to the current one only triggers a toast.
     */
    public void addDoer(final UserApi user) {
        if (user != null) {
            if (!doers.contains(user)) {
                doers.clear();
                doers.add(user);
                final StringBuilder stringBuilder = new StringBuilder();
                // Joins names with ", " and skips the separator after the last entry. Since the
                // list holds one user, the result is just that name.
                for (final UserApi u : doers) {
                    stringBuilder.append(u.getName());
                    if (doers.indexOf(u) != doers.size() - 1) {
                        stringBuilder.append(", ");
                    }
                }
                binding.editTextDoer.setText(stringBuilder.toString());
            } else {
                showMandatoryToast(getString(R.string.performer_already_added));
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the listeners set in onStart.
        binding.editTextDeadline.setOnClickListener(null);
        binding.editTextDoer.setOnClickListener(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The street and building listeners are set in onCreateView, so they are removed with the
        // view.
        binding.editTextStreet.setOnClickListener(null);
        binding.editTextBuildingNumber.setOnClickListener(null);
        binding = null;
    }
}
