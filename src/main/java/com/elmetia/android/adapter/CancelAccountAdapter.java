/*
 * Shows the cancel-account screen as a RecyclerView. Items of class b_2 map to a header row
 * inflated from view_cancel_account_header, and items of class c_2 map to a collapsible text row
 * with view type 139. Any other item falls back to the header type. Only collapsible rows are
 * bound to their item; header holders have no fields and show their layout as inflated.
 */
package com.elmetia.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elmetia.android.R;
import com.elmetia.android.a.b_2;
import com.elmetia.android.a.c_2;

import java.util.List;

public class CancelAccountAdapter extends BaseRecyclerViewAdapter {
    private static final int VIEW_TYPE_CANCEL_ACCOUNT_HEADER = 600;

    /**
     * This declaration hides, and does not set, the base-class field of the same name. Every
     * method in this class reads this one.
     */
    private final List<Object> mItems;

    public CancelAccountAdapter(List<Object> mItems) {
        this.mItems = mItems;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = mItems.get(position);
        if (object instanceof b_2) {
            return VIEW_TYPE_CANCEL_ACCOUNT_HEADER;
        } else if (object instanceof c_2) {
            return 139;
        }
        return VIEW_TYPE_CANCEL_ACCOUNT_HEADER;
    }

    @Override
    public RecyclerView.w onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (mContext == null) {
            mContext = viewGroup.getContext();
        }

        View view;
        switch (viewType) {
            case 139:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_collapsible_text, viewGroup, false);
                return new CollapsibleTextViewHolder(view);
            case VIEW_TYPE_CANCEL_ACCOUNT_HEADER:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_cancel_account_header, viewGroup, false);
                return new CancelAccountHeaderViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.w holder, int position) {
        // Header rows need no data, so only view type 139 leads to a bind call.
        switch (getItemViewType(position)) {
            case 139:
                ((CollapsibleTextViewHolder) holder).bind(mItems.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class CancelAccountHeaderViewHolder extends RecyclerView.w {
        public CancelAccountHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
