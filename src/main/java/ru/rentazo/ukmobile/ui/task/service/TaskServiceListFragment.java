/*
 * Shows a list of paid services handed in through the fragment arguments, with a mode string that
 * decides whether the add button is shown. newInstance puts the list and the mode into the
 * arguments, onCreateView reads the mode before the base class builds the view, and setAdapter
 * builds a TaskServiceListAdapter from the argument list when the base class allows it. The
 * floating button opens another screen through RootActivity with this fragment as its listener,
 * and onPaidServiceAdd merges each returned service into the adapter by id. getListPaidServices
 * exposes the current items, or null while the list is hidden.
 */
package ru.rentazo.ukmobile.ui.task.service;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import ru.rentazo.ukmobile.api.PaidServiceApi;
import ru.rentazo.ukmobile.ui.RootActivity;
import ru.rentazo.ukmobile.ui.base.BaseListFragment;

public class TaskServiceListFragment extends BaseListFragment implements PaidServiceListFragment.Listener {

    /**
     * Replaced by every setAdapter(List) call; onPaidServiceAdd and getListPaidServices read
     * whichever instance is current.
     */
    private TaskServiceListAdapter paidServiceAdapter;
    private String mode;

    public static TaskServiceListFragment newInstance(ArrayList<PaidServiceApi> paidServiceData, String mode) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("arg PaidServiceApi", paidServiceData);
        bundle.putString("ARG_MODE", mode);
        TaskServiceListFragment fragment = new TaskServiceListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mode is assigned first because setAdapter(List) passes it into the adapter, so it must
        // be set before any adapter is built.
        mode = setMode();
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Only the exact string "Edit" shows the button; the "View" default and any other value
        // hide it.
        showFab(mode.equals("Edit"));
        return view;
    }

    @Override
    protected void setAdapter() {
        List<PaidServiceApi> paidService = setData();
        if(canSetResultList(paidService.isEmpty())) {
            setAdapter(paidService);
        }
    }

    /**
     * Falls back to "View" only when there is no arguments bundle at all; a bundle without the key
     * makes getString return null.
     */
    private String setMode() {
        if (getArguments() != null) {
            return getArguments().getString("ARG_MODE");
        }
        return "View";
    }

    private void showFab(boolean opened) {
        binding.blockFab.fab.setVisibility(opened ? View.VISIBLE : View.GONE);
    }

    /**
     * Copies the parcelable list from the arguments into a new List, casting each element; with no
     * arguments the result is an empty list.
     */
    private List<PaidServiceApi> setData() {
        if (getArguments() != null) {
            return getArguments()
                    .getParcelableArrayList(
                            "arg PaidServiceApi")
                    .stream()
                    .map(item -> (PaidServiceApi) item)
                    .collect(Collectors.toList());
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
            binding.blockFab.fab.setOnClickListener(v -> onAddFabClick());
            // There is no source to reload here, so a swipe only clears the refresh spinner.
            binding.swipe.setOnRefreshListener(() -> binding.swipe.setRefreshing(false));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Listeners are set in onStart and cleared here, so clicks and swipes act only while the
        // fragment is started.
        binding.blockFab.fab.setOnClickListener(null);
        binding.swipe.setOnRefreshListener(null);
    }

    private void onAddFabClick() {
        RootActivity.sharedInstance().showPaidServiceListFragment(this);
    }

    @Override
    public void onPaidServiceAdd(PaidServiceApi paidService) {
        // A hidden list gets an empty adapter first, so the first added service has an adapter to
        // go into.
        if (isHideAdapter()) {
            showAdapter();
            setAdapter(new ArrayList<>());
        }
        // Merge by id: an existing item with id 5 and amount 2 plus an incoming id 5 with amount 3
        // becomes amount 5, updated in place with no new row; Objects.equals also treats two null
        // ids as a match.
        for (PaidServiceApi item: paidServiceAdapter.getItems()) {
            if (Objects.equals(item.getId(), paidService.getId())) {
                item.setAmount(item.getAmount() + paidService.getAmount());
                paidServiceAdapter.update(item);
                return;
            }
        }
        // No item with the same id, so the service is appended as a new row.
        paidServiceAdapter.addItem(paidService);
    }

    private void setAdapter(List<PaidServiceApi> data) {
        paidServiceAdapter = new TaskServiceListAdapter(data, mode);
        binding.rvList.setAdapter(paidServiceAdapter);
    }

    public List<PaidServiceApi> getListPaidServices() {
        // null means the list is hidden, which callers can tell apart from an empty list.
        return isHideAdapter() ? null : paidServiceAdapter.getItems();
    }
}
