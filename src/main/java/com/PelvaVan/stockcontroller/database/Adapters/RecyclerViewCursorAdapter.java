/*
 * Base for RecyclerView adapters fed from a Cursor. The row count is the cursor's count, and each
 * bind moves the cursor to the row before handing it to the subclass's cursor-based
 * onBindViewHolder.
 */
package com.PelvaVan.stockcontroller.database.Adapters;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

public abstract class RecyclerViewCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private Cursor cursor;

    public void swapCursor(Cursor cursor) {
        // The old cursor is replaced but not closed here, so the caller keeps ownership of it.
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cursor != null ? cursor.getCount() : 0;
    }

    public Cursor getItem(int position) {
        // Returns the one shared cursor, moved to the position, so read its columns before
        // fetching another row. A closed cursor is returned without moving.
        if (cursor != null && !cursor.isClosed())
            cursor.moveToPosition(position);
        return cursor;
    }

    public Cursor getCursor() {
        return cursor;
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, getItem(position));
    }

    public abstract void onBindViewHolder(VH holder, Cursor cursor);

}
