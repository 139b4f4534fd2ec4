/*
 * Builds the options menu from R.menu.ui_menu and wires each item to open its screen through
 * UiFrameworkMenuItemClicked. The constructor inflates and binds the items once. onResume then has
 * to be called with fresh user info to set which items are visible and the credits title.
 * Visibility depends on the screen passed in and on the login and credits fields of the user data.
 */
package com.elmetia.android;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.elmetia.lib.bv_android.http_requests.app_settings.ApiRequestUserInfo;
import com.elmetia.lib.ui.UiFrameworkMenuItemClicked;

public final class UiMenu {

	
	/**
	 * Compared by class identity in onResume to hide the menu entry for the screen already shown.
	 */
	private final Class<? extends Activity> currentScreen;
	private final MenuItem menuItemHome;
	private final MenuItem menuItemSupport;
	private final MenuItem menuItemLogin;
	private final MenuItem menuItemLogout;
	private final MenuItem menuItemMyAccount;
	private final MenuItem menuItemCredits;
	
	
	
	
	public UiMenu(final Activity activity, final Menu menu, final Class<? extends Activity> currentScreen) {
		
		this.currentScreen = currentScreen;
		
		
		// The menu is cleared before inflating, so rebuilding on an existing menu does not
		// duplicate items.
		menu.clear();
		activity.getMenuInflater().inflate(R.menu.ui_menu, menu);

		menuItemHome = menu.findItem(R.id.ui_menu_home);
		Intent intent = UiActivityHome.getIntent( activity );
		menuItemHome.setOnMenuItemClickListener(new UiFrameworkMenuItemClicked(activity, intent));

		
		menuItemSupport = menu.findItem(R.id.ui_menu_support);
		intent = new Intent(activity, UiActivitySupport.class);
		menuItemSupport.setOnMenuItemClickListener(new UiFrameworkMenuItemClicked(activity, intent));

		
		menuItemLogin = menu.findItem(R.id.ui_menu_login);
		intent = UiActivityUserLogin.getIntent( activity );
		menuItemLogin.setOnMenuItemClickListener(new UiFrameworkMenuItemClicked(activity, intent));

		
		menuItemLogout = menu.findItem(R.id.ui_menu_logout);
		intent = UiActivityUserLogout.getIntent( activity );
		menuItemLogout.setOnMenuItemClickListener(new UiFrameworkMenuItemClicked(activity, intent));

		
		menuItemMyAccount = menu.findItem(R.id.ui_menu_my_account);
		intent = UiActivityUserMyAccount.getIntent( activity );
		menuItemMyAccount.setOnMenuItemClickListener(new UiFrameworkMenuItemClicked(activity, intent));

		
		menuItemCredits = menu.findItem(R.id.ui_menu_credits);
		intent = UiActivityReportCreate.getIntent( activity );
		menuItemCredits.setOnMenuItemClickListener(new UiFrameworkMenuItemClicked(activity, intent, 0));
	}

	
	
	public void onResume(final ApiRequestUserInfo apiRequest) {
		final boolean userLoggedIn = apiRequest.getData().getUserLoggedIn();
		final boolean userCreditsUnlimited = apiRequest.getData().getUserCreditsUnlimited();
		final Integer userCredits = apiRequest.getData().getUserCredits();
		
		// Home and Support are hidden only on their own screens. Login shows only when logged out,
		// while Logout and My Account show only when logged in. Credits is hidden for unlimited
		// accounts.
		menuItemHome.setVisible( UiActivityHome.class != currentScreen );
		menuItemSupport.setVisible( UiActivitySupport.class != currentScreen );
		menuItemLogin.setVisible(!userLoggedIn);
		menuItemLogout.setVisible( userLoggedIn );
		menuItemMyAccount.setVisible( userLoggedIn );
		menuItemCredits.setVisible(!userCreditsUnlimited);
		
		
		// A positive count goes into the title; 5 gives "5 Credits". A null or zero count falls
		// back to the default title resource.
		if (userCredits!=null && userCredits>0) {
			String credits =  String.valueOf(userCredits);
			menuItemCredits.setTitle(credits + " Credits"); 
		} else {
			menuItemCredits.setTitle(R.string.ui_menu_credits); 
		}
	}
	
}
