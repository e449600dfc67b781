/*
 * Shows a dialog fragment without a title, styled by FullScreenDialogStyle and stretched to the
 * whole screen once started.
 */
package ru.rentazo.ukmobile.ui.widget;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import ru.rentazo.ukmobile.R;

/**
 * A dialog that fills the screen and has no title. Subclasses give its content in onCreateView.
 */
public class FullScreenDialogFragment extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, and onCreate runs before
        // onCreateDialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialogStyle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment does not show as a dialog; stretching is done in
        // onStart, after the dialog's window exists.
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
