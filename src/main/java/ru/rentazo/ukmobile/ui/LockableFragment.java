/*
 * Base fragment that ties LiveData to the host activity's progress indicator and to error dialogs.
 * onAttach casts the context to IShownProgress, so every host must implement it.
 * observerIsVisibleProgress forwards booleans to lockLayout, which shows or hides that indicator.
 * observerErrMsg takes each unhandled error message and picks a client or server dialog from its
 * ErrorHandler code. The toast helpers keep at most one toast alive by cancelling the previous one
 * first.
 */
package ru.rentazo.ukmobile.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import org.apache.commons.lang.StringUtils;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.ui.base.Event;
import ru.rentazo.ukmobile.utils.ErrorHandler;

public class LockableFragment extends Fragment {
    protected IShownProgress iShownProgress;
    private ViewGroup lockLo;
    private Toast toast = null;

    /**
     * Subclasses register this on their loading-state LiveData; true shows the host progress
     * indicator and false hides it.
     */
    protected final Observer<Boolean> observerIsVisibleProgress = this::lockLayout;

    protected final Observer<Event<String>> observerErrMsg = event -> {
        if (event != null) {
            String msg = event.getContentIfNotHandled();
            if (msg != null) {
                // Codes from 1 to 499 open the client error dialog; anything else, such as 0 or
                // 500, opens the server error dialog.
                if (ErrorHandler.Companion.getErrorCode(msg) > 0 &&
                        ErrorHandler.Companion.getErrorCode(msg) < 500) {
                    ErrorHandler.Companion.showClientErrorDialog(msg, this);
                } else {
                    ErrorHandler.Companion.showServerErrorDialog(msg, this);
                }
            }
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        // Throws ClassCastException if the host does not implement IShownProgress.
        iShownProgress = (IShownProgress) context;
        super.onAttach(context);
    }

    /**
     * Works only between onAttach and onDetach, since iShownProgress is null outside that span.
     */
    protected void lockLayout(boolean value) {
        if (value)
            iShownProgress.setProgressBarActive();
        else
            iShownProgress.hideProgressBar();
    }

    public void showToast(String str) {
        if (str != null && !StringUtils.isBlank(str)) {
            if (toast != null)
                toast.cancel();
            // The new toast is shown only while this fragment is the one in R.id.content or
            // R.id.contentRoot, though the old toast is cancelled either way.
            if (requireActivity().getSupportFragmentManager().findFragmentById(R.id.content) == this ||
                    requireActivity().getSupportFragmentManager().findFragmentById(R.id.contentRoot) == this) {
                toast = Toast.makeText(getContext(), str, Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    /**
     * Unlike showToast, this shows the message whatever fragment is on screen; blank text is
     * ignored.
     */
    public void showMandatoryToast(String str) {
        if (!StringUtils.isBlank(str)) {
            if (toast != null)
                toast.cancel();
            toast = Toast.makeText(getContext(), str, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    protected void showDialog(String message,
                              DialogInterface.OnClickListener yesOnClickListener) {
        // With no activity attached, no dialog is built.
        if (getActivity() == null) return;
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(message)
                .setNegativeButton("Нет",
                                   (dialog, which) -> {
                                       dialog.dismiss();
                                   })
                .setPositiveButton("Да", yesOnClickListener)
                .create();
        alertDialog.show();
    }

    @Override
    public void onDestroyView() {
        lockLo = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment stops pointing at the old host.
        iShownProgress = null;
    }
}
