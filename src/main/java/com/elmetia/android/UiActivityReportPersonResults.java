/*
 * Shows a saved person report as a header (name, age, phone, location, static map) above three
 * white top tabs. Each white tab activates a green sub-tab bar, and each green sub-tab places one
 * of nine detached list views into a shared content area. On every resume, FetchTask reloads the
 * report by the id in the launch intent, runs the person, property and criminal requests in turn,
 * and publishes each request so the UI thread renders its data into the matching lists. Tapping a
 * criminal row starts FetchCriminalDetails, which shows that record's details in a dialog.
 * Pausing, destroying or starting another activity tears down both tasks and the dialog.
 */
package com.elmetia.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.elmetia.android.ui_components.UiButtonExpander;
import com.elmetia.android.ui_components.UiGenericEmptyListAdaptor;
import com.elmetia.android.ui_components.UiGenericProgressListAdaptor;
import com.elmetia.android.ui_components.UiListRowCriminalTeaser;
import com.elmetia.android.ui_components.UiListRowPersonRelativeTeaser;
import com.elmetia.android.ui_components.UiListRowPropertyNeighborTeaser;
import com.elmetia.android.ui_components.UiListRowPropertyOccupantTeaser;
import com.elmetia.android.ui_components.UiTabsContainerBar;
import com.elmetia.android.ui_components.UiTabsContainerBarGreen;
import com.elmetia.android.ui_components.UiTabsContainerBarWhite;
import com.elmetia.lib.bv_android.http_requests.ApiRequestBv;
import com.elmetia.lib.bv_android.http_requests.ApiRequestBvPaths;
import com.elmetia.lib.bv_android.http_requests.ApiRequestReportFacet;
import com.elmetia.lib.bv_android.http_requests.ApiRequestReportFacet.FACET_TYPES;
import com.elmetia.lib.bv_android.http_requests.InfoLocation;
import com.elmetia.lib.bv_android.http_requests.InfoPerson;
import com.elmetia.lib.bv_android.http_requests.error_reporting.ErrorService;
import com.elmetia.lib.bv_android.http_requests.report_person.ApiRequestReportPerson;
import com.elmetia.lib.bv_android.http_requests.report_person.ApiRequestReportPersonCriminal;
import com.elmetia.lib.bv_android.http_requests.report_person.ApiRequestReportPersonCriminalDetails;
import com.elmetia.lib.bv_android.http_requests.report_person.ApiRequestReportPersonPerson;
import com.elmetia.lib.bv_android.http_requests.report_person.ApiRequestReportPersonProperty;
import com.elmetia.lib.bv_android.http_requests.report_person.ReportCriminal;
import com.elmetia.lib.bv_android.http_requests.report_person.ReportCriminalCollection;
import com.elmetia.lib.bv_android.http_requests.report_person.ReportCriminalDetailsGroup;
import com.elmetia.lib.bv_android.http_requests.report_person.ReportPersonAddressesCollection;
import com.elmetia.lib.bv_android.http_requests.report_person.ReportPersonAlias;
import com.elmetia.lib.bv_android.http_requests.report_person.ReportPersonAliasCollection;
import com.elmetia.lib.bv_android.http_requests.report_person.ReportPersonOverview;
import com.elmetia.lib.bv_android.http_requests.report_person.ReportPersonRelative;
import com.elmetia.lib.bv_android.http_requests.report_person.ReportPersonRelativeCollection;
import com.elmetia.lib.bv_android.http_requests.report_person.ReportPropertyDetails;
import com.elmetia.lib.bv_android.http_requests.report_person.ReportPropertyNeighbors;
import com.elmetia.lib.bv_android.http_requests.report_person.ReportPropertyNeighborsCollection;
import com.elmetia.lib.bv_android.http_requests.report_person.ReportPropertyOccupantsCollection;
import com.elmetia.lib.data.JSONDataBitmap;
import com.elmetia.lib.data.JSONDataStrictObject;
import com.elmetia.lib.exceptions.ElmeTiaException;
import com.elmetia.lib.resources.IntentFactory;
import com.elmetia.lib.ui.LinearLayoutUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.StringUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UiActivityReportPersonResults extends UiActivityGeneric {


    /**
     * Null until a criminal row is tapped. appSetup resets it to null on each resume, and
     * appTeardown cancels whatever task it holds.
     */
    private FetchCriminalDetails fetchCriminalDetails = null;
    /**
     * A new FetchTask is created on every resume. appTeardown cancels and clears it, so at most
     * one report download runs per visible session.
     */
    private FetchTask fetchTask = null;

    /**
     * List 1 shows the likely facet, list 2 the possible facet and list 3 the not likely facet.
     * This matches both the green criminal tab order and the mapping in the criminal render
     * overload.
     */
    private ListView subTabCriminalList1 = null;
    private ListView subTabCriminalList2 = null;
    private ListView subTabCriminalList3 = null;

    /**
     * List 1 holds relatives, list 2 previous addresses and list 3 aliases, as wired in
     * onCreateTabs and filled by the matching render overloads.
     */
    private ListView subTabPersonList1 = null;
    private ListView subTabPersonList2 = null;
    private ListView subTabPersonList3 = null;

    /**
     * List 1 holds the property detail cards, list 2 occupants and list 3 neighbors, matching the
     * green property tabs.
     */
    private ListView subTabPropertyList1 = null;
    private ListView subTabPropertyList2 = null;
    private ListView subTabPropertyList3 = null;

    /**
     * Assigned when FetchCriminalDetails builds its details dialog, so that appTeardown can
     * dismiss the dialog on pause, destroy or navigation.
     */
    public AlertDialog alertDialog;
    /**
     * Parsed in onCreate. Both background tasks read the "id" argument from it, so it must be set
     * before appSetup runs in onResume, which the activity lifecycle guarantees.
     */
    private IntentFactory intentFactory;

    /**
     * Only the report's request id travels in the intent, stored as a long under "id". The
     * background tasks later rebuild the full report from the local database using that id.
     */
    public static Intent getIntent(Context context, final ApiRequestReportPerson report) {
        IntentFactory intentFactory = IntentFactory.createActivity(context, UiActivityReportPersonResults.class);
        intentFactory.getArguments().setJSONLong("id", report.getRequestId());
        return intentFactory.toIntent();
    }

    public UiActivityReportPersonResults() {
        super(true);
    }

    /**
     * Runs on every resume, so the report is reloaded each time the screen returns to the
     * foreground. It assumes appTeardown, called from onPause, already cancelled the previous
     * tasks and dismissed the dialog before these fields are overwritten.
     */
    private void appSetup() {
        this.fetchTask = new FetchTask();
        this.fetchTask.execute(null, null);
        this.fetchCriminalDetails = null;
        this.alertDialog = null;
    }

    /**
     * Every step checks for null before acting and then clears the field. A second call, for
     * example from startActivity and then onPause, finds only nulls and does nothing.
     */
    private void appTeardown() {
        if (this.fetchTask != null) this.fetchTask.cancel(true);
        this.fetchTask = null;
        if (this.fetchCriminalDetails != null) this.fetchCriminalDetails.cancel(true);
        this.fetchCriminalDetails = null;
        if (this.alertDialog != null) this.alertDialog.dismiss();
        this.alertDialog = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The nine lists are inflated with no parent and each starts on a progress adaptor, so a
        // loading row shows until a render overload replaces the adapter. A list is attached to
        // the screen only when its sub-tab puts it into tabContents.
        super.onCreate(savedInstanceState);
        this.intentFactory = IntentFactory.parseActivity(this);
        this.subTabCriminalList1 = (ListView) getLayoutInflater().inflate(R.layout.ui_widget_list_view, null);
        this.subTabCriminalList1.setAdapter(new UiGenericProgressListAdaptor(this));
        this.subTabCriminalList2 = (ListView) getLayoutInflater().inflate(R.layout.ui_widget_list_view, null);
        this.subTabCriminalList2.setAdapter(new UiGenericProgressListAdaptor(this));
        this.subTabCriminalList3 = (ListView) getLayoutInflater().inflate(R.layout.ui_widget_list_view, null);
        this.subTabCriminalList3.setAdapter(new UiGenericProgressListAdaptor(this));

        this.subTabPersonList1 = (ListView) getLayoutInflater().inflate(R.layout.ui_widget_list_view, null);
        this.subTabPersonList1.setAdapter(new UiGenericProgressListAdaptor(this));
        this.subTabPersonList2 = (ListView) getLayoutInflater().inflate(R.layout.ui_widget_list_view, null);
        this.subTabPersonList2.setAdapter(new UiGenericProgressListAdaptor(this));
        this.subTabPersonList3 = (ListView) getLayoutInflater().inflate(R.layout.ui_widget_list_view, null);
        this.subTabPersonList3.setAdapter(new UiGenericProgressListAdaptor(this));

        this.subTabPropertyList1 = (ListView) getLayoutInflater().inflate(R.layout.ui_widget_list_view, null);
        this.subTabPropertyList1.setAdapter(new UiGenericProgressListAdaptor(this));
        this.subTabPropertyList2 = (ListView) getLayoutInflater().inflate(R.layout.ui_widget_list_view, null);
        this.subTabPropertyList2.setAdapter(new UiGenericProgressListAdaptor(this));
        this.subTabPropertyList3 = (ListView) getLayoutInflater().inflate(R.layout.ui_widget_list_view, null);
        this.subTabPropertyList3.setAdapter(new UiGenericProgressListAdaptor(this));

        // The header views are looked up here and kept in fields, so the render overloads can
        // write into them without searching again.
        this.onCreateHeaderOverviewName();
        this.onCreateHeaderOverviewAge();
        this.onCreateHeaderOverviewPhoneNumber();
        this.onCreateHeaderOverviewLocation();
        this.onCreateHeaderOverviewLocationMap();
        this.onCreateTabs();
        // Must come after onCreateTabs, which assigns tabBarWhite and registers the callbacks the
        // bar uses.
        this.tabBarWhite.setActiveButton();
    }

    /**
     * Inflates the layout with no parent. It holds the header views, the three bars and the
     * content area that onCreate and onCreateTabs look up by id.
     */
    protected View onCreateContents() {
        View contentView = getLayoutInflater().inflate(R.layout.ui_activity_contents_report_person_person_main, null);
        return contentView;
    }

    //-------- overview information --------------------------------------------------------------------------

    private UiButtonExpander textViewHeaderName;
    /**
     * Filled by the overview render. Each field is set to the unavailable text when its value is
     * missing.
     */
    private TextView textViewHeaderAge;
    private TextView textViewHeaderOverviewPhone;
    private TextView textViewHeaderOverviewLocation;
    /**
     * Hidden when the overview has no location text. Otherwise it shows the static map bitmap, and
     * its current width and height give the map request's size.
     */
    private ImageView mapViewHeaderLocation;
    protected LinearLayout contents;

    private void onCreateHeaderOverviewAge() {
        this.textViewHeaderAge = (TextView) findViewById(R.id.ui_activity_report_person_main_header_age);
    }

    private void onCreateHeaderOverviewLocation() {
        this.textViewHeaderOverviewLocation = (TextView) findViewById(R.id.ui_activity_report_person_main_header_location);
    }

    private void onCreateHeaderOverviewLocationMap() {
        this.mapViewHeaderLocation = (ImageView) findViewById(R.id.ui_activity_report_person_main_header_map);
    }

    /**
     * The name view is a UiButtonExpander, and setRegion hands it the header's wrapper layout.
     */
    private void onCreateHeaderOverviewName() {
        LinearLayout layoutWrapper = (LinearLayout) findViewById(R.id.ui_activity_report_person_main_header_layout);
        this.textViewHeaderName = (UiButtonExpander) findViewById(R.id.ui_activity_report_person_main_header_name);
        this.textViewHeaderName.setRegion(layoutWrapper);
    }

    private void onCreateHeaderOverviewPhoneNumber() {
        this.textViewHeaderOverviewPhone = (TextView) findViewById(R.id.ui_activity_report_person_main_header_phone);
    }

    /**
     * Only one green bar is visible at a time. Each sub-tab callback hides the other two and shows
     * its own.
     */
    private UiTabsContainerBarGreen subTabPerson;
    private UiTabsContainerBarGreen subTabCriminal;
    private UiTabsContainerBarGreen subTabProperty;
    /**
     * The single container that shows whichever of the nine lists is current. Its children are
     * replaced on every sub-tab switch.
     */
    private LinearLayout tabContents;

    private UiTabsContainerBarWhite tabBarWhite;

    /**
     * All nine sub-tab callbacks follow the same steps: hide the other two green bars, show their
     * own bar, empty tabContents, then add their own list filling the area. The white tabs only
     * activate a green bar, and that bar's callback does the actual view swap.
     */
    private void onCreateTabs() {
        this.tabContents = (LinearLayout) findViewById(R.id.ui_activity_report_person_main_content);

        // green tabs
        this.subTabPerson = (UiTabsContainerBarGreen) findViewById(R.id.ui_widget_toolbar_green_person);
        this.subTabPerson.setButtonOnClickTab1(R.string.ui_button_sub_tab_person_relatives, new UiTabsContainerBar.OnClickTab() {

            @Override
            public void showTabContents() {
                subTabCriminal.setVisibility(View.GONE);
                subTabProperty.setVisibility(View.GONE);
                subTabPerson.setVisibility(View.VISIBLE);

                // Clearing first detaches the list shown before, so it can be added again later.
                // Android throws IllegalStateException when a view that already has a parent is
                // added elsewhere, and without this step the lists would also stack up.
                tabContents.removeAllViews();
                tabContents.addView(subTabPersonList1, LinearLayoutUtils.fillAll());
            }
        });
        this.subTabPerson.setButtonOnClickTab2(R.string.ui_button_sub_tab_person_previous_addresses, new UiTabsContainerBar.OnClickTab() {

            @Override
            public void showTabContents() {
                subTabCriminal.setVisibility(View.GONE);
                subTabProperty.setVisibility(View.GONE);
                subTabPerson.setVisibility(View.VISIBLE);

                tabContents.removeAllViews();
                tabContents.addView(subTabPersonList2, LinearLayoutUtils.fillAll());
            }
        });
        this.subTabPerson.setButtonOnClickTab3(R.string.ui_button_sub_tab_person_aliases, new UiTabsContainerBar.OnClickTab() {

            @Override
            public void showTabContents() {
                subTabCriminal.setVisibility(View.GONE);
                subTabProperty.setVisibility(View.GONE);
                subTabPerson.setVisibility(View.VISIBLE);

                tabContents.removeAllViews();
                tabContents.addView(subTabPersonList3, LinearLayoutUtils.fillAll());
            }
        });

        // On this bar, tab 2 is labelled possible and shows list 2, and tab 3 is labelled not
        // likely and shows list 3, the same order the criminal render overload uses.
        this.subTabCriminal = (UiTabsContainerBarGreen) findViewById(R.id.ui_widget_toolbar_green_criminal);
        this.subTabCriminal.setButtonOnClickTab1(R.string.ui_button_sub_tab_criminal_likely, new UiTabsContainerBar.OnClickTab() {

            @Override
            public void showTabContents() {
                subTabPerson.setVisibility(View.GONE);
                subTabProperty.setVisibility(View.GONE);
                subTabCriminal.setVisibility(View.VISIBLE);

                tabContents.removeAllViews();
                tabContents.addView(subTabCriminalList1, LinearLayoutUtils.fillAll());
            }
        });
        this.subTabCriminal.setButtonOnClickTab2(R.string.ui_button_sub_tab_criminal_possible, new UiTabsContainerBar.OnClickTab() {

            @Override
            public void showTabContents() {
                subTabPerson.setVisibility(View.GONE);
                subTabProperty.setVisibility(View.GONE);
                subTabCriminal.setVisibility(View.VISIBLE);

                tabContents.removeAllViews();
                tabContents.addView(subTabCriminalList2, LinearLayoutUtils.fillAll());
            }
        });
        this.subTabCriminal.setButtonOnClickTab3(R.string.ui_button_sub_tab_criminal_not_likely, new UiTabsContainerBar.OnClickTab() {

            @Override
            public void showTabContents() {
                subTabPerson.setVisibility(View.GONE);
                subTabProperty.setVisibility(View.GONE);
                subTabCriminal.setVisibility(View.VISIBLE);

                tabContents.removeAllViews();
                tabContents.addView(subTabCriminalList3, LinearLayoutUtils.fillAll());
            }
        });

        // Property tab 1 shows the detail cards, tab 2 the occupants and tab 3 the neighbors.
        this.subTabProperty = (UiTabsContainerBarGreen) findViewById(R.id.ui_widget_toolbar_green_property);
        this.subTabProperty.setButtonOnClickTab1(R.string.ui_button_sub_tab_property_details, new UiTabsContainerBar.OnClickTab() {

            @Override
            public void showTabContents() {
                subTabPerson.setVisibility(View.GONE);
                subTabCriminal.setVisibility(View.GONE);
                subTabProperty.setVisibility(View.VISIBLE);

                tabContents.removeAllViews();
                tabContents.addView(subTabPropertyList1, LinearLayoutUtils.fillAll());
            }
        });
        this.subTabProperty.setButtonOnClickTab2(R.string.ui_button_sub_tab_property_occupants, new UiTabsContainerBar.OnClickTab() {

            @Override
            public void showTabContents() {
                subTabPerson.setVisibility(View.GONE);
                subTabCriminal.setVisibility(View.GONE);
                subTabProperty.setVisibility(View.VISIBLE);

                tabContents.removeAllViews();
                tabContents.addView(subTabPropertyList2, LinearLayoutUtils.fillAll());
            }
        });
        this.subTabProperty.setButtonOnClickTab3(R.string.ui_button_sub_tab_property_neighbors, new UiTabsContainerBar.OnClickTab() {

            @Override
            public void showTabContents() {
                subTabPerson.setVisibility(View.GONE);
                subTabCriminal.setVisibility(View.GONE);
                subTabProperty.setVisibility(View.VISIBLE);

                tabContents.removeAllViews();
                tabContents.addView(subTabPropertyList3, LinearLayoutUtils.fillAll());
            }
        });

        // white tabs
        this.tabBarWhite = (UiTabsContainerBarWhite) findViewById(R.id.ui_widget_toolbar_white);
        this.tabBarWhite.setButtonOnClickTab1(R.string.ui_button_tab_person_person, new UiTabsContainerBar.OnClickTab() {

            @Override
            public void showTabContents() {
                subTabPerson.setActiveButton();
            }
        });
        this.tabBarWhite.setButtonOnClickTab2(R.string.ui_button_tab_person_criminal, new UiTabsContainerBar.OnClickTab() {

            @Override
            public void showTabContents() {
                subTabCriminal.setActiveButton();
            }
        });
        this.tabBarWhite.setButtonOnClickTab3(R.string.ui_button_tab_person_property, new UiTabsContainerBar.OnClickTab() {

            @Override
            public void showTabContents() {
                subTabProperty.setActiveButton();
            }
        });
    }

    /**
     * Teardown after the superclass call cancels any running task and dismisses the details dialog
     * as the activity ends.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        appTeardown();
    }

    /**
     * Tearing down on pause keeps both tasks from working while the screen is in the background.
     * onResume starts a fresh FetchTask through appSetup.
     */
    @Override
    protected void onPause() {
        super.onPause();
        appTeardown();
    }

    @Override
    protected void onResume() {
        super.onResume();
        appSetup();
    }

    // data events ...................................................................................................

    private void render(final FACET_TYPES type, final ReportCriminalCollection data) {
        ListView list = null;
        if (FACET_TYPES.criminal_search_likely == type) list = this.subTabCriminalList1;
        else if (FACET_TYPES.criminal_search_not_likely == type) list = this.subTabCriminalList3;
        else if (FACET_TYPES.criminal_search_possible == type) list = this.subTabCriminalList2;
        final ArrayList<ReportCriminal> items = data.getResults();
        // A null or empty result list swaps in the empty adaptor and uses it as the click listener
        // too. The early return means no criminal click listener or row adapter is set.
        if (items == null || items.isEmpty()) {
            UiGenericEmptyListAdaptor listAdaptor = new UiGenericEmptyListAdaptor(this);
            list.setAdapter(listAdaptor);
            list.setOnItemClickListener(listAdaptor);
            return;
        }
        // The position indexes the same items list that the adapter shows, in the same order, so
        // items.get(position) is always the tapped record.
        OnItemClickListener listener = new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Context context = view.getContext();
                final ReportCriminal criminalItem = items.get(position);
                // Each tap cancels the previous task before starting a new one and storing it in
                // this field, so appTeardown can cancel the task held here.
                if (fetchCriminalDetails != null) fetchCriminalDetails.cancel(true);
                fetchCriminalDetails = new FetchCriminalDetails(context, criminalItem, position);
                fetchCriminalDetails.execute(null, null);
            }
        };
        list.setOnItemClickListener(listener);
        // The layout id 0 is never used because getView is overridden. Recycled views are cast
        // straight to UiListRowCriminalTeaser, which works because this list only ever holds that
        // row type.
        final ArrayAdapter<ReportCriminal> adapter = new ArrayAdapter<ReportCriminal>(this, 0, items) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final ReportCriminal item = this.getItem(position);
                UiListRowCriminalTeaser root = (UiListRowCriminalTeaser) convertView;
                if (root == null) root = new UiListRowCriminalTeaser(getContext());
                root.setPerson(item);
                return root;
            }
        };
        list.setAdapter(adapter);
    }

    /**
     * Fills person list 2. Tapping an address opens a map search for it in a browser or maps app.
     */
    private void render(final ReportPersonAddressesCollection data) {
        ListView list = this.subTabPersonList2;
        final ArrayList<InfoLocation> items = data.getResults();
        if (items == null || items.isEmpty()) {
            UiGenericEmptyListAdaptor listAdaptor = new UiGenericEmptyListAdaptor(this);
            list.setAdapter(listAdaptor);
            list.setOnItemClickListener(listAdaptor);
            return;
        }
        OnItemClickListener listener = new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    final InfoLocation item = items.get(position);
                    final ArrayList<BasicNameValuePair> fields = new ArrayList<BasicNameValuePair>();
                    fields.add(new BasicNameValuePair("f", "q"));
                    fields.add(new BasicNameValuePair("source", "s_q"));
                    fields.add(new BasicNameValuePair("hl", "en"));
                    fields.add(new BasicNameValuePair("geocode", ""));
                    // The query text is the location with each line separator replaced by ", ". On
                    // a platform whose separator is "\n", "12 Main St\nSpringfield" becomes "12
                    // Main St, Springfield". replaceAll treats the separator as a regular
                    // expression.
                    fields.add(new BasicNameValuePair("q", item.getLocation().replaceAll(System.getProperty("line.separator"), ", ")));
                    fields.add(new BasicNameValuePair("ie", "UTF8"));
                    fields.add(new BasicNameValuePair("z", "16"));
                    fields.add(new BasicNameValuePair("iwloc", "A"));
                    // Form encoding in UTF-8 turns spaces into "+" and commas into "%2C", so the
                    // example becomes "q=12+Main+St%2C+Springfield" among the fixed parameters.
                    String query = URLEncodedUtils.format(fields, "utf-8");
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?" + query)));
                } catch (Exception error) {
                    ErrorService.log(getContext(), error);
                }
            }
        };
        list.setOnItemClickListener(listener);
        // A row layout is inflated only when there is nothing to recycle. Its title TextView is
        // cached in the view's tag, so reused rows skip the findViewById lookup.
        ArrayAdapter<InfoLocation> adaptor = new ArrayAdapter<InfoLocation>(this, 0, items) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final InfoLocation item = this.getItem(position);
                View root = convertView;
                if (root == null) {
                    root = getLayoutInflater().inflate(R.layout.ui_activity_contents_report_person_person_item_previous_address, null);
                    root.setTag(root.findViewById(android.R.id.title));
                }
                TextView textView = (TextView) root.getTag();
                textView.setText(item.getLocation());
                return root;
            }
        };
        list.setAdapter(adaptor);
    }

    /**
     * Fills person list 3. Alias rows have no click listener, and the inflated row layout is
     * itself a TextView that receives the alias text.
     */
    private void render(final ReportPersonAliasCollection data) {
        ListView list = this.subTabPersonList3;
        final ArrayList<ReportPersonAlias> items = data.getResults();
        if (items == null || items.isEmpty()) {
            UiGenericEmptyListAdaptor listAdaptor = new UiGenericEmptyListAdaptor(this);
            list.setAdapter(listAdaptor);
            list.setOnItemClickListener(listAdaptor);
            return;
        }
        ArrayAdapter<ReportPersonAlias> adaptor = new ArrayAdapter<ReportPersonAlias>(this, 0, items) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final ReportPersonAlias item = this.getItem(position);
                View root = convertView;
                if (root == null) {
                    root = getLayoutInflater().inflate(R.layout.ui_activity_contents_report_person_person_item_aliases, null);
                }
                ((TextView) root).setText(item.getReportPersonAliases());
                return root;
            }
        };
        list.setAdapter(adaptor);
    }

    /**
     * Fills the header. A null age or phone shows the unavailable string instead. A phone value is
     * trimmed and passed through PhoneNumberUtils.formatNumber before display.
     */
    private void render(final ReportPersonOverview data) {
        this.textViewHeaderName.setText(data.getReportPersonOverviewInfo().getPersonName());
        Integer valueInt = data.getReportPersonOverviewInfo().getPersonAge();
        if (valueInt == null) this.textViewHeaderAge.setText(R.string.ui_text_unavailable); else this.textViewHeaderAge.setText(valueInt.toString());
        String valueString = data.getReportPersonOverviewInfo().getPersonPhoneNumber();
        if (valueString == null) this.textViewHeaderOverviewPhone.setText(R.string.ui_text_unavailable); else this.textViewHeaderOverviewPhone.setText(PhoneNumberUtils.formatNumber(valueString.toString().trim()));
        valueString = data.getReportPersonOverviewLocation().getLocation();
        // Missing or empty location text shows the unavailable string and hides the map. Otherwise
        // the map is shown and loaded for the location's city and state.
        if (valueString == null || TextUtils.isEmpty(valueString)) {
            this.textViewHeaderOverviewLocation.setText(R.string.ui_text_unavailable);
            this.mapViewHeaderLocation.setVisibility(View.GONE);
        } else {
            this.textViewHeaderOverviewLocation.setText(valueString.toString());
            this.mapViewHeaderLocation.setVisibility(View.VISIBLE);
            final InfoLocation location = data.getReportPersonOverviewLocation();
            final ArrayList<BasicNameValuePair> fields = new ArrayList<BasicNameValuePair>();
            // The center is "City,State". For city "Austin" and state "TX" it encodes as
            // "center=Austin%2CTX". String.valueOf turns a null city into the text "null".
            fields.add(new BasicNameValuePair("center", new StringBuilder(String.valueOf(location.getLocationCity())).append(",").append(location.getLocationState()).toString()));
            fields.add(new BasicNameValuePair("zoom", "15"));
            // The size comes from the ImageView's current width and height, for example "320x100".
            // A view that has not been laid out yet reports 0 for both, which gives "0x0".
            fields.add(new BasicNameValuePair("size", new StringBuilder(String.valueOf(this.mapViewHeaderLocation.getWidth())).append("x").append(this.mapViewHeaderLocation.getHeight()).toString()));
            fields.add(new BasicNameValuePair("sensor", "false"));
            String query = URLEncodedUtils.format(fields, "utf-8");
            // FetchTask builds this same URL in the background and calls saveBitmap with it before
            // publishing the person request. Here the bitmap is saved again and then read back
            // from its file into the ImageView.
            final JSONDataBitmap bitmap = new JSONDataBitmap();
            bitmap.setWebUrl(ApiRequestBvPaths.PATH_MAP_STATIC() + query);
            bitmap.saveBitmap(this);
            this.mapViewHeaderLocation.setImageBitmap(bitmap.getBitmapFromFile());
        }
    }

    /**
     * Fills person list 1. Tapping a relative builds a new person report request from that
     * relative's info, loads any stored copy from the database, and opens the report creation
     * screen with it.
     */
    private void render(final ReportPersonRelativeCollection data) {
        ListView list = this.subTabPersonList1;
        final ArrayList<ReportPersonRelative> items = data.getResults();
        if (items == null || items.isEmpty()) {
            UiGenericEmptyListAdaptor listAdaptor = new UiGenericEmptyListAdaptor(this);
            list.setAdapter(listAdaptor);
            list.setOnItemClickListener(listAdaptor);
            return;
        }
        OnItemClickListener listener = new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ReportPersonRelative item = items.get(position);
                final ApiRequestReportPerson report = new ApiRequestReportPerson(item.getRelativeInfo(), null);
                report.databaseLoad(view.getContext());
                startActivity(UiActivityReportCreate.getIntent(view.getContext(), report));
            }
        };
        list.setOnItemClickListener(listener);
        ArrayAdapter<ReportPersonRelative> adaptor = new ArrayAdapter<ReportPersonRelative>(this, 0, items) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final ReportPersonRelative item = this.getItem(position);
                UiListRowPersonRelativeTeaser root = (UiListRowPersonRelativeTeaser) convertView;
                if (root == null) root = new UiListRowPersonRelativeTeaser(getContext());
                root.setPerson(item);
                return root;
            }
        };
        list.setAdapter(adaptor);
    }

    /**
     * Property details are one record, not a list. They are shown as three fixed cards: year
     * built, house type, finished size and lot size; then primary owner; then assessed value and
     * national average. Each card is a LinearLayout of label and value rows.
     */
    private void render(final ReportPropertyDetails data) {
        ListView list = this.subTabPropertyList1;
        // An empty JSON record shows the empty adaptor on a transparent background. A filled
        // record gets the rounded white background instead.
        if (data.isJSONEmpty()) {
            UiGenericEmptyListAdaptor listAdaptor = new UiGenericEmptyListAdaptor(this);
            list.setAdapter(listAdaptor);
            list.setOnItemClickListener(listAdaptor);
            list.setBackgroundColor(Color.TRANSPARENT);
        } else {
            final ArrayList<View> items = new ArrayList<View>();
            ArrayList<BasicNameValuePair> itemList = new ArrayList<BasicNameValuePair>();
            itemList.add(new BasicNameValuePair("Year Built: ", data.getReportPropertyDetailsPropertyYearBuilt()));
            itemList.add(new BasicNameValuePair("House Type: ", data.getReportPropertyDetailsPropertyHouseType()));
            itemList.add(new BasicNameValuePair("Finished Size: ", data.getReportPropertyDetailsPropertyFinishedSize()));
            itemList.add(new BasicNameValuePair("Lot Size: ", data.getReportPropertyDetailsPropertyLotSize()));
            LinearLayout popupContent = (LinearLayout) getLayoutInflater().inflate(R.layout.ui_activity_contents_report_person_property_item_details, null);
            for (final BasicNameValuePair pair : itemList) {
                View itemRow = getLayoutInflater().inflate(R.layout.ui_activity_contents_report_person_property_item_details_item, null);
                ((TextView) itemRow.findViewById(android.R.id.text1)).setText(pair.getName());
                ((TextView) itemRow.findViewById(android.R.id.text2)).setText(pair.getValue());
                popupContent.addView(itemRow, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            }
            items.add(popupContent);
            ArrayList<BasicNameValuePair> itemList1 = new ArrayList<BasicNameValuePair>();
            itemList1.add(new BasicNameValuePair("Primary Owner: ", data.getReportPropertyDetailsPropertyPrimaryOwner()));
            popupContent = (LinearLayout) getLayoutInflater().inflate(R.layout.ui_activity_contents_report_person_property_item_details, null);
            for (final BasicNameValuePair pair : itemList1) {
                View itemRow = getLayoutInflater().inflate(R.layout.ui_activity_contents_report_person_property_item_details_item, null);
                ((TextView) itemRow.findViewById(android.R.id.text1)).setText(pair.getName());
                ((TextView) itemRow.findViewById(android.R.id.text2)).setText(pair.getValue());
                popupContent.addView(itemRow, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            }
            items.add(popupContent);
            ArrayList<BasicNameValuePair> itemList2 = new ArrayList<BasicNameValuePair>();
            itemList2.add(new BasicNameValuePair("Assesed Value: ", data.getEstimateAmount().getEstimateAmountPriceFull()));
            itemList2.add(new BasicNameValuePair("National Average: ", data.getReportPropertyDetailsPropertyNationLAverage()));
            popupContent = (LinearLayout) getLayoutInflater().inflate(R.layout.ui_activity_contents_report_person_property_item_details, null);
            for (final BasicNameValuePair pair : itemList2) {
                View itemRow = getLayoutInflater().inflate(R.layout.ui_activity_contents_report_person_property_item_details_item, null);
                ((TextView) itemRow.findViewById(android.R.id.text1)).setText(pair.getName());
                ((TextView) itemRow.findViewById(android.R.id.text2)).setText(pair.getValue());
                popupContent.addView(itemRow, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            }
            items.add(popupContent);
            // getView returns the card prebuilt for that position and ignores convertView. Each of
            // the three positions therefore always shows its own card, and no view is recycled.
            final ArrayAdapter<View> adaptor = new ArrayAdapter<View>(this, 0, items) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    final View item = this.getItem(position);
                    return item;
                }
            };
            list.setAdapter(adaptor);
            list.setBackgroundResource(R.drawable.shape_rounded_corners_white_default);
        }
    }

    /**
     * Fills property list 3. Tapping a neighbor opens the report creation screen for that
     * neighbor's person record, loaded from the database first.
     */
    private void render(final ReportPropertyNeighborsCollection data) {
        ListView list = this.subTabPropertyList3;
        final ArrayList<ReportPropertyNeighbors> items = data.getResults();
        if (items == null || items.isEmpty()) {
            UiGenericEmptyListAdaptor listAdaptor = new UiGenericEmptyListAdaptor(this);
            list.setAdapter(listAdaptor);
            list.setOnItemClickListener(listAdaptor);
            return;
        }
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ReportPropertyNeighbors item = items.get(position);
                final ApiRequestReportPerson report = new ApiRequestReportPerson(item.getReportPropertyNeighborsPerson(), null);
                report.databaseLoad(view.getContext());
                startActivity(UiActivityReportCreate.getIntent(view.getContext(), report));
            }
        };
        list.setOnItemClickListener(listener);
        final ArrayAdapter<ReportPropertyNeighbors> adapter = new ArrayAdapter<ReportPropertyNeighbors>(this, 0, items) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final ReportPropertyNeighbors item = this.getItem(position);
                UiListRowPropertyNeighborTeaser root = (UiListRowPropertyNeighborTeaser) convertView;
                if (root == null) root = new UiListRowPropertyNeighborTeaser(getContext());
                root.setPerson(item);
                return root;
            }
        };
        list.setAdapter(adapter);
    }

    /**
     * Fills property list 2. Each occupant is an InfoPerson that goes straight into a new person
     * report request when its row is tapped.
     */
    private void render(final ReportPropertyOccupantsCollection data) {
        ListView list = this.subTabPropertyList2;
        final ArrayList<InfoPerson> items = data.getResults();
        if (items == null || items.isEmpty()) {
            UiGenericEmptyListAdaptor listAdaptor = new UiGenericEmptyListAdaptor(this);
            list.setAdapter(listAdaptor);
            list.setOnItemClickListener(listAdaptor);
            return;
        }
        final ArrayAdapter<InfoPerson> listAdaptor = new ArrayAdapter<InfoPerson>(this, 0, items) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final InfoPerson item = this.getItem(position);
                UiListRowPropertyOccupantTeaser root = (UiListRowPropertyOccupantTeaser) convertView;
                if (root == null) root = new UiListRowPropertyOccupantTeaser(getContext());
                root.setPerson(item);
                return root;
            }
        };
        list.setAdapter(listAdaptor);
        OnItemClickListener listener = new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ApiRequestReportPerson report = new ApiRequestReportPerson(items.get(position), null);
                report.databaseLoad(view.getContext());
                startActivity(UiActivityReportCreate.getIntent(view.getContext(), report));
            }
        };
        list.setOnItemClickListener(listener);
    }

    /**
     * Every launch from this screen, including the map and report creation taps, tears down the
     * tasks and dialog right after handing the intent to the superclass.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        appTeardown();
    }

    /**
     * Same teardown as startActivity, for launches that expect a result.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        appTeardown();
    }

    // data requests ...............................................................................................

    private final class FetchCriminalDetails extends AsyncTask<Void, Void, Exception> {

        /**
         * The tapped row's view context. It is used for the progress dialog, the database load,
         * the details request and the dialog builder.
         */
        private final Context context;
        private final ReportCriminal criminalItem;
        /**
         * The tapped row position, passed to the details request together with the record.
         */
        private final int index;
        private ProgressDialog progressDialog = null;

        FetchCriminalDetails(final Context context, final ReportCriminal criminalItem, final int index) {
            this.context = context;
            this.criminalItem = criminalItem;
            this.index = index;
        }

        /**
         * Reloads the report by the intent id, then needs both a successful load and a non-null
         * permalink before the details request runs. onProgressUpdate then reads the detail groups
         * from criminalItem, the same object given to the request.
         */
        @Override
        protected Exception doInBackground(Void... params) {
            Exception exception = null;
            try {
                final ApiRequestReportPerson report = new ApiRequestReportPerson(UiActivityReportPersonResults.this.intentFactory.getArguments().getJSONLong("id"));
                boolean reportLoaded =  report.databaseLoad(this.context);
                if (reportLoaded && report.getReportPermaLink() != null) {
                    final ApiRequestReportPersonCriminalDetails request = new ApiRequestReportPersonCriminalDetails(criminalItem, index, report.getReportPermaLink());
                    request.requestExec(this.context);
                    // Progress is only published after requestExec returns. That is the only path
                    // that builds the details dialog; a failure reaches onPostExecute, which only
                    // dismisses the progress dialog.
                    this.publishProgress(null, null);
                } else exception = new IllegalArgumentException("Failed to load report: " + UiActivityReportPersonResults.this.intentFactory.getArguments().toString());
            } catch (Exception error) {
                exception = error;
                ErrorService.log(this.context, exception);
            }
            return exception;
        }

        /**
         * AsyncTask calls this instead of onPostExecute after a cancel, so the progress dialog
         * still closes when a new tap or appTeardown cancels this task.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
            this.progressDialog = null;
        }

        @Override
        protected void onPostExecute(Exception result) {
            super.onPostExecute(result);
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
            this.progressDialog = null;
        }

        /**
         * Runs on the UI thread before doInBackground, so the progress dialog is on screen for the
         * whole fetch.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(this.context, 0);
            this.progressDialog.setMessage("Loading Criminal Details ...");
            this.progressDialog.show();
        }

        /**
         * The isCancelled check stops a progress update queued before a cancel from opening a
         * stale dialog. The title joins name, state and age; for example, state "TX" and age 40
         * give "Name, in TX, Age (40)", and missing parts are left out.
         */
        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            if (this.isCancelled()) return;
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
            this.progressDialog = null;
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            StringBuilder teaserTitle = new StringBuilder();
            teaserTitle.append(this.criminalItem.getTeaser().getName());
            if (this.criminalItem.getTeaser().getState() != null) {
                teaserTitle.append(", in ");
                teaserTitle.append(this.criminalItem.getTeaser().getState());
            }
            if (this.criminalItem.getTeaser().getAge() != null) {
                teaserTitle.append(", Age (");
                teaserTitle.append(this.criminalItem.getTeaser().getAge());
                teaserTitle.append(")");
            }
            builder.setTitle(teaserTitle.toString());
            builder.setNeutralButton("Close", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            final ListView list = (ListView) getLayoutInflater().inflate(R.layout.ui_widget_list_view, null);
            // The list's minimum size is the display size minus 10 px in width and 100 px in
            // height. A 480x800 display gives at least 470x700.
            list.setMinimumWidth(getWindow().getWindowManager().getDefaultDisplay().getWidth() - 10);
            list.setMinimumHeight(getWindow().getWindowManager().getDefaultDisplay().getHeight() - 100);
            // Only non-null groups are added, in the fixed order person, suspect, location,
            // charge, outcome and legal, so the dialog shows zero to six sections.
            final ArrayList<ReportCriminalDetailsGroup> itemList = new ArrayList<ReportCriminalDetailsGroup>();
            ReportCriminalDetailsGroup value = this.criminalItem.getDetailsGroupPerson();
            if (value != null) itemList.add(value);
            value = this.criminalItem.getDetailsGroupSuspect();
            if (value != null) itemList.add(value);
            value = this.criminalItem.getDetailsGroupLocation();
            if (value != null) itemList.add(value);
            value = this.criminalItem.getDetailsGroupCharge();
            if (value != null) itemList.add(value);
            value = this.criminalItem.getDetailsGroupOutcome();
            if (value != null) itemList.add(value);
            value = this.criminalItem.getDetailsGroupLegal();
            if (value != null) itemList.add(value);
            final ArrayAdapter<ReportCriminalDetailsGroup> adapter = new ArrayAdapter<ReportCriminalDetailsGroup>(this.context, 0, itemList) {

                private final int layout_root = R.layout.ui_activity_contents_report_person_criminial_details_item;
                private final int layout_row = R.layout.ui_activity_contents_report_person_criminial_details_item_row;

                // Inflates a new section on every call and ignores convertView. The section title
                // comes from the group, and each name/value pair becomes a row in the content
                // table.
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    final LayoutInflater inflater = getLayoutInflater();
                    final View root = inflater.inflate(this.layout_root, null);
                    final ReportCriminalDetailsGroup item = itemList.get(position);
                    String value = item.getDetailsGroupTitle();
                    TextView textView = (TextView) root.findViewById(R.id.title);
                    textView.setText(value);
                    LinearLayout table = (LinearLayout) root.findViewById(R.id.content);
                    table.removeAllViews();
                    final ArrayList<BasicNameValuePair> items = item.getDetailsGroupItems();
                    for (final BasicNameValuePair pair : items) {
                        LinearLayout tableRow = (LinearLayout) inflater.inflate(this.layout_row, null);
                        value = pair.getName();
                        textView = (TextView) tableRow.findViewById(android.R.id.text1);
                        textView.setText(value);
                        value = pair.getValue();
                        textView = (TextView) tableRow.findViewById(android.R.id.text2);
                        textView.setText(value);
                        table.addView(tableRow, LinearLayoutUtils.fillWidth());
                    }
                    // A group with no pairs gets a single padded "No Records Found." row, so its
                    // title never stands over an empty table.
                    if (items.isEmpty()) {
                        textView = new TextView(this.getContext());
                        textView.setText("No Records Found.");
                        textView.setGravity(Gravity.LEFT);
                        textView.setPadding(5, 5, 5, 5);
                        TableRow tableRow = new TableRow(this.getContext());
                        tableRow.addView(textView);
                        table.addView(tableRow, LinearLayoutUtils.fillWidth());
                    }
                    return root;
                }
            };
            list.setAdapter(adapter);
            builder.setView(list);
            // Kept on the activity so appTeardown can dismiss it when the screen pauses, is
            // destroyed or starts another activity.
            UiActivityReportPersonResults.this.alertDialog = builder.create();
            UiActivityReportPersonResults.this.alertDialog.show();
        }
    }

    /**
     * The progress type is ApiRequestBv: each request is published after it finishes or fails, so
     * its section renders as soon as possible.
     */
    private final class FetchTask extends AsyncTask<Void, ApiRequestBv, Exception> {

        @Override
        protected Exception doInBackground(Void... params) {
            Exception exception = null;
            final Context context = UiActivityReportPersonResults.this;
            final ApiRequestReportPerson report = new ApiRequestReportPerson(UiActivityReportPersonResults.this.intentFactory.getArguments().getJSONLong("id"));
            // A failed database load or a null permalink returns an IllegalArgumentException
            // without any request running. onPostExecute wraps either one in the generic load
            // error.
            if (! report.databaseLoad(context)) exception = new IllegalArgumentException("Failed to load report: " + UiActivityReportPersonResults.this.intentFactory.getArguments().toString()); else if (report.getReportPermaLink() == null) exception = new IllegalArgumentException("Null Report Permalink: " + UiActivityReportPersonResults.this.intentFactory.getArguments().toString()); else {
                // The requests run one after another in the order person, property, criminal. The
                // progress updates follow the same order, so the header and person lists fill
                // first.
                final LinkedList<ApiRequestBv> runnables = new LinkedList<ApiRequestBv>();
                runnables.add(new ApiRequestReportPersonPerson(UiActivityReportPersonResults.this.getContext(), report));
                runnables.add(new ApiRequestReportPersonProperty(UiActivityReportPersonResults.this.getContext(), report));
                runnables.add(new ApiRequestReportPersonCriminal(UiActivityReportPersonResults.this.getContext(), report));
                // Failures are collected rather than thrown. After a failure the loop moves on to
                // the next request, and every error is summarized once the loop ends.
                final LinkedList<Map.Entry<ApiRequestBv, JSONObject>> failed = new LinkedList<Map.Entry<ApiRequestBv,JSONObject>>();
                while (! runnables.isEmpty()) {
                    // The loop checks for cancellation before each request and again after any
                    // network call, and returns an InterruptedException, which onPostExecute
                    // ignores.
                    if (this.isCancelled()) return (new InterruptedException());
                    final ApiRequestBv request = runnables.removeFirst();
                    // Stored data is loaded first. requestNeedsUpdate decides whether the network
                    // is called, and only fresh results are saved back, so cached sections render
                    // without a download.
                    request.databaseLoad(context);
                    // Facet requests get the extended polling timeout before any exec.
                    if (request instanceof ApiRequestReportFacet) ((ApiRequestReportFacet) request).setExtendedPollingTimeout();
                    try {
                        if (request.requestNeedsUpdate()) {
                            request.requestExec(context);
                            request.databaseSave(context);
                        }
                        if (this.isCancelled()) return (new InterruptedException());
                        // For the person request, the static map bitmap is downloaded here off the
                        // UI thread. This happens only when the overview location has both a city
                        // and a state, and it uses the map view's current size.
                        if (request instanceof ApiRequestReportPersonPerson) {
                            final InfoLocation location = ((ApiRequestReportPersonPerson) request).getDataOverview().getReportPersonOverviewLocation();
                            if (location != null && (location.getLocationCity() != null && location.getLocationState() != null)) {
                                final ArrayList<BasicNameValuePair> fields = new ArrayList<BasicNameValuePair>();
                                fields.add(new BasicNameValuePair("center", new StringBuilder(String.valueOf(location.getLocationCity())).append(",").append(location.getLocationState()).toString()));
                                fields.add(new BasicNameValuePair("zoom", "15"));
                                fields.add(new BasicNameValuePair("size", new StringBuilder(String.valueOf(UiActivityReportPersonResults.this.mapViewHeaderLocation.getWidth())).append("x").append(UiActivityReportPersonResults.this.mapViewHeaderLocation.getHeight()).toString()));
                                fields.add(new BasicNameValuePair("sensor", "false"));
                                StringBuilder builder = new StringBuilder();
                                builder.append(ApiRequestBvPaths.PATH_MAP_STATIC());
                                builder.append(URLEncodedUtils.format(fields, "utf-8"));
                                final JSONDataBitmap bitmap = new JSONDataBitmap();
                                bitmap.setWebUrl(builder.toString());
                                bitmap.saveBitmap(context);
                            }
                        }
                    } catch (Exception error) {
                        ErrorService.log(context, error);
                        final Exception fError = error;
                        final ApiRequestBv fRequest = request;
                        failed.add(new Map.Entry<ApiRequestBv, JSONObject>() {

                            @Override
                            public ApiRequestBv getKey() {
                                return fRequest;
                            }

                            @Override
                            public JSONObject getValue() {
                                // A ElmeTiaException keeps its own JSON. Any other exception
                                // is wrapped with its message so every failure reports the same
                                // shape.
                                return fError instanceof ElmeTiaException ? ((ElmeTiaException) fError).json() : (new ElmeTiaException("Error", fError.getMessage(), null)).json();
                            }

                            @Override
                            public JSONObject setValue(JSONObject object) {
                                throw new NotImplementedException();
                            }
                        });
                    }
                    // A failed request is still published, so its section renders whatever
                    // databaseLoad left in it.
                    this.publishProgress(request, null);
                }
                // The message lists the failed types in run order. One failure gives "Person", two
                // give "Person and Criminal", and three give "Person, Property and Criminal",
                // followed by " data." and a blank line.
                if (failed.isEmpty()) exception = null; else {
                    final ArrayList<String> types = new ArrayList<String>();
                    final JSONDataStrictObject extras = new JSONDataStrictObject();
                    while (! failed.isEmpty()) {
                        Map.Entry<ApiRequestBv, JSONObject> pair = failed.removeFirst();
                        // Each request class appears once in the run list, so keying extras by
                        // class name stores every failure's JSON under its own key.
                        extras.setJSONObject(pair.getKey().getClass().getName(), pair.getValue());
                        if (pair.getKey() instanceof ApiRequestReportPersonPerson) types.add("Person");
                        if (pair.getKey() instanceof ApiRequestReportPersonProperty) types.add("Property");
                        if (pair.getKey() instanceof ApiRequestReportPersonCriminal) types.add("Criminal");
                    }
                    StringBuilder builder =  new StringBuilder();
                    builder.append("An error occured downloading the ");
                    if (types.size() == 1) builder.append(types.get(0)); else if (types.size() == 2) {
                        builder.append(types.get(0));
                        builder.append(" and ");
                        builder.append(types.get(1));
                    } else {
                        builder.append(StringUtils.join(types.subList(0, types.size() - 1), ", "));
                        builder.append(" and ");
                        builder.append(types.get(types.size() - 1));
                    }
                    builder.append(" data. ");
                    // Two line separators put a blank line between the error sentence and the
                    // retry note.
                    builder.append(StringUtils.repeat(System.getProperty("line.separator"), 2));
                    builder.append("Don't worry, we will automatically download the data next time you view this report.");
                    final ElmeTiaException errorReport = new ElmeTiaException("Error", builder.toString(), extras);
                    ErrorService.log(context, errorReport);
                    exception = errorReport;
                }
            }
            return exception;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Exception result) {
            super.onPostExecute(result);
            // A null result means every request succeeded, so nothing more is shown. An
            // InterruptedException comes from a cancelled run and is also ignored.
            if (result == null || result instanceof InterruptedException) return;
            ElmeTiaException error = null;
            // Errors other than ElmeTiaException, such as a missing report or permalink, get
            // a generic message. The intent arguments are attached to that message.
            if (result instanceof ElmeTiaException) error = (ElmeTiaException) result; else {
                final IntentFactory intentFactory = IntentFactory.parseActivity(UiActivityReportPersonResults.this);
                error = new ElmeTiaException("Error", "An error occured loading the report.  Please try again.", intentFactory.getArguments(), result);
            }
            // Any error switches to the error screen: getIntent starts it through the startActivity
            // override, which then tears this screen's tasks down.
            UiActivityError.getIntent(UiActivityReportPersonResults.this.getContext(), error);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * values[0] is the request passed to publishProgress, and its type picks the render
         * overloads. Errors while rendering are logged, so one bad section does not stop later
         * updates.
         */
        @Override
        protected void onProgressUpdate(ApiRequestBv... values) {
            super.onProgressUpdate(values);
            try {
                ApiRequestBv value = values[0];
                if (value != null) {
                    if (value instanceof ApiRequestReportPersonPerson) {

                        final ApiRequestReportPersonPerson request = (ApiRequestReportPersonPerson) value;
                        UiActivityReportPersonResults.this.render(request.getDataOverview());
                        UiActivityReportPersonResults.this.render(request.getDataAliases());
                        UiActivityReportPersonResults.this.render(request.getDataRelatives());
                        UiActivityReportPersonResults.this.render(request.getDataAddresses());

                    } else if (value instanceof ApiRequestReportPersonProperty) {

                        final ApiRequestReportPersonProperty request = (ApiRequestReportPersonProperty) value;
                        UiActivityReportPersonResults.this.render(request.getDataDetails());
                        UiActivityReportPersonResults.this.render(request.getDataNeighbors());
                        UiActivityReportPersonResults.this.render(request.getDataOccupants());

                    } else if (value instanceof ApiRequestReportPersonCriminal) {

                        final ApiRequestReportPersonCriminal request = (ApiRequestReportPersonCriminal) value;
                        // The facet order here follows the lists, not the tabs: likely goes to
                        // list 1, not likely to list 3 and possible to list 2.
                        UiActivityReportPersonResults.this.render(FACET_TYPES.criminal_search_likely, request.getDataIsLikely());
                        UiActivityReportPersonResults.this.render(FACET_TYPES.criminal_search_not_likely, request.getDataNotLikely());
                        UiActivityReportPersonResults.this.render(FACET_TYPES.criminal_search_possible, request.getDataPossible());
                    }
                }
            } catch (Exception e) {
                ErrorService.log(UiActivityReportPersonResults.this, e);
            }
        }
    }
}
