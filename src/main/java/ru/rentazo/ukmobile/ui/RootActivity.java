/*
 * Hosts the signed-in part of the app: a drawer-driven screen that swaps fragments into two
 * containers, contentRoot for top-level sections and content for detail screens stacked above
 * them. Each resume asks UserViewModel for the active session. Its observers then either open
 * AuthActivity or fill the drawer header and fetch user and task-field settings. Those settings
 * are written to the "appInfoFile" preferences, and onStart reads them back to show or hide the
 * shutdowns item. Launch and new intents go through processIntent, which opens a task or shutdown
 * screen for push payloads. Location updates start when a task list opens, and background upload
 * jobs are tracked through WorkManager with toasts and a loading overlay.
 */
package ru.rentazo.ukmobile.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.material.navigation.NavigationView;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;

import ru.rentazo.ukmobile.Location.LocationManager;
import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.UkApp;
import ru.rentazo.ukmobile.api.FcmApi;
import ru.rentazo.ukmobile.api.FilterApi;
import ru.rentazo.ukmobile.api.TaskApi;
import ru.rentazo.ukmobile.api.TaskItemConfigs;
import ru.rentazo.ukmobile.api.UserApi;
import ru.rentazo.ukmobile.api.UserConfig;
import ru.rentazo.ukmobile.model.DataCallback;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.model.TokenHandler;
import ru.rentazo.ukmobile.ui.authorize.AuthActivity;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.ui.base.Event;
import ru.rentazo.ukmobile.ui.building.BuildingPagerFragment;
import ru.rentazo.ukmobile.ui.building.BuildingSelectFragment;
import ru.rentazo.ukmobile.ui.building.paging.BuildingsListFragment;
import ru.rentazo.ukmobile.ui.doers.paging.DoerSelectListFragment;
import ru.rentazo.ukmobile.ui.meter.CommonMeterFragment;
import ru.rentazo.ukmobile.ui.meter.MeterFilterFragment;
import ru.rentazo.ukmobile.ui.meter.MeterValueInputFragment;
import ru.rentazo.ukmobile.ui.meter.paging.CommonMeterListFragment;
import ru.rentazo.ukmobile.ui.problems.ProblemFragment;
import ru.rentazo.ukmobile.ui.problems.ProblemListFragment;
import ru.rentazo.ukmobile.ui.problems.ProblemNewFragment;
import ru.rentazo.ukmobile.ui.profile.CardActivity;
import ru.rentazo.ukmobile.ui.profile.ProfileFragment;
import ru.rentazo.ukmobile.ui.profile.UserViewModel;
import ru.rentazo.ukmobile.ui.profile.UsingLocationInfoFragment;
import ru.rentazo.ukmobile.ui.profile.viewmodel.UserConfigViewModel;
import ru.rentazo.ukmobile.ui.shutdown.ShutdownFragment;
import ru.rentazo.ukmobile.ui.shutdown.paging.ShutdownListFragment;
import ru.rentazo.ukmobile.ui.task.changedeadline.ui.ChangeDeadlineTaskFragment;
import ru.rentazo.ukmobile.ui.task.close.TaskClosePagerFragment;
import ru.rentazo.ukmobile.ui.task.delegate.ui.DelegateTaskFragment;
import ru.rentazo.ukmobile.ui.task.list.TaskListPagerFragment;
import ru.rentazo.ukmobile.ui.task.newtask.NewTaskPagerFragment;
import ru.rentazo.ukmobile.ui.task.pager.TaskPagerFragment;
import ru.rentazo.ukmobile.ui.task.service.PaidServiceListFragment;
import ru.rentazo.ukmobile.ui.task.subtask.ui.NewSubtaskFragment;
import ru.rentazo.ukmobile.ui.task.viewmodel.TaskViewModel;
import ru.rentazo.ukmobile.utils.Constants;
import ru.rentazo.ukmobile.utils.NotificationUtils;
import ru.rentazo.ukmobile.utils.TaskItemConfigsManager;

/**
 * Implements the drawer item listener that drives top-level navigation, and IShownProgress, whose
 * two methods at the end of the class toggle baseProgressBar.
 */
public class RootActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        IShownProgress {

    ProgressBar baseProgressBar;
    DrawerLayout drawer;
    NavigationView navigationView;
    Toolbar toolbar;
    ConstraintLayout loadingFilesProgressBarLayout;
    /**
     * The header views are looked up in the navigation view's first header in onCreate and are
     * filled by setProfile.
     */
    TextView textName;
    TextView textEmail;
    ImageView imageAvatar;

    /**
     * Intent extra key. Only its presence is checked, by isPushIntent, to treat an intent as a
     * push payload.
     */
    public static final String ARG_FCM_API = "ARG_FCM_API";
    /**
     * Created only when task item configs arrive from the server, so it stays null until then; the
     * logout callback checks for that null.
     */
    TaskItemConfigsManager taskConfigsManager;
    /**
     * Assigned at the end of onCreate and never cleared in this class, so sharedInstance returns
     * null only before the first RootActivity is created.
     */
    private static RootActivity shared;
    ActionBarDrawerToggle toggle;
    private UserViewModel userViewModel;
    private TaskViewModel selectedTaskViewModel;
    /**
     * Request code matched in onRequestPermissionsResult to recognise the answer to the location
     * permission request.
     */
    public static final int REQUEST_CODE_LOCATION_PERMISSION = 9191;
    private UserConfigViewModel userConfigViewModel;

    /**
     * Starts the activity with an intent that carries no extras, so isPushIntent is false for it.
     */
    public static void start(Context context) {

        Intent intent = new Intent(context, RootActivity.class);
        context.startActivity(intent);

    }

    public static RootActivity sharedInstance() {
        return shared;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root);


        // Both view models are scoped to this activity through the same factory over the
        // DataManager singleton, so the provider returns the same instances for the activity's
        // lifetime, including across configuration changes.
        selectedTaskViewModel = new ViewModelProvider(this, new BaseViewModelFactory(DataManager.sharedInstance())).get(TaskViewModel.class);
        userViewModel = new ViewModelProvider(this, new BaseViewModelFactory(DataManager.sharedInstance())).get(UserViewModel.class);

        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        toolbar = findViewById(R.id.toolbar);
        loadingFilesProgressBarLayout = findViewById(R.id.loading_files_progress_bar_layout);
        baseProgressBar = findViewById(R.id.base_progress_bar);
        View headerView = navigationView.getHeaderView(0);
        textEmail = headerView.findViewById(R.id.textEmail);
        textName = headerView.findViewById(R.id.textName);
        imageAvatar = headerView.findViewById(R.id.imageAvatar);

        setSupportActionBar(toolbar);
        // Ties the toolbar's navigation icon to the drawer; syncState afterwards makes the icon
        // match the drawer's current open state.
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);
        RootActivity.shared = this;

        // Observers only receive values once the activity is started, which is after onCreate
        // returns. So userConfigViewModel, assigned in configureViewModel, already exists when
        // userObserverAuth uses it, even though configureUserViewModel is called first.
        configureSelectedTaskViewModel();
        configureUserViewModel();
        configureViewModel();
    }

    private void configureSelectedTaskViewModel() {
        // Shows only the message half of the status pair as a long toast; the status half is not
        // used here.
        Observer<Event<Pair<TaskApi.TaskStatus, String>>> observer = event -> {

            if (event != null) {
                Pair<TaskApi.TaskStatus, String> content = event.getContent();
                if (content != null) {
                    Toast.makeText(this, content.second, Toast.LENGTH_LONG).show();
                }
            }
        };
        selectedTaskViewModel.getUpdatedTaskStatusLiveData().observe(this, observer);
    }

    private void configureViewModel() {
        userConfigViewModel = new ViewModelProvider(this, new BaseViewModelFactory(DataManager.sharedInstance()))
                .get(UserConfigViewModel.class);

        // Passes the content on even when it is null; setUserConfigsToSharedPref handles that
        // case.
        Observer<Event<UserConfig>> userConfigObserver = event -> {

            if (event == null) {
                return;
            }

            UserConfig userConfig = event.getContent();
            setUserConfigsToSharedPref(userConfig);
        };
        userConfigViewModel.getUserConfigLiveData().observe(this, userConfigObserver);

        Observer<Event<TaskItemConfigs>> itemConfigsObserver = event -> {

            if (event == null) {
                return;
            }

            TaskItemConfigs taskItemConfigs = event.getContent();
            if (taskItemConfigs != null)
                setTaskItemsConfigsToSharedPref(taskItemConfigs);
        };
        userConfigViewModel.getTaskItemConfigLiveData().observe(this, itemConfigsObserver);
    }

    /**
     * Copies user settings into "appInfoFile". A null config writes only showAssignedTasks as
     * false and leaves every other key at its previous value. Example: a config with no menu
     * visibility block and no task block stores showShutdownsMenu true and taskFilterByRoom false.
     */
    private void setUserConfigsToSharedPref(UserConfig userConfig) {
        SharedPreferences sharedPref = getSharedPreferences("appInfoFile", Context.MODE_PRIVATE);
        if (userConfig != null) {
            // Each key is written in its own apply. The values are visible in memory at once,
            // while the disk write happens in the background.
            sharedPref.edit().putBoolean("showAssignedTasks", userConfig.getShowAssignedTasks()).apply();
            if (userConfig.getMenuItemsVisible() != null) {
                sharedPref.edit().putBoolean("showShutdownsMenu", userConfig.getMenuItemsVisible().getShutdowns()).apply();
            } else {
                sharedPref.edit().putBoolean("showShutdownsMenu", true).apply();
            }
            sharedPref.edit().putBoolean("oneLineField", userConfig.getOneLineField()).apply();
            if (userConfig.getTask() != null) {
                sharedPref.edit().putBoolean("taskFilterByRoom", userConfig.getTask().getFilterByRoom()).apply();
            } else {
                sharedPref.edit().putBoolean("taskFilterByRoom", false).apply();
            }
        } else {
            sharedPref.edit().putBoolean("showAssignedTasks", false).apply();
        }
    }

    private void setTaskItemsConfigsToSharedPref(TaskItemConfigs taskItemConfigs) {
        // A new manager is made on each delivery and kept in the field so logout can clear the
        // saved configs.
        taskConfigsManager = new TaskItemConfigsManager(this);
        taskConfigsManager.saveTaskItemConfigs(taskItemConfigs);
    }

    private void configureUserViewModel() {
        // Error messages go to observerErrMsg, which turns the session-ended message into a return
        // to sign-in and shows any other message as a toast.
        userViewModel.getErrMessageLiveData_2().observe(this, observerErrMsg);

        Observer<Event<UserApi>> userObserver = event -> {

            if (event == null) {
                return;
            }

            // Unlike the session observer below, this reads getContent, so the header is refilled
            // on every delivery.
            UserApi data = event.getContent();
            if (data != null)
                setProfile(data);
        };
        userViewModel.getUserLiveData().observe(this, userObserver);

        Observer<Event<UserApi>> userObserverAuth = event -> {
            if (event == null) {
                return;
            }
            // A missing user, or one whose token is empty, opens AuthActivity. Otherwise the
            // header is filled and both settings requests are made, and their results arrive
            // through the observers set up in configureViewModel.
            UserApi data = event.getContentIfNotHandled();
            if (data == null || data.getToken().equals("")) {
                startAuthActivity(getIntent());
                // As on «Сессия закончена», a forwarded deep link reaches AuthActivity once.
                setIntent(null);
            } else {
                setProfile(data);
                userConfigViewModel.getUserConfig();
                userConfigViewModel.getTasksFieldsVisibilitySettings();
            }
        };
        userViewModel.getActiveSessionUserLiveData().observe(this, userObserverAuth);
        // Only a true payload acts. It clears every fragment and the toolbar menu, then opens
        // AuthActivity with the current intent. False or null is ignored.
        Observer<Event<Boolean>> userDeauthorizeEventObserver = event -> {
            if (event != null) {
                Boolean content = event.getContentIfNotHandled();
                if (content != null && content) {
                    clearBackStack();
                    startAuthActivity(getIntent());
                }
            }
        };
        userViewModel.userDeauthorizeEventLiveData().observe(this, userDeauthorizeEventObserver);

    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Only the search action is handled, and what it opens depends on the fragment currently
        // in contentRoot. Any other item, or search over another fragment, returns false so it is
        // not consumed here.
        toolbar.setOnMenuItemClickListener(item -> {

            androidx.fragment.app.Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentRoot);

            if (item.getItemId() == R.id.action_search) {
                if (fragment instanceof BuildingsListFragment) {
                    showBuildingSelectFragment(0);
                    return true;
                }
                if (fragment instanceof TaskListPagerFragment) {
                    showBuildingSelectFragment(2);
                    return true;
                }
                if (fragment instanceof CommonMeterListFragment) {
                    // CommonMeterListFragment is added with its hashCode as tag, so the filter
                    // screen receives that tag as its target, with no preset street, number or
                    // service filters.
                    showMeterFilterFragment(fragment.getTag(), null, null, null);
                    return true;
                }
            }
            return false;
        });

        // Runs after the toolbar is set up, once per creation; later intents arrive through
        // onNewIntent.
        processIntent(getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        NavigationView navigationView = findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();

        SharedPreferences sharedPref = getSharedPreferences("appInfoFile", Context.MODE_PRIVATE);
        MenuItem shutdownsMenu = menu.findItem(R.id.nav_emergency);
        // Defaults to visible, so the shutdowns item shows until a saved config stores false. A
        // value saved after this start takes effect on the next onStart.
        shutdownsMenu.setVisible(sharedPref.getBoolean("showShutdownsMenu", true));
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Runs on every resume, including a return from AuthActivity, so the session check and its
        // observers repeat each time.
        requestSessionAuthorization();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void requestSessionAuthorization() {
        userViewModel.getActiveSessionUser();
    }

    private void closeAllFragments() {
        // popBackStack is asynchronous, so the entry count does not drop inside the loop and one
        // pop is queued per entry. The loop also hides the base progress bar.
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
        this.hideProgressBar();
    }

    //Если в главном меню и нажали кнопку назад, нужно проверить состояние открытости левого меню
    //Закрыть его, или если была нажата с меню на другой фрагмент, проверить и очистить toolbar меню
    //иначе закрыть всю главную RootActivity
    @Override
    public void onBackPressed() {

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // Both counts are read once before any pop, so every condition below tests the state
            // at the moment of the press. Example: with 3 entries one pop happens. With 1 entry
            // one pop happens, the title is reset and the toolbar menu is cleared. With 0 entries
            // the activity finishes.
            int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
            int fragmentCount = getSupportFragmentManager().getFragments().size();

            if (backStackEntryCount > 1) {
                super.onBackPressed();
            }
            if (backStackEntryCount == 1 || fragmentCount == 1) {
                super.onBackPressed();
                setTitle(ru.rentazo.ukmobile.R.string.activity_auth_title);
                clearToolbarMenu();
            }
            if (backStackEntryCount == 0) {
                finish();
            }

        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New intents take the same path as the launch intent in onPostCreate.
        this.processIntent(intent);

    }

    private void processIntent(Intent intent) {
        // A push intent is handled at once. Any other intent is passed to the same handler after a
        // 100 ms delay on a background thread and then on the UI thread, and a null intent is
        // checked only inside that UI runnable.
        if (isPushIntent(intent)) {
            handleIntentFromSystemTray(intent);
        } else {
            // обработка с небольшой задержкой в фоновом потоке, затем в UI-потоке
            new Thread(() -> {
                SystemClock.sleep(100);

                runOnUiThread(() -> {
                    if (intent != null) {
                        handleIntentFromSystemTray(intent);
                    }
                });
            }).start();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.

        switch (item.getItemId()) {
            // Toolbar menus are inflated after the show call because the show methods that call
            // clearBackStack also clear the toolbar menu, which would wipe a menu inflated
            // earlier.
            case R.id.nav_add_new_task:
                clearToolbarMenu();
                showNewTaskFragment();
                toolbar.inflateMenu(R.menu.menu_check);
                break;
            case R.id.nav_task:
                showTaskListFragment();
                toolbar.inflateMenu(R.menu.menu_magnifier);
                break;
            case R.id.nav_odpu:
                showCommonMeterListFragment(null);
                toolbar.inflateMenu(R.menu.menu_magnifier);
                break;
            // Shutdowns, problems and profile get no toolbar menu; clearBackStack inside their
            // show methods leaves it empty.
            case R.id.nav_emergency:
                showShutdownListFragment();
                break;
            case R.id.nav_problems:
                showProblemListFragment();
                break;
            case R.id.nav_my_buildings:
                showBuildingListFragment();
                toolbar.inflateMenu(R.menu.menu_magnifier);
                break;
            case R.id.nav_paid_task:
                showPaidTaskListFragment();
                toolbar.inflateMenu(R.menu.menu_magnifier);
                break;
            // Clears the fragment stack before opening CardActivity, so contentRoot is empty when
            // the user comes back.
            case R.id.nav_visit_card:
                clearBackStack();
                showVisitCardActivity();
                break;
            case R.id.nav_user_account:
                showProfileFragment();
                break;
            // Only asks for confirmation here; the actual logout runs in the dialog's yes handler.
            case R.id.nav_out:
                showLogoutAlert();
                break;
            default:
        }

        // Runs for every item, including unknown ones; returning true marks the item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void handleIntentFromSystemTray(Intent intent) {

        FcmApi data = NotificationUtils.handleIntentFromSystemTray(intent);
        if (data != null) {
            handleNotification(data);
            // Clearing a handled push makes later getIntent() calls return null, so the same push
            // is not processed twice. Other intents, such as the auth deep link, stay for
            // startAuthActivity, which also accepts that null.
            setIntent(null);
        }

    }

    private void handleNotification(FcmApi data) {

        // Task and comment payloads both open the task pager for the item guid, and shutdown
        // payloads open the shutdown screen. Any other class name shows nothing.
        switch (data.getClassName()) {
            case CLASS_TASK:
                showTaskPagerFragment(data.getItemGuid());
                break;
            case CLASS_SHUTDOWN:
                showShutdownFragment(data.getItemGuid());
                break;
            case CLASS_COMMENT:
                showTaskPagerFragment(data.getItemGuid());
                break;
        }
    }

    public void clearBackStack() {
        clearToolbarMenu();
        // Popping throws once the state is saved, so the pop is skipped then. Each fragment is
        // still removed below in its own transaction committed with state loss allowed, which does
        // not throw after the state is saved.
        if (!getSupportFragmentManager().isStateSaved()) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();

        for (Fragment fragment : fragmentList) {
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }

    }

    public void clearToolbarMenu() {
        // Removes every toolbar item, including menus inflated by onNavigationItemSelected.
        toolbar.getMenu().clear();
    }

//**************методы показа фрагментов***********************

    private void showTaskListFragment() {

        // Top-level sections start from an empty stack, are added to contentRoot and are kept as a
        // back stack entry, so the first back press leaves the section.
        clearBackStack();

        // One fixed string serves as both the fragment tag and the back stack name.
        final String BACK_STACK_ROOT_TAG = " tag TaskListPagerFragment";

        TaskListPagerFragment fragment = new TaskListPagerFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.contentRoot, fragment, BACK_STACK_ROOT_TAG)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(BACK_STACK_ROOT_TAG).commit();
        setTitle(R.string.navi_task);
        // Starts location updates, or asks for the permission first.
        requestLocationUpdateStart();
    }

    private void showProblemListFragment() {

        clearBackStack();

        ProblemListFragment fragment = new ProblemListFragment();
        // Tagged with its own hashCode, so each instance has a distinct tag. The back stack name
        // is the container id as text, a name that many entries share.
        getSupportFragmentManager().beginTransaction().add(R.id.contentRoot, fragment, String.valueOf(fragment.hashCode()))
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(String.valueOf(R.id.contentRoot)).commit();

        setTitle(R.string.nav_problems);
    }

    public void showProblemNewFragment() {

        ProblemNewFragment fragment = new ProblemNewFragment();
        // Detail screens are added to the content container above whatever is shown, without
        // clearing the stack.
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, String.valueOf(fragment.hashCode()))
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(String.valueOf(R.id.content)).commit();

    }

    public void showProblemFragment() {
        ProblemFragment fragment = new ProblemFragment();
        // Added without a tag, so it can only be found by container.
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(String.valueOf(R.id.content)).commit();
    }

    public void showBuildingSelectFragment(int callFor) {

        // The caller's code is passed through unchanged; the toolbar search passes 0 for the
        // buildings list and 2 for the task list.
        BuildingSelectFragment fragment = BuildingSelectFragment.newInstance(callFor);

        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, String.valueOf(fragment.hashCode()))
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(String.valueOf(R.id.content)).commit();

    }

    public void showBuildingFragment(String buildingGuid) {

        BuildingPagerFragment fragment = BuildingPagerFragment.newInstance(buildingGuid);

        // No tag, no transition and an unnamed back stack entry.
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, null)
                .addToBackStack(null).commit();

    }

    private void showBuildingListFragment() {

        clearBackStack();

        BuildingsListFragment fragment = new BuildingsListFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.contentRoot, fragment, String.valueOf(fragment.hashCode()))
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(String.valueOf(R.id.contentRoot)).commit();
        setTitle(R.string.navi_my_buildings);
    }

    private void showShutdownListFragment() {

        clearBackStack();

        ShutdownListFragment shutdownListFragment = new ShutdownListFragment();
        // No tag, unlike the other list sections.
        getSupportFragmentManager().beginTransaction().add(R.id.contentRoot, shutdownListFragment, null)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(String.valueOf(R.id.contentRoot)).commit();
        setTitle(R.string.navi_emergency);

    }

    private void showNewTaskFragment() {

        clearBackStack();

        NewTaskPagerFragment newTaskPagerFragment = new NewTaskPagerFragment();
        // Clears the stack like a top-level section but adds the fragment to the content
        // container, under the contentRoot back stack name.
        getSupportFragmentManager().beginTransaction().add(R.id.content, newTaskPagerFragment, String.valueOf(newTaskPagerFragment.hashCode()))
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(String.valueOf(R.id.contentRoot)).commit();

    }

    private void showCommonMeterListFragment(Long id) {

        clearBackStack();
        // The navigation drawer passes a null id.
        CommonMeterListFragment commonMeterListFragment = CommonMeterListFragment.newInstance(id);

        getSupportFragmentManager().beginTransaction().add(R.id.contentRoot, commonMeterListFragment, String.valueOf(commonMeterListFragment.hashCode()))
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(String.valueOf(R.id.contentRoot)).commit();
        setTitle(R.string.household_metering_devices);
    }

    public void showMeterValuesInputFragment(String meterGuid, String meterNumber, Integer meterNumberOfTariffs) {
        MeterValueInputFragment fragment = MeterValueInputFragment.newInstance(meterGuid, meterNumber, meterNumberOfTariffs);

        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(String.valueOf(R.id.content)).commit();
    }

    public void showMeterFilterFragment(String targetFragmentTag, @Nullable FilterApi streetFilter, @Nullable FilterApi numberFilter, @Nullable FilterApi serviceFilter) {
        // The target tag lets the filter screen refer back to the list that opened it, as the
        // toolbar search does with the meter list's hashCode tag.
        MeterFilterFragment filterFragment = MeterFilterFragment.newInstance(targetFragmentTag, streetFilter, numberFilter, serviceFilter);
        getSupportFragmentManager().beginTransaction().add(R.id.content, filterFragment, String.valueOf(filterFragment.hashCode()))
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(String.valueOf(R.id.content)).commit();
    }

    public void showCommonMeterFragment(CommonMeterFragment.Mode mode, @Nullable String meterUUID, @Nullable String meterName) {
        // Meter id and name may be null, depending on the mode.
        CommonMeterFragment commonMeterFragment = CommonMeterFragment.newInstance(mode, meterUUID, meterName);
        getSupportFragmentManager().beginTransaction().add(R.id.content, commonMeterFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(String.valueOf(R.id.content)).commit();
    }

    private void showPaidTaskListFragment() {

        clearBackStack();

        // Same pager class as the task list but built through newInstance(1) and tagged by
        // hashCode instead of the fixed task list tag. It also starts location updates.
        TaskListPagerFragment fragment = TaskListPagerFragment.newInstance(1);
        getSupportFragmentManager().beginTransaction().add(R.id.contentRoot, fragment, String.valueOf(fragment.hashCode()))
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(String.valueOf(R.id.contentRoot)).commit();
        setTitle(R.string.navi_paid_task);
        requestLocationUpdateStart();

    }

    public void showTaskPagerFragment(String taskGuid) {

        TaskPagerFragment fragment = TaskPagerFragment.newInstance(taskGuid);

        // Reached from push handling as well as from callers. Committing with state loss allowed
        // means it does not throw if the state is already saved; it uses a fixed tag and back
        // stack name and no transition.
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, " tag TaskPagerFragment")
                .addToBackStack("backstack TaskPagerFragment ").commitAllowingStateLoss();

    }

    public void showVisitCardActivity() {

        // Opens a separate activity instead of a fragment.
        Intent intent = new Intent();
        intent.setClass(this, CardActivity.class);
        startActivity(intent);
    }

    public void showDoerSelectFragment(String callerFragmentTag, int callForCode) {
        // The caller's tag and code are handed to the doer list so the choice can be returned to
        // the right screen.
        DoerSelectListFragment fragment = DoerSelectListFragment.newInstance(callerFragmentTag, callForCode);
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, String.valueOf(fragment.hashCode()))
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(String.valueOf(R.id.content)).commit();
    }

    public void showNewSubtaskFragment() {

        NewSubtaskFragment fragment = new NewSubtaskFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, String.valueOf(fragment.hashCode()))
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(String.valueOf(R.id.content)).commit();
    }

    public void showTaskClosePagerFragment(TaskApi.TaskStatusAction closeKey) {

        // No tag; the close action is passed as an argument.
        TaskClosePagerFragment fragment = TaskClosePagerFragment.newInstance(closeKey);
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, null)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(String.valueOf(R.id.content)).commit();

    }

    public void showDelegateTaskFragment() {

        // Added above the current screen.
        DelegateTaskFragment fragment = new DelegateTaskFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, String.valueOf(fragment.hashCode()))
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(String.valueOf(R.id.content)).commit();

    }

    public void showChangeDeadlineTaskFragment() {

        // Added above the current screen.
        ChangeDeadlineTaskFragment fragment = new ChangeDeadlineTaskFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, String.valueOf(fragment.hashCode()))
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(String.valueOf(R.id.content)).commit();

    }

    public void showShutdownFragment(String shutdownGuid) {

        ShutdownFragment fragment = ShutdownFragment.newInstance(shutdownGuid);

        if (!fragment.isStateSaved()) {
            // Committed with state loss allowed, like the task pager, since push handling also
            // reaches it.
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, null)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(String.valueOf(R.id.content)).commitAllowingStateLoss();
        }

    }

    public void showProfileFragment() {
        // Clears the stack and sets the title before adding the profile to contentRoot.
        clearBackStack();
        setTitle(R.string.navi_user_account);
        ProfileFragment fragment = new ProfileFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.contentRoot, fragment, null)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(String.valueOf(R.id.contentRoot)).commit();
    }

    public void showUsingLocationInfoFragment() {
        UsingLocationInfoFragment fragment = new UsingLocationInfoFragment();
        // Added to contentRoot without clearing, so back returns to the screen below.
        getSupportFragmentManager().beginTransaction().add(R.id.contentRoot, fragment, null)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(String.valueOf(R.id.contentRoot)).commit();
    }

    private void showLogoutAlert() {
        // The negative button has no handler and only closes the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(RootActivity.this);

        alertDialog.setTitle(R.string.quest_end_session);
        alertDialog.setNegativeButton(R.string.no, null);
        alertDialog.setPositiveButton(R.string.yes, (dialogInterface, i) -> {

            // Both branches send a token deletion to the view model. Saved task item configs are
            // cleared only in the success branch, and only if the manager was created.
            DataCallback<String> callback = new DataCallback<String>() {
                @Override
                public void onSuccess(String msToken) {
                    if (taskConfigsManager != null)
                        taskConfigsManager.cleanTaskItemConfigs();
                    userViewModel.deleteMSToken(msToken);
                }

                @Override
                public void onError(String err_msg) {
                    // токен Google не получен (например, устройство Huawei)
                    userViewModel.deleteMSToken("must be huawei token");
                }
            };

            // Запрос токена Google, результат обрабатывается в callback
            TokenHandler tokenHandler = new TokenHandler();
            // Returns at once; the result arrives in the callback. This handler does not navigate,
            // and in this class only the deauthorize observer in configureUserViewModel returns to
            // sign-in.
            tokenHandler.getToken(callback);
        });
        alertDialog.create().show();
    }

    public void showPaidServiceListFragment(PaidServiceListFragment.Listener listener) {

        PaidServiceListFragment fragment = new PaidServiceListFragment();
        // The listener is set on the instance directly rather than passed as an argument.
        fragment.setListener(listener);
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, String.valueOf(fragment.hashCode()))
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(String.valueOf(R.id.content)).commit();

    }


    private boolean isPushIntent(Intent msgIntent) {
        // A null intent counts as not a push.
        return msgIntent != null && msgIntent.hasExtra(ARG_FCM_API);
    }

    private void startAuthActivity(Intent intent) {
        Intent startAuthActivityIntent = new Intent(this, AuthActivity.class);
        // The action and data are forwarded only when the data host equals Constants.AUTH_HOST.
        // StringUtils.equals is null-safe, so data without a host simply gives a plain
        // AuthActivity intent.
        if (intent != null && intent.getData() != null && StringUtils.equals(Constants.AUTH_HOST, intent.getData().getHost())) {
            startAuthActivityIntent.setAction(intent.getAction());
            startAuthActivityIntent.setData(intent.getData());
            Log.d(this.getClass().getSimpleName(), "has auth intent");
        }
        // RootActivity is not finished, so it stays below AuthActivity.
        startActivity(startAuthActivityIntent);
    }

    /**
     * Built as a field initializer, so it already exists when configureUserViewModel registers it
     * in onCreate.
     */
    private final Observer<Event<String>> observerErrMsg = event -> {
        if (event != null) {

            String errMsg = event.getContentIfNotHandled();
            if (errMsg == null) {
                return;
            }

            // Exact string match. On it, all fragments are popped, AuthActivity opens with the
            // current intent, and the intent is cleared.
            if (errMsg.equals("Сессия закончена")) {
                closeAllFragments();
                startAuthActivity(getIntent());
                setIntent(null);
                return;
            }

            // Any other message is shown as a short toast.
            showToast(errMsg);
        }
    };

    private void setProfile(UserApi user) {

        // A null user leaves the header unchanged; the avatar is never set here.
        if (user != null) {
            textName.setText(user.getName());
            textEmail.setText(user.getEmail());
        }
    }

    private boolean hasLocationPermission() {
        // Checked against the application context, not this activity.
        return ContextCompat.checkSelfPermission(UkApp.getApp(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestLocationPermission() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_LOCATION_PERMISSION);
    }

    private void requestLocationUpdateStart() {
        // Starts updates in the app-wide LocationManager when fine location is granted; otherwise
        // only requests the permission.
        if (this.hasLocationPermission()) {
            LocationManager.sharedInstance().startLocationUpdate(UkApp.getApp());
        } else {
            this.requestLocationPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // On a grant this calls requestLocationUpdateStart again, which now finds the permission
        // and starts updates. A denial or an empty result does nothing, and other request codes go
        // to the superclass.
        if (requestCode == REQUEST_CODE_LOCATION_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.requestLocationUpdateStart();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Watches the WorkManager jobs for the given ids, reporting each job's state changes as toasts
     * and hiding the loading overlay. A null or empty list registers nothing.
     */
    public void observe(List<UUID> uuids) {
        if (uuids == null || uuids.isEmpty()) {
            return;
        }

        WorkManager instance = WorkManager.getInstance(this);

        for (int i = 0; i < uuids.size(); i++) {
            UUID uuid = uuids.get(i);
            // A 0-based copy of the index for the lambda; messages show it plus one.
            int position = i;
            LiveData<WorkInfo> workInfoLiveData = instance.getWorkInfoByIdLiveData(uuid);
            // Bound to this activity's lifecycle, so the observer is dropped when the activity is
            // destroyed.
            workInfoLiveData.observe(this, info -> {
                if (info == null)
                    return;

                switch (info.getState()) {
                    case ENQUEUED:
                        // Toasts only on the first queueing, when no run has been attempted yet,
                        // and not on retries.
                        if (info.getRunAttemptCount() == 0) {
                            showToast(String.format(Locale.getDefault(), "Загрузка %d-го файла поставлена в задачу", position + 1));
                        }
                        break;
                    case RUNNING:
                        // A retry run (attempt count above 0) hides the overlay; every RUNNING
                        // update shows the speed-up toast.
                        if (info.getRunAttemptCount() > 0) {
                            if (loadingFilesProgressBarLayout.getVisibility() == View.VISIBLE)
                                loadingFilesProgressBarLayout.setVisibility(View.GONE);
                        }
                        showToast(getString(R.string.speed_up_file_upload));
                        break;
                    // FAILED shows an error and then falls through to the BLOCKED and CANCELLED
                    // handling.
                    case FAILED:
                        showToast(getString(R.string.error_file_upload));
                        // далее как при отмене
                    case BLOCKED:
                    case CANCELLED:
                        loadingFilesProgressBarLayout.setVisibility(View.GONE);
                        // Stops watching this job for this activity, so no further states are
                        // reported.
                        workInfoLiveData.removeObservers(this);
                        break;
                    // Example: with 3 ids, the second job succeeding formats position 2 and total
                    // 3. This case keeps the observer registered.
                    case SUCCEEDED: {
                        loadingFilesProgressBarLayout.setVisibility(View.GONE);
                        String text = "%d-й файл из %d загружен. Обновите список.";
                        showToast(String.format(Locale.getDefault(), text, position + 1, uuids.size()));
                    }
                    break;
                    default:
                        break;
                }
            });
        }
    }

    private void showToast(String text) {
        // Short toast used for upload states and error messages.
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void setLoadingFilesProgressBarLayoutVisible(boolean visible) {
        // Shows the loading overlay; the observe handlers hide it again on failure, cancellation,
        // blocking, success or a retry run.
        if (visible) {
            loadingFilesProgressBarLayout.setVisibility(View.VISIBLE);
        } else {
            loadingFilesProgressBarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setProgressBarActive() {
        // Shows the shared progress bar for IShownProgress callers.
        baseProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        // Hides the shared progress bar; closeAllFragments also calls this.
        baseProgressBar.setVisibility(View.GONE);
    }
}
