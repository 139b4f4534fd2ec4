/*
 * Builds the Terms of Service screen inside onCreateContents: loads the stored text, fetches and
 * saves a fresh copy only when the request reports it needs updating, then shows the text in a
 * scroll view. If the fetch or save throws, a plain message view replaces it.
 */
package com.elmetia.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elmetia.lib.bv_android.http_requests.app_text.ApiRequestTos;
import com.elmetia.lib.exceptions.ElmeTiaException;

public final class UiActivitySupportTermsOfService extends
    UiActivityGeneric {
  /**
   * Displays the Terms of Service
   */
  public UiActivitySupportTermsOfService() {
    super(true);
  }

  /**
   * Called when creating the contents view
   * <p>
   * @Override
   */
  @Override
  protected View onCreateContents() {
    ApiRequestTos apiRequest = new ApiRequestTos();
    apiRequest.databaseLoad(this);
    // When no update is needed, the stored text is shown with no network request.
    if (apiRequest.requestNeedsUpdate() == true) {
      try {
        apiRequest.requestExec(this);
        apiRequest.databaseSave(this);
      } catch (Exception e) {
        UiActivityError.getIntent(this, new ElmeTiaException(
            "Error", "An error occured downloading the Terms of Service.  " +
                    "Please try again.", null, e));
        // The message view is returned without a ScrollView.
        TextView textView = new TextView(this);
        textView.setText("An error occured downloading the Terms of Service.  Please try again.");
        return textView;
      }
    }
    TextView textView = new TextView(this);
    textView.setText(apiRequest.getTos());
    // Wrapping the text in a ScrollView lets long terms scroll.
    ScrollView scrollView = new ScrollView(this);
    scrollView.addView(textView, new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    return scrollView;
  }
}
