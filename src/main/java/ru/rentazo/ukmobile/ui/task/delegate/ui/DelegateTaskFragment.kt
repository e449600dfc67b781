/*
 * Screen for delegating a task: it fills a form from the current task, lets the user change the
 * address, deadline, convenient date and time, doer, members and description, and then sends a
 * DelegateTaskRequest. Input arrives three ways. The task and building details come as Event
 * LiveData from the activity-scoped TaskViewModel, street, building and flat picks come as
 * fragment results from DropdownDialogFragment, and doer and member picks come through
 * onActivityResult. Ids from the pickers and objects from the task are both kept, and
 * requestDelegateTask prefers the ids. All date and time pickers share one Calendar, so each
 * dialog starts from whatever the previous one left there.
 */
package ru.rentazo.ukmobile.ui.task.delegate.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import org.apache.commons.lang.StringUtils
import ru.rentazo.ukmobile.R
import ru.rentazo.ukmobile.UkApp
import ru.rentazo.ukmobile.api.BuildingApi
import ru.rentazo.ukmobile.api.FilterApi
import ru.rentazo.ukmobile.api.FlatApi
import ru.rentazo.ukmobile.api.StreetApi
import ru.rentazo.ukmobile.api.TaskApi
import ru.rentazo.ukmobile.api.UserApi
import ru.rentazo.ukmobile.databinding.FragmentDelegateTaskBinding
import ru.rentazo.ukmobile.model.DataManager
import ru.rentazo.ukmobile.model.request.BuildingListFilters
import ru.rentazo.ukmobile.ui.LockableFragment
import ru.rentazo.ukmobile.ui.RootActivity
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory
import ru.rentazo.ukmobile.ui.base.Event
import ru.rentazo.ukmobile.ui.problems.DropdownDialogFragment
import ru.rentazo.ukmobile.ui.task.delegate.request.DelegateTaskRequest
import ru.rentazo.ukmobile.ui.task.viewmodel.TaskViewModel
import ru.rentazo.ukmobile.utils.CropCurrentYearDateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Holds the form state in plain fields and writes it into the views through binding. Picker
 * callbacks, fragment results and LiveData observers all change the same fields, so their order
 * decides what is sent.
 */
class DelegateTaskFragment : LockableFragment() {

    companion object {

        /**
         * Request codes passed to showDoerSelectFragment; onActivityResult uses them to decide
         * whether the returned user becomes the doer or a member.
         */
        private const val REQUEST_DOER = 1231
        private const val REQUEST_MEMBER = 3131
        /**
         * Result keys, each used both by DropdownDialogFragment.newInstance and by the matching
         * setFragmentResultListener, so a dialog's result reaches only its own listener.
         */
        private const val STREET_REQUEST_CODE = "request code streets"
        private const val BUILDING_REQUEST_CODE = "request code buildings"
        private const val FLAT_REQUEST_CODE = "request code flats"
        /**
         * Bundle and intent keys under which pickers return the chosen FilterApi, the building
         * title and the chosen user.
         */
        private const val EXTRA_FILTER = "EXTRA_FILTER"
        private const val ADDRESS_BUILDING_TITLE = "ADDRESS_BUILDING_TITLE"
        private const val ARG_DOER = "ARG_DOER"
    }

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws on the !! in the getter.
     */
    private var _binding: FragmentDelegateTaskBinding? = null
    private val binding get() = _binding!!

    /**
     * Obtained with requireActivity() as owner in onCreate, so the task and building LiveData are
     * shared with other screens of the same activity.
     */
    private lateinit var taskViewModel: TaskViewModel
    /**
     * Set once by setTask; requestDelegateTask reads it, so confirming before a task has been
     * delivered throws for an uninitialized lateinit.
     */
    private lateinit var task: TaskApi

    /**
     * Ids from the dropdown results; setTask never sets them. Building and flat pickers are
     * enabled only by these ids.
     */
    private var streetId: Long? = null
    /**
     * Objects taken from the task or from full building info; they supply building and flat ids
     * only when no picker id is set.
     */
    private var street: StreetApi? = null
    private var building: BuildingApi? = null
    private var buildingId: Long? = null
    private var flat: FlatApi? = null
    private var flatId: Long? = null
    /**
     * Building title from the last building result. buildingObserver writes it over the building
     * number that setBuilding shows, and it stays null when the result had no title.
     */
    private var tempBuildingNumberWithLiter: String? = null

    /**
     * Times of day from the convenient time pickers. Their date part is whatever the shared
     * calendar held when the picker was confirmed.
     */
    private var convenientTimeFrom: Date? = null
    private var convenientTimeTo: Date? = null
    private var convenientDate: Date? = null
    /**
     * Deadline set by the date-then-time picker pair or copied from the task.
     */
    private var timeEndGuess: Date? = null
    /**
     * Deadline text uses "d MMMM в H:mm", the convenient date uses "dd MMMM yyyy" and convenient
     * times use "HH:mm".
     */
    @SuppressLint("SimpleDateFormat")
    private val simpleDateTimeFormat = CropCurrentYearDateFormat(
        "d MMMM в H:mm",
        Locale.getDefault()
    )

    @SuppressLint("SimpleDateFormat")
    private var simpleDateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
    @SuppressLint("SimpleDateFormat")
    private val timeFormat = CropCurrentYearDateFormat("HH:mm", Locale.getDefault())
    /**
     * Shared by every picker below. Each one writes fields into it, and later dialogs open from
     * the values left there.
     */
    private val calendar = Calendar.getInstance()

    /**
     * Holds at most one user: setTask adds the task's doer to the empty list, and addDoer clears
     * it before adding.
     */
    private var doers: ArrayList<UserApi> = ArrayList()
    /**
     * Starts as a copy of the task's doers and grows through addMember, which refuses duplicates.
     */
    private var members: ArrayList<UserApi> = ArrayList()

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With this fragment as the lifecycle owner, results are delivered only while it is at
        // least started, so binding is available inside the callbacks.
        parentFragmentManager.setFragmentResultListener(
            STREET_REQUEST_CODE,
            this
        ) { _, bundle ->
            val filterApi = bundle.getSerializable(EXTRA_FILTER) as FilterApi?
            streetId = filterApi?.value
            binding.editTextStreet.setText(filterApi?.text)
            // A new street invalidates the building and flat, so both ids, objects and texts are
            // cleared. requestDelegateTask then sends null for both until they are picked again.
            buildingId = null
            flatId = null
            binding.editTextBuildingNumber.setText(null)
            binding.editTextFlatNumber.setText(null)
            building = null
            flat = null
        }
        parentFragmentManager.setFragmentResultListener(
            BUILDING_REQUEST_CODE,
            this
        ) { _, bundle ->
            val objFilter = bundle.getSerializable(EXTRA_FILTER) as FilterApi?
            buildingId = objFilter?.value
            // The flat chosen for the old building is cleared too.
            flatId = null
            flat = null
            binding.editTextFlatNumber.setText(null)

            // The title is replaced when the result carries one and cleared otherwise;
            // buildingObserver applies it.
            tempBuildingNumberWithLiter = if (bundle.containsKey(ADDRESS_BUILDING_TITLE)) {
                bundle.getString(ADDRESS_BUILDING_TITLE)
            } else null

            // The building details come back through getBuildingLiveData and are applied in
            // buildingObserver, not here.
            requestFullBuildingInfo(streetId, buildingId)
        }
        parentFragmentManager.setFragmentResultListener(
            FLAT_REQUEST_CODE,
            this
        ) { _, bundle ->
            val objFilter = bundle.getSerializable(EXTRA_FILTER) as FilterApi?
            flatId = objFilter?.value
            binding.editTextFlatNumber.setText(objFilter?.text)
        }

        val factory = BaseViewModelFactory(DataManager.sharedInstance())
        // The factory hands DataManager's shared instance to the view model.
        taskViewModel = ViewModelProvider(requireActivity(), factory)[TaskViewModel::class.java]
    }

    /**
     * Shows the street and number from the fetched building. It does not touch buildingId, which
     * still comes from the picker result.
     */
    private fun setBuilding(building: BuildingApi) {
        this.building = building
        binding.editTextStreet.setText(building.street?.name)
        binding.editTextBuildingNumber.setText(building.number)
    }

    /**
     * Passes the selected street and building ids, either of which may be null, to the view model.
     */
    private fun requestFullBuildingInfo(streetId: Long?, buildingId: Long?) {
        val buildingFilters = BuildingListFilters(streetId, buildingId)
        taskViewModel.getFullBuildingInfo(buildingFilters)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDelegateTaskBinding.inflate(inflater, container, false)

        // The menu supplies action_check, which onStart handles as the confirm action.
        binding.toolbar.inflateMenu(R.menu.menu_check)
        binding.toolbar.setNavigationIcon(R.drawable.ic_go_back_left_arrow)

        configureTaskViewModel()

        return binding.root
    }

    private fun configureTaskViewModel() {
        // observerIsVisibleProgress is inherited and drives the progress indicator from the view
        // model flag.
        taskViewModel.isProgressVisibleLiveData.observe(viewLifecycleOwner, observerIsVisibleProgress)

        // подписываемся на обновление задачи
        val taskObserver = Observer<Event<*>?> { response ->
            (response?.getContent() as? TaskApi)?.let {
                // This observer reads getContent, not getContentIfNotHandled, which the other
                // observers below use. The form is filled once, so a later task neither
                // overwrites the user's edits nor adds the doer again.
                if (!this::task.isInitialized) {
                    setTask(it)
                }
            }
        }
        // Observed with viewLifecycleOwner, so the LiveData replays its latest event each time the
        // view is recreated.
        taskViewModel.getTaskLiveData().observe(viewLifecycleOwner, taskObserver)

        // подписываемся на делегацию задачи
        val delegatedTaskObserver = Observer<Event<*>?> { response ->
            (response?.getContentIfNotHandled() as? Boolean)?.let {
                // Only a true result closes the screen; false is consumed and ignored.
                if (it) {
                    // Leaves the screen first, then shows the confirmation toast.
                    RootActivity.sharedInstance().onBackPressed()

                    showMandatoryToast(getString(R.string.task_delegated))
                }
            }
        }
        taskViewModel.getDelegatedTaskEventLiveData().observe(viewLifecycleOwner, delegatedTaskObserver)

        // Reads getContentIfNotHandled, so a building event already handled is not applied again
        // when the view is recreated.
        val buildingObserver = Observer<Event<*>?> { response ->
            (response?.getContentIfNotHandled() as? BuildingApi)?.let {

                setBuilding(it)

                // Example: the building result carried title "12A" and the fetched number is "12";
                // the field ends up showing "12A".
                if (tempBuildingNumberWithLiter != null) {
                    binding.editTextBuildingNumber.setText(tempBuildingNumberWithLiter)
                }
            }
        }
        taskViewModel.getBuildingLiveData().observe(viewLifecycleOwner, buildingObserver)
    }

    override fun onStart() {
        super.onStart()
        // Listeners are attached here and detached in onStop.
        binding.toolbar.setOnMenuItemClickListener { menuItem ->

            if (menuItem.itemId == R.id.action_check) {

                // Hides the keyboard before the confirmation dialog so it does not cover the
                // dialog.
                UkApp.hideKeyboard(context)

                val message = getString(R.string.quest_delegate_task)
                val listener = { _: DialogInterface?, _: Int ->
                        requestDelegateTask()
                    }
                // requestDelegateTask runs only from the dialog's positive listener; its
                // validation runs after confirmation.
                showDialog(message, listener)
                return@setOnMenuItemClickListener true
            }

            return@setOnMenuItemClickListener false
        }
        binding.toolbar.setNavigationOnClickListener {
            RootActivity.sharedInstance().onBackPressed()
        }
        binding.editTextDeadline.setOnClickListener {
            startDatePickerDialog()
        }
        binding.editTextConvenientDate.setOnClickListener {
            startConvenientDatePickerDialog()
        }
        binding.editTextConvenientTimeFrom.setOnClickListener {

            startConvenientTimePickerDialog(false)
        }
        binding.editTextConvenientTimeTo.setOnClickListener {
            startConvenientTimePickerDialog(true)
        }
        binding.editTextDoer.setOnClickListener {
            // Passes this fragment's tag and the request code; the selector answers through
            // onActivityResult.
            RootActivity.sharedInstance().showDoerSelectFragment(tag, REQUEST_DOER)
        }
        binding.editTextMembers.setOnClickListener {
            RootActivity.sharedInstance().showDoerSelectFragment(tag, REQUEST_MEMBER)
        }
        binding.editTextStreet.setOnClickListener {
            val fragment1 = DropdownDialogFragment.newInstance(STREET_REQUEST_CODE)
            fragment1.show(parentFragmentManager, null)
        }
        binding.editTextBuildingNumber.setOnClickListener {
            // Only streetId from a street result enables this picker. After setTask fills the
            // street from the task, streetId is still null, so the user is asked to choose a
            // street first.
            val refId = streetId
            if (refId != null) {
                val fragment2 = DropdownDialogFragment.newInstance(refId, BUILDING_REQUEST_CODE)
                fragment2.show(parentFragmentManager, null)
            } else {
                showToast(getString(R.string.choose_street))
            }
        }
        binding.editTextFlatNumber.setOnClickListener {
            // Both ids must come from pickers; the flat list is requested by building id alone.
            if (streetId != null && buildingId != null) {
                val fragment3 = DropdownDialogFragment.newInstance(buildingId!!, FLAT_REQUEST_CODE)
                fragment3.show(parentFragmentManager, null)
            } else
                showToast(getString(R.string.choose_building))
        }
    }

    /**
     * Validates in order, doers then description, showing one toast and stopping at the first
     * failure. Otherwise it builds the request from the current fields.
     */
    private fun requestDelegateTask() {
        // doers validation
        if (doers.isEmpty()) {
            showMandatoryToast(getString(R.string.add_performer))
            return
        }

        // description validation
        val descr = binding.editTextDescription.text.toString()
        // isBlank rejects empty text and text made only of whitespace.
        if (StringUtils.isBlank(descr)) {
            showMandatoryToast(getString(R.string.enter_description))
            return
        }

        val task = task
        // A picked id wins over the object's id. Example: the task's building has id 5 and the
        // user picks building 7, so 7 is sent. After picking only a new street, both are null and
        // null is sent.
        val buildingId = this.buildingId ?: this.building?.id
        val flatId = this.flatId ?: this.flat?.id
        val timeEndGuess = timeEndGuess
        val convenientDate = convenientDate
        val convenientTimeFrom = convenientTimeFrom
        val convenientTimeTo = convenientTimeTo
        val doers = doers
        val members = members
        val request = DelegateTaskRequest(
            task,
            buildingId,
            flatId,
            timeEndGuess,
            convenientDate,
            convenientTimeFrom,
            convenientTimeTo,
            doers,
            members,
            descr
        )
        // The outcome arrives later as a Boolean event on getDelegatedTaskEventLiveData.
        taskViewModel.delegateTask(request)
    }

    /**
     * First step of the deadline: pick a day, then a time.
     */
    private fun startDatePickerDialog() {
        @Suppress("SetTextI18n")
        val dateDialog = DatePickerDialog(
            requireActivity(),
            { view, year, month, day ->
                // date was set
                if (view.isShown) {
                    calendar[Calendar.YEAR] = year
                    calendar[Calendar.MONTH] = month
                    calendar[Calendar.DAY_OF_MONTH] = day
                    // The day is set to 23:59 before comparing with now, so today passes the check
                    // and only earlier days are rejected.
                    calendar[Calendar.HOUR_OF_DAY] = 23
                    calendar[Calendar.MINUTE] = 59
                    val dateSet = calendar.time
                    val now = Date()
                    if (dateSet.before(now)) {
                        // entered date is in past
                        showMandatoryToast(
                            getString(R.string.date_not_past)
                        )
                        // A past day shows a toast and reopens the same picker until a valid day
                        // is chosen.
                        startDatePickerDialog()
                    } else {
                        // date selected greater than today, show time picker dialog
                        startTimePickerDialog()
                    }
                }
            },
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DATE]
        )
        dateDialog.show()
    }

    private fun startTimePickerDialog() {
        // Hour and minute are reset so the time picker opens at 00:00 on the chosen day.
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        @Suppress("SetTextI18n")
        val timeDialog = TimePickerDialog(
            activity,
            { view, hourOfDay, minute ->
                // time set
                if (view.isShown) {
                    calendar[Calendar.HOUR_OF_DAY] = hourOfDay
                    calendar[Calendar.MINUTE] = minute
                    val dateSet = calendar.time
                    val now = Date()
                    // Example: the day chosen is today, now is 10:00 and 09:00 is picked, so a
                    // toast is shown and the time picker reopens. Picking 11:00 becomes the
                    // deadline.
                    if (dateSet.before(now)) {
                        // entered time is in past
                        showMandatoryToast(
                            getString(R.string.time_not_past)
                        )
                        startTimePickerDialog()
                    } else {
                        // date selected greater than today
                        setDate(calendar.time)
                    }
                }
            },
            calendar[Calendar.HOUR_OF_DAY],
            calendar[Calendar.MINUTE],
            true
        )
        timeDialog.show()
    }

    /**
     * Unlike the deadline, there is no past check here. The picker opens at 00:00, and the stored
     * Date keeps the calendar's current day.
     */
    private fun startConvenientTimePickerDialog(isTimeTo: Boolean) {
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        @Suppress("SetTextI18n")
        val timeDialog = TimePickerDialog(
            activity,
            { view, hourOfDay, minute ->
                // time set
                if (view.isShown) {
                    calendar[Calendar.HOUR_OF_DAY] = hourOfDay
                    calendar[Calendar.MINUTE] = minute
                    val dateSet = calendar.time
                    // isTimeTo routes the value to the "to" field when true and to the "from"
                    // field otherwise.
                    setConvenientTime(dateSet, isTimeTo)
                }
            },
            calendar[Calendar.HOUR_OF_DAY],
            calendar[Calendar.MINUTE],
            true
        )
        timeDialog.show()
    }

    private fun setConvenientTime(time: Date, isTimeTo: Boolean) {
        if (isTimeTo) {
            convenientTimeTo = time
            binding.editTextConvenientTimeTo.setText(timeFormat.format(time))
        } else {
            convenientTimeFrom = time
            binding.editTextConvenientTimeFrom.setText(timeFormat.format(time))
        }
    }

    /**
     * Same 23:59 past check as the deadline day, but no time picker follows; the 23:59 Date is
     * stored as the convenient date.
     */
    private fun startConvenientDatePickerDialog() {
        @Suppress("SetTextI18n")
        val dateDialog = DatePickerDialog(
            requireActivity(),
            { view, year, month, day ->
                // date was set
                if (view.isShown) {
                    calendar[Calendar.YEAR] = year
                    calendar[Calendar.MONTH] = month
                    calendar[Calendar.DAY_OF_MONTH] = day
                    calendar[Calendar.HOUR_OF_DAY] = 23
                    calendar[Calendar.MINUTE] = 59
                    val dateSet = calendar.time
                    val now = Date()
                    if (dateSet.before(now)) {
                        // entered date is in past
                        showMandatoryToast(
                            getString(R.string.date_not_past)
                        )
                        startConvenientDatePickerDialog()
                    } else {
                        setConvenientDate(dateSet)
                    }
                }
            },
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DATE]
        )
        dateDialog.show()
    }

    /**
     * Null clears both the field and the text.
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

    /**
     * Copies every form field from the task and shows "<delegate_the_task> №<number>" as the
     * title. Only the street text falls back to a single space when missing; the other fields
     * become empty.
     */
    private fun setTask(task: TaskApi) {
        this.task = task
        binding.toolbar.title = String.format(
            "%s №%s",
            getString(R.string.delegate_the_task),
            task.number
        )
        street = task.building?.street
        binding.editTextStreet.setText(
            street?.name ?: " "
        )
        building = task.building
        binding.editTextBuildingNumber.setText(
            building?.number
        )
        flat = task.getFlat()
        binding.editTextFlatNumber.setText(
            flat?.number
        )
        binding.editTextDescription.setText(
            task.description
        )
        // doers is empty at this point, so the task's doer becomes its only entry.
        if (task.doer != null) {
            doers.add(task.doer!!)
        }
        binding.editTextDoer.setText(
            task.doer?.name
        )
        // A copy is made, so adding members never changes the task's own list.
        if (task.doers != null) {
            members = ArrayList(task.doers!!)

            val memberNames = StringBuilder()
            for (doer in members)
                // Appends ", " after each name except the last, e.g. [A, B, C] gives "A, B, C".
                // The check uses indexOf, so it relies on entries being distinct.
                memberNames.append(doer.name).append(if (members.indexOf(doer) != members.size - 1) ", " else "")
            binding.editTextMembers.setText(memberNames.toString())
        }

        timeEndGuess = task.timeEndGuess
        binding.editTextDeadline.setText(
            timeEndGuess?.let {
                simpleDateTimeFormat.format(it)
            }
        )

        convenientDate = task.convenientDate
        binding.editTextConvenientDate.setText(
            convenientDate?.let {
                simpleDateFormat.format(it)
            }
        )

        convenientTimeFrom = task.convenientTimeFrom
        binding.editTextConvenientTimeFrom.setText(
            convenientTimeFrom?.let {
                timeFormat.format(it)
            }
        )

        convenientTimeTo = task.convenientTimeTo
        binding.editTextConvenientTimeTo.setText(
            convenientTimeTo?.let {
                timeFormat.format(it)
            }
        )
    }

    /**
     * Codes other than the two selector codes go to the superclass. A RESULT_OK from either
     * selector must carry data, otherwise the !! throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_DOER -> if (resultCode == Activity.RESULT_OK) {
                val doer = data!!.getSerializableExtra(ARG_DOER) as UserApi?
                addDoer(doer)

                // Closes the selector screen after the pick is applied.
                RootActivity.sharedInstance().onBackPressed()
            }
            REQUEST_MEMBER -> if (resultCode == Activity.RESULT_OK) {
                val doer = data!!.getSerializableExtra(ARG_DOER) as UserApi?
                addMember(doer)

                RootActivity.sharedInstance().onBackPressed()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Replaces the current doer with a different user. Picking the same user again shows a toast
     * and leaves the list unchanged; a null user is ignored.
     */
    private fun addDoer(doer: UserApi?) {
        doer?.let {
            if (!doers.contains(it)) {
                doers.clear()
                doers.add(it)
                val doerNames = StringBuilder()
                for (doer1 in doers)
                    doerNames.append(doer1.name).append(if (doers.indexOf(doer1) != doers.size - 1) ", " else "")
                binding.editTextDoer.setText(doerNames.toString())
            } else
                showMandatoryToast(getString(R.string.performer_already_added))
        }
    }

    /**
     * Appends a user not yet listed and rebuilds the joined names. A repeat shows a toast, and
     * null is ignored.
     */
    private fun addMember(doer: UserApi?) {
        doer?.let {
            if (!members.contains(it)) {
                members.add(it)
                val memberNames = StringBuilder()
                for (doer1 in members)
                    memberNames.append(doer1.name).append(if (members.indexOf(doer1) != members.size - 1) ", " else "")
                binding.editTextMembers.setText(memberNames.toString())
            } else
                showMandatoryToast(getString(R.string.member_already_added))
        }
    }

    /**
     * Detaches the click listeners set in onStart; onStart attaches them again when the fragment
     * restarts.
     */
    override fun onStop() {
        super.onStop()
        binding.toolbar.setOnMenuItemClickListener(null)
        binding.toolbar.setNavigationOnClickListener(null)
        binding.editTextStreet.setOnClickListener(null)
        binding.editTextBuildingNumber.setOnClickListener(null)
        binding.editTextFlatNumber.setOnClickListener(null)
        binding.editTextDeadline.setOnClickListener(null)
        binding.editTextConvenientDate.setOnClickListener(null)
        binding.editTextDoer.setOnClickListener(null)
        binding.editTextMembers.setOnClickListener(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view is not retained; later binding access
        // throws until onCreateView runs again.
        _binding = null
    }
}
