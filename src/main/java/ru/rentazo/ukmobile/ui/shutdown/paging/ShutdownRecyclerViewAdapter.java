/*
 * The adapter's DiffUtil callback identifies shutdowns by guid and compares the shown fields. Each
 * bound row is filled by the ViewHolder, which hides sections whose data is missing and lets the
 * user expand the address list and a long description by tapping. Each holder gets its click
 * listener when attached to the window and loses it when detached, so a click reads the holder's
 * current position. The two static format helpers switch a TextView between a collapsed,
 * underlined accent style and a full, plain style.
 */
package ru.rentazo.ukmobile.ui.shutdown.paging;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.api.BuildingApi;
import ru.rentazo.ukmobile.api.ShutdownApi;
import ru.rentazo.ukmobile.databinding.RowShutdownBinding;
import ru.rentazo.ukmobile.ui.IOnItemClickListener;
import ru.rentazo.ukmobile.utils.CropCurrentYearDateFormat;

/**
 * Paging adapter that displays {@link ShutdownApi} rows and reports item clicks
 * through the {@link IOnItemClickListener} interface.
 */
public class ShutdownRecyclerViewAdapter extends PagingDataAdapter<ShutdownApi, ShutdownRecyclerViewAdapter.ViewHolder> {

    /**
     * May be null; then rows get no click handler.
     */
    private final IOnItemClickListener<ShutdownApi> listener;

    public ShutdownRecyclerViewAdapter(IOnItemClickListener<ShutdownApi> listener) {
        super(new DiffUtilCallback());

        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(RowShutdownBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // getItem returns null for placeholders; the view model turns placeholders off, and a null
        // item would throw here.
        holder.setShutdown(Objects.requireNonNull(getItem(position)));
        // Even positions get the dark row colour and odd positions the light one.
        holder.setBackgroundRes((position % 2) == 0 ? R.color.colorRowDark : R.color.colorRowLight);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        if (listener == null)
            return;

        holder.itemView.setOnClickListener(v -> {
            final int pos = holder.getAbsoluteAdapterPosition();
            // The holder may have been removed or may be awaiting layout, in which case no item is
            // reported.
            if (pos == RecyclerView.NO_POSITION) return;
            listener.onItemClick(getItem(pos));
        });
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        holder.itemView.setOnClickListener(null);
    }

    private static class DiffUtilCallback extends DiffUtil.ItemCallback<ShutdownApi> {
        @Override
        public boolean areItemsTheSame(@NonNull ShutdownApi oldItem, @NonNull ShutdownApi newItem) {
            // Items are identified by guid alone, so a changed shutdown with the same guid is
            // rebound in place, not inserted.
            return oldItem.getGuid().equals(newItem.getGuid());
        }

        @Override
        public boolean areContentsTheSame(@NonNull ShutdownApi oldItem, @NonNull ShutdownApi newItem) {
            // Contents are equal only when every compared field matches. Status and service are
            // compared by name only.
            return checkStatus(oldItem, newItem)
                    && checkName(oldItem, newItem)
                    && oldItem.getNumber() == newItem.getNumber()
                    && checkTime(oldItem, newItem)
                    && checkOffTime(oldItem, newItem)
                    && getOnTimePlan(oldItem, newItem)
                    && getOnTimeActual(oldItem, newItem)
                    && checkDescription(oldItem, newItem)
                    && Objects.equals(oldItem.getReason(), newItem.getReason())
                    && Objects.equals(oldItem.getBuildings(), newItem.getBuildings())
                    && checkService(oldItem, newItem)
                    ;
        }

        /**
         * This and the next four helpers are null-safe equality checks: both null count as equal;
         * otherwise the old value's equals decides.
         */
        private boolean checkName(@NonNull ShutdownApi oldItem, @NonNull ShutdownApi newItem) {
            return (oldItem.getName() == null && newItem.getName() == null) ||
                    (oldItem.getName() != null && oldItem.getName().equals(newItem.getName()));
        }

        private boolean checkTime(@NonNull ShutdownApi oldItem, @NonNull ShutdownApi newItem) {
            return (oldItem.getTime() == null && newItem.getTime() == null) ||
                    (oldItem.getTime() != null && oldItem.getTime().equals(newItem.getTime()));
        }

        private boolean checkOffTime(@NonNull ShutdownApi oldItem, @NonNull ShutdownApi newItem) {
            return (oldItem.getTimeOff() == null && newItem.getTimeOff() == null) ||
                    (oldItem.getTimeOff() != null && oldItem.getTimeOff().equals(newItem.getTimeOff()));
        }

        private boolean getOnTimePlan(@NonNull ShutdownApi oldItem, @NonNull ShutdownApi newItem) {
            return (oldItem.getTimeOnPlan() == null && newItem.getTimeOnPlan() == null) ||
                    (oldItem.getTimeOnPlan() != null && oldItem.getTimeOnPlan().equals(newItem.getTimeOnPlan()));
        }

        private boolean getOnTimeActual(@NonNull ShutdownApi oldItem, @NonNull ShutdownApi newItem) {
            return (oldItem.getTimeOnActual() == null && newItem.getTimeOnActual() == null) ||
                    (oldItem.getTimeOnActual() != null && oldItem.getTimeOnActual().equals(newItem.getTimeOnActual()));
        }

        private boolean checkDescription(@NonNull ShutdownApi oldItem, @NonNull ShutdownApi newItem) {
            return (oldItem.getDescription() == null && newItem.getDescription() == null) ||
                    (oldItem.getDescription() != null && oldItem.getDescription().equals(newItem.getDescription()));
        }

        /**
         * Equal when both statuses are null, both exist with null names, or the old name equals
         * the new one. Other status fields, including the type that colours the status line, are
         * not compared.
         */
        private boolean checkStatus(@NonNull ShutdownApi oldItem, @NonNull ShutdownApi newItem) {
            return (oldItem.getStatus() == null && newItem.getStatus() == null) ||
                    (oldItem.getStatus() != null && newItem.getStatus() != null
                            && oldItem.getStatus().getName() == null && newItem.getStatus().getName() == null) ||
                    (oldItem.getStatus() != null && oldItem.getStatus().getName() != null
                            && newItem.getStatus() != null
                            && oldItem.getStatus().getName().equals(newItem.getStatus().getName()));
        }

        /**
         * Same three cases as checkStatus, applied to the service and its name.
         */
        private boolean checkService(@NonNull ShutdownApi oldItem, @NonNull ShutdownApi newItem) {
            return (oldItem.getService() == null && newItem.getService() == null) ||
                    (oldItem.getService() != null && newItem.getService() != null
                            && oldItem.getService().getName() == null && newItem.getService().getName() == null) ||
                    (oldItem.getService() != null && oldItem.getService().getName() != null
                            && newItem.getService() != null
                            && oldItem.getService().getName().equals(newItem.getService().getName()));
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final RowShutdownBinding binding;
		/**
		 * Items whose address or description the user expanded, checked with contains; each holder
		 * keeps its own lists.
		 */
		private final ArrayList<ShutdownApi> addressExpanded = new ArrayList<>();
        private final ArrayList<ShutdownApi> descrExpanded = new ArrayList<>();
		/**
		 * One formatter per holder, using the "H:mm, d MMMM" pattern in the default locale.
		 */
		private final SimpleDateFormat dateFormat = new CropCurrentYearDateFormat
                ("H:mm, d MMMM", Locale.getDefault());


        public ViewHolder(RowShutdownBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void setBackgroundRes(int res) {
            binding.clickLayout.setBackgroundResource(res);
        }

        /**
         * Visibility is set first for every optional section. Texts for absent values are not
         * rewritten, which leaves old text only in sections that are now hidden.
         */
        public void setShutdown(ShutdownApi shutdown) {
            binding.offTimeLo.setVisibility(shutdown.getTimeOff() == null ? View.GONE : View.VISIBLE);
            binding.onTimePlanLo.setVisibility(shutdown.getTimeOnPlan() == null ? View.GONE : View.VISIBLE);
            binding.onTimeActualLo.setVisibility(shutdown.getTimeOnActual() == null ? View.GONE : View.VISIBLE);
            binding.descrLo.setVisibility(StringUtils.isBlank(shutdown.getReason()) ? View.GONE : View.VISIBLE);
            binding.serviceLo.setVisibility(shutdown.getService() == null ? View.GONE : View.VISIBLE);
            binding.statusLo.setVisibility(shutdown.getStatus() == null ? View.GONE : View.VISIBLE);
            binding.onTimeActualLo.setVisibility(shutdown.getTimeOnActual() == null ? View.GONE : View.VISIBLE);
            binding.addressLo.setVisibility(shutdown.getBuildings() == null || shutdown.getBuildings().isEmpty()
                    ? View.GONE : View.VISIBLE);

            binding.numberText.setText(String.valueOf(shutdown.getNumber()));
            binding.descrText.setText(shutdown.getReason());
            if (shutdown.getTimeOff() != null) {
                binding.offTimeText.setText(dateFormat.format(shutdown.getTimeOff()));
            }
            if (shutdown.getTimeOnPlan() != null) {
                binding.onTimePlanText.setText(dateFormat.format(shutdown.getTimeOnPlan()));
            }
            if (shutdown.getTimeOnActual() != null) {
                binding.onTimeActualText.setText(dateFormat.format(shutdown.getTimeOnActual()));
            }

            if (shutdown.getStatus() != null) {
                binding.statusText.setText(shutdown.getStatus().getName());
            }
            if (shutdown.getService() != null) {
                binding.serviceText.setText(shutdown.getService().getName());
            }

            // Line count is only known after layout, so the collapsible description is set up in a post
            binding.descrLo.post(() -> {
                // More than one laid-out line makes the description collapsible, and a tap toggles
                // this item in descrExpanded.
                if (binding.descrText.getLineCount() > 1) {
                    formatDescriptionText(descrExpanded, binding.descrText, shutdown);
                    binding.descrLo.setOnClickListener(v -> {
                        if (descrExpanded.contains(shutdown))
                            descrExpanded.remove(shutdown);
                        else
                            descrExpanded.add(shutdown);

                        formatDescriptionText(descrExpanded, binding.descrText, shutdown);
                    });
                } else {
                    // Resets to unlimited lines, plain paint and regular colour, undoing any
                    // collapsed styling left by a previously bound item.
                    binding.descrText.setMaxLines(9999);
                    binding.descrText.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
                    binding.descrText.setTextColor(ContextCompat.getColor(binding.descrText.getContext(), R.color.colorFontRegular));
                    binding.descrLo.setOnClickListener(null);
                }
            });

            if (shutdown.getBuildings() != null) {
                // Joins building names with ",\n" and adds no separator after the last. Example:
                // buildings A and B give "A,\nB".
                String addresses = "";
                for (BuildingApi buildingApi : shutdown.getBuildings()) {
                    addresses += buildingApi.getName()
                            + (shutdown.getBuildings().indexOf(buildingApi) == shutdown.getBuildings().size() - 1 ? "" : ",\n");
                }
                binding.addressText.setText(addresses);
                formatAddressText(addressExpanded, binding.addressText, shutdown);
                binding.addressLo.setOnClickListener(v -> {
                    if (addressExpanded.contains(shutdown))
                        addressExpanded.remove(shutdown);
                    else if (shutdown.getBuildings().size() > 1)
                        addressExpanded.add(shutdown);

                    formatAddressText(addressExpanded, binding.addressText, shutdown);

                });
            }

            // Active gives a blue line and Repaired a green one; other types leave the line's
            // background as it was.
            if (shutdown.getStatus() != null)
            switch (shutdown.getStatus().getType()) {
                case Active:
                    binding.statusLine.setBackgroundResource(R.color.colorTaskBlue);
                    break;
                case Repaired:
                    binding.statusLine.setBackgroundResource(R.color.colorTaskGreen);
                    break;
            }
        }

    }

    /**
     * Collapsed when the item is not expanded and has more than one building: one line,
     * underlined, accent colour. Otherwise one line per building in the regular style. Example:
     * three buildings give 1 line collapsed and 3 expanded.
     */
    private static void formatAddressText(ArrayList<ShutdownApi> addressExpanded, TextView text, ShutdownApi shutdown) {
        if (!addressExpanded.contains(shutdown) && shutdown.getBuildings().size() > 1) {
            text.setLines(1);
            text.setPaintFlags(text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            text.setTextColor(ContextCompat.getColor(text.getContext(), R.color.colorAccent));
        } else {
            text.setLines(shutdown.getBuildings().size());
            // Setting only ANTI_ALIAS_FLAG replaces all paint flags, so the underline is cleared.
            text.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
            text.setTextColor(ContextCompat.getColor(text.getContext(), R.color.colorFontRegular));
        }
    }

    /**
     * Expanded shows all lines in the plain regular style. Collapsed shows one underlined accent
     * line, which signals it can be tapped.
     */
    private static void formatDescriptionText(ArrayList<ShutdownApi> descrExpanded, TextView text, ShutdownApi shutdown) {
        if (descrExpanded.contains(shutdown)) {
            text.setMaxLines(9999);
            text.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
            text.setTextColor(ContextCompat.getColor(text.getContext(), R.color.colorFontRegular));
        } else {
            text.setMaxLines(1);
            text.setPaintFlags(text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            text.setTextColor(ContextCompat.getColor(text.getContext(), R.color.colorAccent));
        }
    }
}
