package com.elmetia.android.adapter;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmetia.android.BVApplication;
import com.elmetia.android.R;
import com.elmetia.android.utils.ReportUtils;
import com.elmetia.android.bean.CollapsibleFaq;
import com.elmetia.android.bean.CreditRepair;
import com.elmetia.android.bean.DataPoint;
import com.elmetia.android.bean.Divider;
import com.elmetia.android.bean.EmptySection;
import com.elmetia.android.bean.Hint;
import com.elmetia.android.bean.LockedSectionTOCUpSell;
import com.elmetia.android.bean.LockedSectionUpSell;
import com.elmetia.android.bean.MapImage;
import com.elmetia.android.bean.Photos;
import com.elmetia.android.bean.PropertyTax;
import com.elmetia.android.bean.ReportHeader;
import com.elmetia.android.bean.SectionDetails;
import com.elmetia.android.bean.SectionHeader;
import com.elmetia.android.bean.SectionHeaderWithHelp;
import com.elmetia.android.bean.SectionHeaderWithImage;
import com.elmetia.android.bean.SectionSubHeader;
import com.elmetia.android.bean.Spacer;
import com.elmetia.android.bean.SpamScore;
import com.elmetia.android.bean.TOCSection;
import com.elmetia.android.bean.TeaserMoreInformation;
import com.elmetia.android.bean.UserRatingPrompt;
import com.elmetia.android.model.report.data.Address;
import com.elmetia.android.model.report.data.Comment;
import com.elmetia.android.model.report.data.Education;
import com.elmetia.android.model.report.data.Email;
import com.elmetia.android.model.report.data.Phone;
import com.elmetia.android.model.report.data.ProfessionalExperience;
import com.elmetia.android.model.report.data.SocialNetwork;
import com.elmetia.android.model.report.data.court.marriage.Divorce;
import com.elmetia.android.model.report.data.court.marriage.Marriage;
import com.elmetia.android.model.report.person.Alias;
import com.elmetia.android.model.report.person.Associate;
import com.elmetia.android.model.report.person.Person;
import com.elmetia.android.model.report.sexoffender.SexOffender;
import com.elmetia.android.model.subscription.UpgradeOption;
import com.elmetia.android.view.BaseActivity;
import com.elmetia.android.view.WebViewerActivity;
import com.elmetia.android.view.custom.TriangularView;
import com.elmetia.android.view.report.ReportActivity;
import com.elmetia.android.view.report.SexOffenderDetailsActivity;
import com.elmetia.android.view.report.UniversalReportActivity;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.analytics.HitBuilders;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

/**
 * Abstract super class for report adapters. Contains view holders with common functionality.
 */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Tag for the outer class's log lines; SectionHeaderWithHelpViewHolder and
     * CollapsibleFaqViewHolder declare their own LOG_TAG, which hides this one inside those
     * classes.
     */
    private static final String LOG_TAG = "BaseRecyclerViewAdapter";

    /**
     * Length in milliseconds of each help and FAQ fade in or out. The GONE/VISIBLE switch is made
     * in the animation's end callback, so a panel keeps its old visibility for these 300 ms.
     */
    public static final int ANIMATION_DURATION_SHOW_HIDE = 300;
    /**
     * These three are static and not final, so one value is shared by every placeholder holder.
     * Changing any of them at runtime affects only animations started afterwards, when a holder is
     * built or its row is attached again.
     */
    private static int PLACEHOLDER_ANIMATION_DURATION = 1500;
    private static int PLACEHOLDER_ANIMATION_REPEAT_TIMES = -1;
    private static Techniques PLACEHOLDER_ANIMATION = Techniques.FadeInRight;

    /**
     * View-type keys returned by getItemViewType and matched in onCreateViewHolder. They are not
     * contiguous: most sit in 100 to 139, declared out of order, while the two placeholders use
     * 1000 and 1001 and credit repair uses 5000. RecyclerView keys its recycled holder pools by
     * these values, so each constant must stay distinct from every other.
     */
    protected static final int VIEW_TYPE_SECTION_HEADER = 100;
    protected static final int VIEW_TYPE_REPORT_HEADER = 101;
    /**
     * The two placeholder types sit far from the real types, so a placeholder row is never
     * recycled into a real header or TOC row. A recycled holder of the wrong class would fail when
     * it is cast during binding.
     */
    protected static final int VIEW_TYPE_REPORT_HEADER_PLACEHOLDER = 1000;
    protected static final int VIEW_TYPE_TOC_SECTION_PLACEHOLDER = 1001;
    protected static final int VIEW_TYPE_TOC_SECTION = 133;
    protected static final int VIEW_TYPE_DATA_POINT = 102;
    protected static final int VIEW_TYPE_TEASER_MORE_INFORMATION = 103;
    protected static final int VIEW_TYPE_TEASER_UPGRADE_HEADER = 104;
    /**
     * The public constants can be referenced from outside the adapter package, unlike the
     * protected ones, which only subclasses and same-package code can see.
     */
    public static final int VIEW_TYPE_UPGRADE_OPTION = 105;
    protected static final int VIEW_TYPE_UPGRADE_FOOTER = 106;
    protected static final int VIEW_TYPE_SECTION_HEADER_WITH_HELP = 107;
    protected static final int VIEW_TYPE_SPAM_SCORE = 108;
    protected static final int VIEW_TYPE_MAP = 109;
    public static final int VIEW_TYPE_COMMENT = 110;
    protected static final int VIEW_TYPE_EMPTY_SECTION = 111;
    public static final int VIEW_TYPE_SOCIAL_NETWORK = 112;
    protected static final int VIEW_TYPE_PHOTOS = 113;
    public static final int VIEW_TYPE_ALIAS = 114;
    public static final int VIEW_TYPE_PHONE_NUMBER = 115;
    public static final int VIEW_TYPE_ADDRESS = 116;
    public static final int VIEW_TYPE_PERSON = 117;
    public static final int VIEW_TYPE_EMAIL = 118;
    protected static final int VIEW_TYPE_SECTION_SUB_HEADER = 119;
    protected static final int VIEW_TYPE_SECTION_DETAILS_HEADER = 120;
    protected static final int VIEW_TYPE_HINT = 121;
    public static final int VIEW_TYPE_RELATIVE = 122;
    public static final int VIEW_TYPE_ASSOCIATE = 123;
    public static final int VIEW_TYPE_NEIGHBOR = 124;
    public static final int VIEW_TYPE_PROFESSIONAL = 125;
    public static final int VIEW_TYPE_EDUCATION = 126;
    protected static final int VIEW_TYPE_MAP_IMAGE = 127;
    protected static final int VIEW_TYPE_PROPERTY_TAX = 128;
    protected static final int VIEW_TYPE_USER_RATING_PROMPT = 129;
    protected static final int VIEW_TYPE_LOCKED_SECTION_UP_SELL = 130;
    protected static final int VIEW_TYPE_LOCKED_SECTION_TOC_UP_SELL = 131;
    protected static final int VIEW_TYPE_DIVIDER = 132;
    public static final int VIEW_TYPE_SECTION_HEADER_WITH_IMAGE = 135;
    protected static final int VIEW_TYPE_MARRIAGE = 136;
    protected static final int VIEW_TYPE_DIVORCE = 137;
    protected static final int VIEW_TYPE_SPACER = 138;
    protected static final int VIEW_TYPE_COLLAPSIBLE_FAQ = 139;
    /**
     * Declared last but numbered 134, between the TOC section (133) and the header-with-image
     * (135) values.
     */
    public static final int VIEW_TYPE_SEX_OFFENDER = 134;
    protected static final int VIEW_TYPE_CREDIT_REPAIR = 5000;

    /**
     * Context for resource and string lookups. This base class never assigns it, so its value
     * depends on whatever sets it before binding.
     */
    protected Context mContext;
    /**
     * Each pattern is fixed to Locale.US, so month names and digits come out in English whatever
     * the device locale is. This one gives two-digit month and day and a four-digit year,
     * separated by slashes.
     */
    protected SimpleDateFormat displayDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
    /**
     * Parses full API timestamps: date, 24-hour time, then a time-zone name such as UTC. A string
     * lacking the zone part fails with this format, which is one reason the date-only
     * apiAltDateFormat exists beside it.
     */
    protected SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss zzz", Locale.US);
    /**
     * Date-only API form, year first with dashes and no time or zone.
     */
    protected SimpleDateFormat apiAltDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Abbreviated English month name, two-digit day, comma, then a four-digit year.
     */
    protected SimpleDateFormat altDisplayDateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
    /**
     * Full English month name followed by the year, with no day, used for comment rows.
     */
    protected SimpleDateFormat commentDateFormat = new SimpleDateFormat("MMMM yyyy", Locale.US);
    /**
     * The dollar sign is a literal prefix, since it is not a DecimalFormat pattern symbol. Digits
     * are grouped by threes with commas, and there are at most two optional fraction digits. For
     * example, 1234567.5 formats as $1,234,567.5, 1234.0 as $1,234 because optional trailing zeros
     * are dropped, and 1234.567 as $1,234.57 under the default half-even rounding.
     */
    protected DecimalFormat moneyFormatter = new DecimalFormat("$#,###,###.##");
    /**
     * The phone-number library's shared instance. getInstance returns one process-wide object, so
     * every adapter shares it.
     */
    protected PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

    /**
     * With getItemCount at 0, RecyclerView never asks this base for a holder or a bind. The null
     * return and the empty bind are therefore only reached when an adapter reports items without
     * overriding these.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Zero rows means a RecyclerView using these defaults shows an empty list.
     */
    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * A placeholder row whose animation runs while the row is attached to the window: it stops
     * when the row is detached and starts again when the row is attached.
     */
    public abstract static class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        /**
         * The animations currently running for this row. It is null whenever none are running. The
         * attach listener uses this null check to decide whether to start anything, which keeps a
         * row from ever stacking two sets of loops.
         */
        private YoYo.YoYoString[] animations;

        /**
         * Package-private, so only holders declared alongside this class can extend it. Subclasses
         * call startAnimations in their own constructors after their fields are looked up, because
         * playAnimations needs those views; calling it here in the super constructor would run
         * before they are set.
         */
        PlaceholderViewHolder(View itemView) {
            super(itemView);
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // The constructor has already started the animations, so on the first attach
                    // the array is non-null and nothing restarts. Only a row that was detached,
                    // and so had its array cleared, starts over here.
                    if (animations == null) {
                        startAnimations();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Each looping animation is stopped explicitly because the repeat count is
                    // infinite; without this a detached or recycled row would keep animating off
                    // screen.
                    if (animations != null) {
                        for (YoYo.YoYoString animation : animations) {
                            animation.stop();
                        }
                        // Clearing the array marks the row as idle so the next attach starts a
                        // fresh set.
                        animations = null;
                    }
                }
            });
        }

        /**
         * Stores whatever playAnimations returns. Calling this again without a detach in between
         * overwrites the array, and the earlier animations are then no longer reachable for
         * stopping.
         */
        void startAnimations() {
            animations = playAnimations();
        }

        /**
         * Returns one running animation per placeholder view; every element is stopped on detach,
         * so the array must not contain nulls.
         */
        abstract YoYo.YoYoString[] playAnimations();
    }

    /**
     * Placeholder for the report header, shown with four grey shapes standing in for the avatar
     * and three lines of text.
     */
    public static class ReportHeaderPlaceholderViewHolder extends PlaceholderViewHolder {
        ImageView imageView;
        View viewTitle;
        View viewSubtitle;
        View viewSubSubtitle;

        public ReportHeaderPlaceholderViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            viewTitle = itemView.findViewById(R.id.view_title);
            viewSubtitle = itemView.findViewById(R.id.view_subtitle);
            viewSubSubtitle = itemView.findViewById(R.id.view_sub_subtitle);

            // The placeholder animation starts here in the constructor, not at bind time, so
            // rebinding does not restart it; PlaceholderViewHolder stops and restarts it as the
            // row is detached and attached. Of the two repeat calls, the later one sets the value.
            // Both pass -1, the animator's infinite repeat count, so the shimmer never ends on its
            // own.
            startAnimations();
        }

        /**
         * The delays step by 10 ms from 100 to 130 across the image and the three text lines, so
         * the shimmer sweeps downward instead of moving all four views in unison. Each view then
         * loops every 1500 ms with the shared effect.
         */
        @Override
        YoYo.YoYoString[] playAnimations() {
            return new YoYo.YoYoString[]{
                    YoYo.with(PLACEHOLDER_ANIMATION).repeat(-1).delay(100).duration(PLACEHOLDER_ANIMATION_DURATION).repeat(PLACEHOLDER_ANIMATION_REPEAT_TIMES).playOn(imageView),
                    YoYo.with(PLACEHOLDER_ANIMATION).repeat(-1).delay(110).duration(PLACEHOLDER_ANIMATION_DURATION).repeat(PLACEHOLDER_ANIMATION_REPEAT_TIMES).playOn(viewTitle),
                    YoYo.with(PLACEHOLDER_ANIMATION).repeat(-1).delay(120).duration(PLACEHOLDER_ANIMATION_DURATION).repeat(PLACEHOLDER_ANIMATION_REPEAT_TIMES).playOn(viewSubtitle),
                    YoYo.with(PLACEHOLDER_ANIMATION).repeat(-1).delay(130).duration(PLACEHOLDER_ANIMATION_DURATION).repeat(PLACEHOLDER_ANIMATION_REPEAT_TIMES).playOn(viewSubSubtitle)
            };
        }
    }

    /**
     * Placeholder for a table-of-contents row, with an image shape and one title bar.
     */
    public static class TOCSectionPlaceholderViewHolder extends PlaceholderViewHolder {
        ImageView imageView;
        View viewTitle;

        public TOCSectionPlaceholderViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            viewTitle = itemView.findViewById(R.id.view_title);

            // Started in the constructor for the same reason as in the header placeholder, so a
            // rebind does not restart the shimmer.
            startAnimations();
        }

        @Override
        YoYo.YoYoString[] playAnimations() {
            // The delays of 140 and 150 ms continue the header placeholder's 100 to 130 sequence.
            // When a header placeholder and a TOC placeholder start together, the sweep therefore
            // appears to carry on down into the TOC rows.
            return new YoYo.YoYoString[]{
                    YoYo.with(PLACEHOLDER_ANIMATION).repeat(-1).delay(140).duration(PLACEHOLDER_ANIMATION_DURATION).repeat(PLACEHOLDER_ANIMATION_REPEAT_TIMES).playOn(imageView),
                    YoYo.with(PLACEHOLDER_ANIMATION).repeat(-1).delay(150).duration(PLACEHOLDER_ANIMATION_DURATION).repeat(PLACEHOLDER_ANIMATION_REPEAT_TIMES).playOn(viewTitle)
            };
        }
    }

    /**
     * Teaser row that sends the user to the upgrade options further down the report.
     */
    public static class MoreInformationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TeaserMoreInformation currentItem;
        /**
         * Public flag stored on the holder so whatever binds the row can tell whether it has
         * already been filled; this class itself never reads or sets it beyond the initial false.
         */
        public boolean populated = false;

        public LinearLayout layoutMoreInformation;

        public MoreInformationViewHolder(View itemView) {
            super(itemView);

            layoutMoreInformation = itemView.findViewById(R.id.layout_more_information);
        }

        /**
         * Only a tap on the layout with the more-information id does anything; a click from any
         * other view id falls through the switch.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layout_more_information:
                    Log.d(LOG_TAG, "User tapped More Information... will scroll to Upgrade Options");
                    try {
                        // The cast requires the row to live in a ReportActivity. Any failure here,
                        // including a ClassCastException from another host or an error while
                        // scrolling, is caught and logged, so the tap then does nothing instead of
                        // crashing.
                        ReportActivity reportActivity = (ReportActivity) view.getContext();
                        reportActivity.scrollToPosition(reportActivity.getUpgradeOptionsPosition());
                    } catch (Exception e) {
                        ReportUtils.logError(LOG_TAG, "Error trying to scroll to upgrade options", e);
                    }
                    break;
            }
        }
    }

    /**
     * Footer under the upgrade options. Its views are only looked up here; how they are shown or
     * hidden is decided by whatever binds the row.
     */
    public static class UpgradeFooterViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageViewLightBulb, imageViewCurvedArrow;
        /**
         * Two alternative feature rows for the offender-alert plan, one per plan variant. They are
         * package-private, unlike the public image fields.
         */
        LinearLayout layoutSexOffendersAppOnly, layoutSexOffendersAppPlusWeb;


        public UpgradeFooterViewHolder(View itemView) {
            super(itemView);

            imageViewLightBulb = itemView.findViewById(R.id.image_view_light_bulb);
            imageViewCurvedArrow = itemView.findViewById(R.id.image_view_curved_arrow);
            layoutSexOffendersAppOnly = itemView.findViewById(R.id.layout_feature_sex_offender_app_only);
            layoutSexOffendersAppPlusWeb = itemView.findViewById(R.id.layout_feature_sex_offender_app_plus_web);
        }
    }

    /**
     * Holder for the static upgrade header; its layout needs no lookups or listeners.
     */
    public static class UpgradeHeaderViewHolder extends RecyclerView.ViewHolder {

        public UpgradeHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * One purchasable option in the upgrade list. The bound UpgradeOption is kept in currentItem
     * for whatever handles a selection.
     */
    public static class UpgradeOptionViewHolder extends RecyclerView.ViewHolder {
        public UpgradeOption currentItem;

        public ImageView imageView;
        public TextView textViewTitle;
        public TextView textViewSubtitle;
        public TextView textViewPrice;

        public UpgradeOptionViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_view);
            textViewTitle = itemView.findViewById(R.id.text_view_title);
            textViewSubtitle = itemView.findViewById(R.id.text_view_subtitle);
            textViewPrice = itemView.findViewById(R.id.text_view_price);
        }
    }

    /**
     * Plain title and description pair with no click handling.
     */
    public static class DataPointViewHolder extends RecyclerView.ViewHolder {
        public DataPoint currentItem;

        public TextView textViewTitle;
        public TextView textViewDescription;

        public DataPointViewHolder(View itemView) {
            super(itemView);

            textViewTitle = itemView.findViewById(R.id.text_view_title);
            textViewDescription = itemView.findViewById(R.id.text_view_description);
        }
    }

    /**
     * Top card of a report. Its action buttons all act on the header's subtitle, which holds the
     * report's key value, such as a phone number, email address or street address depending on the
     * report.
     */
    public static class ReportHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ReportHeader currentItem;

        /**
         * Captured once at construction, because launchUpgradeAccount needs an activity context
         * while onClick runs.
         */
        private Context context;

        public TextView textViewTitle;
        public TextView textViewSubtitle;
        public TextView textViewAge, textViewAddress;
        public CircleImageView imageViewAvatar;
        public CircleImageView imageViewAvatarLock;
        public LinearLayout layoutTOCCallToAction;
        public ImageView imageButtonDirections, imageButtonSendEmail, imageButtonCall, imageButtonMessage,
                imageButtonCreateContact, imageButtonAddToExistingContact, imageButtonCopy;

        /**
         * Every child view, including the lock overlay and all action buttons, is looked up
         * unconditionally, so the header layout must contain each id; a missing one leaves its
         * field null and the setOnClickListener calls below throw a NullPointerException.
         */
        public ReportHeaderViewHolder(View itemView) {
            super(itemView);

            context = itemView.getContext();

            textViewTitle = itemView.findViewById(R.id.text_view_title);
            textViewSubtitle = itemView.findViewById(R.id.text_view_subtitle);
            textViewAge = itemView.findViewById(R.id.text_view_age);
            textViewAddress = itemView.findViewById(R.id.text_view_address);
            imageViewAvatar = itemView.findViewById(R.id.image_view);
            imageViewAvatarLock = itemView.findViewById(R.id.image_view_lock);
            layoutTOCCallToAction = itemView.findViewById(R.id.layout_toc_call_to_action);

            imageButtonDirections = itemView.findViewById(R.id.image_button_directions);
            imageButtonSendEmail = itemView.findViewById(R.id.image_button_email);
            imageButtonCall = itemView.findViewById(R.id.image_button_call);
            imageButtonMessage = itemView.findViewById(R.id.image_button_message);
            imageButtonCreateContact = itemView.findViewById(R.id.image_button_create_contact);
            imageButtonAddToExistingContact = itemView.findViewById(R.id.image_button_add_to_contact);
            imageButtonCopy = itemView.findViewById(R.id.image_button_copy);

            // All buttons share this holder as their listener, and onClick tells them apart by
            // view id. The TOC call-to-action layout is looked up but not wired here.
            textViewTitle.setOnClickListener(this);
            imageViewAvatar.setOnClickListener(this);
            imageViewAvatarLock.setOnClickListener(this);
            imageButtonDirections.setOnClickListener(this);
            imageButtonSendEmail.setOnClickListener(this);
            imageButtonCall.setOnClickListener(this);
            imageButtonMessage.setOnClickListener(this);
            imageButtonCreateContact.setOnClickListener(this);
            imageButtonAddToExistingContact.setOnClickListener(this);
            imageButtonCopy.setOnClickListener(this);
        }

        /**
         * Every branch reads currentItem, so the row must be bound before it can be tapped. The
         * subtitle is passed as-is to the utility for each action, and the title is the
         * report-type key.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.image_button_directions:
                    ReportUtils.showDirections(view.getContext(), currentItem.getSubtitle());
                    break;
                case R.id.image_button_email:
                    ReportUtils.sendEmail(view.getContext(), currentItem.getSubtitle());
                    break;
                case R.id.image_button_call:
                    ReportUtils.callPhoneNumber(view.getContext(), currentItem.getSubtitle());
                    break;
                case R.id.image_button_message:
                    ReportUtils.sendTextMessage(view.getContext(), currentItem.getSubtitle());
                    break;
                case R.id.image_button_create_contact:
                    // Creating a contact passes both the title and the subtitle. Adding to an
                    // existing contact goes through the hosting activity instead, which must be a
                    // BaseActivity.
                    ReportUtils.createContact(view.getContext(), currentItem.getTitle(), currentItem.getSubtitle());
                    break;
                case R.id.image_button_add_to_contact:
                    ((BaseActivity) view.getContext()).addToExistingContact(view.getContext(), currentItem.getTitle(), currentItem.getSubtitle());
                    break;
                case R.id.image_button_copy:
                    ReportUtils.copyToClipboard(view.getContext(), currentItem.getSubtitle());
                    break;
                // The title text only acts for two report types: a reverse-phone report dials the
                // subtitle, and a social-network report emails it. Any other title makes the tap a
                // no-op beyond the log line. equalsIgnoreCase is called on getTitle, so the title
                // must not be null.
                case R.id.text_view_title:
                    Log.d(LOG_TAG, "Report header title clicked!");
                    if (currentItem.getTitle().equalsIgnoreCase("reverse_phone_report")) {
                        ReportUtils.callPhoneNumber(view.getContext(), currentItem.getSubtitle());
                    } else if (currentItem.getTitle().equalsIgnoreCase("social_network_report")) {
                        ReportUtils.sendEmail(view.getContext(), currentItem.getSubtitle());
                    }
                    break;
                // For person and social-network reports the avatar acts as an upgrade prompt,
                // shown only while isVisible is true. For other report types, a non-empty summary
                // is treated as an image URL and opened in the image viewer, unless it contains
                // the map host string; a map-preview summary and an empty summary both do nothing.
                case R.id.image_view:
                    Log.d(LOG_TAG, "Report header image clicked!");
                    if (currentItem.getTitle().equalsIgnoreCase("detailed_person_report")
                            || currentItem.getTitle().equalsIgnoreCase("social_network_report")) {
                        // Check if it should display a prompt to upgrade user account
                        if (currentItem.isVisible()) {
                            launchUpgradeAccount(context, R.string.ga_category_report_header_image);
                        }
                    }
                    else if (!TextUtils.isEmpty(currentItem.getSummary()) && !currentItem.getSummary().contains("api.mapbox.com")) {
                        // Display image in Image Viewer
                        ReportUtils.showImage(view, currentItem.getSummary());
                    }
                    break;
                // The lock overlay always leads to the same upgrade prompt, whatever the report
                // type, but only while the header item reports isVisible as true.
                case R.id.image_view_lock:
                    Log.d(LOG_TAG, "Report header lock image clicked!");

                    // Check if it should display a prompt to upgrade user account
                    if (currentItem.isVisible()) {
                        launchUpgradeAccount(context, R.string.ga_category_report_header_image);
                    }
                    break;
            }
        }
    }

    /**
     * Section title with an icon, and no click handling.
     */
    public static class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
        public SectionHeader currentItem;

        public TextView textViewTitle;
        public ImageView imageView;

        public SectionHeaderViewHolder(View itemView) {
            super(itemView);

            textViewTitle = itemView.findViewById(R.id.text_view_title);
            imageView = itemView.findViewById(R.id.image_view);
        }
    }

    /**
     * Section title with a help panel that expands and collapses. The panel's visibility is the
     * only record of whether it is open; the holder keeps no separate flag.
     */
    public static class SectionHeaderWithHelpViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Nested tag so this row's log lines can be told apart from the outer adapter's.
         */
        private static final String LOG_TAG = "BaseRecyclerViewAdapter$SectionHeaderWithHelpViewHolder";
        public SectionHeaderWithHelp currentItem;

        public TextView textViewTitle, textViewHelp;
        public ImageButton imageButtonExpand, imageButtonCollapse;
        public LinearLayout linearLayout;

        /**
         * The expand button toggles the panel and the collapse button only closes it, so both ids
         * must exist in the layout.
         */
        public SectionHeaderWithHelpViewHolder(View itemView) {
            super(itemView);
            imageButtonExpand = itemView.findViewById(R.id.image_button_help_expand);
            textViewTitle = itemView.findViewById(R.id.text_view_title);
            linearLayout = itemView.findViewById(R.id.layout_content);
            textViewHelp = itemView.findViewById(R.id.text_view_help);
            imageButtonCollapse = itemView.findViewById(R.id.image_button_help_collapse);

            imageButtonExpand.setOnClickListener(this);
            imageButtonCollapse.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.image_button_help_expand:
                    // The toggle decides from the current visibility. During the 300 ms fade-in
                    // the panel is still GONE, so a second tap in that window chooses showHelp
                    // again rather than hiding the panel.
                    if (linearLayout.getVisibility() == View.GONE) {
                        showHelp();
                    } else {
                        hideHelp();
                    }
                    break;
                // The collapse button never opens the panel; if it is already GONE, hideHelp does
                // nothing.
                case R.id.image_button_help_collapse:
                    hideHelp();
                    break;
            }
        }

        /**
         * Plays the fade-in on the panel and marks it VISIBLE only when the animation ends. The
         * log line reads currentItem, so the row must be bound first. If the panel is already
         * VISIBLE, the call does nothing.
         */
        public void showHelp() {
            if (linearLayout.getVisibility() == View.GONE) {
                YoYo.with(Techniques.FadeInDown)
                        .delay(0)
                        .duration(ANIMATION_DURATION_SHOW_HIDE)
                        .withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            // Setting visibility at the end rather than the start means layout
                            // space for the panel appears only after the animation has run.
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                linearLayout.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        })
                        .playOn(linearLayout);
                Log.d(LOG_TAG, currentItem.getTitle() + " help expanded");
            }
        }

        /**
         * Mirror of showHelp: fades the panel out and sets GONE in the end callback, which removes
         * the panel from layout only after the fade. When the panel is not VISIBLE, nothing
         * happens and nothing is logged.
         */
        public void hideHelp() {
            if (linearLayout.getVisibility() == View.VISIBLE) {
                YoYo.with(Techniques.FadeOutUp)
                        .delay(0)
                        .duration(ANIMATION_DURATION_SHOW_HIDE)
                        .withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                linearLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        })
                        .playOn(linearLayout);
                Log.d(LOG_TAG, currentItem.getTitle() + " help collapsed");
            }
        }
    }

    /**
     * Spam-score badge with its complaint text; values are filled by whatever binds the row.
     */
    public static class SpamScoreViewHolder extends RecyclerView.ViewHolder {
        public SpamScore currentItem;
        public LinearLayout layoutSpamScore;
        public TextView textViewSpamScore, textViewSpamComplaint;

        public SpamScoreViewHolder(View itemView) {
            super(itemView);

            layoutSpamScore = itemView.findViewById(R.id.layout_spam_score);
            textViewSpamScore = itemView.findViewById(R.id.text_view_spam_score);
            textViewSpamComplaint = itemView.findViewById(R.id.text_view_spam_complaint);
        }
    }

    /**
     * Map section with a title, the map image and an attribution line beneath it.
     */
    public static class MapImageViewHolder extends RecyclerView.ViewHolder {
        public MapImage currentItem;

        public TextView textViewTitle, textViewAttribution;
        public ImageView imageViewMap;

        public MapImageViewHolder(View itemView) {
            super(itemView);

            textViewTitle = itemView.findViewById(R.id.text_view_title);
            imageViewMap = itemView.findViewById(R.id.image_view_map);
            textViewAttribution = itemView.findViewById(R.id.text_view_attribution);
        }
    }

    /**
     * A user comment with name, body, date and a triangular pointer view, used to draw a
     * speech-bubble tail.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public Comment currentItem;

        /**
         * Kept so binding code can load resources through getContext without going back to
         * itemView.
         */
        private final Context context;
        public TextView textViewName, textViewBody, textViewDate;
        public TriangularView triangularView;

        public CommentViewHolder(View itemView) {
            super(itemView);

            context = itemView.getContext();
            textViewName = itemView.findViewById(R.id.text_view_title);
            textViewBody = itemView.findViewById(R.id.text_view_body);
            textViewDate = itemView.findViewById(R.id.text_view_date);
            triangularView = itemView.findViewById(R.id.view_triangle);
        }

        public Context getContext() {
            return context;
        }
    }

    /**
     * Message row shown in place of a section that has no data.
     */
    public static class EmptySectionViewHolder extends RecyclerView.ViewHolder {
        public EmptySection currentItem;
        public TextView textViewTitle, textViewDescription;

        public EmptySectionViewHolder(View itemView) {
            super(itemView);

            textViewTitle = itemView.findViewById(R.id.text_view_empty_title);
            textViewDescription = itemView.findViewById(R.id.text_view_empty_description);
        }
    }

    /**
     * Social profile row. Tapping anywhere on it opens the profile link inside the app's web
     * viewer.
     */
    public static class SocialNetworkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public SocialNetwork currentItem;
        public CircleImageView imageView;
        public TextView textViewName, textViewHyperlink;

        public SocialNetworkViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_view);
            textViewName = itemView.findViewById(R.id.text_view_title);
            textViewHyperlink = itemView.findViewById(R.id.text_view_hyperlink);

            // Only itemView is given the listener, so taps on the avatar or the link text reach
            // this holder through the parent row.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Uses the name as currently displayed, not a field of the model, as the viewer title.
            // The URL comes from currentItem, so the row must be bound before a tap.
            showWebViewer(view.getContext(), textViewName.getText().toString(), currentItem.getUrl());
        }
    }

    /**
     * Grid of photos inside one row.
     */
    public static class PhotosViewHolder extends RecyclerView.ViewHolder {
        public Photos currentItem;
        /**
         * Public flag for whatever binds the grid to record whether it has been filled; this class
         * only initialises it to false.
         */
        public boolean populated = false;

        private final Context context;
        public GridView gridView;

        public PhotosViewHolder(View itemView) {
            super(itemView);

            this.context = itemView.getContext();
            gridView = itemView.findViewById(R.id.grid_view);
        }

        public Context getContext() {
            return context;
        }
    }

    /**
     * Single alias name line with no click handling.
     */
    public static class AliasViewHolder extends RecyclerView.ViewHolder {
        public Alias currentItem;
        public TextView textViewFullName;

        public AliasViewHolder(View itemView) {
            super(itemView);

            textViewFullName = itemView.findViewById(R.id.text_view_full_name);
        }
    }

    /**
     * One-line hint text row.
     */
    public static class HintViewHolder extends RecyclerView.ViewHolder {
        public Hint currentItem;
        public TextView textViewTitle;

        public HintViewHolder(View itemView) {
            super(itemView);

            textViewTitle = itemView.findViewById(R.id.text_view_title_hint);
        }
    }

    /**
     * Title row that introduces a section's detailed entries.
     */
    public static class SectionDetailsHeaderViewHolder extends RecyclerView.ViewHolder {
        public SectionDetails currentItem;
        public TextView textViewTitle;

        public SectionDetailsHeaderViewHolder(View itemView) {
            super(itemView);

            textViewTitle = itemView.findViewById(R.id.text_view_title);
        }
    }

    /**
     * Phone number row. Each action button targets the bound number. The avatar dials it, and a
     * tap anywhere else on the row starts a new search for that number.
     */
    public static class PhoneNumberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Phone currentItem;
        public CircleImageView imageView;
        public TextView textViewPhoneNumber;
        public ImageView imageButtonCall, imageButtonMessage, imageButtonCreateContact, imageButtonAddToExistingContact, imageButtonCopy;

        public PhoneNumberViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_view);
            textViewPhoneNumber = itemView.findViewById(R.id.text_view_phone_number);

            // itemView and the avatar are wired before the action buttons are looked up; the order
            // only matters in that every listener must be set after its field is assigned.
            itemView.setOnClickListener(this);
            imageView.setOnClickListener(this);

            imageButtonCall = itemView.findViewById(R.id.image_button_call);
            imageButtonMessage = itemView.findViewById(R.id.image_button_message);
            imageButtonCreateContact = itemView.findViewById(R.id.image_button_create_contact);
            imageButtonAddToExistingContact = itemView.findViewById(R.id.image_button_add_to_contact);
            imageButtonCopy = itemView.findViewById(R.id.image_button_copy);

            imageButtonCall.setOnClickListener(this);
            imageButtonMessage.setOnClickListener(this);
            imageButtonCreateContact.setOnClickListener(this);
            imageButtonAddToExistingContact.setOnClickListener(this);
            imageButtonCopy.setOnClickListener(this);
        }

        /**
         * Dispatches on the id of the view that was tapped; the row itself has no id listed here,
         * so a tap on the row background reaches the default branch.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.image_button_call:
                    ReportUtils.callPhoneNumber(view.getContext(), currentItem.getNumber());
                    break;
                case R.id.image_button_message:
                    ReportUtils.sendTextMessage(view.getContext(), currentItem.getNumber());
                    break;
                case R.id.image_button_create_contact:
                    // The report-type key stands in for a contact name, in the position where the
                    // report header passes its own title.
                    ReportUtils.createContact(view.getContext(), "reverse_phone_report", currentItem.getNumber());
                    break;
                case R.id.image_button_add_to_contact:
                    ((BaseActivity) view.getContext()).addToExistingContact(view.getContext(), "reverse_phone_report", currentItem.getNumber());
                    break;
                case R.id.image_button_copy:
                    ReportUtils.copyToClipboard(view.getContext(), currentItem.getNumber());
                    break;
                // Tapping the avatar dials the number, the same action as the call button.
                case R.id.image_view:
                    ReportUtils.callPhoneNumber(view.getContext(), currentItem.getNumber());
                    break;
                // A tap on the row background launches a phone search. The cast runs before the
                // null check, so a context that is not a BaseActivity throws a ClassCastException
                // rather than skipping the search.
                default:
                    BaseActivity activity = (BaseActivity) view.getContext();
                    if (activity != null) {
                        activity.searchPhoneNumber(view.getContext(), currentItem.getNumber());
                    }
                    break;
            }
        }
    }

    /**
     * Person row. Tapping it opens that person's detailed report when the person has an id.
     */
    public static class PersonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Person currentItem;
        public CircleImageView imageView;
        public TextView textViewFullName, textViewAgeLabel, textViewAge;

        public PersonViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_view);
            textViewFullName = itemView.findViewById(R.id.text_view_full_name);
            textViewAgeLabel = itemView.findViewById(R.id.text_view_age_label);
            textViewAge = itemView.findViewById(R.id.text_view_age);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Either a null bound item or a person without an id turns the tap into a no-op.
            if (currentItem != null) {
                if (currentItem.getId() != null) {
                    // The null arguments leave the launch's other inputs unset; the detailed
                    // person report is looked up by id alone.
                    ReportUtils.launchReport(view.getContext(), "detailed_person_report", null, currentItem.getId(), null);
                }
            }
        }
    }

    /**
     * Email row. The avatar and the send button both compose an email, the contact buttons use the
     * social-network report key, and a tap on the row searches the address.
     */
    public static class EmailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Email currentItem;
        public CircleImageView imageView;
        public TextView textViewEmail;
        public ImageView imageButtonSendEmail, imageButtonCreateContact, imageButtonAddToExistingContact, imageButtonCopy;

        public EmailViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_view);
            textViewEmail = itemView.findViewById(R.id.text_view_email);

            itemView.setOnClickListener(this);
            imageView.setOnClickListener(this);

            imageButtonSendEmail = itemView.findViewById(R.id.image_button_email);
            imageButtonCreateContact = itemView.findViewById(R.id.image_button_create_contact);
            imageButtonAddToExistingContact = itemView.findViewById(R.id.image_button_add_to_contact);
            imageButtonCopy = itemView.findViewById(R.id.image_button_copy);

            imageButtonSendEmail.setOnClickListener(this);
            imageButtonCreateContact.setOnClickListener(this);
            imageButtonAddToExistingContact.setOnClickListener(this);
            imageButtonCopy.setOnClickListener(this);
        }

        /**
         * Switch on the tapped view's id, grouping the avatar and the email button as one case.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // The two ids share one case, so tapping the avatar and tapping the email button
                // behave the same.
                case R.id.image_button_email:
                case R.id.image_view:
                    ReportUtils.sendEmail(view.getContext(), currentItem.getEmailAddress());
                    break;
                // Passes the social-network report key as the contact name, alongside the email
                // address.
                case R.id.image_button_create_contact:
                    ReportUtils.createContact(view.getContext(), "social_network_report", currentItem.getEmailAddress());
                    break;
                case R.id.image_button_add_to_contact:
                    ((BaseActivity) view.getContext()).addToExistingContact(view.getContext(), "social_network_report", currentItem.getEmailAddress());
                    break;
                case R.id.image_button_copy:
                    ReportUtils.copyToClipboard(view.getContext(), currentItem.getEmailAddress());
                    break;
                // A tap on the row background, whose id matches no case, searches for the address.
                // This requires the host to be a BaseActivity.
                default:
                    BaseActivity activity = (BaseActivity) view.getContext();
                    if (activity != null) {
                        activity.searchEmail(view.getContext(), currentItem.getEmailAddress());
                    }
                    break;
            }
        }
    }

    /**
     * Address row. Every action works on one address string built when the tap happens; a tap on
     * the row opens a property search only when the bound address has a property record.
     */
    public static class AddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Address currentItem;
        public CircleImageView imageView;
        public TextView textViewFullAddress, textViewFirstSeen, textViewLastSeen;
        public ImageView imageButtonDirections, imageButtonCreateContact, imageButtonAddToExistingContact, imageButtonCopy;

        public AddressViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_view);
            textViewFullAddress = itemView.findViewById(R.id.text_view_full_address);

            textViewFirstSeen = itemView.findViewById(R.id.text_view_first_seen);
            textViewLastSeen = itemView.findViewById(R.id.text_view_last_seen);

            // itemView gets the listener but the avatar does not, so tapping the avatar goes to
            // the row's default branch.
            itemView.setOnClickListener(this);

            imageButtonDirections = itemView.findViewById(R.id.image_button_directions);
            imageButtonCreateContact = itemView.findViewById(R.id.image_button_create_contact);
            imageButtonAddToExistingContact = itemView.findViewById(R.id.image_button_add_to_contact);
            imageButtonCopy = itemView.findViewById(R.id.image_button_copy);

            imageButtonDirections.setOnClickListener(this);
            imageButtonCreateContact.setOnClickListener(this);
            imageButtonAddToExistingContact.setOnClickListener(this);
            imageButtonCopy.setOnClickListener(this);
        }

        /**
         * The address is resolved before the switch, so every branch, including an id with no
         * case, uses the same string.
         */
        @Override
        public void onClick(View view) {
            // The full address is preferred. Only when it is null is one formatted from the street
            // address and the city, state and zip parts, and in that case getParts must not return
            // null.
            String address = currentItem.getFullAddress() != null ? currentItem.getFullAddress() : ReportUtils.formatAddress(currentItem.getStreetAddress(), currentItem.getParts().getCity(), currentItem.getParts().getState(), currentItem.getParts().getZipCode());

            switch (view.getId()) {
                case R.id.image_button_directions:
                    ReportUtils.showDirections(view.getContext(), address);
                    break;
                case R.id.image_button_create_contact:
                    ReportUtils.createContact(view.getContext(), "property_report", address);
                    break;
                case R.id.image_button_add_to_contact:
                    ((BaseActivity) view.getContext()).addToExistingContact(view.getContext(), "property_report", address);
                    break;
                case R.id.image_button_copy:
                    ReportUtils.copyToClipboard(view.getContext(), address);
                    break;
                // A tap on the row background runs the property search, but only for addresses
                // whose item reports a property record. Otherwise the tap does nothing.
                default:
                    BaseActivity activity = (BaseActivity) view.getContext();
                    if (activity != null && currentItem.isPropertyRecordAvailable()) {
                        activity.searchProperty(view.getContext(), address);
                    }
                    break;
            }
        }
    }

    /**
     * One job entry with company, title and industry.
     */
    public static class JobViewHolder extends RecyclerView.ViewHolder {
        public ProfessionalExperience currentItem;

        public TextView textViewCompany, textViewTitle, textViewIndustry;

        public JobViewHolder(View itemView) {
            super(itemView);

            textViewCompany = itemView.findViewById(R.id.text_view_company);
            textViewTitle = itemView.findViewById(R.id.text_view_title);
            textViewIndustry = itemView.findViewById(R.id.text_view_industry);
        }
    }

    /**
     * One education entry with school, degree and attendance period.
     */
    public static class EducationViewHolder extends RecyclerView.ViewHolder {
        public Education currentItem;

        public TextView textViewSchool, textViewDegree, textViewAttended;

        public EducationViewHolder(View itemView) {
            super(itemView);

            textViewSchool = itemView.findViewById(R.id.text_view_school);
            textViewDegree = itemView.findViewById(R.id.text_view_degree);
            textViewAttended = itemView.findViewById(R.id.text_view_attended);
        }
    }

    /**
     * Associate row with name, age, address, seen dates and a deceased marker; tapping it opens
     * the associate's detailed report.
     */
    public static class AssociateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Associate currentItem;
        public CircleImageView imageView;
        public TextView textViewFullName, textViewAge, textViewAddress;
        public TextView textViewFirstSeen, textViewLastSeen, textViewAgeLabel, textViewDeceased;

        public AssociateViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_view);
            textViewFullName = itemView.findViewById(R.id.text_view_full_name);
            textViewAge = itemView.findViewById(R.id.text_view_age);
            textViewAddress = itemView.findViewById(R.id.text_view_full_address);

            textViewFirstSeen = itemView.findViewById(R.id.text_view_first_seen);
            textViewLastSeen = itemView.findViewById(R.id.text_view_last_seen);
            textViewAgeLabel = itemView.findViewById(R.id.text_view_age_label);
            textViewDeceased = itemView.findViewById(R.id.text_view_deceased);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Unlike PersonViewHolder, this handler reads currentItem.getId without a null check,
            // so the row must be bound before it is tapped.
            ReportUtils.launchReport(view.getContext(), "detailed_person_report", null, currentItem.getId(), null);
        }
    }

    /**
     * Property tax table with two parallel columns, assessed and market, each holding a year,
     * value, land, improvements, total and tax field.
     */
    public static class PropertyTaxViewHolder extends RecyclerView.ViewHolder {
        public PropertyTax currentItem;
        public TextView textViewTitle;
        public TextView textViewAssessedYear, textViewAssessedValue, textViewAssessedLand, textViewAssessedImprovements, textViewAssessedTotal, textViewAssessedTax;
        public TextView textViewMarketYear, textViewMarketValue, textViewMarketLand, textViewMarketImprovements, textViewMarketTotal, textViewMarketTax;


        /**
         * Twelve value fields plus the title are looked up here, in matching assessed and market
         * order. The layout must contain every id, and binding code that fills them in pairs
         * relies on that order.
         */
        public PropertyTaxViewHolder(View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.text_view_title);
            textViewAssessedYear = itemView.findViewById(R.id.text_view_assessed_year);
            textViewAssessedValue = itemView.findViewById(R.id.text_view_assessed_value);
            textViewAssessedLand = itemView.findViewById(R.id.text_view_assessed_land);
            textViewAssessedImprovements = itemView.findViewById(R.id.text_view_assessed_improvements);
            textViewAssessedTotal = itemView.findViewById(R.id.text_view_assessed_total);
            textViewAssessedTax = itemView.findViewById(R.id.text_view_assessed_tax);

            textViewMarketYear = itemView.findViewById(R.id.text_view_market_year);
            textViewMarketValue = itemView.findViewById(R.id.text_view_market_value);
            textViewMarketLand = itemView.findViewById(R.id.text_view_market_land);
            textViewMarketImprovements = itemView.findViewById(R.id.text_view_market_improvements);
            textViewMarketTotal = itemView.findViewById(R.id.text_view_market_total);
            textViewMarketTax = itemView.findViewById(R.id.text_view_market_tax);
        }
    }

    /**
     * Smaller heading inside a section.
     */
    public static class SectionSubHeaderViewHolder extends RecyclerView.ViewHolder {
        public SectionSubHeader currentItem;
        public TextView textViewTitle;

        public SectionSubHeaderViewHolder(View itemView) {
            super(itemView);

            textViewTitle = itemView.findViewById(R.id.text_view_title);
        }
    }

    /**
     * Visual separator row; it needs no views looked up.
     */
    public static class DividerViewHolder extends RecyclerView.ViewHolder {
        public Divider currentItem;

        public DividerViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Table-of-contents version of the locked-section up-sell, with title, subtitle, description
     * and an unlock button.
     */
    public static class LockedSectionTOCUpSellViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LockedSectionTOCUpSell currentItem;

        private Context context;
        public ImageView imageView;
        public TextView textViewTitle;
        public TextView textViewSubtitle;
        public TextView textViewDescription;
        public Button buttonUnlockAccess;

        public LockedSectionTOCUpSellViewHolder(View itemView) {
            super(itemView);

            context = itemView.getContext();
            imageView = itemView.findViewById(R.id.image_view_locked_section);
            textViewTitle = itemView.findViewById(R.id.text_view_locked_section_title);
            textViewSubtitle = itemView.findViewById(R.id.text_view_locked_section_subtitle);
            textViewDescription = itemView.findViewById(R.id.text_view_locked_section_description);
            buttonUnlockAccess = itemView.findViewById(R.id.button_unlock_access);
            buttonUnlockAccess.setOnClickListener(this);
        }

        /**
         * Only the unlock button is wired, and it opens the upgrade flow, tagging the analytics
         * event with the button category.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.button_unlock_access:
                    launchUpgradeAccount(context, R.string.ga_category_button);
                    break;
            }
        }
    }

    /**
     * Locked-section up-sell shown within a report. It is like the TOC variant but has no
     * subtitle.
     */
    public static class LockedSectionUpSellViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LockedSectionUpSell currentItem;

        private Context context;
        public ImageView imageView;
        public TextView textViewTitle;
        public TextView textViewDescription;
        public Button buttonUnlockAccess;

        public LockedSectionUpSellViewHolder(View itemView) {
            super(itemView);

            context = itemView.getContext();
            imageView = itemView.findViewById(R.id.image_view_locked_section);
            textViewTitle = itemView.findViewById(R.id.text_view_locked_section_title);
            textViewDescription = itemView.findViewById(R.id.text_view_locked_section_description);
            buttonUnlockAccess = itemView.findViewById(R.id.button_unlock_access);
            buttonUnlockAccess.setOnClickListener(this);
        }

        /**
         * Same upgrade path and analytics category as the TOC variant.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.button_unlock_access:
                    launchUpgradeAccount(context, R.string.ga_category_button);
                    break;
            }
        }
    }

    /**
     * Inline rating prompt row. It is a small state machine whose title and button labels change
     * with an integer state that is mirrored into the bound item.
     */
    public static class UserRatingPromptViewHolder extends RecyclerView.ViewHolder {
        public UserRatingPrompt currentItem;
        private final Context context;

        public TextView textViewTitle;
        public Button buttonNo, buttonYes;
        public TextView textViewDontAskAgain;

        public UserRatingPromptViewHolder(View itemView) {
            super(itemView);

            context = itemView.getContext();
            textViewTitle = itemView.findViewById(R.id.text_view_title);
            buttonNo = itemView.findViewById(R.id.button_no);
            buttonYes = itemView.findViewById(R.id.button_yes);
            textViewDontAskAgain = itemView.findViewById(R.id.text_view_dont_ask_again);

            // currentItem is a field that has not been assigned yet when the constructor runs, so
            // this always resolves to the default state 0. Showing another state needs a later
            // setState call.
            setState(currentItem != null ? currentItem.getState() : 0);
        }

        /**
         * Updates the texts for the new state and then writes the state back into the bound item,
         * if one is set, so a rebound row can restore it. The buttons' click behaviour is not set
         * here.
         */
        public void setState(int newState) {
            // Recognised values are 2, 1, and everything else. Any other number gets the state 0
            // texts but is still stored as given; for example, setState(5) shows the initial
            // question and leaves 5 in the item.
            switch (newState) {
                // State 2 asks for feedback and is the only state that shows the don't-ask-again
                // link.
                case 2:
                    textViewTitle.setText(context.getString(R.string.prompt_user_rating_title_feedback));
                    buttonNo.setText(context.getString(R.string.button_user_rating_no_thanks));
                    buttonYes.setText(context.getString(R.string.button_user_rating_ok_sure));
                    textViewDontAskAgain.setVisibility(View.VISIBLE);
                    break;
                // State 1 asks for a store rating. It uses the same no-thanks and ok-sure buttons
                // as state 2 but hides the don't-ask-again link.
                case 1:
                    textViewTitle.setText(context.getString(R.string.prompt_user_rating_title_app_store));
                    buttonNo.setText(context.getString(R.string.button_user_rating_no_thanks));
                    buttonYes.setText(context.getString(R.string.button_user_rating_ok_sure));
                    textViewDontAskAgain.setVisibility(View.GONE);
                    break;
                // The opening question uses its own pair of button labels, and the don't-ask-again
                // link stays hidden.
                default:
                    textViewTitle.setText(context.getString(R.string.prompt_user_rating_title));
                    buttonNo.setText(context.getString(R.string.button_user_rating_not_really));
                    buttonYes.setText(context.getString(R.string.button_user_rating_yes));
                    textViewDontAskAgain.setVisibility(View.GONE);
                    break;
            }

            // Keeps the item's state in step with what is displayed. When no item is bound, only
            // the views change.
            if (currentItem != null) {
                currentItem.setState(newState);
            }
        }
    }

    /**
     * Table-of-contents entry with an icon, lock badge and count; tapping it jumps to its section.
     */
    public static class TOCSectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TOCSection currentItem;

        public ImageView imageView, imageViewLock;
        public TextView textViewTitle, textViewCount;
        public LinearLayout layoutCount;

        public TOCSectionViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_view_section);
            textViewTitle = itemView.findViewById(R.id.text_view_title);
            imageViewLock = itemView.findViewById(R.id.image_view_lock);
            layoutCount = itemView.findViewById(R.id.layout_count);
            textViewCount = itemView.findViewById(R.id.text_view_count);

            itemView.setOnClickListener(this);
        }

        /**
         * Passes the holder's current adapter position to the host, which must be a
         * UniversalReportActivity for the cast to succeed. getAdapterPosition returns NO_POSITION,
         * which is -1, while the row is being removed, and that value is passed through unchanged.
         */
        @Override
        public void onClick(View view) {
            Log.d(LOG_TAG, "TOC Section tapped!");
            ((UniversalReportActivity) view.getContext()).navigateToSection(getAdapterPosition());
        }
    }

    /**
     * Offender row with an avatar, name and distance; tapping it opens the detail screen for the
     * bound offender.
     */
    public static class SexOffenderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public SexOffender currentItem;

        public CircleImageView imageViewAvatar;
        private final Context context;
        public TextView textViewName, textViewDistance;

        public SexOffenderViewHolder(View itemView) {
            super(itemView);

            context = itemView.getContext();
            imageViewAvatar = itemView.findViewById(R.id.image_view);
            textViewName = itemView.findViewById(R.id.text_view_name);
            textViewDistance = itemView.findViewById(R.id.text_view_distance);

            itemView.setOnClickListener(this);
        }

        /**
         * Hands the bound item to the shared static launcher, which passes it to the detail screen
         * inside a Bundle.
         */
        @Override
        public void onClick(View view) {
            showSexOffenderDetails(view.getContext(), currentItem);
        }

        public Context getContext() {
            return context;
        }
    }

    /**
     * Section heading with an illustration and a description line.
     */
    public static class SectionHeaderWithImageViewHolder extends RecyclerView.ViewHolder {
        public SectionHeaderWithImage currentItem;

        public ImageView imageView;
        public TextView textViewTitle, textViewDescription;

        public SectionHeaderWithImageViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_view);
            textViewTitle = itemView.findViewById(R.id.text_view_title);
            textViewDescription = itemView.findViewById(R.id.text_view_description);
        }
    }

    /**
     * One divorce record shown as a single description line.
     */
    public static class DivorceViewHolder extends RecyclerView.ViewHolder {
        public Divorce currentItem;

        public TextView textViewDescription;

        public DivorceViewHolder(View itemView) {
            super(itemView);

            textViewDescription = itemView.findViewById(R.id.text_view_description);
        }
    }

    /**
     * One marriage record shown as a single description line.
     */
    public static class MarriageViewHolder extends RecyclerView.ViewHolder {
        public Marriage currentItem;

        public TextView textViewDescription;

        public MarriageViewHolder(View itemView) {
            super(itemView);

            textViewDescription = itemView.findViewById(R.id.text_view_description);
        }
    }

    /**
     * Call-to-action card that logs the tap to both analytics services and then opens an external
     * page.
     */
    public static class CreditRepairViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CreditRepair currentItem;

        Context context;
        public Button buttonCall;
        public TextView textViewNote;

        /**
         * Context is kept because onClick needs it for strings and the application tracker.
         */
        public CreditRepairViewHolder(View itemView) {
            super(itemView);

            context = itemView.getContext();
            buttonCall = itemView.findViewById(R.id.button_cta);
            buttonCall.setOnClickListener(this);
            textViewNote = itemView.findViewById(R.id.text_view_note);
            // The note does not depend on the bound item, so it is set once here. The company name
            // is inserted into the format string, and the HTML markup is rendered before display.
            textViewNote.setText(ReportUtils.fromHtml(context.getString(R.string.lex_law_note, context.getString(R.string.app_company_name))));
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.button_cta:
                    // Analytics
                    CustomEvent event = new CustomEvent(context.getString(R.string.ga_event_credit_report_cta));
                    // Logs the event to the Answers custom-event stream first, under the same name
                    // used as the GA label below.
                    Answers.getInstance().logCustom(event);
                    // Builds a GA event with the button category, the click action and the
                    // credit-report label, then sends it through the application's tracker. This
                    // requires the application object to be a BVApplication.
                    Map<String, String> analyticsData = new HitBuilders.EventBuilder().setCategory(context.getString(R.string.ga_category_button))
                            .setAction(context.getString(R.string.ga_action_click))
                            .setLabel(context.getString(R.string.ga_event_credit_report_cta))
                            .build();
                    ((BVApplication) context.getApplicationContext()).getTracker().send(analyticsData);

                    // The page is opened only after both events have been recorded, so the tap is
                    // counted even if leaving the app interrupts anything afterward.
                    ReportUtils.openUrl(view.getContext(), "https://www.credit-repair.example/?tid=AFFILIATE_ID");
                    break;
            }
        }
    }

    /**
     * Blank spacing row; it needs no views looked up.
     */
    public static class SpacerViewHolder extends RecyclerView.ViewHolder {
        public Spacer currentItem;

        public SpacerViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Question row whose answer panel expands and collapses, with the arrow icon following the
     * panel state.
     */
    public static class CollapsibleFaqViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Own tag, hiding the outer LOG_TAG, so FAQ toggles log under this class's name.
         */
        private static final String LOG_TAG = "BaseRecyclerViewAdapter$CollapsibleFaqViewHolder";

        public CollapsibleFaq currentItem;

        public TextView textViewTitle, textViewContent;
        public LinearLayout linearLayout;
        public ImageButton imageButtonExpand;

        /**
         * Only the expand button toggles the panel; a tap on the title does nothing.
         */
        public CollapsibleFaqViewHolder(View itemView) {
            super(itemView);

            imageButtonExpand = itemView.findViewById(R.id.image_button_expand);
            textViewTitle = itemView.findViewById(R.id.text_view_title);
            linearLayout = itemView.findViewById(R.id.layout_content);
            textViewContent = itemView.findViewById(R.id.text_view_content);

            imageButtonExpand.setOnClickListener(this);
        }

        /**
         * The toggle is decided by the panel's visibility, which changes only when each 300 ms
         * fade finishes.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.image_button_expand:
                    if (linearLayout.getVisibility() == View.GONE) {
                        showContent();
                    } else {
                        hideContent();
                    }
                    break;
            }
        }

        /**
         * Fades the panel in and sets it VISIBLE when the fade finishes. If the panel is already
         * showing, nothing happens.
         */
        public void showContent() {
            if (linearLayout.getVisibility() == View.GONE) {
                YoYo.with(Techniques.FadeInDown)
                        .delay(0)
                        .duration(ANIMATION_DURATION_SHOW_HIDE)
                        .withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                // The arrow changes at the start of the fade-in but, in
                                // hideContent, only at the end of the fade-out, so the icon is in
                                // its up state for the whole time the panel is animating or open.
                                imageButtonExpand.setImageResource(R.drawable.ic_expand_less);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                linearLayout.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        })
                        .playOn(linearLayout);
                Log.d(LOG_TAG, currentItem.getTitle() + " faq expanded");
            }
        }

        /**
         * Fades the panel out, then sets it GONE and resets the arrow in the end callback. This
         * does nothing unless the panel is VISIBLE.
         */
        public void hideContent() {
            if (linearLayout.getVisibility() == View.VISIBLE) {
                YoYo.with(Techniques.FadeOutUp)
                        .delay(0)
                        .duration(ANIMATION_DURATION_SHOW_HIDE)
                        .withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                linearLayout.setVisibility(View.GONE);
                                imageButtonExpand.setImageResource(R.drawable.ic_expand_more);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        })
                        .playOn(linearLayout);
                Log.d(LOG_TAG, currentItem.getTitle() + " faq collapsed");
            }
        }
    }

    /**
     * Shared by the header avatar, lock and unlock buttons. It records a GA click event whose
     * category is the string resource id passed in, then starts the upgrade flow.
     */
    private static void launchUpgradeAccount(Context context, int idResGaEvent) {
        // The context must be a BaseActivity, since its application and screen name are needed;
        // any other context throws a ClassCastException before anything is sent.
        BaseActivity activity = (BaseActivity) context;
        // The action and label are fixed, so callers can only vary the category, for example
        // header image versus button.
        Map<String, String> analyticsData = new HitBuilders.EventBuilder().setCategory(activity.getString(idResGaEvent))
                .setAction(activity.getString(R.string.ga_action_click))
                .setLabel(activity.getString(R.string.ga_label_unlock_access))
                .build();
        ((BVApplication) activity.getApplication()).getTracker().send(analyticsData);

        // Hands over the current screen name with the flag set to true; the event is sent before
        // the upgrade screen starts.
        ReportUtils.launchUpgrade(activity, activity.getScreenName(), true);
    }

    /**
     * Opens the in-app web viewer with the title and URL passed as Bundle extras keyed "title" and
     * "url". The viewer must read those same keys.
     */
    private static void showWebViewer(Context context, String title, String url) {
        Log.d(LOG_TAG, "Will open web viewer with url: " + url);

        // A failure to start the activity, for example a null context or no matching activity, is
        // logged and swallowed, so the tap just does nothing.
        try {
            Intent i = new Intent(context, WebViewerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("url", url);
            i.putExtras(bundle);
            context.startActivity(i);
        } catch (Exception e) {
            ReportUtils.logError(LOG_TAG, "An error has occurred while trying to open url " + url + " in WebViewerActivity", e);
        }
    }

    /**
     * Public so other screens can open the same detail view. The offender is passed as a
     * Serializable extra, which compiles only because the model is Serializable.
     */
    public static void showSexOffenderDetails(Context context, SexOffender sexOffender) {
        try {
            Intent i = new Intent(context, SexOffenderDetailsActivity.class);
            Bundle bundle = new Bundle();
            // The key must match the one the detail activity reads. Any exception while starting
            // it is logged and not rethrown.
            bundle.putSerializable("PARAM_SEX_OFFENDER", sexOffender);
            i.putExtras(bundle);
            context.startActivity(i);
        } catch (Exception e) {
            ReportUtils.logError(LOG_TAG, "An error has occurred while trying to show sex offender details", e);
        }
    }
}
