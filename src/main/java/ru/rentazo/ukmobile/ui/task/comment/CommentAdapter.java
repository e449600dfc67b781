/*
 * Shows comments as RecyclerView rows, newest first, with rows alternating between a dark and a
 * light background. setItems replaces the whole list, sorts it and redraws every row.
 * clearComments empties the list and reports the removed range. Each ViewHolder fills the author,
 * formatted time and text of one comment.
 */
package ru.rentazo.ukmobile.ui.task.comment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.databinding.ItemCommentBinding;
import ru.rentazo.ukmobile.dbroom.GeneralComment;
import ru.rentazo.ukmobile.utils.CropCurrentYearDateFormat;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
    private final List<GeneralComment> items = new ArrayList<>();

    @SuppressLint("NotifyDataSetChanged")
    void setItems(List<GeneralComment> items) {
        // The adapter keeps its own list and copies the caller's items into it; the argument must
        // not be null, because isEmpty is called on it.
        if (!this.items.isEmpty()) this.items.clear();
        if (!items.isEmpty()) this.items.addAll(items);
        if (!this.items.isEmpty()) {
            // The sort is ascending with null times first, and the reverse then puts the newest
            // first. Example: times 10:00, null, 9:00 sort to null, 9:00, 10:00 and reverse to
            // 10:00, 9:00, null.
            Collections.sort(this.items, Comparator.comparing(GeneralComment::getTime, Comparator.nullsFirst(Comparator.naturalOrder())));
            Collections.reverse(this.items);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CommentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentAdapter.ViewHolder(ItemCommentBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentAdapter.ViewHolder holder, int position) {
        holder.bind(items.get(position));
        // Even positions get the dark row and odd positions the light one, so position 0 is always
        // dark.
        holder.setBackgroundRes((position % 2 == 0) ? R.drawable.ic_row_comment_dark : R.drawable.ic_row_comment_light);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void clearComments() {
        if (items.isEmpty()) return;
        // The size is read before clear, since after clear it is 0 and the range to report would
        // be lost.
        int size = items.size();
        items.clear();
        notifyItemRangeRemoved(0, size);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each holder builds its own formatter, so holders never share formatter state.
         */
        private final SimpleDateFormat dateFormat = new CropCurrentYearDateFormat("d.MM.yyyy, H:mm", Locale.getDefault());
        private final ItemCommentBinding binding;

        ViewHolder(ItemCommentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(GeneralComment item) {
            binding.actvAuthor.setText((item.getAuthor() != null) ? item.getAuthor().getName() : "");
            if (item.getTime() != null) {
                binding.actvTime.setText(dateFormat.format(item.getTime()));
            } else {
                binding.actvTime.setText("");
            }
            binding.actvContent.setText(item.getText());
        }

        void setBackgroundRes(@DrawableRes int drawableRes) {
            binding.rootLo.setBackgroundResource(drawableRes);
        }
    }
}
