/*
 * Support screen and helpers for reporting problems by email. onCreateContents builds buttons for
 * the FAQ, a feedback mail, the terms of service, and login or logout, chosen by the stored
 * logged-in flag, and fills the about text with the current year. sendToSupport pulls error
 * details from an exception and builds a plain-text mail whose body lists the app version, device
 * ID, optional user code and error fields. When an encoded report is present, it writes the report
 * to a file on external storage and attaches it. encrypt produces that report from the stack trace
 * and stored user info.
 */
package com.elmetia.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elmetia.android.ui_components.UiButtonWhite;
import com.elmetia.lib.bv_android.http_requests.app_settings.ApiRequestUserInfo;
import com.elmetia.lib.exceptions.ElmeTiaException;
import com.elmetia.lib.resources.AndroidDeviceInfo;
import com.elmetia.lib.resources.DCrypt;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.commons.lang.StringUtils;

public final class UiActivitySupport extends UiActivityGeneric {

	/**
	 * Platform line separator, used to pad the report between the stack trace and the user info.
	 */
	static final String line_separator = System.getProperty("line.separator");

	/**
	 * Prints the stack trace, five line separators and the stored user info's toString into one
	 * buffer, then passes the whole text through a DCrypt instance. The platform default charset
	 * is used both when printing and when converting the bytes back to a String.
	 */
	public static String encrypt(Context context, Exception e) {
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		PrintStream printStream = new PrintStream(bStream);
		e.printStackTrace(printStream);
		printStream.print(StringUtils.repeat(line_separator, 5));
		ApiRequestUserInfo request = new ApiRequestUserInfo(false);
		request.databaseLoad(context);
		printStream.print("User Info: " + request.getData().toString());
		printStream.flush();
		
		DCrypt dcrypt = new DCrypt("android");
		
		return dcrypt.encode(new String (bStream.toByteArray()));
	}
	
	/**
	 * With a null exception all error fields stay null and no report is attached; only the header
	 * with version, device ID and user code reaches the body.
	 */
	public static void sendToSupport(Activity activity, Exception exception) {
		String errorClass = null;
		String errorException = null;
		String errorDescription = (exception != null && exception instanceof ElmeTiaException) ?
				((ElmeTiaException) exception).getErrorMessage() : null;
		String encript = null;
		
		if (exception != null) {
			errorClass = exception.getClass().getName();
			errorException = exception.getMessage();
			
			// For an ElmeTiaException with a cause, the message line shows the cause's message,
			// while the class line still names the wrapper.
			if (exception instanceof ElmeTiaException) {
				errorDescription = ((ElmeTiaException) exception).getErrorMessage();
				if (exception.getCause() != null) {
					errorException = exception.getCause().getMessage();
				}
			}
			
			encript = encrypt(activity, exception);
		}
		
		UiActivitySupport.sendToSupport(activity, errorClass, errorDescription, errorException, encript);
	}
	
	/**
	 * Any argument after the activity may be null: each null error field omits its body line, and
	 * a null report skips the attachment.
	 */
	public static void sendToSupport(Activity activity, String errorClass, String errorDescription, String errorException, String encript) {
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "android_support@app.example" });
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "From app.example for Android");
        
        ApiRequestUserInfo request = new ApiRequestUserInfo (false);
        request.databaseLoad(activity);
        
        ArrayList<String> bodyStrings = new ArrayList<String>();
        
        // Four empty lines open the body, above the support block.
        bodyStrings.add("");
        bodyStrings.add("");
        bodyStrings.add("");
        bodyStrings.add("");
        bodyStrings.add("----------------------------------------");
        bodyStrings.add("For customer support:");
        bodyStrings.add("App Version: " + AndroidDeviceInfo.getInstance(activity).getAppVersion());
        bodyStrings.add("Device ID: " + request.getData().getUserIdDevice());
        if (request.getData().getUserIdCode() != null) {
        	bodyStrings.add("User Code: " + request.getData().getUserIdCode());
        }
      
        if (errorDescription != null) {
        	bodyStrings.add("Error Description: " + errorDescription);
        }
        
        if (errorClass != null) {
        	bodyStrings.add("Error Class: " + errorClass);
        }
        
        if (errorException != null) {
        	bodyStrings.add("Error Message: " + errorException);
        }
        
        // Attach the encrypted error report as a file when external storage is writable
        if (encript != null) {
        	// The report is attached only when the external storage root reports it is writable;
        	// otherwise the mail goes without it.
        	File sdCard = Environment.getExternalStorageDirectory();
        	if (sdCard.canWrite()) {
        		// Any failure creating or writing the file is caught and ignored, leaving the mail
        		// without an attachment.
        		try {
        			// The current time in milliseconds in the name gives each report its own file.
        			File file = new File(sdCard, ".error.log." + System.currentTimeMillis());
	        		BufferedWriter writer = new BufferedWriter(new FileWriter(file));
	        		try {
	        			writer.write(encript);
	        		} finally {
	        			writer.close();
	        		}
	                
	                // The attachment is a file URI pointing at the written report.
	                emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        		} catch (Exception ex) {
        		}
        	}
        }
        
        bodyStrings.add("----------------------------------------");
        bodyStrings.add("");
        
        // Body lines are joined with the platform line separator.
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, StringUtils.join(bodyStrings, System.getProperty("line.separator")));
        
        activity.startActivity(emailIntent);
	}

	/**
	 * super(true) is passed to UiActivityGeneric, unlike the startup terms screen, which passes
	 * false.
	 */
	public UiActivitySupport() {
		super(true);
	}

	@Override
	protected View onCreateContents() {
		LayoutInflater inflater = this.getLayoutInflater();
		final Context context = this.getContext();
		View contents = inflater.inflate(R.layout.ui_activity_contents_support, null);

		// Stored user info is read once and drives both the device ID shown on the feedback button
		// and the login/logout choice below.
		ApiRequestUserInfo request = new ApiRequestUserInfo(false);
        request.databaseLoad(this);

		// Configure the FAQ button.
		UiButtonWhite buttonGotoFaq = (UiButtonWhite) contents.findViewById(R.id.ui_button_goto_faq);
		buttonGotoFaq.getButtonIcon().setImageResource(R.drawable.ui_icon_faq);
		buttonGotoFaq.getButtonTitle().setText("FAQ");
		buttonGotoFaq.getButtonMessage().setText("Before contacting support check the FAQ, the answer you seek may already be covered here.");
		buttonGotoFaq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UiActivitySupport.this.startActivity(new Intent(context, UiActivitySupportFaq.class));
			}
		});

		UiButtonWhite buttonContactCs = (UiButtonWhite) contents.findViewById(R.id.ui_button_goto_contact_cs);
		buttonContactCs.getButtonIcon().setImageResource(R.drawable.ui_icon_email_cs);
		buttonContactCs.getButtonTitle().setText("Provide Feedback");
		buttonContactCs.getButtonMessage()
				.setText("Having a problem or have a question not covered in the FAQ? Email customer service." + 
					System.getProperty("line.separator") + "Device ID: " + request.getData().getUserIdDevice());
		buttonContactCs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A null exception sends a plain feedback mail with no error fields or attachment.
				sendToSupport(UiActivitySupport.this, null);
			}
		});


		// Configure the Terms of Service button
		UiButtonWhite buttonGotoTos = (UiButtonWhite) contents.findViewById(R.id.ui_button_goto_terms_of_service);
		buttonGotoTos.getButtonIcon().setImageResource(R.drawable.ui_icon_terms_of_service);
		buttonGotoTos.getButtonTitle().setText("Terms Of Service");
		buttonGotoTos.getButtonMessage().setText("ElmeTia Terms Of Service");
		buttonGotoTos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UiActivitySupport.this.startActivity(new Intent(context, UiActivitySupportTermsOfService.class));
			}
		});


		// Configure the Login/Logout button.
		UiButtonWhite buttonGotoLogin = (UiButtonWhite) contents.findViewById(R.id.ui_button_goto_login);
		
		// Label and target are chosen once, from the stored logged-in flag at the time the
		// contents are created.
		if (request.getData().getUserLoggedIn()) {
			buttonGotoLogin.getButtonTitle().setText("Logout");
			buttonGotoLogin.getButtonMessage()
					.setText("You are currently logged in with your ElmeTia account. Click here to logout.");
			buttonGotoLogin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					UiActivitySupport.this.startActivity(UiActivityUserLogout.getIntent(UiActivitySupport.this.getContext()));
				}
			});
		} else {
			buttonGotoLogin.getButtonTitle().setText("Login");
			buttonGotoLogin.getButtonMessage()
					.setText("Already have a ElmeTia account? Click here to login.");
			buttonGotoLogin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					UiActivitySupport.this.startActivity(UiActivityUserLogin.getIntent(UiActivitySupport.this.getContext()));
				}
			});
		}
		
		String aboutSummary = this.getString(R.string.ui_activity_about_summary);
		// Only the first @date@ placeholder in the summary is replaced, with the current year.
		aboutSummary = aboutSummary.replaceFirst("@date@", Integer.toString(Calendar.getInstance().get(Calendar.YEAR)));
		TextView tvSummary = (TextView) contents.findViewById(android.R.id.summary);
		tvSummary.setText(aboutSummary);

		return contents;
	}
}
