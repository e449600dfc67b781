/*
 * Shows paged buildings as rows that each hold one name, and lets DiffUtil match rows by guid and
 * id. A click handler is set when a row is attached to the window and removed on detach. At click
 * time the handler looks up the item at the holder's current position and hands it to the
 * Listener.
 */
package ru.rentazo.ukmobile.ui.building.paging;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

import ru.rentazo.ukmobile.api.BuildingApi;
import ru.rentazo.ukmobile.databinding.RowSimpleBinding;

/**
 * Адаптер списка зданий
 */
public class BuildingListAdapter extends PagingDataAdapter<BuildingApi, BuildingListAdapter.BuildingViewHolder> {

    /**
     * May be null, and then rows get no click handler at all.
     */
    private final Listener listener;

    public BuildingListAdapter(Listener listener) {
        super(new DiffUtilCallback());
        this.listener = listener;
    }

    @NotNull
    @Override
    public BuildingViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {

        RowSimpleBinding binding = RowSimpleBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent, false);

        return new BuildingViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NotNull BuildingViewHolder holder, int position) {
        // Null placeholders would throw here; the pager built in BuildingListViewModel turns
        // placeholders off, so every bound position holds a loaded item.
        holder.setBuilding(Objects.requireNonNull(getItem(position)));
    }

    @Override
    public void onViewAttachedToWindow(@NotNull BuildingViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (listener == null) {
            return;
        }
        // The item is looked up at click time, so the click reports the building currently shown.
        holder.itemView.setOnClickListener(v -> {
            // NO_POSITION comes back when the row has been removed or the adapter is mid-update,
            // and the click is then ignored.
            int position = holder.getAbsoluteAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onBuildingClick(getItem(position));
        });
    }

    @Override
    public void onViewDetachedFromWindow(@NotNull BuildingViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        holder.itemView.setOnClickListener(null);
    }

    interface Listener {

        void onBuildingClick(BuildingApi building);

    }

    class BuildingViewHolder extends RecyclerView.ViewHolder {

        private final RowSimpleBinding binding;

        BuildingViewHolder(RowSimpleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void setBuilding(BuildingApi data) {
            binding.textSimple.setText(data.getName());
        }

        void setBackground(int res) {
            binding.rootLo.setBackgroundResource(res);
        }

    }

    /**
     * Two buildings are the same item only when both guid and id are non-null on the old one and
     * equal to the new one's. If either is null, the row is treated as removed and re-added.
     * Contents are compared by name only, the one field the row shows.
     */
    private static class DiffUtilCallback extends DiffUtil.ItemCallback<BuildingApi> {

        @Override
        public boolean areItemsTheSame(@NotNull BuildingApi oldBuilding, @NotNull BuildingApi newBuilding) {
            return oldBuilding.getGuid() != null && oldBuilding.getGuid().equals(newBuilding.getGuid())
                    && oldBuilding.getId() != null && oldBuilding.getId().equals(newBuilding.getId());
        }

        @Override
        public boolean areContentsTheSame(@NotNull BuildingApi oldBuilding, @NotNull BuildingApi newBuilding) {
            return oldBuilding.getName() != null && oldBuilding.getName().equals(newBuilding.getName());
        }
    }

}
