/*
 * Builds an app header from a layout resource with a home button, a search button and a credit
 * banner button. Construction sends the home button to the home activity and the banner to report
 * creation. onResume takes fresh user info, shows or hides the banner, relabels it from the user's
 * credits and replaces its click action. The hide methods null a button's field, so a hidden
 * banner is skipped by every later onResume.
 */
package com.elmetia.android.ui_components;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elmetia.android.R;
import com.elmetia.android.UiActivityHome;
import com.elmetia.android.UiActivityReportCreate;
import com.elmetia.android.UiActivityUserMyAccount;
import com.elmetia.lib.bv_android.http_requests.app_settings.ApiRequestUserInfo;

public final class UiToolbarHeader extends LinearLayout {
	private View buttonCreditBanner;
	private View buttonSearch;

	public UiToolbarHeader(Context context) {
		super(context);
		uiInit(context);
	}
	
	public UiToolbarHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		uiInit(context);
	}
	
	/**
	 * Does nothing once the banner has been hidden, because the field is then null.
	 */
	public void hideButtonCredits() {
		if(buttonCreditBanner != null) {
			removeView(buttonCreditBanner);
			removeViewInLayout(buttonCreditBanner);
			
			buttonCreditBanner.setVisibility(View.GONE);
			buttonCreditBanner = null;
			invalidate();
		}
	}
	
	public void hideButtonSearch() {
		if(buttonSearch != null) {
			removeView(buttonSearch);
			removeViewInLayout(buttonSearch);
			
			buttonSearch.setVisibility(View.GONE);
			buttonSearch = null;
			invalidate();
		}
	}
	
	/**
	 * userInfo must have its data loaded, since getData() is dereferenced directly. For example, 5
	 * credits that are not unlimited show "5 Credits" and a click opens report creation.
	 */
	public void onResume(final Activity activity, ApiRequestUserInfo userInfo) {
		Integer credits = userInfo.getData().getUserCredits();

		if(buttonCreditBanner != null) {
			// No user credits. Hide the banner button.
			if(credits == null) {
				buttonCreditBanner.setVisibility(View.GONE);

			// Credits info available
			} else {
				buttonCreditBanner.setVisibility(View.VISIBLE);

				// Unlimited credits
				if(userInfo.getData().getUserCreditsUnlimited()) {
					((Button) buttonCreditBanner).setText("Unlimited" + System.getProperty("line.separator") + "Credits" );

					buttonCreditBanner.setOnClickListener(new OnClickListener() {
						@Override public void onClick(View v) {
							activity.startActivityForResult(UiActivityUserMyAccount.getIntent(activity), 0);
						}
					});

					// Has credits
				} else {
					((Button) buttonCreditBanner).setText( credits + " Credits" );
					buttonCreditBanner.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Context context = activity;
							context.startActivity(UiActivityReportCreate.getIntent(context));
						}
					});
				}
			}
		}
	}
	
	private void uiInit(final Context context) {
		// The view is inflated with a null root, and the LayoutParams passed to addView at the end
		// give it full width and wrapped height.
		View view = inflate(context, R.layout.ui_widget_toolbar_header, null);
		
		// Home button
		View button_back = view.findViewById(android.R.id.icon2);
		button_back.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				context.startActivity(UiActivityHome.getIntent(context));
			}
		});
		
		buttonSearch = view.findViewById(android.R.id.button1);
		buttonCreditBanner = view.findViewById(R.id.ui_widget_toolbar_header_credits);
		buttonCreditBanner.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				context.startActivity(UiActivityReportCreate.getIntent(getContext()));
			}
		});
		
		addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
