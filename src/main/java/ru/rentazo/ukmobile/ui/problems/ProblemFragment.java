/*
 * Shows one problem (appeal) from the activity-scoped ProblemsViewModel that the list and edit
 * screens also use. Its text fields are filled, or hidden when blank, and a row of photo
 * thumbnails is built from the files list. onCreateView sets up the toolbar and attaches the
 * observers. When a problem arrives, setProblem fills the fields and requests that problem's
 * files. The files observer then calls setProblemPhotos. Choosing edit switches the shared view
 * model into edit mode before opening the new-problem screen.
 */
package ru.rentazo.ukmobile.ui.problems;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.api.FileApi;
import ru.rentazo.ukmobile.api.ProblemApi;
import ru.rentazo.ukmobile.databinding.FragmentProblemBinding;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.model.PicassoManager;
import ru.rentazo.ukmobile.ui.DialogPhotoViewer;
import ru.rentazo.ukmobile.ui.LockableFragment;
import ru.rentazo.ukmobile.ui.RootActivity;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.ui.base.Event;
import ru.rentazo.ukmobile.ui.problems.viewmodel.ProblemsViewModel;
import ru.rentazo.ukmobile.utils.CropCurrentYearDateFormat;

public class ProblemFragment extends LockableFragment {

    private FragmentProblemBinding binding;

    private ProblemsViewModel problemsViewModel;

    /**
     * Static, so every instance shares one formatter; the pattern gives the day, the full month
     * name, the year and the time in the default locale.
     */
    private static final CropCurrentYearDateFormat df = new CropCurrentYearDateFormat("d MMMM yyyy в H:mm", Locale.getDefault());

    /**
     * Unwraps the event with getContentIfNotHandled and renders only when that returns a non-null
     * problem.
     */
    private Observer<Event<ProblemApi>> problemObserver = (Event<ProblemApi> event) -> {
        if (event != null) {
            ProblemApi problem = event.getContentIfNotHandled();
            if (problem != null) {
                setProblem(problem);
            }
        }
    };

    /**
     * Null or empty lists are ignored here, so setProblemPhotos is only reached with at least one
     * file and any thumbnails already shown stay as they are.
     */
    private Observer<Event<List<FileApi>>> filesObserver = (Event<List<FileApi>> event) -> {
        if (event != null) {
            List<FileApi> files = event.getContentIfNotHandled();
            if (files != null && files.size() > 0) {
                setProblemPhotos(files);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider is scoped to the activity rather than this fragment, so this is the same
        // ProblemsViewModel instance the list fragment used to request the problem.
        problemsViewModel = new ViewModelProvider(requireActivity(), new BaseViewModelFactory(DataManager.sharedInstance())).get(ProblemsViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentProblemBinding.inflate(inflater, container, false);
        binding.toolbar.setTitle(R.string.internal_appeal);
        binding.toolbar.setNavigationIcon(R.drawable.ic_go_back_left_arrow);
        binding.toolbar.setNavigationOnClickListener(view -> RootActivity.sharedInstance().onBackPressed());

        // Of the menu_edit items only the small edit action is shown; the other two are hidden
        // explicitly.
        binding.toolbar.inflateMenu(R.menu.menu_edit);
        binding.toolbar.getMenu().findItem(R.id.action_edit).setVisible(false);
        binding.toolbar.getMenu().findItem(R.id.action_check).setVisible(false);
        binding.toolbar.getMenu().findItem(R.id.action_edit_small).setVisible(true);

        // Returns true only when the small edit item was handled, so other items fall through to
        // default handling.
        binding.toolbar.setOnMenuItemClickListener((item) -> {
            if (item.getItemId() == R.id.action_edit_small && getActivity() != null) {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.quest_change_appeal)
                        .setNegativeButton(R.string.no, null)
                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                            // Edit mode is set on the shared view model before the new-problem
                            // screen opens, so that screen can read it.
                            problemsViewModel.setEditMode(true);
                            RootActivity.sharedInstance().showProblemNewFragment();
                        })
                        .create();
                alertDialog.show();

                return true;
            }

            return false;
        });

        configureProblemViewModel();

        return binding.getRoot();
    }

    private void configureProblemViewModel()
    {
        // Observing with the view lifecycle owner stops delivery once the view is destroyed and
        // binding is null.
        problemsViewModel.getErrMessageLiveData().observe(getViewLifecycleOwner(), observerErrMsg);
        problemsViewModel.getProblemLiveData().observe(getViewLifecycleOwner(), problemObserver);
        problemsViewModel.getProblemFilesLiveData().observe(getViewLifecycleOwner(), filesObserver);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void setProblem(ProblemApi problem) {
        // When number, time, author or building is null, that field pair is not touched and keeps
        // whatever visibility it had before; description is always run through the blank check.
        if (problem.getNumber() != null) {
            setVisibilityFieldByData(binding.textTitleNumber, binding.textNumber, String.valueOf(problem.getNumber()));
        }

        if (problem.getTime() != null) {
            setVisibilityFieldByData(binding.textTitleDate, binding.textDate, df.format(problem.getTime()));
        }

        setVisibilityFieldByData(binding.textTitleDescription, binding.textDescription, problem.getDescription());

        if (problem.getAuthor() != null) {
            setVisibilityFieldByData(binding.textTitleAuthor, binding.textAuthor, problem.getAuthor().getName());
        }

        if (problem.getBuilding() != null) {
            setVisibilityFieldByData(binding.textTitleAddress, binding.textAddress, problem.getBuilding().getName());
        }

        // The number is appended right after the title string with no separator, e.g. number 15
        // gives the title text followed by "15", and a null number leaves the plain title.
        binding.toolbar.setTitle(String.format("%s%s", getString(R.string.internal_appeal), problem.getNumber() != null ? problem.getNumber() : ""));

        // The photo row is filled only when the files LiveData observed in
        // configureProblemViewModel emits.
        problemsViewModel.getProblemFileList(problem.getGuid());


    }

    private void setProblemPhotos(List<? extends FileApi> files)
    {
        if (files == null) {
            binding.photoRootLo.setVisibility(View.GONE);
            return;
        }

        // Old thumbnails are cleared first, and each thumbnail gets weight 1, so the weight sum
        // equals the file count, e.g. 3 for three files.
        binding.photoLo.removeAllViewsInLayout();
        binding.photoLo.setWeightSum(files.size());

        binding.photoRootLo.setVisibility((files.size() > 0) ? View.VISIBLE : View.GONE);

        DisplayMetrics m = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(m);

        // full-size links handed to the photo viewer
        List<String> urls = new ArrayList<>();
        // The full-size links are built in the same order as files, so a file's index in files is
        // also the index of its link in temp.
        for (FileApi f : files) {
            urls.add(String.format("%s/%s/%s/%s/%s/%s",
                    DataManager.sharedInstance().getUser().getUrl(),
                    "api",
                    "v1807",
                    "file",
                    f.getGuid(),
                    "download"));
        }

        String[] temp = urls.toArray(new String[0]);

        for (FileApi f : files) {
            String url = String.format("%s/%s/%s/%s/%s/%s",
                    DataManager.sharedInstance().getUser().getUrl(),
                    "api",
                    "v1807",
                    "file",
                    f.getGuid(),
                    "preview");

            ImageView iv = new ImageView(getActivity());
            // Each thumbnail is square at 116 scaled-density units, e.g. a scaledDensity of 2.0
            // gives 232 px; the 4 px left margin is not scaled.
            LinearLayoutCompat.LayoutParams llp = new LinearLayoutCompat.LayoutParams(Math.round(116 * m.scaledDensity), Math.round(116 * m.scaledDensity), 1);
            llp.setMargins(4, 0, 0, 0);
            iv.setLayoutParams(llp);
            binding.photoLo.addView(iv);
            PicassoManager.sharedInstance().getPicasso().load(url).into(iv);

            // indexOf compares with equals, so if two entries are equal both thumbnails open at
            // the first one's link.
            String linkStart = temp[files.indexOf(f)];
            iv.setOnClickListener(v -> {
                // The viewer gets every full-size link plus the one to start at, so it can page
                // through all photos from the tapped one.
                DialogPhotoViewer.getInstance(temp, linkStart).show(getActivity().getSupportFragmentManager(), "photoViewer");
            });




        }
    }

    /**
     * Title and value are shown or hidden together, so a label never appears without its value.
     */
    private void setVisibilityFieldByData(TextView fieldTitle, TextView fieldText, String info) {
        if (fieldIsNotBlank(info)) {
            fieldText.setText(info);
            fieldTitle.setVisibility(View.VISIBLE);
            fieldText.setVisibility(View.VISIBLE);
        } else {
            fieldTitle.setVisibility(View.GONE);
            fieldText.setVisibility(View.GONE);
        }
    }

    private boolean fieldIsNotBlank(String info) {
        if (info == null) {
            return false;
        } else {
            return StringUtils.isNotBlank(info);
        }
    }


    @Override
    public void onDestroyView() {
        // The problem LiveData is cleared through the view model, and then binding is nulled so
        // the fragment holds no destroyed views.
        problemsViewModel.removeProblemLiveData();
        binding = null;
        super.onDestroyView();
    }
}
