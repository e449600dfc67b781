/*
 * Pages paid services into a RecyclerView with Paging 3, drawing each as a row with its name, its
 * price per unit and a hidden menu button. Row click handlers are attached when a holder's view is
 * attached to the window and removed when it is detached; a click passes the item at the holder's
 * current position to the listener. DiffUtilCallback lets the paging adapter tell which rows are
 * the same item, by id, and when a row's shown content changed, by name, cost and amount.
 */
package ru.rentazo.ukmobile.ui.task.service.paging;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import ru.rentazo.ukmobile.UkApp;
import ru.rentazo.ukmobile.api.PaidServiceApi;
import ru.rentazo.ukmobile.databinding.RowPaidServiceChildBinding;
import ru.rentazo.ukmobile.ui.IOnItemClickListener;

public class PaidServiceListPagingAdapter
        extends PagingDataAdapter<PaidServiceApi, PaidServiceListPagingAdapter.ChildViewHolder> {

    /**
     * May be null, in which case rows get no click handler at all.
     */
    private final IOnItemClickListener<PaidServiceApi> listener;

    public PaidServiceListPagingAdapter(IOnItemClickListener<PaidServiceApi> listener) {
        super(new DiffUtilCallback());
        this.listener = listener;
    }

    @NonNull
    @Override
    public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChildViewHolder(RowPaidServiceChildBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChildViewHolder holder, int position) {
        // getItem can return null for a placeholder position; requireNonNull turns that into a
        // NullPointerException here instead of inside setPaidService.
        holder.setPaidService(Objects.requireNonNull(getItem(position)));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ChildViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if(listener == null) {
            return;
        }
        holder.itemView.setOnClickListener(view -> {
            // The position is read at click time rather than at attach time, so it follows rows
            // that moved; NO_POSITION means the row was removed or its layout is pending.
            int position = holder.getAbsoluteAdapterPosition();
            if(position == RecyclerView.NO_POSITION) {
                return;
            }
            PaidServiceApi item = getItem(position);
            if(item != null) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ChildViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clearing the handler stops a detached view from delivering clicks; the next attach
        // installs a fresh one.
        holder.itemView.setOnClickListener(null);
    }

    private static class DiffUtilCallback extends DiffUtil.ItemCallback<PaidServiceApi> {

        @Override
        public boolean areItemsTheSame(@NonNull PaidServiceApi oldItem, @NonNull PaidServiceApi newItem) {
            // Two items with the same id count as one row, so DiffUtil can report a change or a
            // move instead of a removal plus an insertion.
            return oldItem.getId().equals(newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull PaidServiceApi oldItem, @NonNull PaidServiceApi newItem) {
            // Contents match only when name, cost and amount all match; any difference makes the
            // row rebind.
            return checkName(oldItem, newItem) && checkCost(oldItem, newItem) && checkAmount(oldItem, newItem);
        }

        private boolean checkName(@NonNull PaidServiceApi oldItem, @NonNull PaidServiceApi newItem) {
            // Null-safe name comparison: two null names are equal, and one null name against a
            // non-null one is unequal, e.g. old "A" against new null gives false.
            return (oldItem.getName() == null && newItem.getName() == null)
                    || (oldItem.getName() != null && oldItem.getName().equals(newItem.getName()));
        }

        private boolean checkCost(@NonNull PaidServiceApi oldItem, @NonNull PaidServiceApi newItem) {
            return oldItem.getCost() == newItem.getCost();
        }

        private boolean checkAmount(@NonNull PaidServiceApi oldItem, @NonNull PaidServiceApi newItem) {
            return oldItem.getAmount() == newItem.getAmount();
        }
    }

    static class ChildViewHolder extends RecyclerView.ViewHolder {
        private final RowPaidServiceChildBinding binding;

        public ChildViewHolder(RowPaidServiceChildBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setPaidService(PaidServiceApi paidService) {
            binding.titleText.setText(paidService.getName());
            // Price text is the cost formatted with the app's decimal format, then " руб./" and
            // the units, e.g. a formatted cost "150" with units "шт" gives "150 руб./шт".
            binding.priceText.setText(String.format("%s руб./%s", UkApp.getDecimalFormat().format(paidService.getCost()), paidService.getUnits()));
            // The menu button is hidden on every row of this list.
            binding.menuButton.setVisibility(View.GONE);
        }
    }
}
