/*
 * Keeps two parallel lists, row text and row type, that always grow together so one position
 * indexes both. addSection appends a header row plus one row per item and notifies only the
 * inserted range. The view type picks the header or item layout, and binding just sets the text.
 */
package com.syvotix.apps.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syvotix.learnadulteninhand.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists items under section headers: each added section is one header row followed by one row per
 * item (the item's String.valueOf), in the order the sections were added.
 */
public class SectionAdapter extends RecyclerView.Adapter<ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private final List<String> mRows = new ArrayList<String>();
    private final List<Integer> mTypes = new ArrayList<Integer>();

    public void addSection(String header, List<?> items) {
        // start is the first new position; a section with three items inserts four rows from
        // start.
        int start = mRows.size();
        mRows.add(header);
        mTypes.add(TYPE_HEADER);
        for (Object item : items) {
            // String.valueOf turns a null item into the text "null" instead of failing.
            mRows.add(String.valueOf(item));
            mTypes.add(TYPE_ITEM);
        }
        notifyItemRangeInserted(start, mRows.size() - start);
    }

    @Override
    public int getItemViewType(int position) {
        return mTypes.get(position);
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.adapters_section_header : R.layout.adapters_section_item;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setText(R.id.adapters_section_text, mRows.get(position));
    }
}
