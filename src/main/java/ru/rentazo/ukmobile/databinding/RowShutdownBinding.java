/*
 * Binds the views of the row_shutdown layout to typed final fields. inflate creates the row and
 * forwards its root to bind, which resolves every required child by R.id and throws on the first
 * one it cannot find. The private constructor then stores the results. The root RelativeLayout is
 * kept both as the private rootView returned by getRoot and as the public clickLayout, and both
 * refer to one object. Fields are never reassigned after construction, so the binding always
 * reflects the tree it was built from.
 */
package ru.rentazo.ukmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.rentazo.ukmobile.R;

/**
 * ViewBinding for layout/row_shutdown.xml (root is RelativeLayout, exposed as clickLayout).
 * getRoot() returns RelativeLayout.
 */
public final class RowShutdownBinding implements ViewBinding {
    /**
     * Backs getRoot(); bind passes clickLayout into this slot, so the two fields hold one
     * instance.
     */
    @NonNull
    private final RelativeLayout rootView;
    /**
     * Every public field is final and is set either from a view that bind found or from the root,
     * so none is null for a binding made through bind or inflate.
     */
    @NonNull
    public final LinearLayout addressLo;
    @NonNull
    public final AppCompatTextView addressText;
    @NonNull
    public final AppCompatTextView appCompatTextView;
    @NonNull
    public final LinearLayout bottomInfo;
    /**
     * This is the root itself rather than a child. clickLayout23 below is a separate FrameLayout
     * found among the descendants.
     */
    @NonNull
    public final RelativeLayout clickLayout;
    @NonNull
    public final FrameLayout clickLayout23;
    @NonNull
    public final LinearLayout descrLo;
    @NonNull
    public final AppCompatTextView descrText;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final AppCompatTextView numberText;
    @NonNull
    public final LinearLayout offTimeLo;
    @NonNull
    public final AppCompatTextView offTimeText;
    @NonNull
    public final LinearLayout onTimeActualLo;
    @NonNull
    public final AppCompatTextView onTimeActualText;
    @NonNull
    public final LinearLayout onTimePlanLo;
    @NonNull
    public final AppCompatTextView onTimePlanText;
    @NonNull
    public final LinearLayout serviceLo;
    @NonNull
    public final AppCompatTextView serviceText;
    /**
     * Declared as plain View, so only View methods are reachable on it without a cast, whatever
     * widget the layout puts there.
     */
    @NonNull
    public final View statusLine;
    @NonNull
    public final LinearLayout statusLo;
    @NonNull
    public final AppCompatTextView statusText;

    private RowShutdownBinding(@NonNull RelativeLayout rootView,
                               @NonNull LinearLayout addressLo,
                               @NonNull AppCompatTextView addressText,
                               @NonNull AppCompatTextView appCompatTextView,
                               @NonNull LinearLayout bottomInfo,
                               @NonNull RelativeLayout clickLayout,
                               @NonNull FrameLayout clickLayout23,
                               @NonNull LinearLayout descrLo,
                               @NonNull AppCompatTextView descrText,
                               @NonNull LinearLayout infoLayout,
                               @NonNull AppCompatTextView numberText,
                               @NonNull LinearLayout offTimeLo,
                               @NonNull AppCompatTextView offTimeText,
                               @NonNull LinearLayout onTimeActualLo,
                               @NonNull AppCompatTextView onTimeActualText,
                               @NonNull LinearLayout onTimePlanLo,
                               @NonNull AppCompatTextView onTimePlanText,
                               @NonNull LinearLayout serviceLo,
                               @NonNull AppCompatTextView serviceText,
                               @NonNull View statusLine,
                               @NonNull LinearLayout statusLo,
                               @NonNull AppCompatTextView statusText) {
        // Plain reference assignments; the views remain owned by the inflated tree and stay
        // reachable as long as this binding lives.
        this.rootView = rootView;
        this.addressLo = addressLo;
        this.addressText = addressText;
        this.appCompatTextView = appCompatTextView;
        this.bottomInfo = bottomInfo;
        // Receives the same argument as rootView.
        this.clickLayout = clickLayout;
        this.clickLayout23 = clickLayout23;
        this.descrLo = descrLo;
        this.descrText = descrText;
        this.infoLayout = infoLayout;
        this.numberText = numberText;
        this.offTimeLo = offTimeLo;
        this.offTimeText = offTimeText;
        this.onTimeActualLo = onTimeActualLo;
        this.onTimeActualText = onTimeActualText;
        this.onTimePlanLo = onTimePlanLo;
        this.onTimePlanText = onTimePlanText;
        this.serviceLo = serviceLo;
        this.serviceText = serviceText;
        this.statusLine = statusLine;
        this.statusLo = statusLo;
        this.statusText = statusText;
    }

    /**
     * Returns the narrower RelativeLayout type, so callers need no cast to use layout-specific
     * methods.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and does not attach, so the root has no layout params from a parent
     * until something adds it to one.
     */
    @NonNull
    public static RowShutdownBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because parent.addView is called on
     * it.
     */
    @NonNull
    public static RowShutdownBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater create the root's layout params
        // for that parent while still returning the row root. Inflating with true would return the
        // parent instead, and bind needs the row root.
        View root = inflater.inflate(R.layout.row_shutdown, parent, false);
        if (attachToParent) {
            // Adds the row as the last child of parent, using the params created during inflation.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view already inflated from row_shutdown and looks up twenty child ids. A root
     * that is not a ViewGroup makes findChildViewById return null, so the addressLo check throws
     * first. A ViewGroup of the wrong type that has the first four children fails at the root cast
     * with ClassCastException.
     */
    @NonNull
    public static RowShutdownBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that the exception message names the resource that was
        // missing.
        int id;

        // Lookups run in declaration order and stop at the first failure. For example, a tree
        // missing both addressLo and statusText reports only addressLo.
        id = R.id.addressLo;
        // findChildViewById searches the descendants of rootView and skips rootView itself, which
        // is why the root is obtained by a cast further down.
        LinearLayout addressLo = ViewBindings.findChildViewById(rootView, id);
        if (addressLo == null) {
            // getResourceName yields a "package:type/entry" string, so the message identifies the
            // exact id in the layout.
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

        id = R.id.bottomInfo;
        LinearLayout bottomInfo = ViewBindings.findChildViewById(rootView, id);
        if (bottomInfo == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // the root view itself is clickLayout
        RelativeLayout clickLayout = ((RelativeLayout) rootView);

        // A descendant FrameLayout, distinct from the root clickLayout despite the shared name
        // prefix.
        id = R.id.clickLayout23;
        FrameLayout clickLayout23 = ViewBindings.findChildViewById(rootView, id);
        if (clickLayout23 == null) {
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

        id = R.id.infoLayout;
        LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
        if (infoLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.numberText;
        AppCompatTextView numberText = ViewBindings.findChildViewById(rootView, id);
        if (numberText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // offTimeLo/offTimeText, onTimeActualLo/onTimeActualText and onTimePlanLo/onTimePlanText
        // are each looked up as a LinearLayout plus an AppCompatTextView, and both members of
        // every pair are required.
        id = R.id.offTimeLo;
        LinearLayout offTimeLo = ViewBindings.findChildViewById(rootView, id);
        if (offTimeLo == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.offTimeText;
        AppCompatTextView offTimeText = ViewBindings.findChildViewById(rootView, id);
        if (offTimeText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.onTimeActualLo;
        LinearLayout onTimeActualLo = ViewBindings.findChildViewById(rootView, id);
        if (onTimeActualLo == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.onTimeActualText;
        AppCompatTextView onTimeActualText = ViewBindings.findChildViewById(rootView, id);
        if (onTimeActualText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.onTimePlanLo;
        LinearLayout onTimePlanLo = ViewBindings.findChildViewById(rootView, id);
        if (onTimePlanLo == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.onTimePlanText;
        AppCompatTextView onTimePlanText = ViewBindings.findChildViewById(rootView, id);
        if (onTimePlanText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.serviceLo;
        LinearLayout serviceLo = ViewBindings.findChildViewById(rootView, id);
        if (serviceLo == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.serviceText;
        AppCompatTextView serviceText = ViewBindings.findChildViewById(rootView, id);
        if (serviceText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Looked up as a plain View, so the layout may use any widget type at this id without
        // breaking the binding.
        id = R.id.statusLine;
        View statusLine = ViewBindings.findChildViewById(rootView, id);
        if (statusLine == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.statusLo;
        LinearLayout statusLo = ViewBindings.findChildViewById(rootView, id);
        if (statusLo == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.statusText;
        AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, id);
        if (statusText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // clickLayout is passed both as the root and as the clickLayout field, so getRoot() ==
        // clickLayout for every binding.
        return new RowShutdownBinding(clickLayout,
                addressLo,
                addressText,
                appCompatTextView,
                bottomInfo,
                clickLayout,
                clickLayout23,
                descrLo,
                descrText,
                infoLayout,
                numberText,
                offTimeLo,
                offTimeText,
                onTimeActualLo,
                onTimeActualText,
                onTimePlanLo,
                onTimePlanText,
                serviceLo,
                serviceText,
                statusLine,
                statusLo,
                statusText);
    }
}
