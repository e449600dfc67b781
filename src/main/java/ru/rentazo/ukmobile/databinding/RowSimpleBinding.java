/*
 * Binds row_simple's views. inflate builds the row and hands its ConstraintLayout root to bind,
 * which requires the match_parent and textSimple children. bind then stores them together with the
 * root, which is exposed both through getRoot() and as rootLo.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;

/**
 * ViewBinding for layout/row_simple.xml (root ConstraintLayout exposed as rootLo, children match_parent and textSimple).
 */
public final class RowSimpleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Filled from the resource named match_parent; the lookup uses that XML name.
     */
    @NonNull
    public final View matchParent;
    @NonNull
    public final ConstraintLayout rootLo;
    @NonNull
    public final TextView textSimple;

    private RowSimpleBinding(@NonNull ConstraintLayout rootView,
                              @NonNull View matchParent,
                              @NonNull ConstraintLayout rootLo,
                              @NonNull TextView textSimple) {
        this.rootView = rootView;
        this.matchParent = matchParent;
        this.rootLo = rootLo;
        this.textSimple = textSimple;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowSimpleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null because parent.addView is called on it.
     * Inflating with attachToRoot false keeps the returned view the row root that bind needs.
     */
    @NonNull
    public static RowSimpleBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        View root = inflater.inflate(R.layout.row_simple, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the missing id if either child is absent, and
     * ClassCastException if a ViewGroup root is not a ConstraintLayout.
     */
    @NonNull
    public static RowSimpleBinding bind(@NonNull View rootView) {
        int id;
        View matchParent = ViewBindings.findChildViewById(rootView, R.id.match_parent);
        if (matchParent == null) {
            // id is assigned only on this failure path, just to build the message.
            id = R.id.match_parent;
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The cast comes after the match_parent check, so a root lacking that child reports the
        // missing view before any type mismatch.
        ConstraintLayout rootLo = (ConstraintLayout) rootView;
        TextView textSimple = ViewBindings.findChildViewById(rootView, R.id.textSimple);
        if (textSimple == null) {
            id = R.id.textSimple;
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // rootLo fills both the root and the rootLo field, so getRoot() == rootLo.
        return new RowSimpleBinding((ConstraintLayout) rootLo, matchParent, rootLo, textSimple);
    }
}
