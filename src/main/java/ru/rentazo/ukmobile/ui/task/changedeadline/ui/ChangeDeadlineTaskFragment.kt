/*
 * Lets the user change a task's estimated deadline and its convenient date and time window, then
 * sends the change through a `TaskViewModel` shared at activity scope. The task arrives from the
 * view model's task LiveData, and `setTask` copies its four dates into fields and text boxes. The
 * date and time pickers edit one shared `Calendar` and write back into those same fields. The
 * check menu action asks for confirmation and builds a `ChangeDeadlineTaskRequest` from the fields
 * and the comment. A success event closes the screen. Click listeners live only between `onStart`
 * and `onStop`, and the binding only between `onCreateView` and `onDestroyView`.
 */
package ru.rentazo.ukmobile.ui.task.changedeadline.ui

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import org.apache.commons.lang.StringUtils
import ru.rentazo.ukmobile.R
import ru.rentazo.ukmobile.UkApp
import ru.rentazo.ukmobile.api.TaskApi
import ru.rentazo.ukmobile.databinding.FragmentChangeDeadlineTaskBinding
import ru.rentazo.ukmobile.model.DataManager
import ru.rentazo.ukmobile.ui.LockableFragment
import ru.rentazo.ukmobile.ui.RootActivity
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory
import ru.rentazo.ukmobile.ui.task.changedeadline.request.ChangeDeadlineTaskRequest
import ru.rentazo.ukmobile.ui.task.viewmodel.TaskViewModel
import ru.rentazo.ukmobile.utils.CropCurrentYearDateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ChangeDeadlineTaskFragment : LockableFragment() {

    /**
     * Throws if used before `onCreateView` or after `onDestroyView` has cleared `_binding`.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentChangeDeadlineTaskBinding? = null
    /**
     * Formats `timeEndGuess` as day, month name and time, for `setDate` and `setTask`.
     */
    private val simpleDateTimeFormat = CropCurrentYearDateFormat("d MMMM в H:mm", Locale.getDefault())
    /**
     * Formats `convenientDate` as a date only, with a four-digit year; its time part is never
     * shown.
     */
    private var simpleDateFormat = SimpleDateFormat("dd MMMM yyyy",  Locale.getDefault())
    /**
     * Formats the convenient time-from and time-to values as 24-hour hours and minutes.
     */
    private val timeFormat = CropCurrentYearDateFormat("HH:mm", Locale.getDefault())

    /**
     * A single calendar shared by every picker. Each dialog takes its initial values from it and
     * writes the picked ones back, so one dialog starts from whatever the previous one left.
     */
    private val calendar = Calendar.getInstance()

    private lateinit var taskViewModel: TaskViewModel
    /**
     * These four values are null until `setTask` or a picker fills them, and they go into the
     * request unchanged, nulls included.
     */
    private var timeEndGuess: Date? = null
    /**
     * Set only by `setTask`. The check action reads `task.guid`, so the task must have arrived
     * before the request is built, or this lateinit access throws.
     */
    private lateinit var task: TaskApi
    private var convenientDate: Date? = null
    private var convenientTimeFrom: Date? = null
    private var convenientTimeTo: Date? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Activity scope shares this view model instance with other fragments of the same
        // activity; the task this screen edits is read from it.
        val factory = BaseViewModelFactory(DataManager.sharedInstance())
        taskViewModel =
            ViewModelProvider(requireActivity(), factory).get(TaskViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentChangeDeadlineTaskBinding.inflate(inflater, container, false)

        binding.toolbar.inflateMenu(R.menu.menu_check)
        binding.toolbar.setNavigationIcon(R.drawable.ic_go_back_left_arrow)

        // Observers use `viewLifecycleOwner`, so they are registered again each time the view is
        // created.
        configureTaskViewModel()

        return binding.root
    }

    private fun configureTaskViewModel() {
        taskViewModel.isProgressVisibleLiveData.observe(
            viewLifecycleOwner,
            observerIsVisibleProgress
        )
        taskViewModel.getTaskLiveData().observe(viewLifecycleOwner) { event ->
            if (event != null) {
                // Reads `content` rather than `contentIfNotHandled`, so the task is applied again
                // on every view recreation, even if another observer already consumed the event.
                event.content?.let { setTask(it) }
            }
        }
        taskViewModel.getDeadlineTaskChangedEventLiveData().observe(viewLifecycleOwner) { event ->
            if (event != null) {
                // A consumed success event yields null, so a recreated view does not navigate back
                // a second time.
                val deadlineChanged = event.contentIfNotHandled
                // False or null leaves the screen open.
                if (deadlineChanged != null && deadlineChanged) {
                    RootActivity.sharedInstance()
                        .onBackPressed()
                    showMandatoryToast(getString(R.string.task_deadline_changed))
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        binding.toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.action_check) {
                UkApp.hideKeyboard(context)
                // The request is sent only from the callback passed to `showDialog`, not directly
                // from the menu tap.
                showDialog(getString(R.string.quest_change_deadline_task)) { _, _ ->
                    requestChangeDeadlineTask()
                }
                return@setOnMenuItemClickListener true
            }
            false
        }

        binding.toolbar.setNavigationOnClickListener { RootActivity.sharedInstance().onBackPressed() }
        binding.editTextDeadline.setOnClickListener { startDatePickerDialog() }

        binding.editTextConvenientDate.setOnClickListener { startConvenientDatePickerDialog() }
        binding.editTextConvenientTimeFrom.setOnClickListener { startConvenientTimePickerDialog(false) }
        binding.editTextConvenientTimeTo.setOnClickListener { startConvenientTimePickerDialog(true) }
    }

    private fun requestChangeDeadlineTask() {
        val comment = binding.editTextComment.text.toString()
        // A comment that is empty or only whitespace stops here. All date fields, by contrast, may
        // be null.
        if (StringUtils.isBlank(comment)) {
            showMandatoryToast(getString(R.string.fill_comment))
            return
        }
        // A task without a guid is sent with an empty string instead.
        val taskGuid = task.guid ?: ""
        val request = ChangeDeadlineTaskRequest(taskGuid,
            timeEndGuess, convenientDate,
            convenientTimeFrom, convenientTimeTo,
            comment)
        taskViewModel.changeDeadlineTask(request)
    }

    private fun startDatePickerDialog() {
        DatePickerDialog(
            requireActivity(),
            { datePicker, year, monthOfYear, dayOfMonth ->
                if (datePicker.isShown) {
                    calendar[Calendar.YEAR] = year
                    calendar[Calendar.MONTH] = monthOfYear
                    calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
                    // Setting 23:59 lets today pass the past check. Picking today at 15:00 gives
                    // today 23:59, which is not before now, so the time picker opens. Picking
                    // yesterday gives yesterday 23:59, which is before now, so the toast shows and
                    // the picker reopens.
                    calendar[Calendar.HOUR_OF_DAY] = 23
                    calendar[Calendar.MINUTE] = 59
                    if (calendar.time.before(Date())) {
                        showMandatoryToast(getString(R.string.date_not_past))
                        // Reopens with the rejected date preselected, because it is already in the
                        // calendar.
                        startDatePickerDialog()
                    } else {
                        // The time picker continues on the same calendar, keeping the date just
                        // chosen.
                        startTimePickerDialog()
                    }
                }
            },
            calendar[Calendar.YEAR], calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        ).show()
    }

    private fun startTimePickerDialog() {
        // заменяем время на 00:00
        calendar[Calendar.HOUR_OF_DAY] = 0
        // The date picked in the previous step stays in the calendar; only hours and minutes
        // change.
        calendar[Calendar.MINUTE] = 0
        TimePickerDialog(
            activity,
            { timePicker, hourOfDay, minute ->
                if (timePicker.isShown) {
                    calendar[Calendar.HOUR_OF_DAY] = hourOfDay
                    calendar[Calendar.MINUTE] = minute
                    // Compares the full date and time with now. For example, today at 09:00 chosen
                    // at 10:00 is rejected and the time picker reopens.
                    if (calendar.time.before(Date())) {
                        showMandatoryToast(getString(R.string.time_not_past))
                        startTimePickerDialog()
                    } else {
                        // The only place the pickers update `timeEndGuess`; cancelling either
                        // dialog leaves the old value.
                        setDate(calendar.time)
                    }
                }
            },
            calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE],
            true
        ).show()
    }

    private fun startConvenientTimePickerDialog(isTimeTo: Boolean) {
        // заменяем время на 00:00
        calendar[Calendar.HOUR_OF_DAY] = 0
        // No past check here. The stored `Date` also carries whatever date the calendar held from
        // an earlier picker, although only the time is displayed.
        calendar[Calendar.MINUTE] = 0
        TimePickerDialog(
            activity,
            { timePicker, hourOfDay, minute ->
                if (timePicker.isShown) {
                    calendar[Calendar.HOUR_OF_DAY] = hourOfDay
                    calendar[Calendar.MINUTE] = minute
                    val time = calendar.time
                    setConvenientTime(time, isTimeTo)
                }
            },
            calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE],
            true
        ).show()
    }

    /**
     * `isTimeTo` chooses which field and text box receive the time. The two are not checked
     * against each other.
     */
    private fun setConvenientTime(time: Date, isTimeTo: Boolean) {
        if (isTimeTo) {
            convenientTimeTo = time
            binding.editTextConvenientTimeTo.setText(timeFormat.format(time))
        } else {
            convenientTimeFrom = time
            binding.editTextConvenientTimeFrom.setText(timeFormat.format(time))
        }
    }

    private fun startConvenientDatePickerDialog() {
        DatePickerDialog(
            requireActivity(), { datePicker, year, monthOfYear, dayOfMonth ->
                if (datePicker.isShown) {
                    calendar[Calendar.YEAR] = year
                    calendar[Calendar.MONTH] = monthOfYear
                    calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
                    calendar[Calendar.HOUR_OF_DAY] = 23
                    // The same 23:59 rule as the deadline picker. The stored convenient date keeps
                    // 23:59 as its time, but the display shows only the date.
                    calendar[Calendar.MINUTE] = 59

                    if (calendar.time.before(Date())) {
                        showMandatoryToast(getString(R.string.date_not_past))
                        startConvenientDatePickerDialog()
                    } else {
                        // Unlike the deadline picker, this does not go on to a time picker.
                        setConvenientDate(calendar.time)
                    }
                }
            },
            calendar[Calendar.YEAR], calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        ).show()
    }

    /**
     * Passing null clears both the field and its text.
     */
    private fun setDate(date: Date?) {
        timeEndGuess = date
        if (date != null) {
            binding.editTextDeadline.setText(simpleDateTimeFormat.format(date))
        } else {
            binding.editTextDeadline.setText(null)
        }
    }

    private fun setConvenientDate(date: Date?) {
        convenientDate = date
        if (date != null) {
            binding.editTextConvenientDate.setText(simpleDateFormat.format(date))
        } else {
            binding.editTextConvenientDate.setText(null)
        }
    }

    private fun setTask(task: TaskApi) {
        // Overwrites all four fields and their texts from the task, so picker choices not yet sent
        // are lost if the task LiveData delivers again.
        this.task = task
        binding.toolbar.title =
            String.format("%s №%s", getString(R.string.change_deadline_task), task.number)
        timeEndGuess = task.timeEndGuess
        binding.editTextDeadline.setText(
            timeEndGuess?.let { simpleDateTimeFormat.format(it) }
        )
        convenientDate = task.convenientDate
        binding.editTextConvenientDate.setText(
            convenientDate?.let { simpleDateFormat.format(it) }
        )

        convenientTimeFrom = task.convenientTimeFrom
        binding.editTextConvenientTimeFrom.setText(
            convenientTimeFrom?.let { timeFormat.format(it) }
        )
        convenientTimeTo = task.convenientTimeTo
        binding.editTextConvenientTimeTo.setText(
            convenientTimeTo?.let { timeFormat.format(it) }
        )
    }

    override fun onStop() {
        // Detaching all click listeners means no dialog can be opened while the fragment is
        // stopped; `onStart` attaches them again.
        super.onStop()

        binding.toolbar.setOnMenuItemClickListener(null)
        binding.toolbar.setNavigationOnClickListener(null)
        binding.editTextDeadline.setOnClickListener(null)

        binding.editTextConvenientDate.setOnClickListener(null)
        binding.editTextConvenientTimeFrom.setOnClickListener(null)
        binding.editTextConvenientTimeTo.setOnClickListener(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding. Any later access through `binding` throws.
        _binding = null
    }
}
