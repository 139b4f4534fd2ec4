/*
 * Renders an account screen as a RecyclerView list of mixed items. Each list element is mapped by
 * its runtime class to a view type, which picks the layout and holder; binding then casts the
 * element back to that class. UserInfo becomes a header with name, staff badge, member id, email
 * and join date, SubscriptionInfo a plan summary, Receipt a payment row, and aa a section header.
 * Each of the three holders defined here catches any exception during bind and logs it through
 * e_2.a, so one bad item never stops the list from drawing.
 */
package com.elmetia.android.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.b_2;
import androidx.recyclerview.widget.RecyclerView;

import com.elmetia.android.R;
import com.elmetia.android.a.aa;
import com.elmetia.android.e.d_2;
import com.elmetia.android.e.e_2;
import com.elmetia.android.model.v4.account.SubscriptionInfo;
import com.elmetia.android.model.v4.account.UserInfo;
import com.elmetia.android.model.v4.subscription.Receipt;
import com.elmetia.android.model.v4.subscription.ReceiptItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class AccountDetailsAdapter extends BaseRecyclerViewAdapter {
    private static final String LOG_TAG = "AccountDetailsAdapter";

    /**
     * Section headers use the literal 100 instead of a constant, so none of these ids may equal
     * 100; a duplicate would be a compile error in the switch statements below.
     */
    private static final int VIEW_TYPE_ACCOUNT_HEADER = 400;
    private static final int VIEW_TYPE_SUBSCRIPTION_INFO = 401;
    private static final int VIEW_TYPE_RECEIPT = 402;

    /**
     * The list is stored by reference in the inherited mItems field. Types are decided per
     * element, so UserInfo, SubscriptionInfo, aa and Receipt entries may appear in any order and
     * any number.
     */
    public AccountDetailsAdapter(List<Object> mItems) {
        this.mItems = mItems;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order, so an object gets the type of the first class it matches.
        // Anything unrecognised, null included, falls back to the account header type. Its bind
        // then hits a ClassCastException, or a NullPointerException on the first getter, catches
        // it and logs it, and the row keeps its views as they were.
        Object object = mItems.get(position);
        if (object instanceof UserInfo) {
            return VIEW_TYPE_ACCOUNT_HEADER;
        } else if (object instanceof SubscriptionInfo) {
            return VIEW_TYPE_SUBSCRIPTION_INFO;
        } else if (object instanceof aa) {
            return 100;
        } else if (object instanceof Receipt) {
            return VIEW_TYPE_RECEIPT;
        }
        return VIEW_TYPE_ACCOUNT_HEADER;
    }

    @Override
    public RecyclerView.w onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The context is taken from the first parent seen and reused for every later inflation.
        if (mContext == null) {
            mContext = viewGroup.getContext();
        }
        View view;
        switch (viewType) {
            case VIEW_TYPE_ACCOUNT_HEADER:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_account_header, viewGroup, false);
                return new AccountHeaderViewHolder(view);
            case VIEW_TYPE_SUBSCRIPTION_INFO:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_account_subscription_info, viewGroup, false);
                return new SubscriptionInfoViewHolder(view);
            case VIEW_TYPE_RECEIPT:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_account_receipt, viewGroup, false);
                return new ReceiptViewHolder(view);
            case 100:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_section_header, viewGroup, false);
                return new SectionHeaderViewHolder(view);
        }
        // getItemViewType only ever returns the four ids handled above, so this branch is not
        // reached through normal use.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.w holder, int position) {
        // The type is recomputed from the item rather than read from the holder. The cast
        // therefore matches the holder built in onCreateViewHolder only while the item at this
        // position keeps the same class.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_ACCOUNT_HEADER:
                ((AccountHeaderViewHolder) holder).bind(mItems.get(position));
                break;
            case VIEW_TYPE_SUBSCRIPTION_INFO:
                ((SubscriptionInfoViewHolder) holder).bind(mItems.get(position));
                break;
            case VIEW_TYPE_RECEIPT:
                ((ReceiptViewHolder) holder).bind(mItems.get(position));
                break;
            case 100:
                ((SectionHeaderViewHolder) holder).bind(mItems.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class AccountHeaderViewHolder extends RecyclerView.w {
        /**
         * Each holder has its own formatter, with two-digit month and day and a four-digit year.
         * Locale.US keeps the order and digits fixed whatever the device locale.
         */
        private SimpleDateFormat displayDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        private CircleImageView imageView;
        private CircleImageView staffBadgeImageView;
        private TextView textViewTitle;
        private TextView textViewMemberId;
        private TextView textViewEmail;
        private TextView textViewDate;
        private UserInfo currentItem;

        public AccountHeaderViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            staffBadgeImageView = itemView.findViewById(R.id.image_view_staff_badge);
            textViewTitle = itemView.findViewById(R.id.text_view_title);
            textViewMemberId = itemView.findViewById(R.id.text_view_member_id);
            textViewEmail = itemView.findViewById(R.id.text_view_email);
            textViewDate = itemView.findViewById(R.id.text_view_date);
        }

        private void bind(Object o) {
            try {
                currentItem = (UserInfo) o;
                // The full name shows only when both parts are non-empty. If either is missing the
                // title is hidden, rather than showing one name alone.
                if (!TextUtils.isEmpty(currentItem.getFirstName())
                        && !TextUtils.isEmpty(currentItem.getLastName())) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(currentItem.getFirstName());
                    builder.append(" ");
                    builder.append(currentItem.getLastName());
                    textViewTitle.setText(builder.toString());
                    textViewTitle.setVisibility(View.VISIBLE);
                } else {
                    textViewTitle.setVisibility(View.GONE);
                }
                if (currentItem.isStaff()) {
                    staffBadgeImageView.setVisibility(View.VISIBLE);
                } else {
                    staffBadgeImageView.setVisibility(View.GONE);
                }
                // For the member id, email and join date, a null value leaves the view holding
                // whatever text it had. Only the title and the staff badge visibility are set on
                // every bind.
                if (currentItem.getUserCode() != null) {
                    textViewMemberId.setText(currentItem.getUserCode());
                }
                if (currentItem.getEmail() != null) {
                    textViewEmail.setText(currentItem.getEmail());
                    // A TextView runs marquee scrolling only while it is selected, so this starts
                    // the scroll for long addresses when the layout uses marquee ellipsizing.
                    textViewEmail.setSelected(true);
                }
                if (currentItem.getJoinDate() != null) {
                    textViewDate.setText(displayDateFormat.format(currentItem.getJoinDate()));
                }
            } catch (Exception e) {
                // Logs the simple class name and the exception. The caught error may come from the
                // cast itself or from any getter.
                e_2.a(LOG_TAG, "An error has occurred binding " + UserInfo.class.getSimpleName() + " data", e);
            }
        }
    }

    public static class SubscriptionInfoViewHolder extends RecyclerView.w {
        private TextView textViewType;
        private TextView textViewCreditsLabel;
        private TextView textViewCredits;
        private TextView textViewPrice;
        private TextView textViewStatus;
        private TextView textViewReportsRemainginLabel;
        private TextView textViewReportsRemaining;
        private TextView textViewAlertMeSubtitle;
        private TextView textViewMonitorLimitLabel;
        private TextView textViewMonitorLimit;
        private TextView textViewMonitorRemainingLabel;
        private TextView textViewMonitorRemaining;
        private SubscriptionInfo currentItem;

        public SubscriptionInfoViewHolder(View itemView) {
            super(itemView);
            textViewType = itemView.findViewById(R.id.text_view_type);
            textViewCreditsLabel = itemView.findViewById(R.id.text_view_credits_label);
            textViewCredits = itemView.findViewById(R.id.text_view_credits);
            textViewPrice = itemView.findViewById(R.id.text_view_price);
            textViewStatus = itemView.findViewById(R.id.text_view_status);
            textViewReportsRemainginLabel = itemView.findViewById(R.id.text_view_reports_remaining_label);
            textViewReportsRemaining = itemView.findViewById(R.id.text_view_reports_remaining);
            textViewAlertMeSubtitle = itemView.findViewById(R.id.text_view_alert_me_subtitle);
            textViewMonitorLimitLabel = itemView.findViewById(R.id.text_view_monitor_limit_label);
            textViewMonitorLimit = itemView.findViewById(R.id.text_view_monitor_limit);
            textViewMonitorRemainingLabel = itemView.findViewById(R.id.text_view_monitor_remaining_label);
            textViewMonitorRemaining = itemView.findViewById(R.id.text_view_monitor_remaining);
        }

        private void bind(Object o) {
            try {
                currentItem = (SubscriptionInfo) o;
                if (currentItem.getPlanType() != null) {
                    String planType = currentItem.getPlanType();
                    // Shorten long plan types
                    if (planType.contains("Special Offer")) {
                        // Any plan type containing the phrase shows as the phrase alone, e.g.
                        // "Special Offer Annual" shows as "Special Offer". If both phrases appear,
                        // the Special Offer check wins because it runs first.
                        planType = "Special Offer";
                    } else if (planType.contains("Moderate Users")) {
                        planType = "Moderate Users";
                    }
                    textViewType.setText(planType);
                }
                // A credit count of zero or less hides both the label and the value rather than
                // showing 0.
                if (currentItem.getCreditsRemaining() > 0) {
                    textViewCredits.setText(String.valueOf(currentItem.getCreditsRemaining()));
                    textViewCreditsLabel.setVisibility(View.VISIBLE);
                    textViewCredits.setVisibility(View.VISIBLE);
                } else {
                    textViewCreditsLabel.setVisibility(View.GONE);
                    textViewCredits.setVisibility(View.GONE);
                }
                if (currentItem.getPublicPriceDescription() != null) {
                    textViewPrice.setText(currentItem.getPublicPriceDescription());
                }
                // "Expired" is matched case-insensitively and shown upper-cased in bold with the
                // expired colour. Any other state gets the card text colour, so a recycled row
                // always picks up the colour for its current state.
                if (currentItem.getSubscriptionState() != null) {
                    if (currentItem.getSubscriptionState().equalsIgnoreCase("Expired")) {
                        textViewStatus.setTextColor(b_2.c(itemView.getContext(), R.color.account_subscription_info_expired));
                        textViewStatus.setText(currentItem.getSubscriptionState().toUpperCase());
                        textViewStatus.setTypeface(textViewStatus.getTypeface(), Typeface.BOLD);
                    } else {
                        textViewStatus.setTextColor(b_2.c(itemView.getContext(), R.color.card_text_color));
                        textViewStatus.setText(currentItem.getSubscriptionState());
                    }
                }
                // With a positive limit the remaining count picks one of three strings: 0 or less
                // uses the zero string, 1 the singular string, and anything above 1 a format given
                // remaining then limit, e.g. 3 of 10 passes (3, 10). A limit of zero or less hides
                // the whole reports row.
                int monthlyReportLimit = currentItem.getMonthlyReportLimit();
                if (monthlyReportLimit > 0) {
                    int monthlyReportsRemaining = currentItem.getMonthlyReportsRemaining();
                    String reportsRemainingDisplay = itemView.getContext().getString(R.string.reports_remaining_zero);
                    if (monthlyReportsRemaining == 1) {
                        reportsRemainingDisplay = itemView.getContext().getString(R.string.reports_remaining_one);
                    } else if (monthlyReportsRemaining > 1) {
                        reportsRemainingDisplay = itemView.getContext().getString(R.string.reports_remaining_many,
                                monthlyReportsRemaining,
                                monthlyReportLimit);
                    }
                    textViewReportsRemaining.setText(reportsRemainingDisplay);
                    textViewReportsRemainginLabel.setVisibility(View.VISIBLE);
                    textViewReportsRemaining.setVisibility(View.VISIBLE);
                } else {
                    textViewReportsRemainginLabel.setVisibility(View.GONE);
                    textViewReportsRemaining.setVisibility(View.GONE);
                }
                // The five monitor views are shown or hidden together, depending on what d_2.a
                // returns for this context.
                if (d_2.a(itemView.getContext())) {
                    // A limit or remaining count of zero or less leaves the old text in place
                    // while the views are still made visible.
                    if (currentItem.getMonitorLimit() > 0) {
                        textViewMonitorLimit.setText(String.valueOf(currentItem.getMonitorLimit()));
                    }
                    if (currentItem.getRemainingMonitors() > 0) {
                        textViewMonitorRemaining.setText(String.valueOf(currentItem.getRemainingMonitors()));
                    }

                    textViewAlertMeSubtitle.setVisibility(View.VISIBLE);
                    textViewMonitorLimitLabel.setVisibility(View.VISIBLE);
                    textViewMonitorLimit.setVisibility(View.VISIBLE);
                    textViewMonitorRemainingLabel.setVisibility(View.VISIBLE);
                    textViewMonitorRemaining.setVisibility(View.VISIBLE);
                } else {
                    textViewAlertMeSubtitle.setVisibility(View.GONE);
                    textViewMonitorLimitLabel.setVisibility(View.GONE);
                    textViewMonitorLimit.setVisibility(View.GONE);
                    textViewMonitorRemainingLabel.setVisibility(View.GONE);
                    textViewMonitorRemaining.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e_2.a(LOG_TAG, "An error has occurred binding " + SubscriptionInfo.class.getSimpleName() + " data", e);
            }
        }
    }

    public static class ReceiptViewHolder extends RecyclerView.w {
        private SimpleDateFormat displayDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        private TextView textViewDate;
        private TextView textViewDescription;
        private TextView textViewMethod;
        private TextView textViewType;
        private TextView textViewAmount;
        private Receipt currentItem;

        public ReceiptViewHolder(View itemView) {
            super(itemView);
            textViewDate = itemView.findViewById(R.id.text_view_date);
            textViewDescription = itemView.findViewById(R.id.text_view_description);
            textViewMethod = itemView.findViewById(R.id.text_view_method);
            textViewType = itemView.findViewById(R.id.text_view_type);
            textViewAmount = itemView.findViewById(R.id.text_view_amount);
        }

        private void bind(Object o) {
            try {
                currentItem = (Receipt) o;
                if (currentItem.getCreatedAt() != null) {
                    textViewDate.setText(displayDateFormat.format(currentItem.getCreatedAt()));
                }
                // Only the first receipt item supplies the description and type, and any later
                // items are ignored. A null or empty list, or a null first entry, leaves both
                // views unchanged.
                if (currentItem.getItems() != null
                        && currentItem.getItems().size() > 0
                        && currentItem.getItems().get(0) != null) {
                    ReceiptItem receiptItem = currentItem.getItems().get(0);
                    if (receiptItem.getDescription() != null) {
                        textViewDescription.setText(receiptItem.getDescription());
                    }
                    if (receiptItem.getPurchasableType() != null) {
                        textViewType.setText(receiptItem.getPurchasableType());
                    }
                }
                if (currentItem.getMethod() != null) {
                    textViewMethod.setText(currentItem.getMethod());
                }
                // A positive amount is passed through e_2.a and inserted into the dollar_amount
                // string. Zero or a negative amount shows the fixed zero-dollars label instead.
                if (currentItem.getAmount() > 0) {
                    int amount = currentItem.getAmount();
                    textViewAmount.setText(itemView.getContext().getString(R.string.dollar_amount, e_2.a(amount)));
                } else {
                    textViewAmount.setText(R.string.label_zero_dollars);
                }
            } catch (Exception e) {
                e_2.a(LOG_TAG, "An error has occurred binding " + Receipt.class.getSimpleName() + " data", e);
            }
        }
    }
}
