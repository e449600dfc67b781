/*
 * A dialog that collects one text value and hands it to the callback set through setCallback.
 * newInstance stores the button label, title, input kind, hint and default value in the arguments.
 * onCreateView applies them, shows the keyboard and wires the button. A click hides the keyboard,
 * then passes non-empty text to onSuccess and reports empty text as onError(null). setCallback
 * must be called before the button is pressed, since the click handler calls the callback without
 * a null check.
 */
package ru.rentazo.ukmobile.ui.task.comment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;

import org.apache.commons.lang.StringUtils;

import ru.rentazo.ukmobile.databinding.FragmentNewCommentBinding;
import ru.rentazo.ukmobile.model.DataCallback;

public class NewCommentFragment extends DialogFragment {

    public static final String ARG_INPUT = "ARG_INPUT";
    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_ACTION_TITLE = "ARG_ACTION_TITLE";
    public static final String ARG_HINT = "ARG_HINT";
    public static final String ARG_DEFAULT_VALUE = "ARG_DEFAULT_VALUE";
    private DataCallback<String> callback;
    private FragmentNewCommentBinding binding;

    public static NewCommentFragment newInstance(String actionTitle, String title, Input input, String hint, String defaultValue) {
        Bundle args = new Bundle();

        args.putString(ARG_ACTION_TITLE, actionTitle);
        args.putString(ARG_TITLE, title);
        args.putSerializable(ARG_INPUT, input);
        args.putString(ARG_HINT, hint);
        args.putString(ARG_DEFAULT_VALUE, defaultValue);

        NewCommentFragment fragment = new NewCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static NewCommentFragment newInstance(String actionTitle, String title, Input input, String hint) {
        // The default value is still stored under its key as null, so onCreateView sets null text,
        // which a TextView shows as empty, and puts the cursor at 0.
        return newInstance(actionTitle, title, input, hint, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentNewCommentBinding.inflate(inflater, container, false);

        if (getArguments() != null) {

            /*
            заголовок кнопки активации
             */
            if (getArguments().containsKey(ARG_ACTION_TITLE)) {
                binding.buttonPostComment.setText(getArguments().getString(ARG_ACTION_TITLE));
            }

            /*
            заголовок диалога
             */
            if (getArguments().containsKey(ARG_TITLE)) {
                getDialog().setTitle(getArguments().getString(ARG_TITLE));
            }

            /*
            тип поля ввода
             */
            if (getArguments().containsKey(ARG_INPUT)) {
                Input input = (Input) getArguments().getSerializable(ARG_INPUT);
                // Only Float changes the input type; String keeps the type set in the layout.
                switch (input) {
                    case Float:
                        // The field accepts signed decimal numbers, such as -3.5.
                        binding.editTextComment.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        break;
                }
            }

            /*
            показываем клавиатуру
             */
            showKeyboard(getContext());

            /*
            значение по умолчанию
             */
            if (getArguments().containsKey(ARG_DEFAULT_VALUE)) {
                binding.editTextComment.setText(getArguments().getString(ARG_DEFAULT_VALUE));
                // The cursor is placed at the end of the prefilled text, so typing appends to it.
                binding.editTextComment.setSelection(binding.editTextComment.getText().length());
            }
        }

        binding.buttonPostComment.setOnClickListener(view -> {
            hideKeyboard(getContext());
            // The text is checked only for emptiness, not blankness: a value of a single space
            // counts as non-empty and goes to onSuccess.
            if (StringUtils.isNotEmpty(binding.editTextComment.getText().toString())) {
                callback.onSuccess(binding.editTextComment.getText().toString());
            } else {
                callback.onError(null);
            }
        });
        return binding.getRoot();
    }

    /**
     * The context must be an Activity. The window is first set to keep the keyboard hidden, then
     * the keyboard is closed from the focused view's window token, if there is one. Any failure,
     * including a failed cast, is caught and its stack trace printed.
     */
    public static void hideKeyboard(Context context) {
        try {
            ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (((Activity) context).getCurrentFocus() != null && ((Activity) context).getCurrentFocus().getWindowToken() != null) {
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showKeyboard(Context activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput toggles, so if the keyboard is already visible this call can hide it
        // instead of showing it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * The kind of input the field accepts; only Float changes the field's input type.
     */
    public enum Input {
        String,
        Float
    }

    /**
     * установить callback
     */
    public void setCallback(DataCallback<String> callback) {
        // Only one callback is kept; a later call replaces the earlier one.
        this.callback = callback;
    }
}
