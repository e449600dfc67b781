/*
 * Renders a paged list of users as single-text rows showing each name and forwards row taps to a
 * Listener. Click handlers are installed when a row attaches to the window and removed when it
 * detaches. A DiffUtil callback keyed on id and name lets the paging library rebind only changed
 * rows.
 */
package ru.rentazo.ukmobile.ui.doers.paging;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import ru.rentazo.ukmobile.api.UserApi;
import ru.rentazo.ukmobile.databinding.RowSimpleBinding;

/**
 * Paged list of doers. A click reports the item at the row's position when it is clicked.
 */
public class DoerListAdapter extends PagingDataAdapter<UserApi, DoerListAdapter.DoerViewHolder> {

    /**
     * Receives the user under a tapped row; a null listener disables clicks entirely.
     */
    interface Listener{
        void onDoerClick(UserApi doer);
    }

    private final Listener listener;

    public DoerListAdapter(Listener listener){
        super(new DiffUtilCallback());
        this.listener = listener;
    }

    @NonNull
    @Override
    public DoerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DoerViewHolder(RowSimpleBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DoerViewHolder holder, int position) {
        // getItem returns null for a placeholder, and requireNonNull throws in that case.
        // Placeholders are disabled in the paging config that feeds this adapter.
        holder.setDoer(Objects.requireNonNull(getItem(position)));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull DoerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if(listener == null){
            return;
        }
        // The doer is read when the row is clicked, not when it attaches.
        holder.itemView.setOnClickListener(view -> {
            // The position is looked up at tap time because a recycled holder may now show another
            // row. NO_POSITION means the row was removed or its layout is pending, and the tap is
            // dropped.
            final int position = holder.getAbsoluteAdapterPosition();
            if(position == RecyclerView.NO_POSITION){
                return;
            }
            listener.onDoerClick(getItem(position));
        });
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull DoerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Detached holders drop their handler, so only attached rows react; the handler is set
        // again on the next attach.
        holder.itemView.setOnClickListener(null);
    }

    class DoerViewHolder extends RecyclerView.ViewHolder {
        private final RowSimpleBinding binding;

        DoerViewHolder(RowSimpleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void setDoer(UserApi doer){
            binding.textSimple.setText(doer.getName());
        }
    }

    private static class DiffUtilCallback extends DiffUtil.ItemCallback<UserApi>{

        @Override
        public boolean areItemsTheSame(@NonNull UserApi oldItem, @NonNull UserApi newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull UserApi oldItem, @NonNull UserApi newItem) {
            // Contents match only when the old name is non-null, equals the new name and the ids
            // match. A null old name therefore always counts as changed, and the row is rebound.
            return oldItem.getName() != null && oldItem.getName().equals(newItem.getName())
                    && oldItem.getId() == newItem.getId();
        }
    }
}
