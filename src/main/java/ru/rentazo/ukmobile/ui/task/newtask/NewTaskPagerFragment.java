/*
 * Hosts the new-task screen: a toolbar plus a two-tab pager holding the task form and local files.
 * The check action asks for confirmation, then calls requestPostNewTask on the form. When the
 * shared NewTaskViewModel emits the created task, the local files are uploaded under its guid and
 * this fragment removes itself. Performer selection goes through RootActivity and returns in
 * onActivityResult, which passes the user to the form.
 */
package ru.rentazo.ukmobile.ui.task.newtask;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;
import java.util.stream.Collectors;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.UkApp;
import ru.rentazo.ukmobile.api.FileApi;
import ru.rentazo.ukmobile.api.TaskApi;
import ru.rentazo.ukmobile.api.UserApi;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.ui.RootActivity;
import ru.rentazo.ukmobile.ui.base.BaseFragmentViewPager;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.ui.base.Event;
import ru.rentazo.ukmobile.ui.doers.paging.DoerSelectListFragment;
import ru.rentazo.ukmobile.ui.task.file.FileListFragment;
import ru.rentazo.ukmobile.ui.task.newtask.viewmodel.NewTaskViewModel;

public class NewTaskPagerFragment extends BaseFragmentViewPager {

    private final NewTaskPagerFragment context = this;

    private NewTaskPagerAdapter pagerAdapter;

    private NewTaskViewModel newTaskViewModel;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // При восстановлении состояния фрагмент удаляется
        if (savedInstanceState != null) {
            getParentFragmentManager().beginTransaction()
                    .remove(this)
                    .commit();
        }

        newTaskViewModel = new ViewModelProvider(requireActivity(),
                new BaseViewModelFactory(DataManager.sharedInstance())).get(NewTaskViewModel.class);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Runs before binding is read.
        super.onCreateView(inflater, container, savedInstanceState);
        configureTaskViewModel();
        return binding.getRoot();
    }

    private void configureTaskViewModel() {
        final Observer<Event> observerPostNewTaskResult = event -> {
            if (event != null) {
                TaskApi newTask = (TaskApi) event.getContentIfNotHandled();
                if (newTask != null) {
                    onResultPostNewTask(newTask);
                }
            }
        };
        newTaskViewModel.getPostedNewTaskLiveData().observe(getViewLifecycleOwner(),
                observerPostNewTaskResult);
    }

    /**
     * Files are uploaded only if the file tab was created and the task has a guid. The fragment is
     * removed in every case.
     */
    public void onResultPostNewTask(final TaskApi newTask) {
        final FileListFragment fragmentFile = pagerAdapter.takeFileList();
        if (fragmentFile != null && newTask.getGuid() != null) {
            sendFile(fragmentFile.getListLocalFile(), newTask.getGuid());
        }

        requireActivity().getSupportFragmentManager().beginTransaction().remove(context).commit();
    }

    @Override
    protected void setToolBar() {
        binding.toolbar.setTitle(R.string.new_task);
        binding.toolbar.setNavigationIcon(R.drawable.ic_go_back_left_arrow);
        binding.toolbar.inflateMenu(R.menu.menu_check);
    }

    @Override
    protected void setViewPager() {
        pagerAdapter = new NewTaskPagerAdapter(getChildFragmentManager(), getLifecycle());
        binding.vp2.setAdapter(pagerAdapter);
        // Position 0 is the form and 1 is the files tab. Any other position gets no title.
        new TabLayoutMediator(binding.tabLo, binding.vp2, (tab, position) -> {
            final int title;
            switch (position) {
                case 0:
                    title = R.string.information;
                    break;
                case 1:
                    title = R.string.files;
                    break;
                default:
                    title = 0;
                    break;
            }
            if (title != 0) {
                tab.setText(title);
            }
        }).attach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set on every start and cleared only in onDestroyView.
        binding.toolbar.setNavigationOnClickListener(v -> RootActivity.sharedInstance().onBackPressed());
        binding.toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_check) {
                UkApp.hideKeyboard(getContext());
                if (getActivity() != null) {
                    final AlertDialog.Builder builder =
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(getString(R.string.quest_create_new_task))
                                    .setNegativeButton(R.string.no,
                                            (dialogInterface, i) -> dialogInterface.dismiss())
                                    .setPositiveButton(R.string.yes,
                                            (dialogInterface, i) -> pagerAdapter.takeNewTaskFragment()
                                                    .requestPostNewTask());
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                // Returning true marks the check action as handled.
                return true;
            }
            return false;
        });
    }

    public void getDoer() {
        // Passing this fragment's tag lets the doer selection result return here.
        RootActivity.sharedInstance().showDoerSelectFragment(getTag(), DoerSelectListFragment.SELF_REQUEST_CODE_DOER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only RESULT_OK with this request code is handled; anything else goes to the base class.
        // After the user is passed on, the back press closes the selection screen.
        if (requestCode == DoerSelectListFragment.SELF_REQUEST_CODE_DOER) {
            if (resultCode == Activity.RESULT_OK) {
                final UserApi user = (UserApi) data.getSerializableExtra("ARG_DOER");
                pagerAdapter.takeNewTaskFragment().addDoer(user);
                RootActivity.sharedInstance().onBackPressed();
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void sendFile(final List<FileApi> localeFiles, final String taskGuid) {
        // An empty list starts no upload.
        if (localeFiles.isEmpty()) {
            return;
        }
        final List<Pair<String, String>> listUri = localeFiles.stream()
                .map(fileApi -> {
                    if (fileApi.getMime().equals("image/")) {
                        return new Pair<>("image/", fileApi.getPath());
                    } else {
                        final Uri uri = Uri.parse(fileApi.getPath());
                        return new Pair<>("audio/", uri.getPath());
                    }
                })
                .collect(Collectors.toList());
        // The upload is observed by RootActivity rather than this fragment, which is removed right
        // after calling this.
        RootActivity.sharedInstance().observe(
                DataManager.sharedInstance().launchUploadFiles(taskGuid, listUri));
    }

    @Override
    public void onDestroyView() {
        // The ViewModel outlives this fragment because it is activity-scoped. Clearing it here
        // means the next new-task screen starts without the previous task's data.
        newTaskViewModel.cleanPreviousTaskInfo();
        binding.toolbar.setNavigationOnClickListener(null);
        binding.toolbar.setOnMenuItemClickListener(null);
        super.onDestroyView();
    }
}
