/*
 * Renders a flat ListView of paid services in two row layouts: a leaf gets a child row with its
 * name and its price per unit, and any other service gets a parent row with only its name.
 * getViewTypeCount, getItemViewType and getView all use the same isLeaf test, so the row kind and
 * the holder cast always agree for a position. Rows alternate their background color by position.
 */
package ru.rentazo.ukmobile.ui.task.service;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.text.DecimalFormat;
import java.util.List;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.UkApp;
import ru.rentazo.ukmobile.api.PaidServiceApi;

/**
 * Адаптер для списка платных услуг
 */
public class PaidServiceListAdapter extends ArrayAdapter<PaidServiceApi> {

    /**
     * Supplies the layout inflater used whenever getView has no holder and must create a row.
     */
    private final Activity activity;
    /**
     * The same list handed to the super constructor, so getItemViewType reading it directly and
     * getView going through getItem see the same item at each position.
     */
    private final List<PaidServiceApi> objects;
    private Listener listener;

    public interface Listener {
        void onCreateAppealClick(@NonNull PaidServiceApi paidService);
    }

    public PaidServiceListAdapter(final FragmentActivity context, final List<PaidServiceApi> paidServiceList, final Listener listener) {
        // The simple_list_item_1 resource is only there to satisfy ArrayAdapter, because getView
        // inflates its own layouts.
        super(context, android.R.layout.simple_list_item_1, paidServiceList);
        this.objects = paidServiceList;
        this.activity = context;
        this.listener = listener;
    }

    @Override
    public int getViewTypeCount() {
        // Two kinds of row: 0 for a parent and 1 for a leaf, matching what getItemViewType returns
        // (values must stay in 0..count-1).
        return 2;
    }

    @Override
    public int getItemViewType(final int position) {
        return (objects.get(position).isLeaf()) ? 1 : 0;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull final ViewGroup parent) {

        PaidServiceApi paidService = getItem(position);

        ViewHolder holder = null;

        // holder stays null when there is no recycled row or its tag holds no holder, and in that
        // case a fresh row of the right kind is inflated below.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        }

        final DecimalFormat def = UkApp.getDecimalFormat();

        // view inflating
        if (holder == null) {
            if (paidService.isLeaf()) {
                convertView = activity.getLayoutInflater().inflate(R.layout.row_paid_service_child, parent, false);
                ChildViewHolder childViewHolder = new ChildViewHolder();
                holder = childViewHolder;

                childViewHolder.titleText = convertView.findViewById(R.id.titleText);
                childViewHolder.priceText = convertView.findViewById(R.id.priceText);
                childViewHolder.rootLo = convertView.findViewById(R.id.rootLo);
                childViewHolder.menuButton = convertView.findViewById(R.id.menuButton);

            } else {
                convertView = activity.getLayoutInflater().inflate(R.layout.row_paid_service_parent, parent, false);
                ParentViewHolder parentViewHolder = new ParentViewHolder();
                holder = parentViewHolder;

                parentViewHolder.titleText = convertView.findViewById(R.id.nameText);
                parentViewHolder.rootLo = convertView.findViewById(R.id.rootLo);
            }
        }

        ViewGroup rootLo;

        if (paidService.isLeaf()) {
            // This cast depends on the holder having been built for a leaf, which the isLeaf check
            // above and the view-type split provide.
            ChildViewHolder childViewHolder = (ChildViewHolder) holder;

            final PaidServiceApi finalPaidService = paidService;

            childViewHolder.titleText.setText(finalPaidService.getName());
            childViewHolder.priceText.setText(
                    String.format(
                            "%s руб./%s",
                            def.format(finalPaidService.getCost()),
                            finalPaidService.getUnits()));
            // The per-row menu is hidden for every leaf in this list.
            childViewHolder.menuButton.setVisibility(View.GONE);

            rootLo = childViewHolder.rootLo;

        } else {
            ParentViewHolder parentViewHolder = (ParentViewHolder) holder;
            parentViewHolder.titleText.setText(paidService.getName());
            rootLo = parentViewHolder.rootLo;
        }

        // подсвечиваем четные элементы списка
        if (position % 2 != 0) {
            rootLo.setBackgroundResource(R.color.colorRowLight);
        } else {
            rootLo.setBackgroundResource(R.color.colorRowDark);
        }
        return convertView;
    }

    /**
     * Класс-оболочка
     */
    private abstract class ViewHolder {
    }

    /**
     * Класс-оболочка для дочернего элемента
     */
    private class ChildViewHolder extends ViewHolder {
        TextView titleText;
        TextView priceText;
        ViewGroup rootLo;
        ImageButton menuButton;
    }

    /**
     * Класс-оболочка для родительского элемента
     */
    private class ParentViewHolder extends ViewHolder {
        TextView titleText;
        ViewGroup rootLo;
    }
}
