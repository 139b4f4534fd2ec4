/*
 * Backs a RecyclerView list of recent reports that mixes report rows, a loading row and shimmer
 * placeholder rows, picking each row's layout from the class of the object at that position. A
 * scroll listener set up by the constructor calls the load-more listener when the last visible
 * position nears the item count, and isLoading blocks further calls until setLoaded runs. Report
 * rows swipe open to a delete area, which leads to a confirmation dialog, then a delete request
 * whose outcome either removes the row or shows an error. mContext, taken from the first parent in
 * onCreateViewHolder, is cast to MainActivity for dialogs, progress and messages.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elmetia.android.BVApplication;
import com.elmetia.android.MainActivity;
import com.elmetia.android.R;
import com.elmetia.android.a.j;
import com.elmetia.android.a.s;
import com.elmetia.android.e.e_2;
import com.elmetia.android.model.v4.report.RecentReport;
import com.elmetia.android.networking.RetroFitSingleton;
import com.elmetia.android.networking.response.v4.BaseResponse;
import com.bumptech.glide.c_2;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.a.a_2;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.a.a.g_2;
import com.google.a.a.h;
import com.google.android.gms.analytics.d_2;

import de.hdodenhof.circleimageview.CircleImageView;

import f.b_2;
import f.r;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * mItemManger is not declared here, so it is inherited through a_2, and getSwipeLayoutResourceId
 * overrides a method from that hierarchy.
 */
public class RecentReportsAdapter extends a_2<RecyclerView.w> {
  private static final String LOG_TAG = RecentReportsAdapter.class.getSimpleName();

  /**
   * These three values are what getItemViewType returns and what onCreateViewHolder and
   * onBindViewHolder switch on, so they must stay distinct.
   */
  public static final int VIEW_TYPE_RECENT_REPORT = 300;
  private static final int VIEW_TYPE_LOADING = 301;
  public static final int VIEW_TYPE_ITEM_PLACEHOLDER = 302;

  /**
   * Stays null until the first onCreateViewHolder call, so the delete flow only works after at
   * least one row has been created.
   */
  private Context mContext;

  /**
   * The caller's list is stored as given, so rows the caller adds show up here; removals made by
   * this adapter go through removeItem.
   */
  private List<Object> mItems;

  private com.elmetia.android.c.a_2 mOnLoadMoreListener;

  /**
   * Set true when a load is requested and cleared only by setLoaded, so the caller must call
   * setLoaded once each page has been handled or no further pages are requested.
   */
  private boolean isLoading;
  /**
   * Number of rows from the end at which the next page is requested; raised from 5 to 10 on
   * tablets.
   */
  private int visibleThreshold = 5;
  /**
   * Refreshed on every scroll event and read only by the threshold test in the scroll listener.
   */
  private int lastVisibleItem, totalItemCount;

  public RecentReportsAdapter(List<Object> items, RecyclerView recyclerView) {
    mItems = items;
    // The is_tablet flag picks both the threshold and the layout manager type cast in onScrolled,
    // so the RecyclerView must use a GridLayoutManager on tablets and a LinearLayoutManager
    // otherwise, or the cast throws.
    final boolean isTablet = recyclerView.getContext().getResources().getBoolean(R.bool.is_tablet);
    if (isTablet) {
      visibleThreshold = 10;
    }
    recyclerView.a(new RecyclerView.n() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (isTablet) {
          GridLayoutManager linearLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
          totalItemCount = linearLayoutManager.F();
          lastVisibleItem = linearLayoutManager.n();
        } else {
          LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
          totalItemCount = linearLayoutManager.F();
          lastVisibleItem = linearLayoutManager.n();
        }

        // Request the next page once the user scrolls close enough to the end
        if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
          if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMore();
          }
          // The flag is set even when no listener is registered, so later scroll events do not
          // repeat the request.
          isLoading = true;
        }
      }
    });
  }

  @Override
  public RecyclerView.w onCreateViewHolder(ViewGroup parent, int viewType) {
    // The first parent's context is kept for all later inflation and for the MainActivity casts in
    // the delete flow.
    if (mContext == null) {
      mContext = parent.getContext();
    }
    if (viewType == VIEW_TYPE_RECENT_REPORT) {
      View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_recent_report, parent,
          false);
      return new RecentReportViewHolder(itemView);
    }
    if (viewType == VIEW_TYPE_LOADING) {
      View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_loading_item, parent,
          false);
      return new LoadingViewHolder(itemView);
    }
    if (viewType == VIEW_TYPE_ITEM_PLACEHOLDER) {
      View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_recent_report_placeholder, parent,
          false);
      return new RecentReportPlaceholderViewHolder(itemView);
    }
    // Any other viewType returns null; getItemViewType only produces the three values above.
    return null;
  }

  @Override
  public int getItemViewType(int position) {
    // Objects of any class other than j or s also get the report type, so bind receives them and
    // its cast to RecentReport happens inside its try block.
    int viewType = VIEW_TYPE_RECENT_REPORT;
    Object object = mItems.get(position);
    if (object instanceof RecentReport) {
      // recent reports use the default view type
    } else if (object instanceof j) {
      viewType = VIEW_TYPE_LOADING;
    } else if (object instanceof s) {
      viewType = VIEW_TYPE_ITEM_PLACEHOLDER;
    }
    return viewType;
  }

  @Override
  public void onBindViewHolder(RecyclerView.w holder, int position1) {
    switch (getItemViewType(position1)) {
      case VIEW_TYPE_RECENT_REPORT:
        final RecentReportViewHolder recentReport = (RecentReportViewHolder) holder;
        recentReport.bind(mItems.get(position1));
        // The click handler reads getAdapterPosition at tap time instead of using position1, so
        // the index still matches the row if rows above it were removed after binding.
        recentReport.layoutDelete.setOnClickListener(view -> {
          mItemManger.b(recentReport.swipeLayout);
          confirmDelete(recentReport.getAdapterPosition());
        });
        // Each report row's itemView is handed to mItemManger together with its bound position on
        // every bind.
        mItemManger.a(recentReport.itemView, position1);
        break;
      case VIEW_TYPE_LOADING:
        LoadingViewHolder loading = (LoadingViewHolder) holder;
        loading.bind(mItems.get(position1));
        break;
      // Placeholder rows bind nothing; their shimmer comes entirely from the inflated layout.
      default:
        break;
    }
  }

  @Override
  public int getItemCount() {
    // A null list counts as zero rows, although the other methods index mItems directly.
    return mItems == null ? 0 : mItems.size();
  }

  /**
   * Calls mItemManger.c for the position before removing the item, then notifies removal and a
   * range change from that position so rows below are rebound with their new positions. Any
   * exception is caught and passed to e_2.a with the log tag.
   */
  private void removeItem(int position) {
    try {
      Log.d(LOG_TAG, "Will attempt to remove item at position: " + position);
      mItemManger.c(position);
      mItems.remove(position);
      notifyItemRemoved(position);
      notifyItemRangeChanged(position, mItems.size());
    } catch (Exception e) {
      e_2.a(LOG_TAG, "An error occurred while trying to remove an" +
          " item from the recent reports", e);
    }
  }

  @Override
  public int getSwipeLayoutResourceId(int position) {
    return R.id.swipe;
  }

  public void setLoaded() {
    isLoading = false;
  }

  public void setOnLoadMoreListener(com.elmetia.android.c.a_2 mOnLoadMoreListener) {
    this.mOnLoadMoreListener = mOnLoadMoreListener;
  }

  /**
   * Casts mContext to MainActivity and the item to RecentReport, so position must point at a
   * report row. The delete action and the open dialog are each sent as an event through the
   * application's b() with the permalink, and the confirm and cancel buttons each send another
   * event with their own label.
   */
  private void confirmDelete(final int position) {
    final MainActivity activity = (MainActivity) mContext;
    String permalink = ((RecentReport) mItems.get(position)).getPermalink();

    ((BVApplication) activity.getApplication()).b().a(new d_2.a_2()
        .a(mContext.getString(R.string.ga_category_report_old))
        .b(mContext.getString(R.string.ga_action_report_delete))
        .c(permalink)
        .a());

    // The delete button passes the same position on to deleteReport, while cancel only calls
    // mItemManger.c for it; both dismiss the dialog.
    androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(mContext, R.style.AppTheme_DialogOverlay);
    builder.c(R.mipmap.ic_launcher)
        .a(mContext.getString(R.string.dialog_title_confirm))
        .b(mContext.getString(R.string.dialog_message_confirm_delete))
        .a(R.string.dialog_button_delete, (dialog, which) -> {
          ((BVApplication) activity.getApplication()).b().a(new d_2.a_2()
              .a(mContext.getString(R.string.ga_category_report_old))
              .b(mContext.getString(R.string.ga_action_report_delete))
              .c(mContext.getString(R.string.ga_label_report_delete_confirmed))
              .a());
          RecentReportsAdapter.this.deleteReport(position);
          dialog.dismiss();
        })
        .b(R.string.dialog_button_cancel, (dialog, which) -> {
          ((BVApplication) activity.getApplication()).b().a(new d_2.a_2()
              .a(mContext.getString(R.string.ga_category_report_old))
              .b(mContext.getString(R.string.ga_action_report_delete))
              .c(mContext.getString(R.string.ga_label_report_delete_cancelled))
              .a());
          mItemManger.c(position);
          dialog.dismiss();
        })
        .a(true)
        .b().show();
  }

  /**
   * The permalink is read before the request starts, and the position captured here is used in
   * every callback, whichever way the request ends.
   */
  private void deleteReport(final int position) {
    String permalink = ((RecentReport) mItems.get(position)).getPermalink();
    final MainActivity mainActivity = (MainActivity) mContext;
    // mainActivity is null only while mContext is still null, because the cast itself passes null
    // through.
    if (mainActivity != null) {
      mainActivity.a(mContext.getString(R.string.please_wait),
          mContext.getString(R.string.deleting_report), true);
    }
    RetroFitSingleton.getInstance(mContext)
        .getElmeTiaService()
        .deleteReport(permalink).a(new f.d_2<BaseResponse>() {
      @Override
      public void onResponse(b_2<BaseResponse> call, r<BaseResponse> response) {
        // x() on the activity runs before any outcome is examined, and onFailure makes the same
        // call.
        if (mainActivity != null) {
          mainActivity.x();
        }
        // When response.c() is true, the body's meta status decides the outcome: 200 removes the
        // row, any other status calls mItemManger.c and shows the deleting error. A null body
        // leads to neither.
        if (response.c()) {
          BaseResponse baseResponse = response.d();
          if (baseResponse != null) {
            int statusCode = baseResponse.getMeta().getStatus(LOG_TAG);
            if (statusCode == HttpURLConnection.HTTP_OK) {
              Log.d(LOG_TAG, "Report deleted!");
              removeItem(position);
            } else {
              Log.d(LOG_TAG, "Error deleting report - status code: " + statusCode);
              mItemManger.c(position);
              e_2.c(mainActivity.w(), mContext.getString(
                  R.string.error_deleting_report));
            }
          }
        } else {
          // When response.c() is false, a 401 code from response.a() goes to the activity's B()
          // without touching the row; any other code calls mItemManger.c and shows the same
          // deleting error.
          if (response.a() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            e_2.b(LOG_TAG, "Client is unauthorized, will force log out.");
            mainActivity.B();
          } else {
            e_2.a(LOG_TAG, "Error deleting report");
            mItemManger.c(position);
            e_2.c(mainActivity.w(),
                mContext.getString(R.string.error_deleting_report));
          }
        }
      }

      @Override
      public void onFailure(b_2<BaseResponse> call, Throwable t) {
        // A transport failure calls x(), calls mItemManger.c for the position, logs, and shows the
        // network error string instead of the deleting one.
        e_2.a(call.e(), t);
        if (mainActivity != null) {
          mainActivity.x();
        }
        mItemManger.c(position);
        e_2.a(LOG_TAG, "Error deleting report", t);
        if (mainActivity != null) {
          e_2.c(mainActivity.w(), mContext.getString(R.string.error_network));
        }
      }
    });
  }

  public static class RecentReportViewHolder extends RecyclerView.w implements View.OnClickListener {
    /**
     * Each holder has its own format pair: createdAt is parsed with the long pattern that includes
     * a zone name, and then shown as month/day/year.
     */
    private SimpleDateFormat mDisplayDateFormat = new SimpleDateFormat("MM/dd/yyyy");
    private SimpleDateFormat mReportDateFormat = new SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss zzz");
    private h phoneUtil = h.a();

    private SwipeLayout swipeLayout;
    private Context context;
    private RelativeLayout layoutDelete;
    private ImageView imageViewDelete;
    private RelativeLayout layoutRecentReport;
    private CircleImageView imageViewAvatar;
    private ImageView imageViewAlertMe;
    private TextView textViewTitle;
    private TextView textViewLocation;
    private TextView textViewAge;
    private TextView textViewDate;

    /**
     * Set on a tap and cleared 500 ms later by a posted runnable, so both click targets ignore a
     * second tap within that window.
     */
    private boolean clicked = false;

    /**
     * Set by bind and read by onClick, so a tap always acts on the report most recently bound to
     * this holder.
     */
    private RecentReport currentItem;

    public RecentReportViewHolder(View itemView) {
      super(itemView);

      context = itemView.getContext();
      swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
      // When the swipe layout opens, the delete icon plays a Tada animation lasting 500 ms after a
      // 100 ms delay.
      swipeLayout.a(new com.daimajia.swipe.b_2() {
        @Override
        public void onOpen(SwipeLayout layout) {
          YoYo.with(Techniques.Tada)
              .duration(500)
              .delay(100)
              .playOn(layout.findViewById(R.id.image_view_delete));
        }
      });
      layoutDelete = (RelativeLayout) itemView.findViewById(R.id.layout_delete);
      imageViewDelete = (ImageView) itemView.findViewById(R.id.image_view_delete);
      layoutRecentReport = (RelativeLayout) itemView.findViewById(R.id.layout_recent_report);
      imageViewAvatar = (CircleImageView) itemView.findViewById(R.id.image_view);
      imageViewAlertMe = (ImageView) itemView.findViewById(R.id.image_view_monitored_report);
      textViewTitle = (TextView) itemView.findViewById(R.id.titleTextView);
      textViewLocation = (TextView) itemView.findViewById(R.id.text_view_location);
      textViewAge = (TextView) itemView.findViewById(R.id.text_view_age);
      textViewDate = (TextView) itemView.findViewById(R.id.text_view_date);

      // Both the row body and the avatar route to onClick, which tells them apart by view id.
      layoutRecentReport.setOnClickListener(this);
      imageViewAvatar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      // Ignore repeated clicks within a short interval
      if (clicked) {
        return;
      } else {
        clicked = true;
        v.postDelayed(() -> clicked = false, 500);
      }
      switch (v.getId()) {
        // A row tap sends an open event with the permalink, then passes the report type and
        // permalink to e_2.a with two null arguments.
        case R.id.layout_recent_report:
          String permalink = currentItem.getPermalink();
          Log.d(LOG_TAG, "Clicked on recent " + currentItem.getReportType() + " report with " +
              "permalink: " + permalink);

          ((BVApplication) ((MainActivity) context).getApplication())
              .b()
              .a(new d_2.a_2()
                  .a(context.getString(R.string.ga_category_report_old))
                  .b(context.getString(R.string.ga_action_report_open))
                  .c(permalink)
                  .a());

          e_2.a(v.getContext(), currentItem.getReportType(), currentItem.getPermalink(),
              null, null);
          break;
        case R.id.image_view:
          // An avatar tap acts only on phone and email reports, passing the phone number or email
          // to e_2; other report types do nothing, which matches the tappable avatars chosen in
          // bind.
          if (currentItem.getReportType().equalsIgnoreCase("reverse_phone_report")) {
            e_2.e(v.getContext(), currentItem.getPhoneNumber());
          } else if (currentItem.getReportType().equalsIgnoreCase("social_network_report")) {
            e_2.d(v.getContext(), currentItem.getEmail());
          }
          break;
      }
    }

    /**
     * Fills the row from a RecentReport: the report type picks the placeholder avatar, the title
     * and the second line, and age, date and image follow for every type. Any exception thrown
     * while binding is caught and logged, so a bad item leaves the row only partly updated.
     */
    public void bind(Object obj) {
      try {
        currentItem = (RecentReport) obj;

        imageViewAlertMe.setVisibility(View.GONE);
        if (currentItem.isAlertMe()) {
          imageViewAlertMe.setVisibility(View.VISIBLE);
        } else {
          imageViewAlertMe.setVisibility(View.GONE);
        }

        int reportAvatarDrawable = R.drawable.ic_default_avatar_property;
        // Reset on every bind because holders are recycled between rows.
        swipeLayout.setShowMode(SwipeLayout.e_2.LayDown);

        // Each of the four known type strings is compared ignoring case; a null or unknown type
        // leaves the title and second line as the previous binding left them.
        if (currentItem.getReportType() != null) {
          if (currentItem.getReportType().equalsIgnoreCase("detailed_person_report")) {
            imageViewAvatar.setImageDrawable(androidx.core.content.b_2.a(context,
                R.drawable.ic_default_avatar_person));
            if (!TextUtils.isEmpty(currentItem.getFullName())) {
              textViewTitle.setText(currentItem.getFullName().toUpperCase());
            } else {
              textViewTitle.setText("");
            }
            if (!TextUtils.isEmpty(currentItem.getLocation())) {
              textViewLocation.setVisibility(View.VISIBLE);
              textViewLocation.setText(currentItem.getLocation().toUpperCase());
            } else {
              textViewLocation.setVisibility(View.GONE);
            }
          } else if (currentItem.getReportType().equalsIgnoreCase("social_network_report")) {
            imageViewAvatar.setImageDrawable(androidx.core.content.b_2.a(context,
                R.drawable.ic_default_avatar_email));
            // Email reports show the email lowercased as the title and the full name, if present,
            // as the second line.
            textViewTitle.setText(currentItem.getEmail().toLowerCase());
            if (!TextUtils.isEmpty(currentItem.getFullName())) {
              textViewLocation.setVisibility(View.VISIBLE);
              textViewLocation.setText(currentItem.getFullName().toUpperCase());
            } else {
              textViewLocation.setVisibility(View.GONE);
            }
          } else if (currentItem.getReportType().equalsIgnoreCase("reverse_phone_report")) {
            imageViewAvatar.setImageDrawable(androidx.core.content.b_2.a(context,
                R.drawable.ic_default_avatar_phone));
            // The number is passed to phoneUtil with the fixed "US" region; if those calls throw
            // g_2, the raw phone number is shown instead and the error is logged.
            try {
              if (!TextUtils.isEmpty(currentItem.getPhoneNumber())) {
                final String countryCode = "US";
                final com.google.a.a.j.a_2 phoneNumber = phoneUtil.a(currentItem.getPhoneNumber(),
                    countryCode);
                textViewTitle.setText(phoneUtil.b(phoneNumber, countryCode));
              } else {
                textViewTitle.setText("");
              }
            } catch (g_2 e) {
              textViewTitle.setText(currentItem.getPhoneNumber());
              e_2.a(LOG_TAG, e.getMessage(), e);
            }
            // Phone reports take the second line from the first non-empty of full name, business
            // name and location, so a report with only a location shows that location in upper
            // case.
            if (!TextUtils.isEmpty(currentItem.getFullName())) {
              textViewLocation.setVisibility(View.VISIBLE);
              textViewLocation.setText(currentItem.getFullName().trim().toUpperCase());
            } else if (!TextUtils.isEmpty(currentItem.getBusinessName())) {
              textViewLocation.setVisibility(View.VISIBLE);
              textViewLocation.setText(currentItem.getBusinessName().trim().toUpperCase());
            } else if (!TextUtils.isEmpty(currentItem.getLocation())) {
              textViewLocation.setVisibility(View.VISIBLE);
              textViewLocation.setText(currentItem.getLocation().toUpperCase());
            } else {
              textViewLocation.setVisibility(View.GONE);
            }
          } else if (currentItem.getReportType().equalsIgnoreCase("property_report")) {
            imageViewAvatar.setImageDrawable(androidx.core.content.b_2.a(context,
                R.drawable.ic_default_avatar_property));
            if (!TextUtils.isEmpty(currentItem.getAddress())) {
              textViewTitle.setText(currentItem.getAddress().toUpperCase());
            } else {
              textViewTitle.setText("");
            }
            if (!TextUtils.isEmpty(currentItem.getLocation())) {
              textViewLocation.setVisibility(View.VISIBLE);
              textViewLocation.setText(currentItem.getLocation().toUpperCase());
            } else {
              textViewLocation.setVisibility(View.GONE);
            }
          }
        }
        if (!TextUtils.isEmpty(currentItem.getAge())) {
          textViewAge.setVisibility(View.VISIBLE);
          textViewAge.setText(context.getString(R.string.recent_reports_age,
              currentItem.getAge()));
        } else {
          // INVISIBLE rather than GONE keeps the age and date space in the layout, so rows keep
          // their alignment when these values are missing.
          textViewAge.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(currentItem.getCreatedAt())) {
          try {
            // If the createdAt text does not match the pattern, the date view is hidden rather
            // than showing the raw string.
            Date createdAt = mReportDateFormat.parse(currentItem.getCreatedAt());
            String formattedCreatedAt = mDisplayDateFormat.format(createdAt);
            textViewDate.setText(context.getString(R.string.recent_reports_created_on,
                formattedCreatedAt));
            textViewDate.setVisibility(View.VISIBLE);
          } catch (ParseException e) {
            textViewDate.setVisibility(View.INVISIBLE);
            e_2.a(LOG_TAG, "Error formatting recent report created date", e);
          }
        } else {
          textViewDate.setVisibility(View.INVISIBLE);
        }
        // Phone and email reports get the tappable avatar variants, matching the two types onClick
        // handles; any other type falls back to the person avatar.
        if (currentItem.getReportType().equalsIgnoreCase("reverse_phone_report")) {
          reportAvatarDrawable = R.drawable.ic_default_avatar_phone_tappable;
        } else if (currentItem.getReportType().equalsIgnoreCase("social_network_report")) {
          reportAvatarDrawable = R.drawable.ic_default_avatar_email_tappable;
        } else if (currentItem.getReportType().equalsIgnoreCase("property_report")) {
          reportAvatarDrawable = R.drawable.ic_default_avatar_property;
        } else {
          reportAvatarDrawable = R.drawable.ic_default_avatar_person;
        }
        // With a full-size image URL, the drawable chosen above is passed into the image request
        // options twice; without one, that drawable is set directly on the avatar.
        if (!TextUtils.isEmpty(currentItem.getFullSizeImage())) {
          Uri imageUrl = Uri.parse(currentItem.getFullSizeImage());
          c_2.b(itemView.getContext().getApplicationContext()).a(imageUrl)
              .a(new com.bumptech.glide.f.e_2().a(reportAvatarDrawable)
                  .b(reportAvatarDrawable)
                  .a(com.bumptech.glide.g_2.HIGH))
              .a(imageViewAvatar);
        } else {
          imageViewAvatar.setImageResource(reportAvatarDrawable);
        }
      } catch (Exception e) {
        e_2.a(LOG_TAG, "An error has occurred binding " +
            RecentReport.class.getSimpleName(), e);
      }
    }
  }


  /**
   * Holds a reference to the shimmer container; onBindViewHolder does nothing for this row type.
   */
  public static class RecentReportPlaceholderViewHolder extends RecyclerView.w {
    private ShimmerFrameLayout container;

    public RecentReportPlaceholderViewHolder(View itemView) {
      super(itemView);

      container = (ShimmerFrameLayout) itemView.findViewById(R.id.shimmer_view_container);
    }
  }

  public static class LoadingViewHolder
      extends RecyclerView.w {
    private ProgressBar progressBar;

    public LoadingViewHolder(View itemView) {
      super(itemView);

      progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
    }

    /**
     * The item is ignored; binding only switches the progress bar to indeterminate mode.
     */
    public void bind(Object obj) {
      try {
        progressBar.setIndeterminate(true);
      } catch (Exception e) {
        e_2.a(LOG_TAG, "An error has occurred binding " +
            LoadingViewHolder.class.getSimpleName(), e);
      }
    }
  }

}
