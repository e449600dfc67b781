/*
 * Shows paged TaskApi items as RecyclerView rows, revealing a labelled field only when its
 * TaskItemConfigs flag equals 1 and the item has a value for it. The adapter inflates one
 * ItemTaskBinding per holder, and bind first hides every label/value pair and then shows the ones
 * that apply. A click handler is set when a holder is attached to the window and cleared on
 * detach; it passes the item at the holder's current position to the SubTaskClickListener.
 * DiffUtilCallback matches items by guid and compares the displayed fields to decide whether a row
 * must be rebound.
 */
package ru.rentazo.ukmobile.ui.task.subtask.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.api.TaskApi;
import ru.rentazo.ukmobile.api.TaskItemConfigs;
import ru.rentazo.ukmobile.databinding.ItemTaskBinding;
import ru.rentazo.ukmobile.utils.CropCurrentYearDateFormat;

class SubTaskRvAdapter extends PagingDataAdapter<TaskApi, SubTaskRvAdapter.ViewHolder> {

    /**
     * Called from the click lambda set in onViewAttachedToWindow, with the item at the clicked
     * row's current position.
     */
    private SubTaskClickListener listener;
    /**
     * Static so the static ViewHolder can read it in bind; each constructor call replaces it for
     * every adapter instance, and it must be set before any row is bound.
     */
    private static TaskItemConfigs taskItemConfigs;

    public SubTaskRvAdapter(TaskItemConfigs configs, SubTaskClickListener listener) {
        // The callback lets PagingDataAdapter work out which rows were inserted, removed or
        // changed when new paged data arrives.
        super(new DiffUtilCallback());
        this.listener = listener;
        taskItemConfigs = configs;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(ItemTaskBinding.inflate(layoutInflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // bind needs a loaded item, so a null from getItem fails here with a NullPointerException
        // instead of inside bind.
        holder.bind(Objects.requireNonNull(getItem(position)));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.binding.rootLo.setOnClickListener(v -> {
            // The position is read at click time rather than at attach time, so it stays correct
            // after inserts or removals; NO_POSITION during a pending layout or after removal
            // makes the click do nothing.
            int position = holder.getAbsoluteAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.onClick(getItem(position));
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // A detached row stops reacting to clicks; the handler is set again on the next attach.
        holder.binding.rootLo.setOnClickListener(null);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * dateFormat formats the convenient date, timeFormat the convenient time bounds, and
         * guessDateFormat the four timestamp fields passed through setDateField.
         */
        private final SimpleDateFormat dateFormat = new CropCurrentYearDateFormat("d MMMM", Locale.getDefault());
        private final SimpleDateFormat timeFormat = new CropCurrentYearDateFormat("H:mm", Locale.getDefault());
        private final SimpleDateFormat guessDateFormat = new CropCurrentYearDateFormat("d MMMM yyyy, H:mm", Locale.getDefault());

        private final ItemTaskBinding binding;

        public ViewHolder(@NonNull ItemTaskBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(final TaskApi item) {
            // Holders are recycled, so every pair is hidden first; without this, a field that is
            // switched off or null for this item would still show the previous item's value.
            setGoneField(binding.textTitleNumber, binding.numberText);
            setGoneField(binding.textTitleTaskTitle, binding.textTaskTitle);
            setGoneField(binding.textTitleAddress, binding.textAddress);
            setGoneField(binding.textTitleDeadline, binding.textDeadline);
            setGoneField(binding.textTitleTimeAccepted, binding.textTimeAccepted);
            setGoneField(binding.textTitleTimeBegin, binding.textTimeBegin);
            setGoneField(binding.textTitleTimeEndFact, binding.textTimeEndFact);
            setGoneField(binding.textTitleConvenientTime, binding.textConvenientTime);
            setGoneField(binding.textTitleDescription, binding.textDescription);
            setGoneField(binding.textTitleStatus, binding.textStatus);
            setGoneField(binding.textTitleDoer, binding.textDoer);
            setGoneField(binding.textTitlePhone, binding.textPhone);
            setGoneField(binding.textTitleCompletionComment, binding.textCompletionComment);

            // Only a flag value of exactly 1 enables a field; any other value leaves the pair
            // hidden.
            if (taskItemConfigs.getHasNumber() == 1 && item.getNumber() != null) {
                setField(binding.textTitleNumber, binding.numberText, item.getNumber());
            }

            if (taskItemConfigs.getHasTitle() == 1 && item.getName() != null) {
                setField(binding.textTitleTaskTitle, binding.textTaskTitle, item.getName());
            }

            if (taskItemConfigs.getHasAddress() == 1 && item.getAddress() != null) {
                setField(binding.textTitleAddress, binding.textAddress, item.getAddress());
            }

            if (taskItemConfigs.getHasTimeEndGuess() == 1 && item.getTimeEndGuess() != null) {
                setDateField(binding.textTitleDeadline, binding.textDeadline, item.getTimeEndGuess());
            }
            if (taskItemConfigs.getHasTimeAccepted() == 1 && item.getTimeAccepted() != null) {
                setDateField(binding.textTitleTimeAccepted, binding.textTimeAccepted, item.getTimeAccepted());
            }
            if (taskItemConfigs.getHasTimeBegin() == 1 && item.getTimeBegin() != null) {
                setDateField(binding.textTitleTimeBegin, binding.textTimeBegin, item.getTimeBegin());
            }
            if (taskItemConfigs.getHasTimeEndFact() == 1 && item.getTimeEndActual() != null) {
                setDateField(binding.textTitleTimeEndFact, binding.textTimeEndFact, item.getTimeEndActual());
            }

            // hasDate decides which separator is placed before the start time, so the time range
            // reads correctly with or without a date in front of it.
            boolean hasDate = (taskItemConfigs.getHasDataConvenient() == 1 && item.getConvenientDate() != null);
            String convenientTime = "";
            if (hasDate && item.getConvenientDate() != null) {
                convenientTime = dateFormat.format(item.getConvenientDate());
                setField(binding.textTitleConvenientTime, binding.textConvenientTime, convenientTime);
            }

            // The time range is appended to the date text and the combined string replaces the
            // pair set above. With a date and both bounds, the result is date, the first
            // separator, from, the second separator, to. With the time flag on but no date and no
            // bounds, the string stays empty and setField hides the pair.
            if (taskItemConfigs.getHasTimeConvenient() == 1) {
                if (item.getConvenientTimeFrom() != null) {
                    if (hasDate) {
                        convenientTime += ", c ";
                    } else {
                        convenientTime += "c ";
                    }
                    convenientTime += timeFormat.format(item.getConvenientTimeFrom());
                }
                if (item.getConvenientTimeTo() != null) {
                    convenientTime += " до " + timeFormat.format(item.getConvenientTimeTo());
                }
                setField(binding.textTitleConvenientTime, binding.textConvenientTime, convenientTime);
            }
            if (taskItemConfigs.getHasDescription() == 1 && item.getDescription() != null) {
                setField(binding.textTitleDescription, binding.textDescription, item.getDescription());
            }
            if (taskItemConfigs.getHasStatus() == 1 && item.getStatus() != null) {
                setField(binding.textTitleStatus, binding.textStatus, item.getStatus().getName());
            }
            if (taskItemConfigs.getHasDoer() == 1 && item.getDoer() != null) {
                setField(binding.textTitleDoer, binding.textDoer, item.getDoer().getName());
            }
            if (taskItemConfigs.getHasPhone() == 1 && item.getPhone() != null) {
                setField(binding.textTitlePhone, binding.textPhone, item.getPhone());
            }
            if (taskItemConfigs.getHasCompletionComment() == 1 && item.getCompletionComment() != null) {
                setField(binding.textTitleCompletionComment, binding.textCompletionComment, item.getCompletionComment());
            }

            // The priority icon is shown or hidden on every bind, so a recycled holder does not
            // keep the previous row's icon.
            if (item.getPriority()) {
                binding.priorityImage.setVisibility(View.VISIBLE);
            } else {
                binding.priorityImage.setVisibility(View.GONE);
            }

            // New, Accepted and InProgress share the check icon and differ only in line colour;
            // any other status clears the icon and uses the green line. A null task status throws
            // a NullPointerException from the switch.
            switch (item.getTaskStatus()) {
                case New:
                    binding.statusImage.setImageResource(R.drawable.ic_check_blue);
                    binding.statusLine.setBackgroundResource(R.color.colorBootstrapDefault);
                    break;
                case Accepted:
                    binding.statusImage.setImageResource(R.drawable.ic_check_blue);
                    binding.statusLine.setBackgroundResource(R.color.colorBootstrapPrimary);
                    break;
                case InProgress:
                    binding.statusImage.setImageResource(R.drawable.ic_check_blue);
                    binding.statusLine.setBackgroundResource(R.color.colorBootstrapWarning);
                    break;
                default:
                    binding.statusImage.setImageBitmap(null);
                    binding.statusLine.setBackgroundResource(R.color.colorTaskGreen);
                    break;
            }
        }

        /**
         * StringUtils.isNotBlank treats null, empty and whitespace-only text as missing, and such
         * text hides both the label and the value.
         */
        private void setField(AppCompatTextView textTitleView, AppCompatTextView textView, String string) {
            if (StringUtils.isNotBlank(string)) {
                textView.setText(string);
                textTitleView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
            } else {
                setGoneField(textTitleView, textView);
            }
        }

        private void setGoneField(TextView titleView, TextView textView) {
            titleView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }

        /**
         * All four timestamp fields go through here, each formatted with guessDateFormat.
         */
        private void setDateField(AppCompatTextView titleView, AppCompatTextView textView, Date date) {
            if (date != null) {
                setField(titleView, textView, guessDateFormat.format(date));
            } else {
                setGoneField(titleView, textView);
            }
        }
    }

    /**
     * areItemsTheSame decides whether two items are the same row; areContentsTheSame decides
     * whether that row must be rebound.
     */
    private static class DiffUtilCallback extends DiffUtil.ItemCallback<TaskApi> {
        @Override
        public boolean areItemsTheSame(@NonNull TaskApi oldItem, @NonNull TaskApi newItem) {
            // getGuid() must not be null on the old item, or this call throws.
            return oldItem.getGuid().equals(newItem.getGuid());
        }

        @Override
        public boolean areContentsTheSame(@NonNull TaskApi oldItem, @NonNull TaskApi newItem) {

            // Only these fields are compared. A change confined to any other field leaves the row
            // unbound.
            return
                    checkStatus(oldItem, newItem) &&
                    checkName(oldItem, newItem) &&
                    Objects.equals(oldItem.getNumber(), newItem.getNumber()) &&
                    checkTimeEndGuess(oldItem, newItem) &&
                    checkAddress(oldItem, newItem) &&
                    checkConvenientDate(oldItem, newItem) &&
                    checkDescription(oldItem, newItem) &&
                    Objects.equals(oldItem.getPriority(), newItem.getPriority()) &&
                    Objects.equals(oldItem.getPhone(), newItem.getPhone()) &&
                    Objects.equals(oldItem.getCompletionComment(), newItem.getCompletionComment()) &&
                    Objects.equals(oldItem.getTimeAccepted(), newItem.getTimeAccepted()) &&
                    Objects.equals(oldItem.getTimeBegin(), newItem.getTimeBegin()) &&
                    Objects.equals(oldItem.getTimeEndActual(), newItem.getTimeEndActual()) &&
                    Objects.equals(oldItem.getConvenientTimeFrom(), newItem.getConvenientTimeFrom()) &&
                    Objects.equals(oldItem.getConvenientTimeTo(), newItem.getConvenientTimeTo()) &&

                checkDoerName(oldItem, newItem);
        }

        /**
         * This is null-safe equality: two nulls match, an old null against a non-null new value
         * does not match, and otherwise equals decides. checkTimeEndGuess, checkAddress,
         * checkConvenientDate and checkDescription follow the same pattern.
         */
        private boolean checkName(@NonNull TaskApi oldItem, @NonNull TaskApi newItem) {
            return (oldItem.getName() == null && newItem.getName() == null) ||
                    (oldItem.getName() != null && oldItem.getName().equals(newItem.getName()));
        }

        private boolean checkTimeEndGuess(@NonNull TaskApi oldItem, @NonNull TaskApi newItem) {
            return (oldItem.getTimeEndGuess() == null && newItem.getTimeEndGuess() == null) ||
                    (oldItem.getTimeEndGuess() != null && oldItem.getTimeEndGuess().equals(newItem.getTimeEndGuess()));
        }

        private boolean checkAddress(@NonNull TaskApi oldItem, @NonNull TaskApi newItem) {
            return (oldItem.getAddress() == null && newItem.getAddress() == null) ||
                    (oldItem.getAddress() != null && oldItem.getAddress().equals(newItem.getAddress()));
        }

        private boolean checkConvenientDate(@NonNull TaskApi oldItem, @NonNull TaskApi newItem) {
            return (oldItem.getConvenientDate() == null && newItem.getConvenientDate() == null) ||
                    (oldItem.getConvenientDate() != null && oldItem.getConvenientDate().equals(newItem.getConvenientDate()));
        }

        private boolean checkDescription(@NonNull TaskApi oldItem, @NonNull TaskApi newItem) {
            return (oldItem.getDescription() == null && newItem.getDescription() == null) ||
                    (oldItem.getDescription() != null && oldItem.getDescription().equals(newItem.getDescription()));
        }

        /**
         * Statuses are compared only by name. Two null statuses match, and two non-null statuses
         * with null names match. An old status named "X" against a null new status fails every
         * branch and returns false, which triggers a rebind.
         */
        private boolean checkStatus(@NonNull TaskApi oldItem, @NonNull TaskApi newItem) {
            return (oldItem.getStatus() == null && newItem.getStatus() == null) ||
                    (oldItem.getStatus() != null && newItem.getStatus() != null && oldItem.getStatus().getName() == null && newItem.getStatus().getName() == null) ||
                    (oldItem.getStatus() != null && oldItem.getStatus().getName() != null && newItem.getStatus() != null && oldItem.getStatus().getName().equals(newItem.getStatus().getName()));
        }

        /**
         * Doers are compared by name using the same three cases as checkStatus.
         */
        private boolean checkDoerName(@NonNull TaskApi oldItem, @NonNull TaskApi newItem) {
            return (oldItem.getDoer() == null && newItem.getDoer() == null) ||
                    (oldItem.getDoer() != null && newItem.getDoer() != null && oldItem.getDoer().getName() == null && newItem.getDoer().getName() == null) ||
                    (oldItem.getDoer() != null && oldItem.getDoer().getName() != null && newItem.getDoer() != null && oldItem.getDoer().getName().equals(newItem.getDoer().getName()));
        }
    }

    /**
     * Implemented by the screen that hosts the list; it receives the TaskApi of the tapped row.
     */
    public interface SubTaskClickListener {
        void onClick(final TaskApi item);
    }
}
