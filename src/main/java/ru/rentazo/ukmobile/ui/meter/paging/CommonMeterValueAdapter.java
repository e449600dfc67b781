/*
 * Shows a paged list of meter readings, one row per reading with its date and value text. Paging
 * supplies the items, and DiffUtilCallback matches rows by reading date and compares three values
 * plus the date.
 */
package ru.rentazo.ukmobile.ui.meter.paging;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

import ru.rentazo.ukmobile.api.meter.MeterValueApi;
import ru.rentazo.ukmobile.databinding.RowMeterValueBinding;

public class CommonMeterValueAdapter extends PagingDataAdapter<MeterValueApi, CommonMeterValueAdapter.ValueViewHolder> {

    public CommonMeterValueAdapter() {
        super(new DiffUtilCallback());
    }

    @NonNull
    @Override
    public ValueViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return new ValueViewHolder(RowMeterValueBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ValueViewHolder holder, final int position) {
        // Placeholders are off in the paging config shown for meters, so a null item here would be
        // unexpected.
        holder.setMeterValue(Objects.requireNonNull(getItem(position)));
    }


    class ValueViewHolder extends RecyclerView.ViewHolder {
        /**
         * A plain day.month.year formatter, unlike the meter list's CropCurrentYearDateFormat.
         */
        private final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        private final RowMeterValueBinding binding;

        public ValueViewHolder(@NonNull final RowMeterValueBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setMeterValue(final MeterValueApi meterValue) {
            // A null date sets empty text explicitly, because a recycled row would otherwise keep
            // the previous reading's date.
            if (meterValue.getDate() != null) {
                binding.dateText.setText(sdf.format(meterValue.getDate()));
            } else {
                binding.dateText.setText("");
            }
            binding.valueText.setText(meterValue.getFullValue());
        }
    }


    private static class DiffUtilCallback extends DiffUtil.ItemCallback<MeterValueApi> {
        @Override
        public boolean areItemsTheSame(@NonNull final MeterValueApi oldItem, @NonNull final MeterValueApi newItem) {
            // The reading date is the row identity. A null date on the old item never matches, so
            // that row is replaced rather than moved.
            return oldItem.getDate() != null && oldItem.getDate().equals(newItem.getDate());
        }

        @Override
        public boolean areContentsTheSame(@NonNull final MeterValueApi oldItem, @NonNull final MeterValueApi newItem) {
            // All four fields must be non-null on the old item and equal. If the old item's value2
            // is null, the row always counts as changed and is rebound.
            return oldItem.getDate() != null && oldItem.getDate().equals(newItem.getDate())
                    && oldItem.getValue1() != null && oldItem.getValue1().equals(newItem.getValue1())
                    && oldItem.getValue2() != null && oldItem.getValue2().equals(newItem.getValue2())
                    && oldItem.getValue3() != null && oldItem.getValue3().equals(newItem.getValue3());
        }
    }
}
