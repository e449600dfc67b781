/*
 * Shows problem rows in a RecyclerView, filling each row from a ProblemApi and hiding the sections
 * whose data is missing. New lists are applied by diffing against the current one with
 * ProblemDiffCallback and copying them into the list given at construction, so only changed rows
 * are updated. Binding the last row and tapping a row are both reported through
 * ProblemRvAdapterListener.
 */
package ru.rentazo.ukmobile.ui.problems;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

import ru.rentazo.ukmobile.api.ProblemApi;
import ru.rentazo.ukmobile.databinding.RowProblemBinding;
import ru.rentazo.ukmobile.utils.CropCurrentYearDateFormat;

public class ProblemRecyclerAdapter extends RecyclerView.Adapter<ProblemRecyclerAdapter.ViewHolder> {
    private List<ProblemApi> problems;
    private final ProblemRvAdapterListener problemRvAdapterListener;

    /**
     * A single static formatter is shared by all rows and adapters.
     */
    private static final CropCurrentYearDateFormat df = new CropCurrentYearDateFormat( "d MMMM yyyy в H:mm", Locale.getDefault());

    public ProblemRecyclerAdapter(List<ProblemApi> items, ProblemRvAdapterListener problemRvAdapterListener) {
        // The list is kept, not copied, and later cleared and refilled, so it must be mutable.
        problems = items;
        this.problemRvAdapterListener = problemRvAdapterListener;
    }

    public void updateProblemListItems(List<ProblemApi> newProblems) {
        // The diff must be computed before the list is cleared, since the callback reads the old
        // items.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ProblemDiffCallback(this.problems, newProblems));

        this.problems.clear();
        this.problems.addAll(newProblems);
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(RowProblemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false), problemRvAdapterListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.setProblem(problems.get(position));

        // Fires every time the last row is bound, including rebinds after scrolling back.
        if (position == problems.size() - 1)
            problemRvAdapterListener.onLastProblemPresented(position);
    }

    @Override
    public int getItemCount() {
        return problems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final RowProblemBinding binding;
        private final ProblemRvAdapterListener problemRvAdapterListener;

        private ViewHolder(RowProblemBinding binding, ProblemRvAdapterListener problemRvAdapterListener) {
            super(binding.getRoot());
            this.binding = binding;
            this.problemRvAdapterListener = problemRvAdapterListener;
        }

        /**
         * Every section's visibility is set on each bind because recycled views keep the state of
         * their previous row.
         */
        private void setProblem(final ProblemApi problem) {
            binding.numberLo.setVisibility(problem.getNumber() != null ? View.VISIBLE : View.GONE);
            binding.dateLo.setVisibility(problem.getTime() != null ? View.VISIBLE : View.GONE);
            binding.descrLo.setVisibility(StringUtils.isNotBlank(problem.getDescription()) ? View.VISIBLE : View.GONE);
            // The author section needs a non-null author whose string form is not blank.
            binding.authorLo.setVisibility(problem.getAuthor() != null && StringUtils.isNotBlank(String.valueOf(problem.getAuthor())) ? View.VISIBLE : View.GONE);
            binding.addressLo.setVisibility(problem.getBuilding() == null ? View.GONE : View.VISIBLE);

            binding.numberText.setText(String.valueOf(problem.getNumber()));
            binding.descrText.setText(problem.getDescription());
            if (problem.getAuthor() != null)
                binding.authorText.setText((problem.getAuthor().getName()));

            // The date is formatted only when its section is visible, which means the time is
            // non-null.
            if (binding.dateLo.getVisibility() == View.VISIBLE)
                binding.dateText.setText(df.format(problem.getTime()));
            if (problem.getBuilding() != null)
                binding.addressText.setText(problem.getBuilding().getName());

            // The listener is replaced on each bind so it captures this row's current problem.
            binding.rootLo.setOnClickListener(view -> problemRvAdapterListener.onProblemClick(problem));
        }
    }

    public interface ProblemRvAdapterListener {
        void onLastProblemPresented(int lastPos);
        void onProblemClick(ProblemApi problem);
    }


}
