/*
 * Turns app events such as searches, report views, purchases, logins, logouts, sign-ups and
 * notification settings into analytics calls sent to AppsFlyer, Firebase Analytics, an Optimizely
 * client, the application's tracker and its app events logger. Small lookup methods map a
 * report-type string to event names, labels and screen names. The track methods combine those
 * names with a member id from the logged-in account, a generated device id and a map of user
 * attributes. The device id, advertising id and ad-tracking flag live in the private
 * SharedPreferences file named after the package, and only the getters and setters here read and
 * write them. The class keeps no state of its own in memory, but most track methods need a
 * BVApplication whose tracker and Optimizely manager are already set, because they assert both
 * with !!.
 */
package com.elmetia.android.utils

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.d_2
import com.appsflyer.AppsFlyerLib
import com.elmetia.android.BVApplication
import com.elmetia.android.R
import com.elmetia.android.model.v4.account.Account
import com.elmetia.android.networking.response.v5.subscription.UpgradeOption
import com.google.firebase.analytics.FirebaseAnalytics
import j5.a_2
import j5.b_2
import java.math.BigDecimal
import java.util.Currency
import java.util.HashMap
import java.util.Locale
import java.util.UUID

@Suppress("KDocMissingDocumentation")
class TrackUtils {

  companion object {

    @JvmField
    val LOG_TAG: String = TrackUtils::class.java.simpleName

    /**
     * Reads the id that setAdvertisingId stored in the package-named private preferences. When
     * nothing was stored, the default returned is the four-letter text "null", not a null
     * reference, so callers such as trackSeeMoreOnWeb get that text.
     */
    @JvmStatic
    fun getAdvertisingId(context: Context): String? {

      val sharedPref = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
      return sharedPref.getString("preference_advertising_id", "null")
    }

    /**
     * Converts the report type into a human readable label used by the analytics services.
     *
     * @param reportType the report type
     */
    @JvmStatic
    fun getAnalyticsLabel(reportType: String): String? {
      // Matching is exact and case-sensitive, unlike the equals(ignoreCase) chains below, and any
      // string not listed yields null. trackReportView and trackSearch apply !! to this result, so
      // their reportType must be one of these keys. For example, "vehicle_report" gives "vehicle
      // report" but "Vehicle_Report" gives null.
      return when (reportType) {
        "menu" -> "menu"
        "upgrade banner" -> "upgrade banner"
        "detailed_person_report" -> "person report"
        "social_network_report" -> "email report"
        "reverse_phone_report" -> "phone report"
        "vehicle_report" -> "vehicle report"
        "property_report" -> "property report"
        "unclaimed_money_report" -> "unclaimed money"
        "dark_web_report" -> "dark web"
        "sex_offender_report" -> "sex offender report"
        "username_report" -> "username report"
        "none" -> "no report type selected"
        else -> null
      }
    }

    /**
     * Starts from the person-report event name and replaces it only when reportType matches one of
     * five types, ignoring case: email, phone, property, sex offender or vehicle. Any other value,
     * such as "dark_web_report" or "username_report", keeps the person-report name, so the result
     * is never null. trackReportView uses it for its second AppsFlyer event.
     */
    @JvmStatic
    fun getAppsFlyerReportContentViewEvent(
      context: Context,
      reportType: String
    ): String {
      var appsFlyerContentViewEvent = context.getString(R.string.af_content_view_person_report)

      if (reportType.equals("social_network_report", ignoreCase = true)) {
        appsFlyerContentViewEvent = context.getString(R.string.af_content_view_email_report)
      } else if (reportType.equals("reverse_phone_report", ignoreCase = true)) {
        appsFlyerContentViewEvent = context.getString(R.string.af_content_view_phone_report)
      } else if (reportType.equals("property_report", ignoreCase = true)) {
        appsFlyerContentViewEvent = context.getString(R.string.af_content_view_property_report)
      } else if (reportType.equals("sex_offender_report", ignoreCase = true)) {
        appsFlyerContentViewEvent = context.getString(R.string.af_content_view_sex_offender_report)
      } else if (reportType.equals("vehicle_report", ignoreCase = true)) {
        appsFlyerContentViewEvent = context.getString(R.string.af_content_view_vehicle_report)
      }

      return appsFlyerContentViewEvent
    }

    /**
     * Uses the same fallback as the content-view lookup: the person-report search event unless
     * reportType matches one of the same five types, ignoring case. trackSearch uses the result
     * for its per-type AppsFlyer event.
     */
    @JvmStatic
    fun getAppsFlyerSearchEvent(context: Context, reportType: String): String {
      var appsFlyerSearchEvent = context.getString(R.string.af_search_person_report)

      if (reportType.equals("social_network_report", ignoreCase = true)) {
        appsFlyerSearchEvent = context.getString(R.string.af_search_email_report)
      } else if (reportType.equals("reverse_phone_report", ignoreCase = true)) {
        appsFlyerSearchEvent = context.getString(R.string.af_search_phone_report)
      } else if (reportType.equals("property_report", ignoreCase = true)) {
        appsFlyerSearchEvent = context.getString(R.string.af_search_property_report)
      } else if (reportType.equals("sex_offender_report", ignoreCase = true)) {
        appsFlyerSearchEvent = context.getString(R.string.af_search_sex_offender_report)
      } else if (reportType.equals("vehicle_report", ignoreCase = true)) {
        appsFlyerSearchEvent = context.getString(R.string.af_search_vehicle_report)
      }

      return appsFlyerSearchEvent
    }

    /**
     * Returns a per-install id that serves as the Optimizely user identifier and as device_id in
     * trackSeeMoreOnWeb. The first call creates and stores it, and every later call reads it back,
     * so it stays the same until the app's stored preferences are cleared.
     */
    @JvmStatic
    fun getGeneratedDeviceId(context: Context): String? {

      val prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
      var deviceId = prefs.getString("preference_generated_device_id", null)

      // A new id is generated only when the key is absent; otherwise the stored value is returned
      // unchanged.
      if (deviceId == null) {
        // A random UUID string has 36 characters: 32 hex digits plus four hyphens. The next step
        // strips the hyphens and leaves exactly 32 characters, so substring(0, 32) keeps all of
        // them. For example, "123e4567-e89b-12d3-a456-426614174000" becomes
        // "123e4567e89b12d3a456426614174000".
        deviceId = UUID.randomUUID().toString()

        // removing the hyphens from the UUID doesn't make it any less unique
        deviceId = deviceId.replace("-".toRegex(), "").substring(0, 32)

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a call made right after this one already reads the same id.
        val editor = prefs.edit()
        editor.putString("preference_generated_device_id", deviceId)
        editor.apply()
      }

      return deviceId
    }

    /**
     * Provides the user code of the currently logged in user.
     */
    @JvmStatic
    fun getMemberId(context: Context): String {
      // Falls back to an empty string when there is no account, no userInfo, or the user code is
      // null or empty. Callers therefore always get a non-null value to put in AppsFlyer maps and
      // Firebase bundles.
      var memberId = ""
      val account = PermissionUtils.getAccount(context)
      if (account != null && account.userInfo != null) {

        if (!TextUtils.isEmpty(account.userInfo.userCode)) {
          memberId = account.userInfo.userCode
        }
      }

      return memberId
    }

    /**
     * Provides a map of anonymous/persistent user attributes that help
     * define users. The items in the map may change as the state of the
     * app changes.
     */
    @JvmStatic
    fun getOptUserAttributes(context: Context): Map<String, String> {

      val account: Account? = PermissionUtils.getAccount(context)
      val isFreeUser = PermissionUtils.isFreeUser(context)

      // The defaults describe a logged-out user: logged_in is "false", is_free_user comes from
      // PermissionUtils and subscription_state is "free". They are overwritten only as far as the
      // account allows, so the map always holds exactly these three keys.
      var attributes = HashMap<String, String>()
      attributes["logged_in"] = "false" // default
      attributes["is_free_user"] = isFreeUser.toString() // default
      attributes["subscription_state"] =
        "Free".toLowerCase() // default

      // With an account and userInfo, logged_in takes the account's own flag. is_free_user and
      // subscription_state are replaced only when subscriptionInfo is also present. In that case
      // the free flag comes from isMobileFree instead of PermissionUtils, and the state is
      // lower-cased, so "Active" would be sent as "active".
      if (account != null && account.userInfo != null) {
        attributes["logged_in"] = account.isLoggedIn.toString()

        if (account.subscriptionInfo != null) {
          attributes["is_free_user"] = account.subscriptionInfo.isMobileFree.toString()

          attributes["subscription_state"] =
            account.subscriptionInfo.subscriptionState.toLowerCase()
        }
      }

      return attributes
    }

    /**
     * Like the AppsFlyer lookup, this defaults to the person-report event name, but it recognises
     * six types by adding "username_report"; matching ignores case. trackReportView sends the
     * result as a second Optimizely event after the tagged base report-view event.
     */
    @JvmStatic
    fun getOptimizelyReportContentViewEvent(
      context: Context,
      reportType: String
    ): String {
      var optContentViewEvent = context.getString(R.string.opt_report_view_person_report)

      if (reportType.equals("social_network_report", ignoreCase = true)) {
        optContentViewEvent = context.getString(R.string.opt_report_view_email_report)
      } else if (reportType.equals("reverse_phone_report", ignoreCase = true)) {
        optContentViewEvent = context.getString(R.string.opt_report_view_phone_report)
      } else if (reportType.equals("property_report", ignoreCase = true)) {
        optContentViewEvent = context.getString(R.string.opt_report_view_property_report)
      } else if (reportType.equals("sex_offender_report", ignoreCase = true)) {
        optContentViewEvent = context.getString(R.string.opt_report_view_sex_offender_report)
      } else if (reportType.equals("vehicle_report", ignoreCase = true)) {
        optContentViewEvent = context.getString(R.string.opt_report_view_vehicle_report)
      } else if (reportType.equals("username_report", ignoreCase = true)) {
        optContentViewEvent = context.getString(R.string.opt_report_view_username_report)
      }

      return optContentViewEvent
    }

    /**
     * Recognises the same five types as getAppsFlyerSearchEvent. Any other value, including
     * "username_report", falls back to the person-report search event.
     */
    @JvmStatic
    fun getOptimizelySearchEvent(context: Context, reportType: String): String {
      var optSearchEvent = context.getString(R.string.opt_search_person_report)

      if (reportType.equals("social_network_report", ignoreCase = true)) {
        optSearchEvent = context.getString(R.string.opt_search_email_report)
      } else if (reportType.equals("reverse_phone_report", ignoreCase = true)) {
        optSearchEvent = context.getString(R.string.opt_search_phone_report)
      } else if (reportType.equals("property_report", ignoreCase = true)) {
        optSearchEvent = context.getString(R.string.opt_search_property_report)
      } else if (reportType.equals("sex_offender_report", ignoreCase = true)) {
        optSearchEvent = context.getString(R.string.opt_search_sex_offender_report)
      } else if (reportType.equals("vehicle_report", ignoreCase = true)) {
        optSearchEvent = context.getString(R.string.opt_search_vehicle_report)
      }

      return optSearchEvent
    }

    /**
     * Maps the report type to the content label used by the analytics services.
     */
    @JvmStatic
    fun getReportTypeForAnalytics(reportType: String): String {
      // Unlike getAnalyticsLabel, this never returns null and ignores case. The five listed types
      // get their own label, and everything else, such as "dark_web_report" or "none", becomes
      // "person report". trackReportView sends the result as the AppsFlyer content parameter.
      return when {
        reportType.equals("social_network_report", ignoreCase = true) -> "email report"
        reportType.equals("reverse_phone_report", ignoreCase = true) -> "phone report"
        reportType.equals("property_report", ignoreCase = true) -> "property report"
        reportType.equals("sex_offender_report", ignoreCase = true) -> "sex offender report"
        reportType.equals("vehicle_report", ignoreCase = true) -> "vehicle report"

        // default report type is person
        else -> "person report"
      }
    }

    /**
     * Returns a screen-name string for the tracker, or null when no branch matches. The teaser
     * branch ignores case and covers seven types. The full-report branch uses exact matches and
     * adds dark web, unclaimed money and business reports, for ten types in all.
     */
    @JvmStatic
    fun getScreenName(
      context: Context,
      isTeaser: Boolean,
      reportType: String?
    ): String? {
      if (isTeaser) {
        // A teaser call requires a non-null reportType, which !! enforces; a null here throws
        // instead of reaching the null return.
        if (reportType!!.equals("detailed_person_report", ignoreCase = true)) {
          return context.getString(R.string.ga_screen_name_teaser_report_person)
        } else if (reportType.equals("social_network_report", ignoreCase = true)) {
          return context.getString(R.string.ga_screen_name_teaser_report_email)
        } else if (reportType.equals("reverse_phone_report", ignoreCase = true)) {
          return context.getString(R.string.ga_screen_name_teaser_report_phone)
        } else if (reportType.equals("property_report", ignoreCase = true)) {
          return context.getString(R.string.ga_screen_name_teaser_report_property)
        } else if (reportType.equals("sex_offender_report", ignoreCase = true)) {
          return context.getString(R.string.ga_screen_name_teaser_report_sex_offender)
        } else if (reportType.equals("vehicle_report", ignoreCase = true)) {
          return context.getString(R.string.ga_screen_name_teaser_report_vehicle)
        } else if (reportType.equals("username_report", ignoreCase = true)) {
          return context.getString(R.string.ga_screen_name_teaser_report_username)
        }
      } else if (reportType != null) {
        when (reportType) {
          "dark_web_report" -> return context.getString(R.string.ga_screen_name_report_dark_web)
          "detailed_person_report" -> return context.getString(R.string.ga_screen_name_report_person)
          "vehicle_report" -> return context.getString(R.string.ga_screen_name_report_vehicle)
          "unclaimed_money_report" -> return context.getString(R.string.ga_screen_name_report_unclaimed_money)
          "property_report" -> return context.getString(R.string.ga_screen_name_report_property)
          "detailed_business_report" -> return context.getString(R.string.ga_screen_name_report_business)
          "social_network_report" -> return context.getString(R.string.ga_screen_name_report_email)
          "reverse_phone_report" -> return context.getString(R.string.ga_screen_name_report_phone)
          "sex_offender_report" -> return context.getString(R.string.ga_screen_name_report_sex_offender)
          "username_report" -> return context.getString(R.string.ga_screen_name_report_username)
        }
      }

      // Reached for a teaser type outside the seven, a non-teaser type outside the ten, or a null
      // non-teaser type. trackReportView asserts this result non-null, so its callers must pass a
      // listed type.
      return null
    }

    /**
     * Reads the flag that setAdTrackingLimitedByUser writes under the same key, and returns false
     * when it was never written.
     */
    @JvmStatic
    fun isAdTrackingLimited(context: Context): Boolean {
      val sharedPref = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
      return sharedPref.getBoolean("preference_advertising_limited", false)
    }

    /**
     * Builds an event map from whichever parts are non-null and hands it to the application's
     * tracker. Every parameter after context has a null default, so Kotlin callers can pass only
     * some of them; trackUpgradeOptionClicked passes category, action and label.
     */
    @JvmStatic
    fun sendGAEvent(
      context: Context?,
      category: String? = null,
      action: String? = null,
      label: String? = null,
      labelName: String? = null,
      labelValue: String? = null
    ) {
      // Category, action and label are each applied only when non-null, so an omitted part is left
      // out of the map rather than passed on as null.
      val builder = i5.d_2()
      if (category != null) {
        builder.i(category)
      }
      if (action != null) {
        builder.h(action)
      }
      if (label != null) {
        builder.j(label)
      }
      // The name/value pair is added only when both halves are non-null; if only one is given, it
      // is dropped.
      if (labelName != null && labelValue != null) {
        builder.e(labelName, labelValue)
      }
      val eventMap = builder.d()

      // context is declared nullable but must be non-null here. Its application context must also
      // be the BVApplication with a tracker set, or the !! or the cast throws.
      val application = context!!.applicationContext as BVApplication
      val tracker = application.tracker
      tracker!!.f(eventMap)
    }

    /**
     * Stores whether ad tracking is limited in the app's shared preferences.
     *
     * @param context the context used to access the app's shared preferences
     * @param isUserAllowingAccess the value stored as the ad tracking limited preference
     */
    @JvmStatic
    fun setAdTrackingLimitedByUser(
      context: Context, isUserAllowingAccess: Boolean
    ) {

      // Writes under the same key that isAdTrackingLimited reads, so the value passed in is
      // exactly what that getter returns afterwards.
      val sharedPref = context.getSharedPreferences(
        context.packageName, Context.MODE_PRIVATE
      )

      val editor: SharedPreferences.Editor = sharedPref.edit()
      editor.putBoolean("preference_advertising_limited", isUserAllowingAccess)
      editor.apply()
    }

    /**
     * Stores the play services ad tracking id in the preferences.
     *
     * @param context the context used to access the app's shared preferences
     * @param advertisingId the google play services ad id
     */
    @JvmStatic
    fun setAdvertisingId(context: Context, advertisingId: String) {

      // Writes under the key that getAdvertisingId reads. Once this has run, that getter returns
      // this id instead of its "null" text default.
      val sharedPref = context.getSharedPreferences(
        context.packageName, Context.MODE_PRIVATE
      )

      val editor: SharedPreferences.Editor = sharedPref.edit()
      editor.putString("preference_advertising_id", advertisingId)

      editor.apply()
    }

    /**
     * Tracks a connection error in all supported analytics services.
     *
     * @param context context making this tracking call
     */
    @JvmStatic
    fun trackConnectionError(context: Context) {
      // Sends one connection-error event to four destinations in turn: AppsFlyer with an error
      // parameter, Firebase with category, action and label, Optimizely keyed by the generated
      // device id, and the tracker. Nothing is caught, so an exception in an earlier step stops
      // the later ones.
      val appsFlyerValues = HashMap<String, Any>()
      appsFlyerValues[context.getString(R.string.af_param_error)] = "No Internet connection"
      AppsFlyerLib.getInstance().logEvent(
        context, context.getString(R.string.af_event_name_connection_error),
        appsFlyerValues
      )

      // The Firebase bundle uses the same category and action as the tracker event below. Its
      // label, however, is the fixed error text rather than the connection-error string resource.
      val bundle = Bundle()
      bundle.putString("category", context.getString(R.string.ga_category_errors))
      bundle.putString("action", context.getString(R.string.ga_action_connection_error))
      bundle.putString("label", "No Internet connection")

      val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
      firebaseAnalytics.a(
        context.getString(R.string.fa_event_connection_error), bundle
      )

      // The Optimizely client is fetched from the application's manager with the bundled
      // opt_datafile raw resource on every call. It receives the device id from
      // getGeneratedDeviceId and the three-key attribute map from getOptUserAttributes.
      val application = context.applicationContext as BVApplication
      val optClient = application.optimizelyManager!!.q(
        context, R.raw.opt_datafile
      )
      optClient.g(
        context.getString(R.string.event_opt_connection_error),
        getGeneratedDeviceId(context),
        getOptUserAttributes(context)
      )

      val tracker = application.tracker
      tracker!!.f(
        i5.d_2().i(context.getString(R.string.ga_category_errors))
          .h(context.getString(R.string.ga_action_connection_error))
          .j(context.getString(R.string.ga_event_connection_error)).d()
      )
    }

    /**
     * Tracks a log out action in all supported analytics services.
     *
     * @param activity Activity making this tracking call
     */
    @JvmStatic
    fun trackLogout(activity: Activity) {

      // Follows the same four-destination order as trackConnectionError, using navigation and
      // log-out strings; AppsFlyer receives no event values. The activity's own application is
      // cast to BVApplication for the Optimizely and tracker steps.
      AppsFlyerLib.getInstance().logEvent(
        activity, activity.getString(R.string.af_event_name_logout), null
      )

      val bundle = Bundle()
      bundle.putString(
        "category",
        activity.getString(R.string.ga_category_navigation)
      )
      bundle.putString(
        "action",
        activity.getString(R.string.ga_action_log_out)
      )

      FirebaseAnalytics.getInstance(activity).a(
        activity.getString(R.string.ga_event_logout), bundle
      )

      val application = activity.application as BVApplication
      val optimizelyClient = application.optimizelyManager!!.q(
        activity, R.raw.opt_datafile
      )
      optimizelyClient.g(
        activity.getString(R.string.event_opt_logout),
        getGeneratedDeviceId(activity),
        getOptUserAttributes(activity)
      )

      val tracker = application.tracker
      tracker!!.f(
        i5.d_2().i(activity.getString(R.string.ga_category_navigation))
          .h(activity.getString(R.string.ga_action_log_out))
          .j(activity.getString(R.string.ga_event_logout)).d()
      )
    }

    /**
     * @param activity the activity on which the search was performed
     * @param firstName the first name of the person search
     * @param middleName the middle name of the person search
     * @param lastName the last name of the person search
     * @param state the state for the person search
     * @param city the city for the person search
     * @param age the age for the person search
     */
    @JvmStatic
    fun trackNoResultsFound(
      activity: Activity,
      firstName: String? = "",
      middleName: String? = "",
      lastName: String? = "",
      state: String? = "",
      city: String? = "",
      age: String? = ""
    ) {
      // Only the tracker receives this event. Each field defaults to an empty string and is
      // asserted with !!, so omitted arguments are sent as empty values, while an explicit null
      // from a caller throws. Keys are added in the order fn, ln, mn, state, city, age.
      val builder = i5.d_2()
          .i(activity.getString(R.string.ga_category_search_old))
          .h(activity.getString(R.string.ga_action_people_search_old))
          .j(activity.getString(R.string.ga_event_people_search_no_results_found))
          .e("fn", firstName!!)
          .e("ln", lastName!!)
          .e("mn", middleName!!)
          .e("state", state!!)
          .e("city", city!!)
          .e("age", age!!)
      val eventMap = builder.d()
      val application = activity.application as BVApplication
      val tracker = application.tracker
      tracker!!.f(eventMap)
    }

    /**
     * Tracks the onboarding event in the activity from which this method is called.
     */
    @JvmStatic
    fun trackOnboardingView(activity: Activity) {
      // Everything sits inside try/catch, so any failure, such as a missing Optimizely manager, is
      // logged under LOG_TAG instead of propagating to the caller.
      try {
        val application = activity.application as BVApplication
        val tracker = application.tracker
        // A null tracker skips only the screen view; the Optimizely event below is still
        // attempted.
        if (tracker != null) {
          // The onboarding screen name is passed to the tracker first and the map built by g_2
          // follows. Every screen view in this file uses this same two-step order.
          tracker.z(activity.getString(R.string.ga_screen_name_onboarding))
          val screenViewMap = i5.g_2().d()
          tracker.f(screenViewMap)
        }

        val optimizelyClient = application.optimizelyManager!!.q(
          activity, R.raw.opt_datafile
        )
        optimizelyClient.g(
          activity.getString(R.string.event_opt_onboarding_shown),
          getGeneratedDeviceId(activity), getOptUserAttributes(activity)
        )
      } catch (e: Exception) {
        Utils.logError(
          LOG_TAG, "An exception has occurred while tracking analytics", e
        )
      }
    }

    @JvmStatic
    fun trackPurchase(
      application:BVApplication,
      context: Context,
      screenName: String,
      upgradeOption: UpgradeOption?,
      orderIdForTracking: String
    ) {
      // A null upgrade option ends the method at once, so nothing is sent to any destination.
      if (upgradeOption == null) {
        return
      }

      val memberId =  getMemberId(context)
      val amount = upgradeOption.amount!!
      
      val dollarAmount = Utils.toDollarAmount(amount)
      
      val category =  context.getString(R.string.ga_category_user_subscriptions)
      // productFlag is always 1. It is passed to j and d in the product chain and sent as the
      // AppsFlyer quantity and as fb_num_items.
      var productFlag = 1
      val productName = upgradeOption.name!!
      val productSKU  = upgradeOption.googlePlayStoreSKU
      val affiliation = context.packageName

      // An option with a trial period is labelled "trial" and any other "non-trial"; the label is
      // passed with productFlag into the product built below.
      val action = if (upgradeOption.hasTrialPeriod) {
        "trial"
      } else {
        "non-trial"
      }

      val gaProduct = a_2()
        .f(productSKU)
        .g(productName)
        .k(productSKU)
        .j(productFlag)
        .i(dollarAmount)
        .b(category)
        .d(productFlag, action)

      // The order id is attached here only when it is non-empty. The AppsFlyer maps and the
      // app-events bundle below receive it exactly as given.
      val gaPurchase = b_2("purchase")
      if (!TextUtils.isEmpty(orderIdForTracking)) {
        gaPurchase.f(orderIdForTracking)
      }
      gaPurchase.d(affiliation).g(dollarAmount)

      val gaPurchaseEventMap = i5.g_2()
        .b(gaProduct)
        .g(gaPurchase)
        .d()

      // The purchase is tied to the caller's screenName: the name goes to the tracker before the
      // purchase map is sent.
      val tracker = application.tracker
      tracker!!.z(screenName)
      tracker.f(gaPurchaseEventMap)

      // appsFlyerValues is never sent to AppsFlyer. It becomes the event tags of the Optimizely
      // purchase event further down, after the currency is added to it.
      var appsFlyerValues = HashMap<String, String>()
      appsFlyerValues["quantity"] = productFlag.toString()
      appsFlyerValues["receipt_id"] = orderIdForTracking
      // The SKU is asserted non-null here. That also lets the Any-typed maps below take it
      // directly.
      appsFlyerValues["content_id"] = productSKU!!
      appsFlyerValues["price"] = dollarAmount.toString()
      appsFlyerValues["revenue"] = dollarAmount.toString()

      // currency of the purchase events, either USD or CAD
      val currency = if (Locale.getDefault().country
          .equals(Locale.CANADA.country, ignoreCase = true)) {
        "CAD"
      } else {
        "USD"
      }

      // The currency chosen above depends only on the device's default locale. A country of "CA",
      // as in en_CA or fr_CA, gives "CAD", and every other country gives "USD"; the amount itself
      // is not converted. This map feeds af_subscribe with af_revenue, and the next one feeds
      // af_purchase with af_price and af_country.
      val appsFlyerSubscribeEventData = HashMap<String, Any>()
      appsFlyerSubscribeEventData[context.getString(R.string.af_param_customer_user_id)] =
        memberId
      appsFlyerSubscribeEventData["af_receipt_id"] = orderIdForTracking
      appsFlyerSubscribeEventData["af_content_id"] = productSKU
      appsFlyerSubscribeEventData["af_revenue"] = dollarAmount

      // af_purchase
      var appsFlyerPurchaseEventData = HashMap<String, Any>()
      appsFlyerPurchaseEventData[context.getString(R.string.af_param_customer_user_id)] =
        memberId
      appsFlyerPurchaseEventData["af_country"] = Locale.getDefault().country // e.g. US
      appsFlyerPurchaseEventData["af_receipt_id"] = orderIdForTracking
      appsFlyerPurchaseEventData["af_content_id"] = productSKU
      appsFlyerPurchaseEventData["af_price"] = dollarAmount

      // The Firebase purchase bundle carries the SKU, the package name as affiliation, the dollar
      // value and the currency code.
      val firebasePurchaseEventBundle = Bundle()
      firebasePurchaseEventBundle.putString("item_id", productSKU)
      firebasePurchaseEventBundle.putString("affiliation", affiliation)
      firebasePurchaseEventBundle.putDouble("value", dollarAmount)
      firebasePurchaseEventBundle.putString("currency", currency)

      // set currency on app data as well
      appsFlyerSubscribeEventData["af_currency"] = currency
      // The currency is added to each map after it is built but before anything is logged, so
      // every destination receives it. Moving these lines below the logEvent calls would send the
      // events without a currency.
      appsFlyerPurchaseEventData["af_purchase_currency"] = currency
      appsFlyerValues["currency"] = currency

      // log purchase event to Firebase Analytics
      val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
      // Logging order: Firebase, AppsFlyer purchase, AppsFlyer subscribe, Optimizely with tags,
      // the tracker event, then the two app-events calls. Nothing is caught, so an exception stops
      // the remaining destinations.
      firebaseAnalytics.a("purchase", firebasePurchaseEventBundle)

      // log purchase event to AppsFlyer
      AppsFlyerLib.getInstance().logEvent(context, "af_purchase", appsFlyerPurchaseEventData)
      AppsFlyerLib.getInstance().logEvent(context, "af_subscribe", appsFlyerSubscribeEventData)

      // This Optimizely call passes a fourth argument, the tag map. The untagged events elsewhere
      // use three-argument g calls instead.
      val optimizelyClient = application.optimizelyManager!!.q(context, R.raw.opt_datafile)
      optimizelyClient.h(
        context.getString(R.string.event_opt_purchase), // event key
        getGeneratedDeviceId(context), // user identifier
        getOptUserAttributes(context),
        appsFlyerValues
      )

      val tracker2 = application.tracker
      tracker2!!.f(
        i5.d_2()
          .i(context.getString(R.string.ga_category_acquisition))
          .h(context.getString(R.string.ga_action_purchase_upgrade))
          .j(context.getString(R.string.ga_event_purchase))
          .d()
      )

      // Facebook
      val facebookParameters = Bundle()
      facebookParameters.putString("fb_order_id", orderIdForTracking)
      facebookParameters.putString("fb_content_id", productSKU)
      facebookParameters.putString("fb_currency", currency)
      facebookParameters.putInt("fb_num_items", productFlag)
      // Both app-events calls share one parameter bundle. The second also gets the amount as a
      // BigDecimal and a Currency built from the CAD or USD code, which Currency.getInstance
      // accepts as ISO 4217 codes.
      application.appEventsLogger!!.i("Subscribe", facebookParameters)
      application.appEventsLogger!!.j(BigDecimal.valueOf(dollarAmount), Currency.getInstance(currency), facebookParameters)
    }

    /**
     * Tracks the current push notification settings.
     *
     * @param activity the Activity this method is called from
     * @param isReportReturnedAlertEnabled true if alerts are enabled, false if not
     * @param isMonthlyRecapEnabled true if Monthly Recap push notifications are enabled, false if
     * not
     */
    @JvmStatic
    fun trackPushNotificationSettings(
      activity: Activity,
      isReportReturnedAlertEnabled: Boolean,
      isMonthlyRecapEnabled: Boolean
    ) {

      /*
       * Track the Report Change Alerts push notification settings
       */
      val category = activity.getString(R.string.ga_category_settings)
      // Each setting produces its own Firebase event, named by the enabled or disabled string,
      // with the shared settings category and a label naming the setting. The disabled strings are
      // the defaults and are replaced when the flag is true.
      val reportReturnedAlertLabel = activity.getString(R.string.ga_label_report_change_notification)
      var gaAction = activity.getString(R.string.ga_action_push_notifications_disabled)
      var faEvent = activity.getString(R.string.ga_event_push_notification_disabled)
      var fbEvent = activity.getString(R.string.fa_event_push_notification_disabled)

      if (isReportReturnedAlertEnabled) {
        gaAction = activity.getString(R.string.ga_action_push_notifications_enabled)
        faEvent = activity.getString(R.string.ga_event_push_notification_enabled)
        fbEvent = activity.getString(R.string.fa_event_push_notification_enabled)
      }

      val reportReturnedBundle = Bundle()
      reportReturnedBundle.putString("category", category)
      reportReturnedBundle.putString("action", gaAction)
      reportReturnedBundle.putString("label", reportReturnedAlertLabel)

      val reportReturnedFirebaseAnalytics = FirebaseAnalytics.getInstance(activity)
      // This event is sent before the monthly-recap values are computed, because the same
      // variables are reset and reused for the second setting.
      reportReturnedFirebaseAnalytics.a(fbEvent, reportReturnedBundle)

      /*
       * Track Monthly Recap push notification settings
       */
      val monthlyRecapLabel = activity.getString(R.string.ga_label_monthly_recap_notification)
      // The reset to the disabled strings is needed. Without it, an enabled report-change setting
      // would leave enabled values in place for a disabled monthly recap.
      gaAction = activity.getString(R.string.ga_action_push_notifications_disabled)
      faEvent = activity.getString(R.string.ga_event_push_notification_disabled)
      fbEvent = activity.getString(R.string.fa_event_push_notification_disabled)

      if (isMonthlyRecapEnabled) {
        gaAction = activity.getString(R.string.ga_action_push_notifications_enabled)
        faEvent = activity.getString(R.string.ga_event_push_notification_enabled)
        fbEvent = activity.getString(R.string.fa_event_push_notification_enabled)
      }

      val monthlyRecapBundle = Bundle()
      monthlyRecapBundle.putString("category", category)
      monthlyRecapBundle.putString("action", gaAction)
      monthlyRecapBundle.putString("label", monthlyRecapLabel)

      val monthlyRecapFirebaseAnalytics = FirebaseAnalytics.getInstance(activity)
      monthlyRecapFirebaseAnalytics.a(fbEvent, monthlyRecapBundle)

      val application = activity.application as BVApplication
      // AppsFlyer and Optimizely each get one combined event: disabled only when both settings are
      // off, enabled otherwise. For example, alerts on and recap off send two Firebase events, one
      // enabled and one disabled, plus one enabled event here.
      if (!isMonthlyRecapEnabled && !isReportReturnedAlertEnabled) {
        AppsFlyerLib.getInstance().logEvent(
          activity, activity.getString(R.string.af_event_name_push_notifications_disabled),
          null
        )

        val optimizelyClient = application.optimizelyManager!!.q(
          activity, R.raw.opt_datafile
        )
        optimizelyClient.g(
          activity.getString(R.string.event_opt_push_notifications_disabled),
          getGeneratedDeviceId(activity),
          getOptUserAttributes(activity)
        )
      } else {
        // track separately a push notifications enabled event
        AppsFlyerLib.getInstance().logEvent(
          activity, activity.getString(R.string.af_event_name_push_notifications_enabled),
          null
        )

        val optimizelyClient = application.optimizelyManager!!.q(
          activity, R.raw.opt_datafile
        )
        optimizelyClient.g(
          activity.getString(R.string.event_opt_push_notifications_enabled),
          getGeneratedDeviceId(activity),
          getOptUserAttributes(activity)
        )
      }
    }

    /**
     * Analytics for sending report sections and their corresponding permalinks (if available).
     *
     * @param activity the current/calling activity
     * @param screenName the analytics screen name
     * @param reportSectionString the section of the report being sent to analytics, e.g. addresses
     * @param permalink the permalink of the report section (if applicable)
     */
    @JvmStatic
    fun trackReportSectionView(
      activity: Activity,
      screenName: String,
      reportSectionString: String?,
      permalink: String?
    ) {
      // Passes the screen name to the tracker, then sends one map built with the optional
      // permalink and the section name. reportSectionString is asserted non-null despite its
      // nullable type, so a null throws before the map is sent.
      val application = activity.application as BVApplication
      val gaTracker = application.tracker
      gaTracker!!.z(screenName)

      val builder = i5.g_2()
      // The permalink entry is added only when present, so views without one carry just the
      // section name.
      if (permalink != null) {
        builder.e("permalink", permalink)
      }

      builder.e(
        activity.getString(R.string.ga_custom_attribute_report_section_name), reportSectionString!!
      )

      gaTracker.f(builder.d()) // send custom dimension and screen name
    }

    /**
     * Tracks a report view and its attributes.
     *
     * @param activity the calling activity
     * @param reportType the report type this view represents
     * @param permalink the permalink id of this report
     * @param isTeaser whether the report is a teaser report
     */
    @JvmStatic
    fun trackReportView(
      activity: Activity,
      reportType: String,
      permalink: String?,
      isTeaser: Boolean
    ) {
      // Sends one report view to the tracker, AppsFlyer twice, Firebase, Optimizely twice and the
      // app events logger. getScreenName and getAnalyticsLabel are both asserted non-null, so
      // reportType must be a key they know for the given teaser flag. Otherwise the method throws,
      // either before anything is sent or partway through.
      val application = activity.application as BVApplication

      val category = activity.getString(R.string.ga_category_report)
      val action = activity.getString(R.string.ga_action_report_view)
      val event = activity.getString(R.string.ga_event_report_shown)
      val fbEvent = activity.getString(R.string.fa_event_report_shown)

      val screenName = getScreenName(activity, isTeaser, reportType)

      val tracker = (activity.application as BVApplication).tracker
      // A null screen name throws here, before any event is sent.
      tracker!!.z(screenName!!)
      tracker.f(i5.g_2().d())

      // AppsFlyer content view with the report type
      val appsFlyerValues = HashMap<String, Any>()
      // The first AppsFlyer event is the generic af_content_view, with the member id and a content
      // label that falls back to "person report". The second, per-type event lets report types be
      // told apart by event name.
      appsFlyerValues[activity.getString(R.string.af_param_customer_user_id)] =
        getMemberId(activity)
      appsFlyerValues[activity.getString(R.string.af_param_content)] =
        getReportTypeForAnalytics(reportType)
      AppsFlyerLib.getInstance().logEvent(activity, "af_content_view", appsFlyerValues)

      // older report content/screen view events
      // AppsFlyer allows report view events between reports to be
      // distinguished
      AppsFlyerLib.getInstance().logEvent(
        activity,
        getAppsFlyerReportContentViewEvent(activity.applicationContext, reportType), null
      )

      // Firebase report view event
      val bundle = Bundle()
      bundle.putString("category", category)
      bundle.putString("action", action)
      // getAnalyticsLabel may return null here, and the bundle accepts it. The !! two steps later
      // is where an unknown type fails, after the tracker, AppsFlyer and Firebase have already
      // been sent their events.
      bundle.putString("label", getAnalyticsLabel(reportType))
      val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
      firebaseAnalytics.a(fbEvent, bundle)

      // Optimizely report view events are distinguished by the event tags
      val userAttributes = HashMap<String, String>()
      userAttributes["content"] = getAnalyticsLabel(reportType)!!

      // The device id and attributes are read once and shared by both Optimizely calls, so the
      // base event and the per-type event carry the same user.
      val optimizelyDeviceId = getGeneratedDeviceId(activity)
      val optimizelyAttributes = getOptUserAttributes(activity)

      // Optimizely base event layer with event tags
      val optimizelyClient = application.optimizelyManager!!.q(
        activity, R.raw.opt_datafile
      )
      // The base report-view event carries the label as its content tag; the per-type event that
      // follows has no tags.
      optimizelyClient.h(
        activity.getString(R.string.event_opt_report_view), // event key
        optimizelyDeviceId, // user identifier
        optimizelyAttributes, // user attributes
        userAttributes
      )

      // Optimizely layer to distinguish report view event
      optimizelyClient.g(
        getOptimizelyReportContentViewEvent(activity, reportType),
        optimizelyDeviceId,
        optimizelyAttributes
      )

      val gaTracker1 = application.tracker
      gaTracker1!!.f(
        i5.d_2().i(category).h(action).j(event).d()
      )

      // capture FB analytics event screen view
      val fbParams = Bundle().apply {
        // The app-events content view uses the resolved screen name, the analytics label and the
        // permalink, which may be null.
        putString("fb_content", screenName)
        putString(
          "fb_content_type",
          getAnalyticsLabel(reportType)
        )
        putString("fb_content_id", permalink)
      }

      application.appEventsLogger!!.i(
        "fb_mobile_content_view", fbParams
      )
    }

    /**
     * Tracks a search in all supported analytics services.
     *
     * @param activity the current/calling activity
     * @param searchString the search query
     * @param numberOfResults the number of found results
     * @param success whether the search succeeded
     * @param reportType the report type of the search
     * @param searchType the vehicle search type: 1 = year/make/model, 2 = plate, otherwise VIN
     */
    @JvmStatic
    fun trackSearch(
      activity: Activity,
      searchString: String,
      numberOfResults: Int,
      success: Boolean,
      reportType: String,
      searchType: Int = 0
    ) {

      /**
       * GA search events
       */
      val gaCategory = activity.getString(R.string.ga_category_search)
      // Search events start from the people-search action and content name. Only reverse phone,
      // email, property, sex offender and vehicle reports, compared ignoring case, change them;
      // gaLabel keeps its initial value throughout.
      var gaAction = activity.getString(R.string.ga_action_people_search)
      var gaLabel = activity.getString(R.string.ga_event_search)
      var contentName = "people search"

      if (reportType.equals("reverse_phone_report", ignoreCase = true)) {
        gaAction = activity.getString(R.string.ga_action_phone_search)
        contentName = "phone search"
      } else if (reportType.equals("social_network_report", ignoreCase = true)) {
        gaAction = activity.getString(R.string.ga_action_email_search)
        contentName = "email search"
      } else if (reportType.equals("property_report", ignoreCase = true)) {
        gaAction = activity.getString(R.string.ga_action_property_search)
        contentName = "property search"
      } else if (reportType.equals("sex_offender_report", ignoreCase = true)) {
        gaAction = activity.getString(R.string.ga_action_sex_offender_search)
        contentName = "sex offender search"
        //send the correct action when running the vehicle report
      } else if (reportType.equals("vehicle_report", ignoreCase = true)) {
        // searchType is read only for vehicle reports: 1 selects year/make/model, 2 selects plate,
        // and any other value, including the default 0, selects VIN. Other report types ignore it.
        when (searchType) {
          1 -> {
            gaAction = activity.getString(R.string.ga_action_ymm_search)
            contentName = "vehicle_ymm_search"
          }
          2 -> {
            gaAction = activity.getString(R.string.ga_action_plate_search)
            contentName = "vehicle_plate_search"
          }
          else -> {
            gaAction = activity.getString(R.string.ga_action_vehicle_search)
            contentName = "vehicle_Vin_search"
          }
        }
      }

      val appsFlyerSearchEventData = HashMap<String, Any>()
      appsFlyerSearchEventData[activity.getString(R.string.af_param_customer_user_id)] =
        getMemberId(activity)
      appsFlyerSearchEventData["af_content"] = contentName
      appsFlyerSearchEventData["af_search_string"] =
        searchString
      // The Any-typed map takes the result count as an Int and the success flag as a Boolean.
      appsFlyerSearchEventData["number of search results"] = numberOfResults
      appsFlyerSearchEventData["af_success"] = success

      AppsFlyerLib.getInstance().logEvent(
        activity, "af_search", appsFlyerSearchEventData
      )

      val firebaseSearchEventBundle = Bundle()
      firebaseSearchEventBundle.putString("category", gaCategory)
      firebaseSearchEventBundle.putString("action", gaAction)
      // The Firebase label here is the result count as an Int, not a text label.
      firebaseSearchEventBundle.putInt("label", numberOfResults)

      FirebaseAnalytics.getInstance(activity).a(
        gaLabel, firebaseSearchEventBundle
      )

      // view_search_results is logged with no parameters, once per search, in addition to the
      // categorised event.
      FirebaseAnalytics.getInstance(activity).a(
        "view_search_results", null
      )

      AppsFlyerLib.getInstance().logEvent(
        activity, getAppsFlyerSearchEvent(activity, reportType), null
      )

      val userAttributes = HashMap<String, String>()
      // Another exact-match label: a reportType missing from getAnalyticsLabel's table, or
      // differing only in case, throws here after the AppsFlyer and Firebase events have already
      // been sent.
      userAttributes["type"] = getAnalyticsLabel(reportType)!!

      val optimizelyDeviceId = getGeneratedDeviceId(activity)
      val optimizelyAttributes = getOptUserAttributes(activity)

      val application = activity.application as BVApplication
      val optimizelyClient = application.optimizelyManager!!.q(
        activity, R.raw.opt_datafile
      )
      // The tagged base search event and the per-type event share one device id and one attribute
      // map, as in trackReportView.
      optimizelyClient.h(
        activity.getString(R.string.event_opt_search), // event key
        optimizelyDeviceId, // user identifier
        optimizelyAttributes,
        userAttributes
      )

      // log the search event of the report type
      optimizelyClient.g(
        getOptimizelySearchEvent(activity, reportType),
        optimizelyDeviceId,
        optimizelyAttributes
      )

      val gaTracker = application.tracker
      gaTracker!!.f(
        i5.d_2().i(gaCategory).h(gaAction).j(gaLabel).d()
      )

      val facebookParameters = Bundle()
      facebookParameters.putString("fb_content", contentName)
      // fb_content_type receives the raw reportType rather than a label, and fb_success encodes
      // the flag as 1 or 0.
      facebookParameters.putString("fb_content_type", reportType)
      facebookParameters.putString("fb_search_string", searchString)
      facebookParameters.putInt("fb_success", if (success) 1 else 0)

      application.appEventsLogger!!.i(
        "fb_mobile_search", facebookParameters
      )
    }

    /**
     * Tracks the "See More On Web" banner clicks to Firebase.
     *
     * @param context the current activity context
     * @param permalink the permalink for the current report
     * @param reportType the current report type
     * @param url the url being opened in the browser
     */
    @JvmStatic
    fun trackSeeMoreOnWeb(
      context: Context,
      permalink: String,
      reportType: String,
      url: String
    ) {
      // Only Firebase receives this event. The advertising id is whatever setAdvertisingId last
      // stored, or the text "null" if it never ran. Reading the device id creates and stores one
      // if it is absent.
      val bundle = Bundle()
      bundle.putString("url", url)
      bundle.putString("permalink", permalink)
      bundle.putString("type", reportType)
      bundle.putString("member_id", getMemberId(context))
      bundle.putString("advertising_id", getAdvertisingId(context))
      bundle.putString("device_id", getGeneratedDeviceId(context))

      FirebaseAnalytics.getInstance(context)
        .a(context.getString(R.string.fa_event_open_permalink_in_website), bundle)
    }

    /**
     * Tracks a successful login in all supported analytics services.
     *
     * @param activity Activity making this tracking call
     */
    @JvmStatic
    fun trackSuccessfulLogin(activity: Activity) {

      // AppsFlyer
      AppsFlyerLib.getInstance().logEvent(
        activity, "af_login", null
      )

      // Firebase Analytics
      val bundle = Bundle()
      // Login follows the logout pattern with log-in strings. AppsFlyer already received af_login
      // without values just above, and the Firebase bundle has no label.
      bundle.putString(
        "category",
        activity.getString(R.string.ga_category_navigation)
      )
      bundle.putString(
        "action",
        activity.getString(R.string.ga_action_log_in)
      )

      FirebaseAnalytics.getInstance(activity).a(
        activity.getString(R.string.ga_event_login), bundle
      )

      // Optimizely
      val application = activity.application as BVApplication
      val optimizelyClient = application.optimizelyManager!!.q(
        activity, R.raw.opt_datafile
      )
      optimizelyClient.g(
        activity.getString(R.string.event_opt_login),
        getGeneratedDeviceId(activity),
        getOptUserAttributes(activity)
      )

      // GA
      val tracker = application.tracker
      tracker!!.f(
        i5.d_2().i(activity.getString(R.string.ga_category_navigation))
          .h(activity.getString(R.string.ga_action_log_in))
          .j(activity.getString(R.string.ga_event_login)).d()
      )
    }

    /**
     * Tracks a successful sign up in all supported analytics services.
     *
     * @param activity Activity making this tracking call
     * @param planName the name of the plan signed up for
     */
    @JvmStatic
    fun trackSuccessfulSignUp(activity: Activity, planName: String) {
      // Wrapped in try/catch like trackOnboardingView. A failure at any destination is logged
      // under LOG_TAG and the destinations after it are skipped, but the caller never sees the
      // exception.
      try {
        // AppsFlyer
        val appsFlyerEventData = HashMap<String, Any>()
        // The plan name reaches every destination here that takes data: the AppsFlyer parameter,
        // the Firebase label and the Optimizely plan_name tag.
        appsFlyerEventData[activity.getString(R.string.af_param_1)] = planName

        AppsFlyerLib.getInstance().logEvent(
          activity, "af_complete_registration", appsFlyerEventData
        )

        // Firebase Analytics
        val eventBundle = Bundle()
        eventBundle.putString(
          "category",
          activity.getString(R.string.ga_category_acquisition)
        )
        eventBundle.putString(
          "action",
          activity.getString(R.string.ga_action_create_account)
        )
        eventBundle.putString("label", planName)

        val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
        firebaseAnalytics.a(
          activity.getString(R.string.fa_event_create_account), eventBundle
        )

        // Optimizely
        val optimizelyEventData = HashMap<String, String>()
        optimizelyEventData["plan_name"] = planName

        val application = activity.application as BVApplication
        val optimizelyClient = application.optimizelyManager!!.q(
          activity, R.raw.opt_datafile
        )

        optimizelyClient.h(
          activity.getString(R.string.event_opt_complete_registration), // event key
          getGeneratedDeviceId(activity), // user identifier
          getOptUserAttributes(activity),
          optimizelyEventData
        )

        // Google Analytics
        val tracker = application.tracker
        tracker!!.f(
          i5.d_2()
            .i(activity.getString(R.string.ga_category_acquisition))
            .h(activity.getString(R.string.ga_action_create_account))
            .j(activity.getString(R.string.ga_event_create_account)).d()
        )

        // Facebook
        val facebookParameters = Bundle()
        // The registration method is the fixed text "Android" for every sign-up.
        facebookParameters.putString("fb_registration_method", "Android")
        application.appEventsLogger!!.i("fb_mobile_complete_registration", facebookParameters)
      } catch (e: Exception) {
        Utils.logError(
          LOG_TAG, "An exception has occurred while tracking analytics", e
        )
      }
    }

    /**
     * Tracks a upgradeOption click in all supported analytics services.
     * (same as running sendGAEvent() with set parameters)
     *
     * @param activity context of Activity making this tracking call
     * @param upgradeOption the upgrade option the user clicked on
     * @param context the context used to read the analytics strings
     */
    @JvmStatic
    fun trackUpgradeOptionClicked(
      activity: Activity, upgradeOption: UpgradeOption, context: Context
    ) {
      // Reuses sendGAEvent, so only the tracker receives this click. The strings are read from
      // context, the tracker comes from the activity's application context, and the SKU is the
      // label, which is dropped if null.
      sendGAEvent(
        activity,
        context.getString(R.string.ga_category_purchase_upgrade),
        context.getString(R.string.ga_action_click),
        upgradeOption.googlePlayStoreSKU
      )
    }

    /**
     * Tracks and triggers the upgrade page view events from the page on which the user clicked the
     * upgrade button.
     *
     * @param activity the calling activity
     * @param analyticsOrigin the page from which the upgrade option was clicked
     */
    @JvmStatic
    fun trackUpgradeScreenView(
      activity: d_2,
      analyticsOrigin: String
    ) {
      // The screen view always uses the upgrade screen name. The page the user came from travels
      // separately as analyticsOrigin: the AppsFlyer content value, the Firebase label and the
      // Optimizely content tag.
      val screenName = activity.getString(
        R.string.ga_screen_name_upgrade
      )

      val application = activity.application as BVApplication
      val gaTracker = application.tracker
      gaTracker!!.z(screenName)
      var screenViewMap = i5.g_2().d()
      gaTracker.f(screenViewMap)

      // AppsFlyer
      val appsFlyerEventData = HashMap<String, Any>()
      appsFlyerEventData[activity.getString(R.string.af_param_customer_user_id)] =
        getMemberId(activity)
      appsFlyerEventData[activity.getString(R.string.af_param_content)] =
        analyticsOrigin
      AppsFlyerLib.getInstance().logEvent(
        activity, "af_content_view", appsFlyerEventData
      )

      // Firebase Analytics
      val bundle = Bundle()
      bundle.putString(
        "category",
        activity.getString(R.string.ga_category_acquisition)
      )
      bundle.putString(
        "action",
        activity.getString(R.string.ga_action_view_upgrade_page)
      )
      bundle.putString(
        "label",
        analyticsOrigin
      )

      val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
      firebaseAnalytics.a(activity.getString(R.string.fa_event_upgrade_page_shown), bundle)

      // Optimizely
      val optimizelyEventData = HashMap<String, String>()
      optimizelyEventData["content"] = analyticsOrigin

      // The application is cast again for the Optimizely and tracker steps; it is the same
      // BVApplication used above.
      val optClient = (activity.application as BVApplication).optimizelyManager!!
        .q(
          activity,
          R.raw.opt_datafile
        )
      optClient.h(
        activity.getString(R.string.event_opt_upgrade_view),
        getGeneratedDeviceId(activity), getOptUserAttributes(activity),
        optimizelyEventData
      )

      // GA
      val tracker = (activity.application as BVApplication).tracker
      tracker!!.f(
        i5.d_2()
          .i(activity.getString(R.string.ga_category_acquisition))
          .h(activity.getString(R.string.ga_action_view_upgrade_page))
          .j(
            activity.getString(R.string.ga_event_upgrade_page_shown)
          ).d()
      )
    }

    /**
     * Triggers the GA screen view events for general web view pages.
     *
     * @param activity the activity on which the web view is displayed
     * @param webViewPage the webpage being shown
     *
     * 0 = FAQ
     * 1 = Terms page
     * 2 = Privacy Policy
     * 3 = Dos and don'ts
     * 4 = Acknowledgements
     */
    @JvmStatic
    fun trackWebViewView(
      activity: Activity,
      webViewPage: Int
    ) {
      // webViewPage must be 0 to 4. Any other value leaves screenName null, and the !! below
      // throws before anything is sent; for example, 2 maps to the privacy-policy screen name.
      val screenName: String?
      when (webViewPage) {
        0 -> screenName = activity.getString(R.string.ga_screen_name_faq)
        1 -> screenName = activity.getString(R.string.ga_screen_name_terms)
        2 -> screenName = activity.getString(R.string.ga_screen_name_privacy_policy)
        3 -> screenName = activity.getString(R.string.ga_screen_name_dos_and_donts)
        4 -> screenName = activity.getString(R.string.ga_screen_name_acknowledgements)
        else -> screenName = null
      }

      val tracker = (activity.application as BVApplication).tracker
      tracker!!.z(screenName!!)
      tracker.f(i5.g_2().d())
    }
  }
}
