/*
 * Shows monitored reports in a RecyclerView whose rows can be swiped open to reveal a disable
 * control. Binding fills each holder from a MonitoredReport: the title, a subtitle and placeholder
 * avatar that depend on the report type, and an optional remote image. Tapping the disable area
 * closes the swipe, passes the report's permalink to the listener set through
 * setOnReportMonitoringDisabledListener, then removes the row from the swipe manager and from the
 * backing list. Taps on a row are debounced: the row body sends an analytics event and opens the
 * report, and the avatar starts a phone or email search.
 */
package com.elmetia.android.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextDrawables;
import androidx.recyclerview.widget.RecyclerView;

import com.elmetia.android.BVApplication;
import com.elmetia.android.MainActivity;
import com.elmetia.android.R;
import com.elmetia.android.e.ReportNavigator;
import com.elmetia.android.model.v4.report.MonitoredReport;
import com.bumptech.glide.ImageLoader;
import com.bumptech.glide.Priority;
import com.bumptech.glide.f.RequestOptions;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.a.SwipeAdapter;
import com.google.android.gms.analytics.HitBuilders;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MonitoredReportsAdapter extends SwipeAdapter<MonitoredReportsAdapter.ReportMonitorViewHolder> {
    private static final String LOG_TAG = "MonitoredReportsAdapter";

    /**
     * The field is static, so every adapter instance shares one listener, and setting it on any
     * instance replaces it for all of them; it must be set before the first disable tap reaches
     * it.
     */
    private static OnItemClickListener mOnReportMonitoringDisabledListener;
    /**
     * This is taken from the first parent seen in onCreateViewHolder and reused for every later
     * inflation.
     */
    private Context mContext;
    /**
     * The caller's list, which removeItem shrinks in place when monitoring of a report is
     * disabled.
     */
    final List<MonitoredReport> mItems;

    public void setOnReportMonitoringDisabledListener(OnItemClickListener onItemClickListener) {
        mOnReportMonitoringDisabledListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onReportMonitoringDisabledListener(String permalink);
    }

    public MonitoredReportsAdapter(List<MonitoredReport> items) {
        mItems = items;
    }

    @Override
    public ReportMonitorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            // Only the first parent's context is kept; later calls reuse it.
            mContext = parent.getContext();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_monitored_report, parent, false);
        return new ReportMonitorViewHolder(view);
    }

    /**
     * Basic implementation for binding the data to the view at the specified position.
     *
     * @param viewHolder the ViewHolder that wraps the {@link View}.
     * @param position   the position of this view in the list.
     */
    @Override
    public void onBindViewHolder(ReportMonitorViewHolder viewHolder, final int position) {
        // Binding comes first because the disable handler below reads viewHolder.currentItem,
        // which bind sets.
        viewHolder.bind(mItems.get(position));

        // Set the on-click listener for the disable button.
        viewHolder.layoutDisable.setOnClickListener(v -> {
            // The swipe is closed before the row is removed, so the swipe manager does not keep
            // the item marked as open.
            mItemManger.closeItem(viewHolder.swipeLayout);
            // The permalink is read from the holder's current item at the moment of the tap, not
            // at bind time.
            mOnReportMonitoringDisabledListener.onReportMonitoringDisabledListener(viewHolder.currentItem.getPermalink());
            // Uses the position captured when this row was last bound.
            removeItem(position);
        });

        // Registers the row's swipe layout with the manager under this position, so open or closed
        // state follows the position.
        mItemManger.bindSwipeItem(viewHolder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * The swipe manager is updated before the list so that both drop the same index. The
     * notifications then rebind the rows after the removed one. For example, with five items,
     * removing position 1 leaves four, so notifyItemRangeChanged(1, 4) rebinds from position 1
     * onward, and those rows capture their new positions in the disable handler.
     */
    private void removeItem(int position) {
        Log.d(LOG_TAG, "Will attempt to remove item at position: " + position);

        mItemManger.removeSwipeItem(position);
        mItems.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mItems.size());
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, whatever its position.
        return R.id.swipe;
    }

    /**
     * Holds one row's views and its current report, and handles taps on the row body and on the
     * avatar.
     */
    public static class ReportMonitorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Context context;

        private SwipeLayout swipeLayout;

        private ImageView imageViewDisable;

        private RelativeLayout layoutDisable;
        private RelativeLayout layoutReportMonitor;

        private CircleImageView imageViewAvatar;

        private TextView textViewTitle;
        private TextView textViewSubtitle;
        /**
         * Debounce flag for this holder only; it is set on a handled tap and cleared 500 ms later.
         */
        private boolean clicked;
        private MonitoredReport currentItem;
        /**
         * bind runs on every reuse of the holder, so this flag keeps the swipe listener from being
         * added more than once.
         */
        private boolean swipeListenerAdded;

        public ReportMonitorViewHolder(View itemView) {
            super(itemView);

            context = itemView.getContext();

            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            imageViewDisable = (ImageView) itemView.findViewById(R.id.image_view_disable);
            layoutDisable = (RelativeLayout) itemView.findViewById(R.id.layout_disable);
            layoutReportMonitor = (RelativeLayout) itemView.findViewById(R.id.layout_report_monitor);

            imageViewAvatar = (CircleImageView) itemView.findViewById(R.id.image_view);
            textViewTitle = (TextView) itemView.findViewById(R.id.titleTextView);
            textViewSubtitle = (TextView) itemView.findViewById(R.id.text_view_subtitle);

            layoutReportMonitor.setOnClickListener(this);
            imageViewAvatar.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            // Ignore rapid repeated clicks
            if (clicked) {
                return;
            }
            // Taps arriving while the flag is set are dropped. For example, taps at 0 ms and 200
            // ms handle only the first, and a tap at 600 ms is handled again.
            clicked = true;
            view.postDelayed(() -> {
                clicked = false;
            }, 500L);// some milliseconds of debounce to avoid rapid clicks

            // The same handler serves both registered views, so the view id picks the action.
            final int itemId = view.getId();
            switch (itemId) {
                case R.id.image_view:
                    // For phone reports, the report's name is passed as the number to search;
                    // other report types on the avatar do nothing unless they are social network
                    // reports with metadata.
                    if ("reverse_phone_report".equalsIgnoreCase(currentItem.getReportType())) {
                        // If it is a reverse phone number report, start a quick search.
                        ReportNavigator.searchByPhone(view.getContext(), currentItem.getName());
                    } else if ("social_network_report".equalsIgnoreCase(currentItem.getReportType())
                            && currentItem.getReportMetaData() != null) {
                        // If it is an email address, start a quick search.
                        ReportNavigator.searchByEmail(view.getContext(), currentItem.getReportMetaData().getEmail());
                    }
                    break;
                case R.id.layout_report_monitor:
                    final String permalink = currentItem.getPermalink();
                    Log.d(LOG_TAG, "Clicked on monitored report " + currentItem.getReportType() + " report with permalink: " + permalink);
                    // The cast requires the holder's context to be a MainActivity whose
                    // application is a BVApplication; any other context throws here.
                    final BVApplication application = (BVApplication) (((MainActivity) context).getApplication());

                    // Send the report-open event with the shared tracker.
                    application.getTracker().send(new HitBuilders.EventBuilder()
                            .setCategory(context.getString(R.string.ga_category_report_old))
                            .setAction(context.getString(R.string.ga_action_report_open))
                            .setLabel(permalink)
                            .build());
                    // Open the selected item.
                    ReportNavigator.openReport(view.getContext(), currentItem.getReportType(), currentItem.getPermalink(), null, null);
                    break;
            }
        }

        /**
         * Any exception while binding is caught and logged, so one malformed report leaves its row
         * partly filled instead of failing the bind.
         */
        public void bind(MonitoredReport item) {
            try {
                currentItem = item;

                // Set title
                textViewTitle.setText(currentItem.getName());

                // The person avatar is the fallback for detailed person reports and for any type
                // not matched below.
                int placeholderResourceId = R.drawable.ic_default_avatar_person;
                // Cleared first because a recycled holder keeps its old subtitle, and phone
                // reports or unmatched types set none.
                textViewSubtitle.setText(null);
                if (currentItem.getReportType() != null) {
                    if (currentItem.getReportType().equalsIgnoreCase("detailed_person_report")) {
                        // Set subtitle
                        if (currentItem.getReportMetaData() != null) {
                            textViewSubtitle.setText(currentItem.getReportMetaData().getLocation());
                        }
                    } else if (currentItem.getReportType().equalsIgnoreCase("social_network_report")) {
                        placeholderResourceId = R.drawable.ic_default_avatar_email_tappable;
                        // Set subtitle
                        if (currentItem.getReportMetaData() != null) {
                            // The email shows in lower case; the avatar tap passes the metadata
                            // email unchanged to the search.
                            textViewSubtitle.setText(currentItem.getReportMetaData().getEmail().toLowerCase());
                        }
                    } else if (currentItem.getReportType().equalsIgnoreCase("reverse_phone_report")) {
                        placeholderResourceId = R.drawable.ic_default_avatar_phone_tappable;
                    } else if (currentItem.getReportType().equalsIgnoreCase("property_report")) {
                        placeholderResourceId = R.drawable.ic_default_avatar_property;
                        // Set subtitle
                        if (currentItem.getReportMetaData() != null) {
                            textViewSubtitle.setText(currentItem.getReportMetaData().getLocation());
                        }
                    }

                    // The avatar is set to the placeholder only when a type is present; the block
                    // below sets it again either way.
                    imageViewAvatar.setImageDrawable(ContextDrawables.getDrawable(itemView.getContext(), placeholderResourceId));
                }

                // A remote image is loaded only when metadata exists and has a non-empty full-size
                // image URL; otherwise the type's placeholder is shown.
                if (currentItem.getReportMetaData() != null && !TextUtils.isEmpty(currentItem.getReportMetaData().getFullSizeImage())) {
                    final RequestOptions options = new RequestOptions()
                            .placeholder(placeholderResourceId)
                            .error(placeholderResourceId)
                            .priority(Priority.HIGH);
                    ImageLoader.with(itemView.getContext().getApplicationContext())
                            .load(Uri.parse(currentItem.getReportMetaData().getFullSizeImage()))
                            .apply(options)
                            .into(imageViewAvatar);
                } else {
                    imageViewAvatar.setImageResource(placeholderResourceId);
                }

                // Drag From Bottom - LayDown
                swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);

                // Handle Swipe listener.
                if (!swipeListenerAdded) {
                    swipeListenerAdded = true;
                    swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                        @Override
                        public void onOpen(SwipeLayout layout) {
                            // When the row is swiped open, the disable icon plays a 500 ms
                            // animation after a 100 ms delay.
                            YoYo.with(Techniques.Tada)
                                    .duration(500L)
                                    .delay(100L)
                                    .playOn(layout.findViewById(R.id.image_view_disable));
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Errors go both to the stack trace output and to the navigator's error logging,
                // tagged with this class.
                ReportNavigator.logError(LOG_TAG, "An error has occurred binding " + MonitoredReport.class.getSimpleName() + " data", e);
            }
        }
    }

}
