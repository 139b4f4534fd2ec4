/*
 * Turns a flat list of mixed report objects into RecyclerView rows. getItemViewType matches each
 * element by its runtime class to an integer id. onCreateViewHolder turns that id into an inflated
 * layout and a matching holder class. onBindViewHolder works out the same id again for the
 * position, casts the holder to that class and passes it the raw element. All three methods read
 * the same inherited item list, so the id at a position must not change between creating a holder
 * and binding it unless RecyclerView is told of the change.
 */
package com.elmetia.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elmetia.android.R;
import com.elmetia.android.a.a_2;
import com.elmetia.android.a.aa;
import com.elmetia.android.a.ab;
import com.elmetia.android.a.ac;
import com.elmetia.android.a.ad;
import com.elmetia.android.a.ae;
import com.elmetia.android.a.af;
import com.elmetia.android.a.ah;
import com.elmetia.android.a.ai;
import com.elmetia.android.a.aj;
import com.elmetia.android.a.c_2;
import com.elmetia.android.a.d_2;
import com.elmetia.android.a.e_2;
import com.elmetia.android.a.f_2;
import com.elmetia.android.a.g_2;
import com.elmetia.android.a.h;
import com.elmetia.android.a.i;
import com.elmetia.android.a.l;
import com.elmetia.android.a.m;
import com.elmetia.android.a.n;
import com.elmetia.android.a.o;
import com.elmetia.android.a.q;
import com.elmetia.android.a.r;
import com.elmetia.android.a.t;
import com.elmetia.android.a.u;
import com.elmetia.android.a.v;
import com.elmetia.android.a.z;
import com.elmetia.android.model.v4.subscription.UpgradeOption;
import com.elmetia.android.model.v5.entity.Associate;
import com.elmetia.android.model.v5.entity.Email;
import com.elmetia.android.model.v5.entity.Person;
import com.elmetia.android.model.v5.entity.Phone;
import com.elmetia.android.model.v5.entity.RealEstate;
import com.elmetia.android.model.v5.entity.SexOffender;
import com.elmetia.android.model.v5.entity.email.Social;
import com.elmetia.android.model.v5.entity.person.Education;
import com.elmetia.android.model.v5.entity.person.Job;
import com.elmetia.android.model.v5.entity.person.Marital;
import com.elmetia.android.model.v5.entity.phone.Comment;
import com.elmetia.android.model.v5.entity.property.Owner;
import com.elmetia.android.model.v5.entity.shared.Address;
import com.elmetia.android.model.v5.entity.shared.Automobile;
import com.elmetia.android.model.v5.entity.shared.Name;

import java.util.List;

/**
 * Declares no fields. mItems and mContext come from BaseRecyclerViewAdapter, and every override
 * below reads mItems by adapter position.
 */
public class ReportAdapter extends BaseRecyclerViewAdapter
{
    /**
     * The list may hold objects of any of the classes checked in getItemViewType, in display
     * order, and it must not be null. getItemCount and getItemViewType call it directly, so a null
     * list throws as soon as RecyclerView asks for the count.
     */
    public ReportAdapter(List<Object> data)
    {
        // The caller's list is kept as the same reference. Later edits to it change what
        // getItemCount and binding see, but RecyclerView only notices once the matching notify
        // method is called.
        this.mItems = data;
    }

    // View type ids match the cases handled in onCreateViewHolder and onBindViewHolder
    @Override
    public int getItemViewType(int position)
    {
        // Each id must be unique per holder class. RecyclerView pools recycled holders by view
        // type, so a holder built for one id is only reused for items with that id, and the casts
        // in onBindViewHolder depend on this.
        int viewType;
        // Throws IndexOutOfBoundsException for a position outside 0 to size minus 1, just as the
        // list does. RecyclerView only asks for positions below getItemCount.
        Object obj = mItems.get(position);
        // The checks run top to bottom and the first instanceof that matches decides the id. An
        // object that is an instance of several checked classes gets the earliest one's id, so
        // moving a branch up or down can change which layout such an object uses.
        if (obj instanceof t)
        {
            viewType = 101;
        }
        else if (obj instanceof e_2)
        {
            viewType = 102;
        }
        else if (obj instanceof ai)
        {
            viewType = 104;
        }
        else if (obj instanceof UpgradeOption)
        {
            viewType = 105;
        }
        else if (obj instanceof aj)
        {
            viewType = 106;
        }
        else if (obj instanceof aa)
        {
            // aa shares id 100 with the final else, so aa items and unmatched objects both end up
            // in SectionHeaderViewHolder.
            viewType = 100;
        }
        else if (obj instanceof ab)
        {
            viewType = 107;
        }
        else if (obj instanceof ad)
        {
            viewType = 119;
        }
        else if (obj instanceof z)
        {
            viewType = 120;
        }
        else if (obj instanceof af)
        {
            viewType = 108;
        }
        else if (obj instanceof o)
        {
            viewType = 109;
        }
        else if (obj instanceof Comment)
        {
            // Comment items get id 110. In onBindViewHolder, 110 is one of only two ids whose
            // holder also receives the adapter position.
            viewType = 110;
        }
        else if (obj instanceof g_2)
        {
            viewType = 111;
        }
        else if (obj instanceof Social.Profile)
        {
            viewType = 112;
        }
        else if (obj instanceof q)
        {
            viewType = 113;
        }
        else if (obj instanceof Name)
        {
            viewType = 114;
        }
        else if (obj instanceof Phone)
        {
            viewType = 115;
        }
        else if (obj instanceof Address)
        {
            viewType = 116;
        }
        else if (obj instanceof Person)
        {
            // Person is tested before Owner. An object that is an instance of both classes is
            // therefore given 117 and drawn with the person layout, not the owner one.
            viewType = 117;
        }
        else if (obj instanceof Owner)
        {
            viewType = 141;
        }
        else if (obj instanceof Email)
        {
            viewType = 118;
        }
        else if (obj instanceof i)
        {
            viewType = 121;
        }
        else if (obj instanceof Associate)
        {
            viewType = 122;
        }
        else if (obj instanceof Job)
        {
            viewType = 124;
        }
        else if (obj instanceof Education)
        {
            viewType = 125;
        }
        else if (obj instanceof n)
        {
            viewType = 127;
        }
        else if (obj instanceof r)
        {
            viewType = 128;
        }
        else if (obj instanceof a_2)
        {
            viewType = 129;
        }
        else if (obj instanceof m)
        {
            viewType = 130;
        }
        else if (obj instanceof l)
        {
            viewType = 131;
        }
        else if (obj instanceof f_2)
        {
            viewType = 132;
        }
        else if (obj instanceof ah)
        {
            viewType = 133;
        }
        else if (obj instanceof SexOffender)
        {
            viewType = 134;
        }
        else if (obj instanceof ac)
        {
            viewType = 135;
        }
        else if (obj instanceof Marital.Marriage)
        {
            viewType = 136;
        }
        else if (obj instanceof Marital.Divorce)
        {
            viewType = 137;
        }
        else if (obj instanceof d_2)
        {
            // The ids do not form a continuous range. 5000, 10000 and 10001 sit far from the 100
            // to 143 block, and any new type needs an id that is unused in all three switches.
            viewType = 5000;
        }
        else if (obj instanceof ae)
        {
            viewType = 138;
        }
        else if (obj instanceof c_2)
        {
            viewType = 139;
        }
        else if (obj instanceof v)
        {
            viewType = 140;
        }
        else if (obj instanceof u)
        {
            // 10000 gets a placeholder layout in onCreateViewHolder but has no case in
            // onBindViewHolder. The inflated layout is shown exactly as it comes from XML.
            viewType = 10000;
        }
        else if (obj instanceof h)
        {
            viewType = 10001;
        }
        else if (obj instanceof RealEstate)
        {
            viewType = 142;
        }
        else if (obj instanceof Automobile)
        {
            viewType = 143;
        }
        else
        {
            // Any object none of the checks match, including null, falls back to the plain section
            // header id. For null, instanceof is false for every class.
            viewType = 100;
        }
        // Worked example: an UpgradeOption at position 3 yields 105. RecyclerView then inflates
        // view_upgrade_option into an UpgradeOptionViewHolder, and onBindViewHolder later calls
        // bind(mItems.get(3)) on that holder.
        return viewType;
    }

    /**
     * Called by RecyclerView only when no recycled holder with this viewType is available. The
     * returned holder is then reused across many positions that share the id.
     */
    @Override
    public RecyclerView.w onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The context is taken once from the first parent and kept for every later inflation.
        // Other code in the adapter may read mContext after the first row has been created.
        if (mContext == null)
        {
            mContext = parent.getContext();
        }
        // Every case inflates with attachToRoot set to false. The parent still supplies layout
        // params to the new view, but RecyclerView itself attaches the view to the list.
        View view;
        // The ids here must match those returned by getItemViewType one for one. Each case picks
        // the holder class that the cast in onBindViewHolder expects for the same id, so changing
        // a holder class in one switch means changing it in the other.
        switch (viewType)
        {
            case 101:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_header, parent, false);
                return new ReportHeaderViewHolder(view);
            // 100 is also the fallback id, so any object that matches no check gets a section
            // header view here.
            case 100:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_section_header, parent, false);
                return new SectionHeaderViewHolder(view);
            case 107:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_section_header_with_help, parent, false);
                return new SectionHeaderWithHelpViewHolder(view);
            case 120:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_section_details_header, parent, false);
                return new SectionDetailsHeaderViewHolder(view);
            case 119:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_section_sub_header, parent, false);
                return  new SectionSubHeaderViewHolder(view);
            case 142:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_asset_real_state, parent, false);
                return new RealStateViewHolder(view);
            case 143:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_asset_automobile, parent, false);
                return new AutomobileViewHolder(view);
            case 102:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_data_point, parent, false);
                return new DataPointViewHolder(view);
            case 108:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_phone_spam_score, parent, false);
                return new SpamScoreViewHolder(view);
            case 121:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_hint, parent, false);
                return new HintViewHolder(view);
            // The holder made for 104 has no bind step in onBindViewHolder. Its content comes only
            // from view_teaser_upgrade_header.
            case 104:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_teaser_upgrade_header, parent, false);
                return new UpgradeHeaderViewHolder(view);
            case 105:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_upgrade_option, parent, false);
                return new UpgradeOptionViewHolder(view);
            case 106:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_upgrade_footer, parent, false);
                return new UpgradeFooterViewHolder(view);
            case 141:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_owner, parent, false);
                return new OwnerViewHolder(view);
            case 117:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_person, parent, false);
                return new PersonViewHolder(view);
            case 115:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_phone_number, parent, false);
                return new PhoneNumberViewHolder(view);
            case 114:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_alias, parent, false);
                return new AliasViewHolder(view);
            case 112:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_social_network, parent, false);
                return new SocialNetworkViewHolder(view);
            case 113:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_photos, parent, false);
                return new PhotosViewHolder(view);
            case 116:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_address, parent, false);
                return new AddressViewHolder(view);
            case 127:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_map_image, parent, false);
                return new MapImageViewHolder(view);
            case 128:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_property_tax, parent, false);
                return new PropertyTaxViewHolder(view);
            case 118:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_email, parent, false);
                return new EmailViewHolder(view);
            case 122:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_associate, parent, false);
                return new AssociateViewHolder(view);
            case 124:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_professional, parent, false);
                return new ProfessionalExperienceViewHolder(view);
            case 125:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_education, parent, false);
                return new EducationViewHolder(view);
            case 130:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_section_locked_up_sell, parent, false);
                return new LockedSectionUpSellViewHolder(view);
            case 131:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_section_toc_locked_up_sell, parent, false);
                return new LockedSectionTOCUpSellViewHolder(view);
            case 129:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_app_rating_prompt, parent, false);
                return new AppRatingPromptViewHolder(view);
            case 111:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_section_empty, parent, false);
                return new EmptySectionViewHolder(view);
            case 132:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_divider, parent, false);
                return new DividerViewHolder(view);
            case 133:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_toc_list_item, parent, false);
                return new TOCSectionViewHolder(view);
            case 135:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_section_header_with_image, parent, false);
                return new SectionHeaderWithImageViewHolder(view);
            case 134:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_sex_offender, parent, false);
                return new SexOffenderViewHolder(view);
            case 136:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_marriage, parent, false);
                return new MarriageViewHolder(view);
            case 137:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_divorce, parent, false);
                return new DivorceViewHolder(view);
            case 5000:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_section_credit_repair, parent, false);
                return new CreditRepairViewHolder(view);
            // Spacer rows are inflated but not bound later, so their look depends only on the
            // layout file.
            case 138:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_spacer, parent, false);
                return new SpacerViewHolder(view);
            case 110:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_comment, parent, false);
                return new CommentViewHolder(view);
            case 139:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_collapsible_text, parent, false);
                return new CollapsibleTextViewHolder(view);
            case 140:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_rating_prompt, parent, false);
                return new ReportRatingPromptViewHolder(view);
            case 10000:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_placeholder, parent, false);
                return new ReportPlaceholderViewHolder(view);
            case 10001:
                view = LayoutInflater.from(mContext).inflate(R.layout.view_report_fcra_disclaimer, parent, false);
                return new FCRADisclaimerViewHolder(view);
        }
        return null;
    }

    /**
     * Works out the id again from the item instead of reading it from the holder, so the item now
     * at this position must still map to the id the holder was built for. If it does not, the cast
     * below throws ClassCastException.
     */
    @Override
    public void onBindViewHolder(RecyclerView.w holder, int position)
    {
        // Uses the same method RecyclerView used to choose the holder, so with an unchanged list
        // both switches agree on the id.
        int viewType = getItemViewType(position);
        // Every case passes the element as a plain Object, and each holder's bind decides how to
        // read it. Ids with no case here, such as 104, 138 and 10000, fall through and leave the
        // holder as it was created or last bound.
        switch (viewType)
        {
            case 101:
                ((ReportHeaderViewHolder) holder).bind(mItems.get(position));
                break;
            case 100:
                ((SectionHeaderViewHolder) holder).bind(mItems.get(position));
                break;
            case 107:
                ((SectionHeaderWithHelpViewHolder) holder).bind(mItems.get(position));
                break;
            case 142:
                ((RealStateViewHolder) holder).bind(mItems.get(position));
                break;
            case 143:
                ((AutomobileViewHolder) holder).bind(mItems.get(position));
                break;
            case 120:
                ((SectionDetailsHeaderViewHolder) holder).bind(mItems.get(position));
                break;
            case 119:
                ((SectionSubHeaderViewHolder) holder).bind(mItems.get(position));
                break;
            case 121:
                ((HintViewHolder) holder).bind(mItems.get(position));
                break;
            case 102:
                ((DataPointViewHolder) holder).bind(mItems.get(position));
                break;
            case 108:
                ((SpamScoreViewHolder) holder).bind(mItems.get(position));
                break;
            // Listed on its own with only a break, so 104 rows explicitly skip binding.
            case 104:
                break;
            case 105:
                ((UpgradeOptionViewHolder) holder).bind(mItems.get(position));
                break;
            case 106:
                ((UpgradeFooterViewHolder) holder).bind(mItems.get(position));
                break;
            case 117:
                ((PersonViewHolder) holder).bind(mItems.get(position));
                break;
            case 115:
                ((PhoneNumberViewHolder) holder).bind(mItems.get(position));
                break;
            case 114:
                ((AliasViewHolder) holder).bind(mItems.get(position));
                break;
            case 116:
                ((AddressViewHolder) holder).bind(mItems.get(position));
                break;
            case 118:
                ((EmailViewHolder) holder).bind(mItems.get(position));
                break;
            case 141:
                ((OwnerViewHolder) holder).bind(mItems.get(position));
                break;
            case 122:
                ((AssociateViewHolder) holder).bind(mItems.get(position));
                break;
            case 124:
                ((ProfessionalExperienceViewHolder) holder).bind(mItems.get(position));
                break;
            case 125:
                ((EducationViewHolder) holder).bind(mItems.get(position));
                break;
            case 112:
                ((SocialNetworkViewHolder) holder).bind(mItems.get(position));
                break;
            case 113:
                ((PhotosViewHolder) holder).bind(mItems.get(position));
                break;
            case 127:
                ((MapImageViewHolder) holder).bind(mItems.get(position));
                break;
            case 128:
                ((PropertyTaxViewHolder) holder).bind(mItems.get(position));
                break;
            case 129:
                ((AppRatingPromptViewHolder) holder).bind(mItems.get(position));
                break;
            case 130:
                ((LockedSectionUpSellViewHolder) holder).bind(mItems.get(position));
                break;
            case 131:
                ((LockedSectionTOCUpSellViewHolder) holder).bind(mItems.get(position));
                break;
            case 111:
                ((EmptySectionViewHolder) holder).bind(mItems.get(position));
                break;
            // TOC rows and comment rows at 110 also receive the adapter position, for whatever the
            // holder does with their index.
            case 133:
                ((TOCSectionViewHolder) holder).bind(mItems.get(position), position);
                break;
            case 135:
                ((SectionHeaderWithImageViewHolder) holder).bind(mItems.get(position));
                break;
            case 134:
                ((SexOffenderViewHolder) holder).bind(mItems.get(position));
                break;
            case 136:
                ((MarriageViewHolder) holder).bind(mItems.get(position));
                break;
            case 137:
                ((DivorceViewHolder) holder).bind(mItems.get(position));
                break;
            case 5000:
                ((CreditRepairViewHolder) holder).bind(mItems.get(position));
                break;
            // Along with the TOC case, this is the only bind that takes the position as well as
            // the element.
            case 110:
                ((CommentViewHolder) holder).bind(mItems.get(position), position);
                break;
            // The disclaimer row at 10001 is bound with its element, while the placeholder row at
            // 10000 is not.
            case 10001:
                ((FCRADisclaimerViewHolder) holder).bind(mItems.get(position));
                break;
            case 139:
                ((CollapsibleTextViewHolder) holder).bind(mItems.get(position));
                break;
            case 140:
                ((ReportRatingPromptViewHolder) holder).bind(mItems.get(position));
                break;
        }
    }

    /**
     * Reads the live size of the shared list every time, so an empty list gives zero rows and
     * RecyclerView never calls the other methods.
     */
    @Override
    public int getItemCount()
    {
        return mItems.size();
    }
}
