/*
 * Adapter base that keeps at most one selected position, written by singleSelection and read by
 * subclasses through isSelected.
 */
package com.ixteza.library.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final SparseBooleanArray selectedItems = new SparseBooleanArray();

    public boolean isSelected(int position) {
        return selectedItems.get(position, false);
    }

    /**
     * Clears first so only this position stays true, then rebinds all rows so the old one redraws.
     */
    public void singleSelection(int position) {
        selectedItems.clear();
        selectedItems.put(position, true);
        notifyDataSetChanged();
    }
}
