/*
 * Fills one subscription row of a RecyclerView from a SubscriptionInfo. The text views are looked
 * up once when the holder is built. Each bind call then sets their text, color and visibility in
 * three steps. It starts with the subscription status, then the monthly report limit and remaining
 * count, which a debug flag in the app's private shared preferences can force into view. Last come
 * the monitor figures, which PermissionUtils.showReportMonitoring shows or hides.
 */
package com.elmetia.android.view.holder

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elmetia.android.R
import com.elmetia.android.model.v4.account.SubscriptionInfo
import com.elmetia.android.utils.PermissionUtils
import com.elmetia.android.utils.Utils
import java.util.Locale

class SubscriptionInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object {
        private val TAG = SubscriptionInfoViewHolder::class.java.simpleName
    }

    /**
     * Each bind call sets this to the item it binds, and the rest of bind reads it through !! once
     * the cast has succeeded.
     */
    private var currentItem: SubscriptionInfo? = null

    private val textViewType: TextView = view.findViewById(R.id.text_view_type)
    private val textViewCreditsLabel: TextView = view.findViewById(R.id.text_view_credits_label)
    private val textViewCredits: TextView = view.findViewById(R.id.text_view_credits)
    private val textViewPrice: TextView = view.findViewById(R.id.text_view_price)
    private val textViewStatus: TextView = view.findViewById(R.id.text_view_status)
    private val textViewAlertMeSubtitle: TextView = view.findViewById(R.id.text_view_alert_me_subtitle)
    private val textViewMonitorLimitLabel: TextView = view.findViewById(R.id.text_view_monitor_limit_label)
    private val textViewMonitorLimit: TextView = view.findViewById(R.id.text_view_monitor_limit)
    private val textViewMonitorRemainingLabel: TextView = view.findViewById(R.id.text_view_monitor_remaining_label)
    private val textViewMonitorRemaining: TextView = view.findViewById(R.id.text_view_monitor_remaining)
    private val textViewReportLimitLabel: TextView = view.findViewById(R.id.text_view_report_limit_label)
    private val textViewReportLimit: TextView = view.findViewById(R.id.text_view_report_limit)
    private val textViewReportsRemainingLabel: TextView = view.findViewById(R.id.text_view_reports_remaining_label)
    private val textViewReportsRemaining: TextView = view.findViewById(R.id.text_view_reports_remaining)

    fun bind(`object`: Any?) {
        // See if we can bind the object to a specific class in our model
        //
        try
        {
            // A null argument, or one of any other type, makes this cast throw. The catch below
            // logs it, and the views keep whatever an earlier bind gave them.
            currentItem = `object` as SubscriptionInfo

            val context = itemView.context

            // Expired subscriptions get a distinct color and a bold, uppercase status
            //
            if (currentItem!!.subscriptionState != null)
            {
                // The match ignores case, so "expired" also takes this branch. A null state skips
                // both branches and leaves the status view as it was.
                if (currentItem!!.subscriptionState.equals("Expired", true))
                {
                    textViewStatus.setTextColor(ContextCompat.getColor(context, R.color.account_subscription_info_expired))
                    // Uppercasing follows the device's default locale rather than a fixed one.
                    textViewStatus.text = currentItem!!.subscriptionState.uppercase(Locale.getDefault())
                    // Bold is applied on top of the current typeface, so its family is kept.
                    textViewStatus.setTypeface(textViewStatus.typeface, Typeface.BOLD)
                }
                else
                {
                    textViewStatus.setTextColor(ContextCompat.getColor(context, R.color.card_text_color))
                    textViewStatus.text = currentItem!!.subscriptionState
                }
            }

            // See if we're supposed to override the value of the number of searches remaining
            //
            val sharedPreferences: SharedPreferences = textViewReportsRemaining.context.getSharedPreferences(textViewReportsRemaining!!.context.packageName, Context.MODE_PRIVATE)
            // The preference file is named after the package and opened in private mode. When the
            // flag has never been saved it reads as false, so the report rows follow the
            // subscription data alone.
            val preferenceDebugShowReportRemaining: Boolean = sharedPreferences.getBoolean("preference_debug_reports_remaining_enabled", false)

            // A limit of zero or less normally hides the four report views, but the debug flag
            // shows them even then, with the limit printed as it is.
            if (currentItem!!.monthlyReportLimit > 0 || preferenceDebugShowReportRemaining)
            {
                val reportLimit = currentItem!!.monthlyReportLimit
                textViewReportLimit.text = reportLimit.toString()

                val reportsRemaining = currentItem!!.monthlyReportsRemaining
                // Zero remaining, and any negative count, keep this default text. Exactly one
                // picks the singular text. More than one fills the plural text with both numbers,
                // so 3 remaining of 10 passes 3 and 10.
                var reportsRemainingString: String = itemView.context.getString(R.string.reports_remaining_zero)

                if (reportsRemaining == 1)
                {
                    reportsRemainingString = itemView.context.getString(R.string.reports_remaining_one)
                }
                else if (reportsRemaining > 1)
                {
                    reportsRemainingString = itemView.context.getString(R.string.reports_remaining_many, reportsRemaining, reportLimit)
                }

                textViewReportsRemaining.text = reportsRemainingString

                // Honor the preference
                //
                if (preferenceDebugShowReportRemaining)
                {
                    // This replaces the text set just above with the stored debug count, which is
                    // 100 when none was saved.
                    val preferenceDebugShowReportValue = sharedPreferences.getInt("preference_debug_reports_remaining", 100)
                    textViewReportsRemaining.text = itemView.context.getString(R.string.reports_remaining_debug, preferenceDebugShowReportValue)
                }
            }
            else
            {
                textViewReportLimitLabel.visibility = View.GONE
                textViewReportLimit.visibility = View.GONE
                textViewReportsRemainingLabel.visibility = View.GONE
                textViewReportsRemaining.visibility = View.GONE
            }

            // Should report monitoring be shown? If so, let's show the text views for that.
            //
            if (PermissionUtils.showReportMonitoring(itemView.context))
            {
                // A limit or remaining count of zero or less leaves that text view untouched, so
                // it keeps its layout text or a value set by an earlier bind.
                if (currentItem!!.monitorLimit > 0)
                    textViewMonitorLimit.text = currentItem!!.monitorLimit.toString()

                if (currentItem!!.remainingMonitors > 0)
                    textViewMonitorRemaining.text = currentItem!!.remainingMonitors.toString()

                // All five monitor views are switched together in both branches, so after a full
                // bind they are either all shown or all hidden.
                textViewAlertMeSubtitle.visibility = View.VISIBLE
                textViewMonitorLimitLabel.visibility = View.VISIBLE
                textViewMonitorLimit.visibility = View.VISIBLE
                textViewMonitorRemainingLabel.visibility = View.VISIBLE
                textViewMonitorRemaining.visibility = View.VISIBLE
            }
            else
            {
                textViewAlertMeSubtitle.visibility = View.GONE
                textViewMonitorLimitLabel.visibility = View.GONE
                textViewMonitorLimit.visibility = View.GONE
                textViewMonitorRemainingLabel.visibility = View.GONE
                textViewMonitorRemaining.visibility = View.GONE
            }
        }
        catch (exception: Exception)
        {
            // A failure at any step above stops binding there, and views already set keep their
            // new values.
            Utils.logError(TAG, "An error has occurred binding ${SubscriptionInfo::class.java.simpleName} data", exception)
        }
    }

} // End class
