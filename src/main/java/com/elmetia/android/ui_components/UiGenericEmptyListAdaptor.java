package com.elmetia.android.ui_components;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Widget Adapter of a single "No Results" row, shown in place of a list that
 * has no items.
 *
 * @see UiGenericProgressListAdaptor
 */
public final class UiGenericEmptyListAdaptor
        extends BaseAdapter
        implements AdapterView.OnItemClickListener {
    private final TextView message;

    /**
     * Constructor
     *
     * @param context
     */
    public UiGenericEmptyListAdaptor(Context context) {
        this.message = new TextView(context);
        this.message.setPadding(10, 10, 10, 10);
        this.message.setText("No Results");
    }

    /**
     * Always exactly one row, holding the single message instance.
     */
    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return this.message;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View reuse, ViewGroup viewGroup) {
        return (View) getItem(position);
    }

    /**
     * Clicks on the message row are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {}
}
