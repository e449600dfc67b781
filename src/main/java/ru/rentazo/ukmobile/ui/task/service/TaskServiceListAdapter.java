/*
 * Shows the services attached to a task in a RecyclerView: one row per service and then a footer
 * with the grand total of cost times amount. The footer always sits at position items.size(), so
 * each method that changes data also notifies that position to keep the total current. When mode
 * is "Edit", each row has a menu to delete its service after a confirmation or to change its
 * amount through a dialog. The row holder finds this adapter through getBindingAdapter and calls
 * removeItem or update on it. Money is computed with BigDecimal and rounded up to two decimals for
 * display.
 */
package ru.rentazo.ukmobile.ui.task.service;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import org.apache.commons.lang.math.NumberUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.UkApp;
import ru.rentazo.ukmobile.api.PaidServiceApi;
import ru.rentazo.ukmobile.databinding.RowPaidServiceBinding;
import ru.rentazo.ukmobile.databinding.RowPaidServiceFooterBinding;
import ru.rentazo.ukmobile.model.DataCallback;
import ru.rentazo.ukmobile.ui.RootActivity;
import ru.rentazo.ukmobile.ui.task.comment.NewCommentFragment;

/**
 * Адаптер для списка работ в редактировании завки
 */
public class TaskServiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * "Edit" shows the row menu button, and any other value hides it.
     */
    private final String mode;
    /**
     * Kept by reference and handed out by getItems, so changes made through this adapter also show
     * in the caller's list.
     */
    private final List<PaidServiceApi> items;

    public TaskServiceListAdapter(final List<PaidServiceApi> list, final String mode) {
        this.items = list;
        this.mode = mode;
    }

    static class ServiceViewHolder extends RecyclerView.ViewHolder {

        private final DecimalFormat def = UkApp.getDecimalFormat();

        private final RowPaidServiceBinding binding;

        ServiceViewHolder(RowPaidServiceBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
        }

        private void setPaidService(final PaidServiceApi paidService) {
            binding.titleText.setText(paidService.getName());
            binding.priceText.setText(String.format("%s руб./%s", def.format(paidService.getCost()), paidService.getUnits()));
            binding.countText.setText(String.format("%s %s", paidService.getAmount(), paidService.getUnits()));
            // The row total is rounded up: a cost of 10.5 and an amount of 1.333 give 13.9965,
            // which shows as 14.00.
            double r = total(paidService).setScale(2, RoundingMode.CEILING).doubleValue();
            binding.summText.setText(String.format("%s руб.", def.format(r)));

            // The listener is set again on every bind, so it always acts on the service currently
            // bound to this row.
            binding.menuButton.setOnClickListener(view -> {
                PopupMenu popup = new PopupMenu(binding.getRoot().getContext(), binding.menuButton);
                popup.getMenuInflater().inflate(R.menu.menu_service, popup.getMenu());
                popup.show();

                popup.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.action_delete) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext())
                                .setTitle("Удалить запись?")
                                .setNegativeButton("Нет", null)
                                .setPositiveButton("Да", (dialog, which) -> {
                                    // getBindingAdapter returns null once the holder is detached,
                                    // and then nothing is removed.
                                    TaskServiceListAdapter adapter = (TaskServiceListAdapter) ServiceViewHolder.this.getBindingAdapter();
                                    if (adapter != null) {
                                        adapter.removeItem(paidService);
                                    }
                                });
                        builder.create().show();
                        return true;

                    } else if (item.getItemId() == R.id.action_change_amount) {
                        // The dialog is prefilled with the current amount.
                        final NewCommentFragment newCommentFragment = NewCommentFragment.newInstance(
                                "Сохранить",
                                "Изменить количество",
                                NewCommentFragment.Input.Float,
                                "",
                                String.valueOf(paidService.getAmount())
                        );

                        newCommentFragment.setCallback(new DataCallback<String>() {
                            @Override
                            public void onSuccess(String value) {
                                // toFloat yields 0 for text that is not a number.
                                float f = NumberUtils.toFloat(value);
                                // Rounding goes through the float's decimal text and up to two
                                // places: 1.231 becomes 1.24.
                                f = new BigDecimal(String.valueOf(f)).setScale(2, RoundingMode.CEILING).floatValue();
                                paidService.setAmount(f);
                                TaskServiceListAdapter adapter = (TaskServiceListAdapter) ServiceViewHolder.this.getBindingAdapter();
                                if (adapter != null) {
                                    // update(item) rebinds both this row and the footer so the
                                    // total follows the new amount.
                                    adapter.update(paidService);
                                }
                                Log.d("NewCommentFragment", "success " + f);
                                newCommentFragment.dismiss();
                            }

                            @Override
                            public void onError(String message) {
                            }
                        });

                        // The holder has no fragment of its own, so the dialog is shown on
                        // RootActivity's fragment manager.
                        newCommentFragment.show(RootActivity.sharedInstance().getSupportFragmentManager(), null);
                        return true;
                    }
                    return false;
                });
            });
        }

        public void setBackground(int resId) {
            binding.rootLo.setBackgroundResource(resId);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        private final DecimalFormat def = UkApp.getDecimalFormat();

        private final RowPaidServiceFooterBinding binding;

        FooterViewHolder(RowPaidServiceFooterBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
        }

        private void setPrice(BigDecimal f) {
            // The grand total is rounded up to two places, the same way each row is.
            double r = f.setScale(2, RoundingMode.CEILING).doubleValue();
            binding.priceText.setText(String.format("%s руб.", def.format(r)));
        }

        public void setBackground(int resId) {
            binding.rootLo.setBackgroundResource(resId);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position items.size() is the footer (type 1), and every earlier position is a service
        // row (type 0).
        if (position == items.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ServiceViewHolder(RowPaidServiceBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        } else {
            return new FooterViewHolder(RowPaidServiceFooterBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // подсвечиваем четные элементы списка
        int bg;
        // The footer takes the next color in the alternation too.
        if (position % 2 != 0) {
            bg = R.color.colorRowLight;
        } else {
            bg = R.color.colorRowDark;
        }

        if (items.size() == position) {
            FooterViewHolder holder1 = (FooterViewHolder) holder;
            holder1.setBackground(bg);

            // The unrounded row totals are summed and rounded once: 376.25 + 13.9965 = 390.2465,
            // which shows as 390.25.
            BigDecimal f = BigDecimal.ZERO;
            for (PaidServiceApi paidService : items) {
                f = f.add(total(paidService));
            }
            holder1.setPrice(f);
            // An empty list still counts one footer position, but the footer's layout is hidden.
            holder1.binding.rootLo.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);

        } else {
            PaidServiceApi paidService = items.get(position);
            ServiceViewHolder holder1 = (ServiceViewHolder) holder;
            holder1.binding.menuButton.setVisibility(!mode.equals("Edit") ? View.GONE : View.VISIBLE);
            holder1.setPaidService(paidService);
            holder1.setBackground(bg);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows at all. Otherwise there is one extra position for the footer.
        return items != null ? items.size() + 1 : 0;
    }

    public void removeItem(PaidServiceApi paidService) {
        // indexOf removes the first element equal to the argument, and an item not in the list is
        // ignored.
        if (items.contains(paidService)) {
            int ind = items.indexOf(paidService);
            items.remove(ind);
            notifyItemRemoved(ind);
            // Rows after the removed one shift up by one, so they are rebound to refresh their
            // background parity and the footer total.
            notifyItemRangeChanged(ind, (items.size() + 1));
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void update(final List<PaidServiceApi> newItems) {
        // newItems must not be this same list, because it is cleared before the copy.
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void update(final PaidServiceApi item) {
        if (items.contains(item)) {
            notifyItemChanged(items.indexOf(item));
            // The footer's position, rebound so its total reflects the changed amount.
            notifyItemChanged(items.size());
        }
    }

    /** cost × amount, taken from the floats' decimal text so no float error is added. */
    private static BigDecimal total(PaidServiceApi paidService) {
        return new BigDecimal(String.valueOf(paidService.getCost()))
                .multiply(new BigDecimal(String.valueOf(paidService.getAmount())));
    }

    public void addItem(final PaidServiceApi paidService) {
        // The item is appended after the current last item, and
        // the footer is refreshed.
        int ind = items.size();
        items.add(ind, paidService);
        notifyItemInserted(ind);
        notifyItemChanged(items.size());
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<PaidServiceApi> getItems() {
        return items;
    }
}
