/*
 * Binds the views of the row_problem layout to typed final fields, so callers reach them without
 * calling findViewById each time. Both inflate overloads create the row and pass its root to bind.
 * bind looks up every required child by R.id, stops at the first one it cannot find, and hands the
 * found views to the private constructor. The root is stored twice, as the private rootView behind
 * getRoot and as the public rootLo, and both point to the same instance. No field changes after
 * construction, so a binding mirrors exactly the view tree it was built from.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;

/**
 * ViewBinding for layout/row_problem.xml (root is androidx.appcompat.widget.LinearLayoutCompat, exposed as rootLo).
 * getRoot() returns LinearLayoutCompat.
 */
public final class RowProblemBinding implements ViewBinding {
    /**
     * Backs getRoot(); it holds the same object as rootLo, because bind passes the cast root into
     * both slots.
     */
    @NonNull
    private final LinearLayoutCompat rootView;
    /**
     * Every public field is final and is set from a view that bind found, so none is null for a
     * binding made through bind or inflate.
     */
    @NonNull
    public final LinearLayout addressLo;
    @NonNull
    public final AppCompatTextView addressText;
    @NonNull
    public final AppCompatTextView appCompatTextView;
    @NonNull
    public final LinearLayout authorLo;
    @NonNull
    public final AppCompatTextView authorText;
    @NonNull
    public final LinearLayout dateLo;
    @NonNull
    public final AppCompatTextView dateText;
    @NonNull
    public final LinearLayout descrLo;
    @NonNull
    public final AppCompatTextView descrText;
    /**
     * Declared as plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View dividerLine;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final LinearLayout numberLo;
    @NonNull
    public final AppCompatTextView numberText;
    /**
     * This is the root view itself, not a child, so bind takes it by casting rather than by an id
     * lookup.
     */
    @NonNull
    public final LinearLayoutCompat rootLo;

    private RowProblemBinding(@NonNull LinearLayoutCompat rootView,
                              @NonNull LinearLayout addressLo,
                              @NonNull AppCompatTextView addressText,
                              @NonNull AppCompatTextView appCompatTextView,
                              @NonNull LinearLayout authorLo,
                              @NonNull AppCompatTextView authorText,
                              @NonNull LinearLayout dateLo,
                              @NonNull AppCompatTextView dateText,
                              @NonNull LinearLayout descrLo,
                              @NonNull AppCompatTextView descrText,
                              @NonNull View dividerLine,
                              @NonNull LinearLayout infoLayout,
                              @NonNull LinearLayout numberLo,
                              @NonNull AppCompatTextView numberText,
                              @NonNull LinearLayoutCompat rootLo) {
        // Only references are stored; the views stay owned by the inflated tree.
        this.rootView = rootView;
        this.addressLo = addressLo;
        this.addressText = addressText;
        this.appCompatTextView = appCompatTextView;
        this.authorLo = authorLo;
        this.authorText = authorText;
        this.dateLo = dateLo;
        this.dateText = dateText;
        this.descrLo = descrLo;
        this.descrText = descrText;
        this.dividerLine = dividerLine;
        this.infoLayout = infoLayout;
        this.numberLo = numberLo;
        this.numberText = numberText;
        this.rootLo = rootLo;
    }

    /**
     * The covariant return type lets callers use LinearLayoutCompat methods on the root without a
     * cast.
     */
    @NonNull
    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and does not attach, so the root gets no layout params from a parent
     * until something adds it to one.
     */
    @NonNull
    public static RowProblemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because parent.addView is then called
     * on it.
     */
    @NonNull
    public static RowProblemBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build the root's layout params
        // for that parent type while still returning the row root. Inflating with true would
        // return the parent instead, and bind needs the row root.
        View root = inflater.inflate(R.layout.row_problem, parent, false);
        // Attaching here adds the row as the last child of parent, using the params built during
        // inflation.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view already inflated from row_problem. It throws NullPointerException if any
     * of the thirteen looked-up ids is absent, and ClassCastException if the root is not a
     * LinearLayoutCompat.
     */
    @NonNull
    public static RowProblemBinding bind(@NonNull View rootView) {
        // Set before each lookup so that the thrown message can name whichever resource was
        // missing.
        int id;

        // Lookups run in a fixed order and stop at the first failure. For example, a tree missing
        // both addressLo and dateText reports only addressLo.
        id = R.id.addressLo;
        // findChildViewById searches the descendants of rootView but not rootView itself, and it
        // returns null when rootView is not a ViewGroup.
        LinearLayout addressLo = ViewBindings.findChildViewById(rootView, id);
        if (addressLo == null) {
            // getResourceName turns the int id into a "package:type/entry" string, so the message
            // points at the exact id in the layout.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.addressText;
        AppCompatTextView addressText = ViewBindings.findChildViewById(rootView, id);
        if (addressText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.appCompatTextView;
        AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(rootView, id);
        if (appCompatTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.authorLo;
        LinearLayout authorLo = ViewBindings.findChildViewById(rootView, id);
        if (authorLo == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.authorText;
        AppCompatTextView authorText = ViewBindings.findChildViewById(rootView, id);
        if (authorText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.dateLo;
        LinearLayout dateLo = ViewBindings.findChildViewById(rootView, id);
        if (dateLo == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.dateText;
        AppCompatTextView dateText = ViewBindings.findChildViewById(rootView, id);
        if (dateText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.descrLo;
        LinearLayout descrLo = ViewBindings.findChildViewById(rootView, id);
        if (descrLo == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.descrText;
        AppCompatTextView descrText = ViewBindings.findChildViewById(rootView, id);
        if (descrText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The field dividerLine is filled from the resource named divider_line; the lookup uses
        // that XML name.
        id = R.id.divider_line;
        View dividerLine = ViewBindings.findChildViewById(rootView, id);
        if (dividerLine == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.infoLayout;
        LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
        if (infoLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.numberLo;
        LinearLayout numberLo = ViewBindings.findChildViewById(rootView, id);
        if (numberLo == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.numberText;
        AppCompatTextView numberText = ViewBindings.findChildViewById(rootView, id);
        if (numberText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // the root view itself is rootLo
        LinearLayoutCompat rootLo = ((LinearLayoutCompat) rootView);

        // The same root object fills both rootView and rootLo, so getRoot() == rootLo holds for
        // every binding.
        return new RowProblemBinding((LinearLayoutCompat) rootView,
                addressLo,
                addressText,
                appCompatTextView,
                authorLo,
                authorText,
                dateLo,
                dateText,
                descrLo,
                descrText,
                dividerLine,
                infoLayout,
                numberLo,
                numberText,
                rootLo);
    }
}
