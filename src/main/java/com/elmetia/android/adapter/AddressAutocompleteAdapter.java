/*
 * Supplies the dropdown rows for an address autocomplete field by extending the SmartyStreets
 * autocomplete adapter. The base class receives the API client and the history manager; this
 * subclass only inflates each row and fills it with the address text.
 */
package com.elmetia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmetia.android.R;
import com.oscarsalguero.smartystreetsautocomplete.SmartyStreetsApi;
import com.oscarsalguero.smartystreetsautocomplete.adapter.AbstractAddressAutocompleteAdapter;
import com.oscarsalguero.smartystreetsautocomplete.history.AutocompleteHistoryManager;
import com.oscarsalguero.smartystreetsautocomplete.model.Address;

public class AddressAutocompleteAdapter extends AbstractAddressAutocompleteAdapter {

    public AddressAutocompleteAdapter(Context context, SmartyStreetsApi smartyStreetsApi, AutocompleteHistoryManager historyManager) {
        super(context, smartyStreetsApi, historyManager);
    }

    @Override
    protected View newView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dropdown_text_item, parent, false);
    }

    @Override
    protected void bindView(View view, Address address) {
        // The cast requires the root of dropdown_text_item to be a TextView; any other root type
        // throws here.
        TextView text = (TextView) view;
        text.setText(address.getText());
    }
}
