/*
 * Shows the selected building's name and, when both coordinates are present, a static map image.
 * Tapping the map opens the location in a maps app or, if no app is found, in a browser. The
 * building comes from the activity-scoped BuildingViewModel that the pager fragment also observes,
 * so this page needs no arguments of its own. Observers are registered in onCreateView against the
 * view lifecycle, and the binding they write to is cleared in onDestroyView.
 */
package ru.rentazo.ukmobile.ui.building;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import ru.rentazo.ukmobile.api.BuildingApi;
import ru.rentazo.ukmobile.databinding.FragmentBuildingInfoPageBinding;
import ru.rentazo.ukmobile.model.DataManager;
import ru.rentazo.ukmobile.model.PicassoManager;
import ru.rentazo.ukmobile.ui.LockableFragment;
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory;
import ru.rentazo.ukmobile.ui.base.Event;
import ru.rentazo.ukmobile.ui.building.viewmodel.BuildingViewModel;

public class BuildingInfoPageFragment extends LockableFragment {
    private BuildingViewModel buildingViewModel;
    private FragmentBuildingInfoPageBinding binding;

    /**
     * Reads with getContent, not getContentIfNotHandled. The pager fragment marks the same events
     * handled, so checking the flag here could leave this page blank. It also redraws the page
     * whenever the view is recreated and LiveData redelivers its latest value.
     */
    private final Observer<Event<BuildingApi>> buildingObserver = event -> {
        if (event != null) {
            BuildingApi content = event.getContent();
            if (content != null) {
                setBuilding(content);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Using requireActivity() as the owner gives the same BuildingViewModel instance the pager
        // fragment gets, because both come from the activity's ViewModelStore. The new factory is
        // used only if the store has no instance yet.
        buildingViewModel = new ViewModelProvider(
                requireActivity(),
                new BaseViewModelFactory(DataManager.sharedInstance())
        ).get(BuildingViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentBuildingInfoPageBinding.inflate(inflater, container, false);
        configureBuildingViewModel();
        return binding.getRoot();
    }

    private void configureBuildingViewModel() {
        // getViewLifecycleOwner ties these observers to the view. They stop before onDestroyView
        // nulls the binding, and a recreated view registers fresh ones instead of stacking
        // duplicates.
        buildingViewModel.getIsProgressVisibleLiveData().observe(getViewLifecycleOwner(), observerIsVisibleProgress);
        buildingViewModel.getErrMessageLiveData().observe(getViewLifecycleOwner(), observerErrMsg);
        buildingViewModel.getBuildingLiveData().observe(getViewLifecycleOwner(), buildingObserver);
    }

    public void setBuilding(BuildingApi building) {
        if (building != null) {
            binding.textAddress.setText(building.getName());
            // Both coordinates must be non-null; if either is missing, the map image is hidden.
            // The map URL puts longitude first: lng 37.6 and lat 55.7 give ll=37.6,55.7 and
            // pt=37.6,55.7,round.
            if (building.getCoordinatesLat() != null && building.getCoordinatesLng() != null) {
                binding.imageBuilding.setVisibility(View.VISIBLE);
                String mapUrl = String.format("https://static-maps.yandex.ru/1.x/?ll=%s,%s&l=map&pt=%s,%s,round&z=17", building.getCoordinatesLng(), building.getCoordinatesLat(), building.getCoordinatesLng(), building.getCoordinatesLat());
                PicassoManager.sharedInstance().getPicasso().load(mapUrl).into(binding.imageBuilding);
                binding.imageBuilding.setOnClickListener(view -> {
                    // The listener is replaced on each setBuilding call and captures that call's
                    // building. A tap therefore always uses the coordinates shown last. The app
                    // URL keeps the same longitude-first order.
                    Uri uri = Uri.parse(String.format("yandexmaps://maps.yandex.ru/?pt=%s,%s,round&z=17&l=map", building.getCoordinatesLng(), building.getCoordinatesLat()));
                    Intent mapIntent = new Intent (Intent.ACTION_VIEW, uri);
                    //мы проверяем, есть ли на устройстве приложение, которое может обрабатывать это намерение
                if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    //если приложение нашлось, мы открываем нужную точку
                    startActivity(mapIntent);
                } else {
                    //если приложение не нашлось, открываем в веб версии
                    Uri uriWeb = Uri.parse(String.format("https://maps.yandex.ru/?text=%s,%s&mode=search&z=20",  building.getCoordinatesLat(), building.getCoordinatesLng()));
                    // The web fallback puts latitude first, unlike the other two URLs: lat 55.7
                    // and lng 37.6 give text=55.7,37.6.
                    mapIntent = new Intent (Intent.ACTION_VIEW, uriWeb);
                    startActivity(mapIntent);
                }
                });
            } else {
                binding.imageBuilding.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the reference to the destroyed view. setBuilding dereferences binding, so it must
        // not run after this, which the view-lifecycle observers ensure.
        binding = null;
        super.onDestroyView();
    }
}
