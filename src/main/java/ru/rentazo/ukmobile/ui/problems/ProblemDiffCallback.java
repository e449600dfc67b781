/*
 * DiffUtil callback comparing two problem lists so a RecyclerView can update only the rows that
 * changed. Both item identity and contents are decided by equal guid and description, compared
 * with Objects.equals, which treats two nulls as equal.
 */
package ru.rentazo.ukmobile.ui.problems;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.Objects;

import ru.rentazo.ukmobile.api.ProblemApi;

public class ProblemDiffCallback extends DiffUtil.Callback {

    private final List<ProblemApi> oldProblemList;
    private final List<ProblemApi> newProblemList;

    public ProblemDiffCallback(List<ProblemApi> oldProblemList, List<ProblemApi> newProblemList) {
        this.oldProblemList = oldProblemList;
        this.newProblemList = newProblemList;
    }

    @Override
    public int getOldListSize() {
        return oldProblemList.size();
    }

    @Override
    public int getNewListSize() {
        return newProblemList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Because description is part of identity, an edited description makes DiffUtil treat the
        // row as removed and inserted rather than as changed in place.
        return Objects.equals(oldProblemList.get(oldItemPosition).getGuid(), newProblemList.get(newItemPosition).getGuid())
                && Objects.equals(oldProblemList.get(oldItemPosition).getDescription(), newProblemList.get(newItemPosition).getDescription());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        final ProblemApi oldProblem = oldProblemList.get(oldItemPosition);
        final ProblemApi newProblem = newProblemList.get(newItemPosition);

        // DiffUtil calls this only for pairs that passed areItemsTheSame, and it repeats that same
        // test, so it returns true for every pair it is asked about.
        return Objects.equals(oldProblem.getGuid(), newProblem.getGuid())
                && Objects.equals(oldProblem.getDescription(), newProblem.getDescription());
    }
}
