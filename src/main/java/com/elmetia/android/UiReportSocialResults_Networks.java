/*
 * Lists social-network entries, one row each with a type badge and a name. A tapped row opens that
 * network's URL in whatever app handles ACTION_VIEW. Rows are recycled through a ViewHolder kept
 * in the view tag, so inflation and view lookups happen once per row view.
 */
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

import com.elmetia.lib.bv_android.http_requests.report_social.ReportSocialNetworks;
import com.elmetia.lib.resources.AndroidDeviceInfo;

import java.util.ArrayList;

final class UiReportSocialResults_Networks extends ArrayAdapter<ReportSocialNetworks> implements AdapterView.OnItemClickListener {
	
	private final LayoutInflater layoutInflater;

	
	
	public UiReportSocialResults_Networks(Context context, ArrayList<ReportSocialNetworks> results) {
		// Passes resource 0 because getView inflates its own layout and never uses the adapter's
		// default row.
		super(context, 0, results);
		layoutInflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}
	
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ReportSocialNetworks networkItem = getItem(position);

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.ui_activity_contents_report_social_item_networks, null);
			convertView.setTag( new ViewHolder(convertView) );
		}

		// Looks up the badge drawable named after the network type; 0 when there is none
		final int networkTypeDrawableName = getContext().getResources().getIdentifier("ui_icon_social_network_badge_" + networkItem.getReportSocialNetworksType().toString(), "drawable", AndroidDeviceInfo.getInstance(getContext()).getAppPackage());
		
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.textView.setText( networkItem.getReportSocialNetworksName() );
		// Unknown types, for which the lookup gave 0, show the website badge.
		if (networkTypeDrawableName<=0) {
			viewHolder.imageView.setImageResource( R.drawable.ui_icon_social_network_badge_website );
		} else {
			viewHolder.imageView.setImageResource( networkTypeDrawableName );
		}
		
		return convertView;
	}
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final ReportSocialNetworks networkItem = getItem(position);
		// The entry's URL is parsed as given and opened with ACTION_VIEW.
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( networkItem.getReportSocialNetworksUrl() ));
		getContext().startActivity(intent);
	}
	
	
	private static final class ViewHolder {
		final ImageView imageView;
		final TextView textView;
		
		public ViewHolder(final View view) {
			imageView = (ImageView) view.findViewById(android.R.id.icon1);
			textView  = (TextView) view.findViewById(android.R.id.title);
		}
	}

}
