/*
 * Collects the start time, finish time and closing comment, which the task-closing screen reads
 * through the three getters. The start is prefilled from the task's begin time, and the comment
 * field gets a dropdown of comment names from the shared view model. Each date is picked with a
 * time dialog followed by a date dialog, both editing one shared Calendar. A finish can be picked
 * only after a start, and clearing the start or moving it past the finish clears the finish.
 */
package ru.rentazo.ukmobile.ui.task.close.pages;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.UkApp;
import ru.rentazo.ukmobile.api.TaskApi;
import ru.rentazo.ukmobile.api.TaskCloseCommentApi;
import ru.rentazo.ukmobile.databinding.FragmentTaskCloseInfoBinding;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.ui.base.Event;
import ru.rentazo.ukmobile.ui.task.close.FixedArrayAdapter;
import ru.rentazo.ukmobile.ui.task.viewmodel.TaskViewModel;
import ru.rentazo.ukmobile.utils.CropCurrentYearDateFormat;

/**
 * Фрагмент заполнения даты начала/окончания и комментария при закрытии задачи
 */
public class TaskCloseInfoFragment extends Fragment {

    private TaskViewModel taskViewModel;

    private FragmentTaskCloseInfoBinding binding;

    /**
     * Both are null until chosen or prefilled; setStartDate clears finish whenever start is null
     * or later than it.
     */
    private Date start, finish;
    /**
     * The pattern has no year field.
     */
    private final SimpleDateFormat dateFormat = new CropCurrentYearDateFormat("H:mm, d MMMM", Locale.getDefault());
    /**
     * One Calendar serves both pickers; each click first resets it from the current value, so one
     * pick does not carry into the other.
     */
    private final Calendar calendar = Calendar.getInstance();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taskViewModel = new ViewModelProvider(requireActivity(), new BaseViewModelFactory(DataManager.sharedInstance()))
                .get(TaskViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTaskCloseInfoBinding.inflate(inflater, container, false);

        configureTaskViewModel();

        return binding.getRoot();
    }

    private void configureTaskViewModel() {
        final Observer<Event<TaskApi>> taskObserver = event -> {
            if (event != null) {
                TaskApi t = event.getContent();
                if (t != null) {
                    // Each delivered task resets the start to its begin time, which may in turn
                    // clear the finish.
                    setStartDate(t.getTimeBegin());
                }
            }
        };
        taskViewModel.getTaskLiveData().observe(getViewLifecycleOwner(), taskObserver);

        final Observer<Event<List<TaskCloseCommentApi>>> commentsObserver = event -> {
            if (event != null) {
                List<TaskCloseCommentApi> comments = event.getContent();
                // Names are copied in list order into the array the adapter shows.
                if (comments != null) {
                    String[] commentsList = new String[comments.size()];
                    for (int i=0; i<comments.size(); i++) {
                        commentsList[i] = comments.get(i).getName();
                    }
                    // FixedArrayAdapter keeps the whole list shown whatever text is typed in the
                    // field.
                    FixedArrayAdapter<String> adapter = new FixedArrayAdapter<>(requireActivity(), android.R.layout.simple_list_item_1, commentsList);
                    binding.actvCommentsDropdown.setAdapter(adapter);
                    binding.imageCommentDropdown.setOnClickListener(v -> {
                        binding.actvCommentsDropdown.showDropDown();
                    });
                    binding.imageCommentDropdown.setVisibility(View.VISIBLE);
                    // Picking an item puts its text into the field, replacing anything typed.
                    binding.actvCommentsDropdown.setOnItemClickListener((parent, view, position, id) -> {
                        String item = (String) parent.getItemAtPosition(position);
                        binding.actvCommentsDropdown.setText(item);
                    });
                }
            } else {
                // A null event hides the dropdown button, while an event with null content leaves
                // it as it was.
                binding.imageCommentDropdown.setVisibility(View.GONE);
            }
        };
        taskViewModel.getCommentsListLiveData().observe(getViewLifecycleOwner(), commentsObserver);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set here and removed in onStop, so the fields react only while the fragment is started.
        binding.etStartDate.setOnClickListener(v -> onStartDateClick());
        binding.etFinishDate.setOnClickListener(v -> onFinishDateClick());
    }

    private void onStartDateClick() {
        UkApp.hideKeyboard(getContext());
        // The pickers start from the current start, or from now when none is set.
        calendar.setTime(start == null ? new Date() : start);
        new TimePickerDialog(getActivity(), (view, hourOfDay, minute) -> {
            // When the picker view is no longer shown, the callback returns with both the date and
            // the Calendar unchanged.
            if (!view.isShown()) return;
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            // Seconds are zeroed for a start and set to 59 for a finish, so a start and finish in
            // the same minute cover that whole minute.
            calendar.set(Calendar.SECOND, 0);
            // The start is set already after the time step, so cancelling the date dialog keeps
            // the new time on the Calendar's earlier day.
            setStartDate(calendar.getTime());

            // The date dialog opens on the Calendar's day, and its result overwrites only year,
            // month and day, keeping the chosen time.
            new DatePickerDialog(getActivity(), (view1, year, month, dayOfMonth) -> {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                setStartDate(calendar.getTime());
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    private void onFinishDateClick() {
        UkApp.hideKeyboard(getContext());
        // No finish can be picked before a start exists.
        if (start == null) {
            Toast.makeText(getContext(), R.string.select_start_date, Toast.LENGTH_SHORT).show();
            return;
        }
        // The pickers start from the current finish, or from now when none is set.
        calendar.setTime(finish == null ? new Date() : finish);
        new TimePickerDialog(getActivity(), (view, hourOfDay, minute) -> {
            if (!view.isShown()) return;
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 59);
            setFinishDate(calendar.getTime());

            new DatePickerDialog(getActivity(), (view1, year, month, dayOfMonth) -> {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                setFinishDate(calendar.getTime());
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    /**
     * Null clears the start and shows empty text; either way a finish that is left without a
     * start, or earlier than it, is cleared. Example: a start of 10:00 with a finish of 09:30 the
     * same day clears the finish.
     */
    private void setStartDate(Date d) {
        String strDate = null;
        if (d != null) {
            start = d;
            strDate = dateFormat.format(d);
        } else start = null;
        binding.etStartDate.setText(strDate);
        if (start == null || (finish != null && start.after(finish)))
            setFinishDate(null);
    }

    private void setFinishDate(Date d) {
        String strDate = null;
        if (d != null) {
            finish = d;
            strDate = dateFormat.format(d);
        } else finish = null;
        // The binding is checked, so the value is still stored when no view exists.
        if (binding != null)
            binding.etFinishDate.setText(strDate);
    }

    public Date getStartDate() {
        return start;
    }

    public Date getFinishDate() {
        return finish;
    }

    /**
     * Blank or whitespace-only text gives null, which the host treats as a missing comment; the
     * binding is read, so this works only while the view exists.
     */
    public String getComment() {
        String comment = binding.actvCommentsDropdown.getText().toString();
        return StringUtils.isBlank(comment) ? null : comment;
    }

    @Override
    public void onStop() {
        super.onStop();
        binding.etStartDate.setOnClickListener(null);
        binding.etFinishDate.setOnClickListener(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

}
