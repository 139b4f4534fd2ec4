/*
 * Shows the stored results of a person search and turns a tapped result into a person report.
 * getIntent packs the search's request id under "id". onCreateContents reads that id back, loads
 * the search data from the local database, and builds a cursor adaptor for it with this activity
 * as the row callback. The adaptor then calls show to bind each row through a cached view holder
 * and click to open a report. A missing id or failed load goes through displayError into error,
 * which logs and hands off to the error screen.
 */
package com.elmetia.android;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elmetia.android.ui_components.UiGenericEmptyListAdaptor;
import com.elmetia.android.ui_components.UiTextViewStacked;
import com.elmetia.lib.bv_android.http_requests.ICursorAdapterView;
import com.elmetia.lib.bv_android.http_requests.InfoPerson;
import com.elmetia.lib.bv_android.http_requests.error_reporting.ErrorService;
import com.elmetia.lib.bv_android.http_requests.report_person.ApiRequestReportPerson;
import com.elmetia.lib.bv_android.http_requests.report_person.ApiRequestSearchPersonTeasers;
import com.elmetia.lib.bv_android.http_requests.report_person.SearchResult;
import com.elmetia.lib.bv_android.http_requests.report_person.SearchResultCursorAdaptor;
import com.elmetia.lib.exceptions.ElmeTiaException;
import com.elmetia.lib.resources.IntentFactory;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public final class UiActivityReportPersonSearchResults extends UiActivityGeneric implements ICursorAdapterView<SearchResult> {

	private static final String ERROR_LOADING = "An error occured loading the search results.  Please try again.";

	private static final String ERROR_TITLE = "Error";

	/**
	 * Only the request id is passed, so a null search or a search without an id is rejected with
	 * NullPointerException; the results screen reloads everything else from the database by that
	 * id.
	 */
	public static Intent getIntent(final Context context, final ApiRequestSearchPersonTeasers search) {
		if (search == null) {
			throw new NullPointerException("Null Search");
		}

		if (search.getRequestId() == null) {
			throw new NullPointerException("Null Search");
		}

		final IntentFactory intentFactory = IntentFactory.createActivity(context, UiActivityReportPersonSearchResults.class);
		intentFactory.getArguments().setJSONLong("id", search.getRequestId().longValue());
		return intentFactory.toIntent();
	}

	/**
	 * Set only after the search loads in onCreateContents; stays null on the error paths.
	 */
	private SearchResultCursorAdaptor adaptor = null;

	private ApiRequestSearchPersonTeasers search = null;

	public UiActivityReportPersonSearchResults() {
		super(true);
	}

	@Override
	public void click(SearchResult result) {
		InfoPerson person = result.getPersonInfo();
		// search is non-null here because rows exist only once onCreateContents has loaded it; the
		// report is tied to the search's permalink.
		final ApiRequestReportPerson report = new ApiRequestReportPerson(person, search.getData().getSearchPermalink());
		// The report starts with the addresses and relatives from the tapped result, and
		// databaseLoad is called before the report is handed to the create screen.
		report.getReportTeaser().setPersonTeaserAddresses(result.getSearchResultsKnownAddresses());
		report.getReportTeaser().setPersonTeaserRelatives(result.getSearchResultsRelatives());
		report.databaseLoad(this);
		startActivity(UiActivityReportCreate.getIntent(this, report));
	}

	void displayError() {
		final IntentFactory intentFactory = IntentFactory.parseActivity(this);
		// The error carries this activity's own launch arguments along with the fixed title and
		// message.
		final ElmeTiaException e = new ElmeTiaException(ERROR_TITLE, ERROR_LOADING, intentFactory.getArguments());
		error(e);
	}

	@Override
	public void error(Exception e) {
		// Errors that are not ElmeTiaException are wrapped with the generic title and
		// message. The logged exception is the one passed in, not the wrapper.
		final ElmeTiaException exception;
		if (e instanceof ElmeTiaException) {
			exception = (ElmeTiaException) e;
		} else {
			exception = new ElmeTiaException(ERROR_TITLE, ERROR_LOADING, IntentFactory.parseActivity(this).getArguments(), e);
		}
		ErrorService.log(getContext(), e);
		UiActivityError.getIntent(getActivity(), exception);
	}

	@Override
	protected View onCreateContents() {
		final View root = getLayoutInflater().inflate(R.layout.ui_activity_contents_search_by_person_list, null);
		final IntentFactory intentFactory = IntentFactory.parseActivity(this);
		// Null when the argument is absent, which is treated as an error rather than loading
		// anything.
		final Long id = intentFactory.getArguments().getJSONLong("id");

		if (id == null) {
			displayError();
		} else {
			search = new ApiRequestSearchPersonTeasers();
			search.getData().setRequestId(id.longValue());
			// False when no stored search exists for this id, which takes the same error path as a
			// missing id.
			final boolean searched = search.getData().databaseLoad(this);
			if (!searched) {
				displayError();
			} else {
				adaptor = ApiRequestSearchPersonTeasers.createCursorAdapter(this, R.layout.ui_widget_list_row_person_search_teaser,
						id.longValue(), this);
				// The count comes straight from the cursor adaptor, so 12 rows read "We found 12
				// results." and an empty search reads "We found 0 results."
				final int count = adaptor.getCount();
				((Button) root.findViewById(android.R.id.edit)).setText("We found " + count + " results.");
				// The list sits in a ViewStub and is inflated only on this success path; on the
				// error paths it is never inflated.
				ListView list = (ListView) ((ViewStub) root.findViewById(android.R.id.list)).inflate();
				if (adaptor.isEmpty()) {
					// When there are no rows, a placeholder adaptor takes the list; this local
					// name shadows the field, so the field still holds the cursor adaptor.
					final UiGenericEmptyListAdaptor adaptor = new UiGenericEmptyListAdaptor(getContext());
					list.setAdapter(adaptor);
					list.setOnItemClickListener(adaptor);
				} else {
					list.setAdapter(adaptor);
					list.setOnItemClickListener(adaptor);
				}
			}
		}

		return root;
	}

	@Override
	public void show(SearchResult result, View root) {
		// Caching the holder in the row's tag means the findViewById lookups run once per row
		// view, not on every rebind.
		SearchResultViewHolder holder = (SearchResultViewHolder) root.getTag();
		if (holder == null) {
			holder = new SearchResultViewHolder(root);
			root.setTag(holder);
		}
		holder.show(result);
	}

	/**
	 * Holds one row's widgets and starts them blank, so a fresh row shows nothing until it is
	 * bound.
	 */
	private static final class SearchResultViewHolder {

		private final View root;

		private final TextView name;

		private final TextView age;

		private final UiTextViewStacked columnKnownRelatives;

		private final UiTextViewStacked columnKnownAddresses;

		SearchResultViewHolder(View root) {
			this.root = root;
			this.name = ((TextView) this.root.findViewById(R.id.ui_text_view_name));
			this.name.setText("");
			this.age = ((TextView) this.root.findViewById(R.id.ui_text_view_age));
			this.age.setText("");
			this.columnKnownRelatives = ((UiTextViewStacked) this.root.findViewById(R.id.ui_text_stacked_relatives));
			this.columnKnownRelatives.setTitle("Known Relatives:");
			this.columnKnownRelatives.setData("");
			this.columnKnownAddresses = ((UiTextViewStacked) this.root.findViewById(R.id.ui_text_stacked_addresses));
			this.columnKnownAddresses.setTitle("Known Addresses:");
			this.columnKnownAddresses.setData("");
		}

		void show(SearchResult value) {
			// A null result clears every field so that a reused row does not keep the previous
			// person's data.
			if (value == null) {
				age.setText("");
				name.setText("");
				columnKnownAddresses.setData("");
				columnKnownRelatives.setData("");
			} else {
				final String nameValue = value.getPersonInfo().getPersonName();
				final Integer ageValue = value.getPersonInfo().getPersonAge();
				final ArrayList<String> addresses = truncate(value.getSearchResultsKnownAddresses());
				final ArrayList<String> relatives = truncate(value.getSearchResultsRelatives());
				name.setText(nameValue != null ? nameValue : "");
				age.setText(ageValue != null ? ("Age (" + ageValue.toString() + ")") : "");
				columnKnownAddresses.setData(StringUtils.join(addresses, System.getProperty("line.separator")));
				columnKnownRelatives.setData(StringUtils.join(relatives, System.getProperty("line.separator")));
			}
		}

		/**
		 * Caps a list at three lines. Null or empty input gives a one-item list "None". Up to
		 * three values return the same list. More than three copy the first three and add a count,
		 * so five values give three plus "+2 more".
		 */
		private ArrayList<String> truncate(ArrayList<String> values) {
			ArrayList<String> out;
			if ((values == null) || (values.isEmpty())) {
				out = new ArrayList<String>();
				out.add("None");
			} else {
				if (values.size() <= 3) {
					out = values;
				} else {
					out = new ArrayList<String>(values.subList(0, 3));
					out.add("+" + (values.size() - 3) + " more");
				}
			}
			return out;
		}

	}
}
