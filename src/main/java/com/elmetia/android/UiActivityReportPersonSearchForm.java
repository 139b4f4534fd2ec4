/*
 * Form for searching people by name and state. getDialogContents inflates the inputs and pre-fills
 * the names, first from intent arguments and otherwise from saved preferences.
 * getClickSearchValidate reads and checks the inputs and stores them in fields that
 * getClickSearchStart uses, so validation must run first. getClickSearchStart saves the names to
 * preferences, builds the search request and returns the intent for the running-search screen.
 * Pressing Go in either name field clicks the footer's right button.
 */
package com.elmetia.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.elmetia.lib.bv_android.http_requests.report_person.ApiRequestSearchPersonTeasers;
import com.elmetia.lib.resources.IntentFactory;

public final class UiActivityReportPersonSearchForm extends UiActivityReportSearchForm
{
    
	//==========================================================================
	//===== Fields
	//==========================================================================
	
	private EditText nameFirst;
	private EditText nameLast;
    private Spinner locationState;
    /**
     * Set by getClickSearchValidate and read by getClickSearchStart. position stays -1 until a
     * selected state has been read.
     */
    private String nameFirstValue = null;
    private String nameLastValue = null;
    private int position = -1;
    
    //==========================================================================
	//===== Methods
	//==========================================================================
	
	public final static Intent getIntent(final Context context, final String nameFirst, final String nameLast)
	{
		// The names are stored as JSON arguments and read back in getDialogContents, where they
		// take priority over saved preferences.
		final IntentFactory intentFactory = IntentFactory.createActivity(context, UiActivityReportPersonSearchForm.class);
		
		intentFactory.getArguments().setJSONString("nameFirst", nameFirst);
        intentFactory.getArguments().setJSONString("nameLast", nameLast);
		
		return(intentFactory.toIntent());
	}

    @Override
    protected Intent getClickSearchStart() throws Exception
    {
    	// Uses this activity's own preferences in mode 0. Each name is written and committed in a
    	// separate edit.
    	final SharedPreferences preferences = getPreferences(0);
    	
    	preferences.edit().putString("nameFirst", nameFirstValue).commit();
        preferences.edit().putString("nameLast", nameLastValue).commit();

        final ApiRequestSearchPersonTeasers request = new ApiRequestSearchPersonTeasers();
        
        request.getData().setSearchNameFirst(nameFirstValue);
        request.getData().setSearchNameLast(nameLastValue);
        request.getData().setSearchLocationCity(null);
        // position indexes the state abbreviation array. It must come from a validation that
        // passed, because an index of -1 would throw ArrayIndexOutOfBoundsException.
        request.getData().setSearchLocationState(getResources().getStringArray(R.array.state_abbr_list)[position]);
		request.databaseLoad(this);
        request.databaseSave(this);
        
        return(UiActivityReportPersonSearchRunning.getIntent(getContext(), request));
    }

    @Override
    protected String getClickSearchValidate()
    {
        String result = null;
        
        // The checks run in order and stop at the first failure. For example, an empty first name
        // returns its message without reading the last name or state, so those fields keep their
        // earlier values.
        nameFirstValue = nameFirst.getText().toString();
        if(TextUtils.isEmpty(nameFirstValue))
        {
            result = "Please enter a First Name";
        }
        else
        {
            nameLastValue = nameLast.getText().toString();
            if(TextUtils.isEmpty(nameLastValue))
            {
                result = "Please enter a Last Name";
            }
            else
            {
                // Assigns position and tests it in one expression; the spinner reports -1 when
                // nothing is selected.
                result = ((position = locationState.getSelectedItemPosition()) == -1) ? "Please select a State" : null;
            }
        }
        
        return result;
    }

    @Override
    protected LinearLayout getDialogContents()
    {
    	final LinearLayout root = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.ui_activity_contents_search_by_person, null);
	    final IntentFactory intentFactory = IntentFactory.parseActivity(this);
	    final SharedPreferences preferences = getPreferences(0);
	    String value;
	    
	    nameFirst = (EditText)root.findViewById(R.id.ui_edit_text_name_first);
	    nameLast = (EditText)root.findViewById(R.id.ui_edit_text_name_last);
	    locationState = (Spinner)root.findViewById(R.id.ui_spinner_states);
	    
	    // A non-null intent argument is used even when it is empty. In that case the field stays
	    // blank and saved preferences are not used.
	    value = intentFactory.getArguments().getJSONString("nameFirst") != null ?
	            intentFactory.getArguments().getJSONString("nameFirst") :
	            preferences.getString("nameFirst", null);
	    if(!TextUtils.isEmpty(value))
	    {
	    	this.nameFirst.setText(value);
	    }
	    
	    value = intentFactory.getArguments().getJSONString("nameLast") != null ?
                intentFactory.getArguments().getJSONString("nameLast") :
                preferences.getString("nameLast", null);
        if(!TextUtils.isEmpty(value))
        {
            this.nameLast.setText(value);
        }
        
        // Go performs a click on the footer's right button. The listener returns true only for Go,
        // so other editor actions keep their default handling.
        nameFirst.setImeOptions(EditorInfo.IME_ACTION_GO);
        nameFirst.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event)
            {
                boolean consumed = false;
                
                if(actionId == EditorInfo.IME_ACTION_GO)
                {
                    toolbar_footer.getButton_right().performClick();
                    consumed = true;
                }
                
                return(consumed);
            }
            
        });
        
        nameLast.setImeOptions(EditorInfo.IME_ACTION_GO);
        nameLast.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event)
            {
                boolean consumed = false;
                
                if(actionId == EditorInfo.IME_ACTION_GO)
                {
                    toolbar_footer.getButton_right().performClick();
                    consumed = true;
                }
                
                return(consumed);
            }
            
        });
        
        return(root);
    }

    @Override
    protected String getDialogTitle()
    {
        return("Search");
    }
    
}
