package com.elmetia.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmetia.lib.bv_android.http_requests.report_social.ReportSocialWebScans;
import com.elmetia.lib.resources.AndroidDeviceInfo;

import java.util.ArrayList;

/**
 * Lists web-scan results, one row each with a network badge, a scan title and a network name. A
 * tapped row opens the network URL through ACTION_VIEW. Rows reuse a ViewHolder stored in the view
 * tag, so each row view is inflated and searched once.
 */
final class UiReportSocialResults_WebScans extends ArrayAdapter<ReportSocialWebScans> implements AdapterView.OnItemClickListener {
	
	private final LayoutInflater layoutInflater;

	
	
	public UiReportSocialResults_WebScans(Context context, ArrayList<ReportSocialWebScans> results) {
		// Resource 0 is passed because getView inflates its own row layout.
		super(context, 0, results);
		layoutInflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}
	
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ReportSocialWebScans webScanItem = getItem(position);
		
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.ui_activity_contents_report_social_item_web_scans, null);
			convertView.setTag( new ViewHolder(convertView) );
		}

		// Looks up the badge drawable named after the network type; 0 when there is none
		final int networkTypeDrawableName = getContext().getResources().getIdentifier("ui_icon_social_network_badge_" + webScanItem.getReportSocialNetworksType().toString(), "drawable", AndroidDeviceInfo.getInstance(getContext()).getAppPackage());
		
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.textViewTitle.setText( webScanItem.getReportSocialWebScansTitle() );
		// The network name fills the message slot under the scan title.
		viewHolder.textViewMessage.setText( webScanItem.getReportSocialNetworksName() );

		// A result of 0 from the lookup means no matching badge, so the website badge is shown.
		if (networkTypeDrawableName<=0) {
			viewHolder.imageView.setImageResource( R.drawable.ui_icon_social_network_badge_website );
		} else {
			viewHolder.imageView.setImageResource( networkTypeDrawableName );
		}
		
		return convertView;
	}
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final ReportSocialWebScans webScanItem = getItem(position);
		// The click opens the network URL of the item.
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( webScanItem.getReportSocialNetworksUrl() ));
		getContext().startActivity(intent);
	}
	
	
	private static final class ViewHolder {
		final ImageView imageView;
		final TextView textViewMessage;
		final TextView textViewTitle;

		public ViewHolder(final View view) {
			imageView = (ImageView) view.findViewById(android.R.id.icon1);
			textViewTitle   = (TextView) view.findViewById(android.R.id.title);
			// The message text view is looked up by android.R.id.message, so the row layout has to
			// define that id.
			textViewMessage = (TextView) view.findViewById(android.R.id.message);
		}
	}

}
