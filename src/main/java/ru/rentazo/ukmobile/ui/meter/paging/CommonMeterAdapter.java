/*
 * Shows a paged list of common meters as rows and reports clicks on them to a caller-supplied
 * listener. Paging supplies the items and diffs them with DiffUtilCallback. onBindViewHolder fills
 * each MeterViewHolder with the title, the last reading, the address and an icon, and gives
 * alternate rows different colours. Click handlers are attached when a row is attached to the
 * window and removed when it is detached. A row tap and each popup menu choice call the matching
 * Listener method with the meter that row showed at attach time.
 */
package ru.rentazo.ukmobile.ui.meter.paging;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.api.meter.CommonMeterApi;
import ru.rentazo.ukmobile.databinding.RowCommonMeterBinding;
import ru.rentazo.ukmobile.utils.CropCurrentYearDateFormat;

/**
 * Rows are keyed and compared by DiffUtilCallback, so a page refresh rebinds only rows whose shown
 * fields changed.
 */
public class CommonMeterAdapter extends PagingDataAdapter<CommonMeterApi, CommonMeterAdapter.MeterViewHolder> {

    /**
     * May be null; then onViewAttachedToWindow wires no click handlers and rows are inert.
     */
    private final Listener listener;


    public CommonMeterAdapter(final Listener listener) {
        super(new DiffUtilCallback());
        this.listener = listener;
    }

    @NonNull
    @Override
    public MeterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new  MeterViewHolder(RowCommonMeterBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MeterViewHolder holder, final int position) {
            // getItem returns null only for placeholders, and the paging config in
            // CommonMeterListViewModel turns placeholders off.
            holder.setMeter(Objects.requireNonNull(getItem(position)));
            // Stripes rows by position: 0 is dark, 1 is light, 2 is dark again.
            holder.setBackground(position % 2 != 0 ? R.color.colorRowLight : R.color.colorRowDark);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull final MeterViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (listener == null) {
            return;
        }
        // The position is read once at attach time, and the item captured here stays bound to both
        // click handlers until the row is detached.
        final int pos = holder.getAbsoluteAdapterPosition();
        // A holder that is being removed has no adapter position, so no handlers are set.
        if (pos == RecyclerView.NO_POSITION) return;
        final CommonMeterApi commonMeter = getItem(pos);
        // A tap anywhere on the row goes to onCommonMeterClick. The menu button has its own
        // handler.
        holder.itemView.setOnClickListener(v -> listener.onCommonMeterClick(commonMeter));
        holder.binding.menuButton.setOnClickListener(v -> {
            // A new popup is built on every menu tap and anchored to the tapped button.
            PopupMenu popup = new PopupMenu(holder.binding.menuButton.getContext(), v);
            popup.inflate(R.menu.menu_meter);
            popup.setOnMenuItemClickListener(item -> {
                switch(item.getItemId()) {
                    case R.id.action_meter_info:
                        listener.onCommonMeterInfoClick(commonMeter);
                        break;
                    case R.id.action_meter_input:
                        listener.onCommonMeterInputClick(commonMeter);
                        break;
                    case R.id.action_meter_values:
                        listener.onCommonMeterValuesClick(commonMeter);
                        break;
                }
                // Returning false reports the menu click as not consumed. The listener has already
                // been called by this point.
                return false;
            });
            // The input entry appears only for a meter that reports itself sendable, so
            // onCommonMeterInputClick is never reached for other meters.
            if (commonMeter.isSendable()) {
                popup.getMenu().findItem(R.id.action_meter_input).setVisible(true);
            } else {
                popup.getMenu().findItem(R.id.action_meter_input).setVisible(false);
            }
            popup.show();
        });
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull final MeterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clearing both handlers drops the lambdas, which hold the listener and the captured
        // meter, while the row sits detached or recycled.
        holder.itemView.setOnClickListener(null);
        holder.binding.menuButton.setOnClickListener(null);
    }


    /**
     * Callbacks for the four row actions. Each one receives the meter captured when the row was
     * attached.
     */
    public interface Listener {
        void onCommonMeterClick(CommonMeterApi commonMeter);
        void onCommonMeterValuesClick(CommonMeterApi commonMeter);
        void onCommonMeterInfoClick(CommonMeterApi commonMeter);
        void onCommonMeterInputClick(CommonMeterApi commonMeter);
    }

    /**
     * Non-static, so each holder is tied to its adapter. It writes into the row binding and keeps
     * no other state.
     */
    class MeterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each holder owns its own CropCurrentYearDateFormat with the day.month.year pattern, used
         * for the last-reading date.
         */
        private final SimpleDateFormat sdf = new CropCurrentYearDateFormat("dd.MM.yyyy", Locale.getDefault());
        private final RowCommonMeterBinding binding;

        public MeterViewHolder(@NonNull final RowCommonMeterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setBackground(@ColorRes final int resource) {
            binding.rootLo.setBackgroundResource(resource);
        }

        public void setMeter(final CommonMeterApi commonMeter) {
            binding.titleText.setText(commonMeter.getService().getName());

            // Title is the service name plus the registration number, e.g. service "Water" with
            // number "A1" gives "Water, №A1". A null or blank number gives "Water, б/н".
            binding.titleText.setText(String.format(
                            "%s, %s",
                            commonMeter.getService().getName(),
                            StringUtils.isNotBlank(commonMeter.getRegistrationNumber()) ? "№" + commonMeter.getRegistrationNumber() : "б/н"
                    )
            );
            // With no last reading, both value and date are GONE and take no space. Otherwise both
            // are made visible again, because a recycled row may have had them hidden.
            if (commonMeter.getLastValue() != null) {
                binding.valueText.setText(commonMeter.getLastValue().getFullValue());
                binding.dateText.setText(sdf.format(commonMeter.getLastValue().getDate()));
                binding.valueText.setVisibility(View.VISIBLE);
                binding.dateText.setVisibility(View.VISIBLE);
            } else {
                binding.valueText.setVisibility(View.GONE);
                binding.dateText.setVisibility(View.GONE);
            }

            // The address line shows the building name and is hidden when the meter has no
            // building.
            if (commonMeter.getBuilding() != null) {
                binding.addressText.setText(commonMeter.getBuilding().getName());
                binding.addressText.setVisibility(View.VISIBLE);
            } else {
                binding.addressText.setVisibility(View.GONE);
            }


            // The icon key is matched against fixed strings. A null or unknown key clears the image.
            if (commonMeter.getIcon() != null) {
                switch (commonMeter.getIcon()) {
                    case "heating":
                        binding.imageView.setImageResource(R.drawable.ic_meter_warming);
                        break;
                    case "hotWater":
                        binding.imageView.setImageResource(R.drawable.ic_meter_water_hot);
                        break;
                    case "coldWater":
                        binding.imageView.setImageResource(R.drawable.ic_meter_water_cold);
                        break;
                    case "gas":
                        binding.imageView.setImageResource(R.drawable.ic_meter_fire);
                        break;
                    case "electricity":
                        binding.imageView.setImageResource(R.drawable.ic_meter_light);
                        break;
                    default:
                        binding.imageView.setImageDrawable(null);
                        break;
                }
            } else {
                binding.imageView.setImageDrawable(null);
            }
        }
    }


    /**
     * Decides whether a reloaded meter is the same row and whether it needs rebinding.
     */
    private static class DiffUtilCallback extends DiffUtil.ItemCallback<CommonMeterApi> {
        @Override
        public boolean areItemsTheSame(@NonNull final CommonMeterApi oldItem, @NonNull final CommonMeterApi newItem) {
            // Two items are the same row only if both GUID and model match and are non-null on the
            // old item. A meter with a null GUID is never matched, so it is removed and
            // re-inserted on each diff.
            return oldItem.getGuid() != null && oldItem.getGuid().equals(newItem.getGuid())
                    && oldItem.getModel() != null && oldItem.getModel().equals(newItem.getModel());
        }

        @Override
        public boolean areContentsTheSame(@NonNull final CommonMeterApi oldItem, @NonNull final CommonMeterApi newItem) {
            // The service name, place name, last value text, registration number, building name and
            // icon are compared. A change in any other field does not rebind the row. A null service
            // name, place name or last value text on the old item always forces a rebind.
            return  checkService(oldItem, newItem)
                    && checkPlace(oldItem, newItem) && checkLastValue(oldItem, newItem)
                    && Objects.equals(oldItem.getRegistrationNumber(), newItem.getRegistrationNumber())
                    && Objects.equals(oldItem.getIcon(), newItem.getIcon())
                    && checkBuilding(oldItem, newItem);
        }

        /**
         * Compares building names null-safely. Two meters without a building, or with null names,
         * count as equal.
         */
        private boolean checkBuilding(final CommonMeterApi oldItem, final CommonMeterApi newItem) {
            return Objects.equals(
                    oldItem.getBuilding() == null ? null : oldItem.getBuilding().getName(),
                    newItem.getBuilding() == null ? null : newItem.getBuilding().getName());
        }

        /**
         * The old item's service and its name must be non-null, so a missing service on the old
         * item never counts as equal.
         */
        private boolean checkService(final CommonMeterApi oldItem, final CommonMeterApi newItem) {
            return oldItem.getService() != null && oldItem.getService().getName() != null
                    && newItem.getService() != null
                    && oldItem.getService().getName().equals(newItem.getService().getName());
        }

        private boolean checkPlace(final CommonMeterApi oldItem, final CommonMeterApi newItem) {
            return oldItem.getPlace() != null && oldItem.getPlace().getName() != null
                    && newItem.getPlace() != null
                    && oldItem.getPlace().getName().equals(newItem.getPlace().getName());
        }

        /**
         * Compares the formatted reading text, not the raw values or the date.
         */
        private boolean checkLastValue(final CommonMeterApi oldItem, final CommonMeterApi newItem) {
            return oldItem.getLastValue() != null && oldItem.getLastValue().getFullValue() != null
                    && newItem.getLastValue() != null
                    && oldItem.getLastValue().getFullValue().equals(newItem.getLastValue().getFullValue());
        }
    }
}
