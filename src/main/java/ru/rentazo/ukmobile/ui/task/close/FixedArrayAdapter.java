/*
 * An ArrayAdapter whose filter never narrows or changes the list, so a dropdown built on it keeps
 * offering every item whatever text is typed.
 */
package ru.rentazo.ukmobile.ui.task.close;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import androidx.annotation.NonNull;

/**
 * Класс для отключения фильтра в {@link ArrayAdapter}
 */
public class FixedArrayAdapter<T> extends ArrayAdapter<T> {
    public FixedArrayAdapter(@NonNull Context context, int resource, @NonNull T[] objects) {
        super(context, resource, objects);
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new NullFilter();
    }

    private class NullFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // The count is the adapter's full size, and publishResults does nothing, so a listener
            // told the result still sees all items present.
            results.count = getCount();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            return;
        }
    }
}
