package com.elmetia.android.ui_components;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * Widget Adapter of a UiGenericProgressSpinner linear layout to render a
 * progress spinner in place of a list or within another linear layout.
 *
 * @see UiGenericProgressSpinner
 */
public final class UiGenericProgressListAdaptor
        extends BaseAdapter
        implements AdapterView.OnItemClickListener {
    private final UiGenericProgressSpinner spinner;

    /**
     * Constructor
     *
     * @param context
     */
    public UiGenericProgressListAdaptor(Context context) {
        this.spinner = new UiGenericProgressSpinner(context);
    }

    /**
     * Always exactly one row, holding the single spinner instance.
     */
    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return this.spinner;
    }

    @Override
    public long getItemId(int position) {
        // A constant id is enough because there is only one item.
        return 0;
    }

    /**
     * Get the UiGenericProgressSpinner instance being used
     *
     * @return the instance reference
     */
    public UiGenericProgressSpinner getSpinner() {
        return spinner;
    }

    @Override
    public View getView(int position, View reuse, ViewGroup viewGroup) {
        // Returns the same spinner every time and ignores the reuse view.
        return (View) getItem(position);
    }

    /**
     * Clicks on the spinner row are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {}
}
