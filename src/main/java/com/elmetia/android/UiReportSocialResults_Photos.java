/*
 * Shows social photo results as square thumbnail cells. Tapping a cell opens a dialog with the
 * image and a button that opens the photo's web page. Each bind and each tap loads the bitmap
 * through JSONDataBitmap: saveBitmap is called for a URL, then getBitmapFromFile is read back. A
 * null bitmap always falls back to R.drawable.icon.
 */
package com.elmetia.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.elmetia.lib.bv_android.http_requests.report_social.ReportSocialPhotos;
import com.elmetia.lib.data.JSONDataBitmap;

import java.util.ArrayList;

final class UiReportSocialResults_Photos extends ArrayAdapter<ReportSocialPhotos> implements AdapterView.OnItemClickListener {

	/**
	 * Same layout as the one inflated in getView.
	 */
	static final int UI_LAYOUT = R.layout.ui_activity_contents_report_social_item_photos;
	/**
	 * The id that ViewHolder uses to find the image.
	 */
	static final int UI_ITEM_ICON = android.R.id.icon;
	
	
	private final LayoutInflater layoutInflater;
	/**
	 * Used as both the minimum width and the minimum height, which makes each cell square.
	 */
	private final int width;
	
	
	public UiReportSocialResults_Photos(Context context, ArrayList<ReportSocialPhotos> data, int width) {
		super(context, 0, data);
		this.layoutInflater =  (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		this.width = width;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ReportSocialPhotos photoItem = getItem(position);

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.ui_activity_contents_report_social_item_photos, null);
			convertView.setTag( new ViewHolder(convertView) );
			// The size is applied only when a cell is inflated; recycled cells keep the size set
			// when they were created.
			convertView.setMinimumWidth(width);
			convertView.setMinimumHeight(width);
		}

		
		// Every bind, including one on a recycled cell, runs the save and read again for the
		// thumbnail URL.
		final JSONDataBitmap jsonDataBitmap = new JSONDataBitmap();
		jsonDataBitmap.setWebUrl( photoItem.getReportSocialPhotosImageThumbUrl() );
		jsonDataBitmap.saveBitmap( getContext() );
		final Bitmap bitmap = jsonDataBitmap.getBitmapFromFile();
		
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		if (bitmap != null) {
			viewHolder.imageView.setImageBitmap( bitmap );
		} else {
			viewHolder.imageView.setImageResource( R.drawable.icon );
		}
			
		return convertView;
	}
	
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final ReportSocialPhotos photoItem = getItem(position);
		final Context context = getContext();

		// Try the thumbnail first, fall back to the large image
		JSONDataBitmap jsonDataBitmap = new JSONDataBitmap();
		// The thumbnail is tried first. Only if it yields no bitmap is the large image URL saved
		// and read with the same object.
		jsonDataBitmap.setWebUrl( photoItem.getReportSocialPhotosImageThumbUrl() );
		jsonDataBitmap.saveBitmap( getContext() );
		Bitmap bitmap = jsonDataBitmap.getBitmapFromFile();
		if (bitmap == null) {
			jsonDataBitmap.setWebUrl( photoItem.getReportSocialPhotosImageLargeUrl() );
			jsonDataBitmap.saveBitmap( getContext() );
			bitmap = jsonDataBitmap.getBitmapFromFile();
		}
		
		final ImageView imageView = new ImageView(context);
		if (bitmap==null) {
			imageView.setImageResource( R.drawable.icon );
		} else {
			imageView.setImageBitmap( bitmap );
		}
		
		// The image is sized to nearly fill the list; a 480×800 parent gives a minimum of 470×750.
		imageView.setMinimumWidth(parent.getWidth()-10);
		imageView.setMinimumHeight(parent.getHeight()-50);
		

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView( imageView );
		builder.setPositiveButton("View Web Site", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				// The photo item is captured as final, so the button opens that photo's web URL
				// even after the dialog outlives the click.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( photoItem.getReportSocialPhotosWebUrl() ));
				context.startActivity(intent);
			}
		});
		builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	
	private static final class ViewHolder {
		final ImageView imageView;
		
		public ViewHolder(final View view) { 
			imageView = (ImageView) view.findViewById(UI_ITEM_ICON); 
		}
	}
}
