/*
 * Renders paged TaskApi items as task cards. DiffUtilCallback matches items by guid and compares
 * the displayed fields to decide whether a row must rebind. ViewHolder.bind reads the static
 * taskItemConfigs flags to pick which fields to show and whether each value goes into its
 * ellipsized or its full-height TextView. Blank values hide both the label and the value. Click
 * listeners are attached when a row enters the window and removed when it leaves, and they report
 * the item at the holder's current position to TaskAdapterListener. Because taskItemConfigs is
 * static and overwritten by every constructor call, all holders of every instance use the
 * configuration from the most recently constructed adapter.
 */
package ru.rentazo.ukmobile.ui.task.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

class TaskRvAdapter extends PagingDataAdapter<TaskApi, TaskRvAdapter.ViewHolder> {

    /**
     * Static so the static nested ViewHolder can read it without holding a reference to the
     * adapter; it is shared by all instances.
     */
    private static TaskItemConfigs taskItemConfigs;

    private final TaskAdapterListener listener;

    public TaskRvAdapter(
            final TaskItemConfigs taskItemConfigs,
            final TaskAdapterListener listener
    ) {
        // The item callback lets PagingDataAdapter diff successive pages on a background thread
        // and dispatch minimal row updates.
        super(new DiffUtilCallback());
        this.listener = listener;

        TaskRvAdapter.taskItemConfigs = taskItemConfigs;
    }

    private static class DiffUtilCallback extends DiffUtil.ItemCallback<TaskApi> {

        /**
         * Identity is the guid alone. The old item's guid must be non-null, since equals is called
         * on it.
         */
        @Override
        public boolean areItemsTheSame(
                @androidx.annotation.NonNull final TaskApi oldItem,
                @androidx.annotation.NonNull final TaskApi newItem
        ) {
            return oldItem.getGuid().equals(newItem.getGuid());
        }

        @Override
        public boolean areContentsTheSame(
                @androidx.annotation.NonNull final TaskApi oldItem,
                @androidx.annotation.NonNull final TaskApi newItem
        ) {
            // Covers each field bind or its status visuals read, plus several extra times and the
            // task status enum. Any difference rebinds the row. The chain stops at the first
            // mismatch.
            return checkStatus(oldItem, newItem)
                    && checkName(oldItem, newItem)
                    && Objects.equals(oldItem.getNumber(), newItem.getNumber())
                    && checkTimeEndGuess(oldItem, newItem)
                    && checkAddress(oldItem, newItem)
                    && checkConvenientDate(oldItem, newItem)
                    && checkDescription(oldItem, newItem)
                    && checkDoerName(oldItem, newItem)
                    && Objects.equals(oldItem.getPriority(), newItem.getPriority())
                    && Objects.equals(oldItem.getPhone(), newItem.getPhone())
                    && oldItem.getTaskStatus() == newItem.getTaskStatus()
                    && Objects.equals(oldItem.getTimeAccepted(), newItem.getTimeAccepted())
                    && Objects.equals(oldItem.getTimeBegin(), newItem.getTimeBegin())
                    && Objects.equals(oldItem.getTimeEndActual(), newItem.getTimeEndActual())
                    && Objects.equals(oldItem.getCompletionComment(), newItem.getCompletionComment())
                    && Objects.equals(oldItem.getConvenientTimeFrom(), newItem.getConvenientTimeFrom())
                    && Objects.equals(oldItem.getConvenientTimeTo(), newItem.getConvenientTimeTo());
        }

        /**
         * Null-safe equality: both null are equal, a null versus a value is not, otherwise equals
         * decides. The same pattern is repeated for time end guess, address, convenient date and
         * description.
         */
        private boolean checkName(
                @androidx.annotation.NonNull final TaskApi oldItem,
                @androidx.annotation.NonNull final TaskApi newItem
        ) {
            return oldItem.getName() == null && newItem.getName() == null
                    || oldItem.getName() != null && oldItem.getName().equals(newItem.getName());
        }

        private boolean checkTimeEndGuess(
                @androidx.annotation.NonNull final TaskApi oldItem,
                @androidx.annotation.NonNull final TaskApi newItem
        ) {
            return oldItem.getTimeEndGuess() == null && newItem.getTimeEndGuess() == null
                    || oldItem.getTimeEndGuess() != null && oldItem.getTimeEndGuess().equals(newItem.getTimeEndGuess());
        }

        private boolean checkAddress(
                @androidx.annotation.NonNull final TaskApi oldItem,
                @androidx.annotation.NonNull final TaskApi newItem
        ) {
            return oldItem.getAddress() == null && newItem.getAddress() == null
                    || oldItem.getAddress() != null && oldItem.getAddress().equals(newItem.getAddress());
        }

        private boolean checkConvenientDate(
                @androidx.annotation.NonNull final TaskApi oldItem,
                @androidx.annotation.NonNull final TaskApi newItem
        ) {
            return oldItem.getConvenientDate() == null && newItem.getConvenientDate() == null
                    || oldItem.getConvenientDate() != null && oldItem.getConvenientDate().equals(newItem.getConvenientDate());
        }

        private boolean checkDescription(
                @androidx.annotation.NonNull final TaskApi oldItem,
                @androidx.annotation.NonNull final TaskApi newItem
        ) {
            return oldItem.getDescription() == null && newItem.getDescription() == null
                    || oldItem.getDescription() != null && oldItem.getDescription().equals(newItem.getDescription());
        }

        /**
         * Equal in three cases: both statuses are null, both are present with null names, or both
         * are present with equal names. For example, an old status named "A" against a new null
         * status fails the third case on the null check, so the result is false. Since && binds
         * tighter than ||, each line pair forms one case.
         */
        private boolean checkStatus(
                @androidx.annotation.NonNull final TaskApi oldItem,
                @androidx.annotation.NonNull final TaskApi newItem
        ) {
            return oldItem.getStatus() == null && newItem.getStatus() == null
                    || oldItem.getStatus() != null && newItem.getStatus() != null
                    && oldItem.getStatus().getName() == null && newItem.getStatus().getName() == null
                    || oldItem.getStatus() != null
                    && oldItem.getStatus().getName() != null && newItem.getStatus() != null
                    && oldItem.getStatus().getName().equals(newItem.getStatus().getName());
        }

        /**
         * Same three-case comparison as checkStatus, applied to the doer's name.
         */
        private boolean checkDoerName(
                @androidx.annotation.NonNull final TaskApi oldItem,
                @androidx.annotation.NonNull final TaskApi newItem
        ) {
            return oldItem.getDoer() == null && newItem.getDoer() == null
                    || oldItem.getDoer() != null && newItem.getDoer() != null
                    && oldItem.getDoer().getName() == null && newItem.getDoer().getName() == null
                    || oldItem.getDoer() != null
                    && oldItem.getDoer().getName() != null && newItem.getDoer() != null
                    && oldItem.getDoer().getName().equals(newItem.getDoer().getName());
        }
    }

    /**
     * The parent is passed only for layout params; attachToParent is false because RecyclerView
     * attaches the view itself.
     */
    @androidx.annotation.NonNull
    @Override
    public ViewHolder onCreateViewHolder(
            @androidx.annotation.NonNull final ViewGroup parent,
            int viewType
    ) {
        final ItemTaskBinding binding = ItemTaskBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );

        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(
            @androidx.annotation.NonNull final ViewHolder holder,
            int position
    ) {
        // getItem returns null for a paging placeholder, and requireNonNull turns that into an
        // immediate exception rather than a null inside bind.
        holder.bind(Objects.requireNonNull(getItem(position)));
    }

    @Override
    public void onViewAttachedToWindow(@androidx.annotation.NonNull final ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // Position is looked up at click time, not captured at bind, so inserts and removals after
        // binding still report the right item.
        holder.binding.statusImage.setOnClickListener(
                view -> {
                    final int pos = holder.getAbsoluteAdapterPosition();
                    // NO_POSITION occurs while the holder's item is being removed or the adapter
                    // is updating; such clicks are ignored.
                    if (pos != RecyclerView.NO_POSITION) listener.onTaskStatusInteraction(getItem(pos), view);
                }
        );
        holder.binding.rootLo.setOnClickListener(
                view -> {
                    final int pos = holder.getAbsoluteAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) listener.onTaskInteraction(getItem(pos));
                }
        );
    }

    @Override
    public void onViewDetachedFromWindow(@androidx.annotation.NonNull final ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clearing the listeners stops detached or recycled views from holding lambdas that
        // reference the holder and adapter.
        holder.binding.statusImage.setOnClickListener(null);
        holder.binding.rootLo.setOnClickListener(null);
    }

    /**
     * Callbacks for the status icon, which also passes the tapped view, and for a tap anywhere on
     * the row.
     */
    public interface TaskAdapterListener {
        void onTaskStatusInteraction(TaskApi task, View view);
        void onTaskInteraction(TaskApi task);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each holder has its own formatter instances; SimpleDateFormat keeps mutable state, so
         * these are not shared.
         */
        private final SimpleDateFormat dateFormat = new CropCurrentYearDateFormat("d MMMM", Locale.getDefault());
        private final SimpleDateFormat timeFormat = new CropCurrentYearDateFormat("H:mm", Locale.getDefault());
        private final SimpleDateFormat guessDateFormat = new CropCurrentYearDateFormat("d MMMM yyyy, H:mm", Locale.getDefault());

        private final ItemTaskBinding binding;

        public ViewHolder(@androidx.annotation.NonNull ItemTaskBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }

        /**
         * A field whose flag is not 1 is never touched here, so its views keep the visibility set
         * by the layout. For an enabled field, getOneLineField chooses the ellipsized or the full
         * view, and only that view pair changes visibility.
         */
        public void bind(final TaskApi item) {

            if(taskItemConfigs.getHasNumber() == 1){
                if(taskItemConfigs.getOneLineField()) {
                    setField(binding.textTitleNumber, binding.ellipsizedNumberText, item.getNumber());
                }
                else setField(binding.textTitleNumber, binding.numberText, item.getNumber());

            }

            if(taskItemConfigs.getHasTitle() == 1){
                if(taskItemConfigs.getOneLineField()) {
                    setField(binding.textTitleTaskTitle, binding.ellipsizedTextTaskTitle, item.getName());
                }
                else setField(binding.textTitleTaskTitle, binding.textTaskTitle, item.getName());
            }

            if(taskItemConfigs.getHasAddress() == 1){
                if(taskItemConfigs.getOneLineField()) {
                    setField(binding.textTitleAddress, binding.ellipsizedTextAddress, item.getAddress());
                }
                else  setField(binding.textTitleAddress, binding.textAddress, item.getAddress());
            }

            if(taskItemConfigs.getHasTimeEndGuess() == 1){
                if(taskItemConfigs.getOneLineField()) {
                    setDateField(binding.textTitleDeadline, binding.ellipsizedTextDeadline, item.getTimeEndGuess());
                }
                else  setDateField(binding.textTitleDeadline, binding.textDeadline, item.getTimeEndGuess());
            }

            if(taskItemConfigs.getHasTimeAccepted() == 1){
                if(taskItemConfigs.getOneLineField()) {
                    setDateField(binding.textTitleTimeAccepted, binding.ellipsizedTextTimeAccepted, item.getTimeAccepted());
                }
                else  setDateField(binding.textTitleTimeAccepted, binding.textTimeAccepted, item.getTimeAccepted());
            }

            if(taskItemConfigs.getHasTimeBegin() == 1){
                if(taskItemConfigs.getOneLineField()) {
                    setDateField(binding.textTitleTimeBegin, binding.ellipsizedTextTimeBegin, item.getTimeBegin());
                }
                else  setDateField(binding.textTitleTimeBegin, binding.textTimeBegin, item.getTimeBegin());
            }

            if(taskItemConfigs.getHasTimeEndFact() == 1){
                if(taskItemConfigs.getOneLineField()) {
                    setDateField(binding.textTitleTimeEndFact, binding.ellipsizedTextTimeEndFact, item.getTimeEndActual());
                }
                else  setDateField(binding.textTitleTimeEndFact, binding.textTimeEndFact, item.getTimeEndActual());
            }

            // The date and time blocks share convString. When the time flag is on, its block
            // appends to the date text and then writes the same views again, so the combined text
            // is what remains.
            boolean isDate = false;

            String convString = "";
            if(taskItemConfigs.getHasDataConvenient() == 1 && item.getConvenientDate() != null){
                isDate = true;
            }
            // With the date flag on and no date, convString stays empty and setField hides the
            // pair, unless the time block later refills it.
            if(taskItemConfigs.getHasDataConvenient() == 1) {
                if(isDate) convString = dateFormat.format(item.getConvenientDate());
                if(taskItemConfigs.getOneLineField()) {
                    setField(binding.textTitleConvenientTime, binding.ellipsizedTextConvenientTime, convString);
                }
                else setField(binding.textTitleConvenientTime, binding.textConvenientTime, convString);
            }

            // With a date, from 9:00 and to 18:00 this gives "<date>, c 9:00 до 18:00". With no
            // date and only an end time it gives " до 18:00", which is not blank, so it is shown.
            if(taskItemConfigs.getHasTimeConvenient() == 1){
                if(item.getConvenientTimeFrom() != null){
                    if(isDate) convString += ", c " + timeFormat.format(item.getConvenientTimeFrom());
                    else convString += "c " + timeFormat.format(item.getConvenientTimeFrom());
                }

                if(item.getConvenientTimeTo() != null){
                    convString += " до " + timeFormat.format(item.getConvenientTimeTo());
                }

                if(taskItemConfigs.getOneLineField()) {
                    setField(binding.textTitleConvenientTime, binding.ellipsizedTextConvenientTime, convString);
                }
                else setField(binding.textTitleConvenientTime, binding.textConvenientTime, convString);
            }

            if(taskItemConfigs.getHasDescription() == 1){

                if(taskItemConfigs.getOneLineField()) {
                    setField(binding.textTitleDescription, binding.ellipsizedTextDescription, item.getDescription());
                }
                else  setField(binding.textTitleDescription, binding.textDescription, item.getDescription());
            }

            if(taskItemConfigs.getHasStatus() == 1){
                if(taskItemConfigs.getOneLineField()) {
                    // The status name is passed as null when the task has no status, which hides
                    // the field.
                    setField(binding.textTitleStatus, binding.ellipsizedTextStatus, item.getStatus() != null ? item.getStatus().getName() : null);
                }
                else  setField(binding.textTitleStatus, binding.textStatus, item.getStatus() != null ? item.getStatus().getName() : null);
            }

            if(taskItemConfigs.getHasDoer() == 1){
                if(taskItemConfigs.getOneLineField()) {
                    setField(binding.textTitleDoer, binding.ellipsizedTextDoer, item.getDoer() != null ? item.getDoer().getName() : null);
                }
                else  setField(binding.textTitleDoer, binding.textDoer, item.getDoer() != null ? item.getDoer().getName() : null);
            }

            if(taskItemConfigs.getHasPhone() == 1){
                if(taskItemConfigs.getOneLineField()) {
                    setField(binding.textTitlePhone, binding.ellipsizedTextPhone, item.getPhone());
                }
                else  setField(binding.textTitlePhone, binding.textPhone, item.getPhone());
            }

            if(taskItemConfigs.getHasCompletionComment() == 1){
                if(taskItemConfigs.getOneLineField()) {
                    setField(binding.textTitleCompletionComment, binding.ellipsizedTextCompletionComment, item.getCompletionComment());
                }
                else  setField(binding.textTitleCompletionComment, binding.textCompletionComment, item.getCompletionComment());
            }

            // The priority marker is collapsed for non-priority tasks, so it takes no space.
            binding.priorityImage.setVisibility(
                    item.getPriority() ? View.VISIBLE : View.GONE
            );

            // New, Accepted and InProgress all show the check icon and differ only in the colour
            // of the status line. Any other status clears the icon and uses the green line.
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
                    // Clearing the image matters because a recycled holder could otherwise keep
                    // the check icon from a previous task.
                    binding.statusImage.setImageBitmap(null);
                    binding.statusLine.setBackgroundResource(R.color.colorTaskGreen);
                    break;
            }
        }

        /**
         * A null date hides both views instead of formatting an empty value.
         */
        private void setDateField(
                final AppCompatTextView titleView,
                final AppCompatTextView textView,
                final Date date) {
            if(date != null){
                setField(titleView, textView, guessDateFormat.format(date));
            } else {
                this.setGoneField(titleView, textView);
            }
        }

        /**
         * isNotBlank treats null, empty and whitespace-only strings as missing. Both views are
         * made visible again because a recycled row may have hidden them for a previous task.
         */
        private void setField(
                final AppCompatTextView textTitleView,
                final AppCompatTextView textView,
                final String string){
            if (StringUtils.isNotBlank(string)) {
                textView.setText(string);
                textTitleView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
            } else {
                this.setGoneField(textTitleView, textView);
            }
        }

        /**
         * GONE rather than INVISIBLE, so hidden fields take no space in the card.
         */
        private void setGoneField(final TextView titleView, final TextView textView){
            titleView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }
    }
}
