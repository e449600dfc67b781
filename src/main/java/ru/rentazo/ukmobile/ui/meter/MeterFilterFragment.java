/*
 * Edits three meter filters (street, building number and service) and returns them to a target
 * fragment. Initial values come from the arguments. Street and building are picked in a
 * DropdownDialogFragment that answers through fragment-result keys on the parent fragment manager.
 * Service is picked in a MeterServiceListDialogFragment that answers through this fragment's
 * onActivityResult. The check action passes all three filters to the target fragment found by tag,
 * then navigates back. Choosing a different street clears the building, because the building
 * dialog is opened for the chosen street's value.
 */
package ru.rentazo.ukmobile.ui.meter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.api.FilterApi;
import ru.rentazo.ukmobile.databinding.FragmentMeterFilterBinding;
import ru.rentazo.ukmobile.ui.LockableFragment;
import ru.rentazo.ukmobile.ui.RootActivity;
import ru.rentazo.ukmobile.ui.problems.DropdownDialogFragment;

public class MeterFilterFragment extends LockableFragment {

    /**
     * This request code is passed to the target fragment's onActivityResult together with the
     * three filters.
     */
    public static final int SELF_REQUEST_CODE_METER_FILTER = 9191;

    /**
     * This request code is matched in onActivityResult to recognise the service dialog's reply.
     */
    public static final int REQUEST_CODE_SERVICE = 1199;

    private static final String ARG_FILTER_STREET = "ARG_FILTER_STREET";
    private static final String ARG_FILTER_NUMBER = "ARG_FILTER_NUMBER";

    public static final String EXTRA_STREET = "EXTRA_STREET";
    public static final String EXTRA_NUMBER = "EXTRA_NUMBER";
    public static final String EXTRA_SERVICE = "EXTRA_SERVICE";
    private static final String ARG_FILTER_SERVICE = "ARG_FILTER_SERVICE";

    private FragmentMeterFilterBinding binding;

    private static final String ARG_TARGET_FRAGMENT_TAG = "ARG_TARGET_FRAGMENT_TAG";

    private FilterApi streetFilter;
    private FilterApi numberFilter;
    private FilterApi serviceFilter;
    /**
     * Used as the target fragment for the service dialog inside the click lambda.
     */
    private final MeterFilterFragment context = this;

    /**
     * Any null filter or tag is left out of the bundle, so onCreateView skips it and the matching
     * field stays null.
     */
    public static MeterFilterFragment newInstance(String targetFragmentTag, FilterApi streetFilter, FilterApi numberFilter, FilterApi serviceFilter) {
        Bundle args = new Bundle();

        if (targetFragmentTag != null) {
            args.putString(ARG_TARGET_FRAGMENT_TAG, targetFragmentTag);
        }

        if (streetFilter != null) {
            args.putSerializable(ARG_FILTER_STREET, streetFilter);
        }
        if (numberFilter != null) {
            args.putSerializable(ARG_FILTER_NUMBER, numberFilter);
        }
        if (serviceFilter != null) {
            args.putSerializable(ARG_FILTER_SERVICE, serviceFilter);
        }

        MeterFilterFragment fragment = new MeterFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The result keys must match the strings passed to DropdownDialogFragment.newInstance in
        // the launchers, and each reply carries its filter under "EXTRA_FILTER". With this
        // fragment as the lifecycle owner, results are delivered only while it is at least
        // started, when binding exists for the setters.
        getParentFragmentManager().setFragmentResultListener("request code streets", this, (s, bundle) -> {
            setStreetFilter((FilterApi) bundle.getSerializable("EXTRA_FILTER"));
        });

        getParentFragmentManager().setFragmentResultListener("request code buildings", this, (s, bundle) -> {
            setNumberFilter((FilterApi) bundle.getSerializable("EXTRA_FILTER"));
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMeterFilterBinding.inflate(inflater, container, false);

        setStreetDropDownLauncher();
        setBuildingDropDownLauncher();
        setServiceDropDownLauncher();

        binding.toolbar.setTitle(R.string.search_HMD);

        binding.toolbar.setNavigationIcon(R.drawable.ic_cross_sharp);
        binding.toolbar.setNavigationOnClickListener(view -> RootActivity.sharedInstance().onBackPressed());

        binding.toolbar.inflateMenu(R.menu.menu_check);
        binding.toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_check) {
                // Without a target fragment the check action does nothing and the screen stays
                // open.
                if (getTargetFragment() != null) {
                    Intent data = new Intent();
                    // A filter that was never chosen is sent as a null extra.
                    data.putExtra(EXTRA_STREET, streetFilter);
                    data.putExtra(EXTRA_NUMBER, numberFilter);
                    data.putExtra(EXTRA_SERVICE, serviceFilter);
                    getTargetFragment().onActivityResult(SELF_REQUEST_CODE_METER_FILTER, Activity.RESULT_OK, data);
                    RootActivity.sharedInstance().onBackPressed();
                }
            }
            return false;
        });

        // Arguments are applied after inflation because each setter writes into a text field of
        // the binding.
        if (getArguments() != null) {
            // Order matters here. At this point streetFilter is still null, so setStreetFilter
            // with any non-null street clears the number. If the number were set first, it would
            // be wiped.
            if (getArguments().containsKey(ARG_FILTER_STREET)) {
                setStreetFilter((FilterApi) getArguments().getSerializable(ARG_FILTER_STREET));
            }
            if (getArguments().containsKey(ARG_FILTER_NUMBER)) {
                setNumberFilter((FilterApi) getArguments().getSerializable(ARG_FILTER_NUMBER));
            }
            if (getArguments().containsKey(ARG_FILTER_SERVICE)) {
                setServiceFilter((FilterApi) getArguments().getSerializable(ARG_FILTER_SERVICE));
            }

            if (getArguments().containsKey(ARG_TARGET_FRAGMENT_TAG)) {
                // The target is looked up by tag in the same fragment manager that holds this
                // fragment. If no fragment has that tag, the target stays unset and the check
                // action does nothing.
                Fragment targetFragment = getFragmentManager().findFragmentByTag(getArguments().getString(ARG_TARGET_FRAGMENT_TAG));
                if (targetFragment != null) {
                    setTargetFragment(targetFragment, SELF_REQUEST_CODE_METER_FILTER);
                }
            }
        }

        return binding.getRoot();
    }

    private void setStreetDropDownLauncher() {
        binding.editTextStreet.setOnClickListener(view ->
                DropdownDialogFragment.newInstance("request code streets")
                        .show(getParentFragmentManager(), null)
        );
    }

    private void setBuildingDropDownLauncher() {
        binding.editTextNumber.setOnClickListener(view -> {
            if (streetFilter != null) {
                // The building dialog receives the street filter's value as a long, so it can
                // offer buildings for that street.
                DropdownDialogFragment.newInstance(streetFilter.getValue().longValue(), "request code buildings")
                        .show(getParentFragmentManager(), null);
            } else {
                // Without a chosen street, the building dialog does not open and a toast asks for
                // a street instead.
                showToast(getString(R.string.choose_street));
            }
        });
    }

    private void setServiceDropDownLauncher() {
        binding.editTextResourceType.setOnClickListener(view -> {
            MeterServiceListDialogFragment fragment = new MeterServiceListDialogFragment();
            fragment.setTargetFragment(context, REQUEST_CODE_SERVICE);
            // Using the hash code as the tag gives each dialog instance its own tag.
            fragment.show(getFragmentManager(), String.valueOf(fragment.hashCode()));
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the service request code is handled here: the chosen filter is read from
        // "EXTRA_FILTER". Every other code goes to the superclass.
        switch (requestCode) {
            case MeterFilterFragment.REQUEST_CODE_SERVICE:
                this.setServiceFilter((FilterApi) data.getSerializableExtra("EXTRA_FILTER"));
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Example: with street A set, choosing B (not equal to A) clears the number, while choosing A
     * again keeps it. Passing null clears the street but keeps the number, because the comparison
     * runs only for a non-null filter.
     */
    public void setStreetFilter(FilterApi filter) {
        if (filter != null) {
            if (!filter.equals(streetFilter)) {
                setNumberFilter(null);
            }
        }

        this.streetFilter = filter;
        // A null filter sets null text, which empties the field.
        binding.editTextStreet.setText(filter != null ? filter.getText() : null);
    }

    public void setNumberFilter(FilterApi filter) {
        this.numberFilter = filter;
        binding.editTextNumber.setText(filter != null ? filter.getText() : null);
    }

    public void setServiceFilter(FilterApi filter) {
        this.serviceFilter = filter;
        binding.editTextResourceType.setText(filter != null ? filter.getText() : null);
    }

    /**
     * Detaching the click listeners keeps the destroyed views from holding lambdas that reference
     * this fragment.
     */
    @Override
    public void onDestroyView() {
        binding.editTextStreet.setOnClickListener(null);
        binding.editTextNumber.setOnClickListener(null);

        binding.editTextResourceType.setOnClickListener(null);

        super.onDestroyView();
    }

}
