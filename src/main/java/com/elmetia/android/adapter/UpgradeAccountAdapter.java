/*
 * Shows a mixed list of objects as rows, choosing each row's layout from the item's runtime class
 * and, for UpgradeOption items, from the flag given at construction. getItemViewType maps an item
 * to an integer type, and onCreateViewHolder inflates the layout for that type. onBindViewHolder
 * recomputes the type and fills only the holders that display item data. Option rows set a click
 * listener that casts the row's Context to b_2 and passes the chosen option to it. An object
 * matched by none of the instanceof checks is shown as the plain upgrade header.
 */
package com.elmetia.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elmetia.android.R;
import com.elmetia.android.a.ae;
import com.elmetia.android.a.aj;
import com.elmetia.android.a.al;
import com.elmetia.android.a.am;
import com.elmetia.android.a.an;
import com.elmetia.android.a.ao;
import com.elmetia.android.a.ap;
import com.elmetia.android.a.aq;
import com.elmetia.android.a.ar;
import com.elmetia.android.a.as;
import com.elmetia.android.a.at;
import com.elmetia.android.a.au;
import com.elmetia.android.a.p;
import com.elmetia.android.e.e_2;
import com.elmetia.android.model.v4.subscription.UpgradeOption;
import com.elmetia.android.view.b_2;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UpgradeAccountAdapter extends RecyclerView.a_2<RecyclerView.w> {

	private static final String LOG_TAG = UpgradeAccountAdapter.class.getSimpleName();

	/**
	 * Taken from the first parent passed to onCreateViewHolder and reused for every later
	 * inflation. Holders read their own Context from their item view instead.
	 */
	private Context mContext;
	/**
	 * Only affects UpgradeOption items: true gives them the V2 option row, false the original one.
	 * Every other item class maps to the same type whatever this flag is.
	 */
	private boolean mShowingUpgradeAccountV2;

	/**
	 * Stored as given. Positions index it directly, so its order and size define the rows.
	 */
	private List<Object> mItems;

	/**
	 * The type ids must stay distinct and each must have a case in onCreateViewHolder, since both
	 * switches and the bind casts key on them.
	 */
	private static final int VIEW_TYPE_UPGRADE_HEADER = 500;
	private static final int VIEW_TYPE_UPGRADE_OPTION = 501;
	private static final int VIEW_TYPE_UPGRADE_NO_OPTIONS = 502;
	private static final int VIEW_TYPE_UPGRADE_FOOTER = 503;
	private static final int VIEW_TYPE_SPACER = 504;
	//Upgrade V2
	private static final int VIEW_TYPE_UPGRADE_V2_HEADER = 510;
	/**
	 * Public, unlike the other type ids, so code outside this adapter can compare against the V2
	 * option row type.
	 */
	public static final int VIEW_TYPE_UPGRADE_V2_OPTION = 511;
	private static final int VIEW_TYPE_UPGRADE_V2_OPTION_BOTTOM_ARROW = 512;
	private static final int VIEW_TYPE_UPGRADE_V2_PLAN_COMPARISON_TITLE = 513;
	private static final int VIEW_TYPE_UPGRADE_V2_PLAN_TITLE = 514;
	private static final int VIEW_TYPE_UPGRADE_V2_PLAN_FEATURE = 515;
	private static final int VIEW_TYPE_UPGRADE_V2_PLAN_DISCLAIMER = 516;
	private static final int VIEW_TYPE_UPGRADE_V2_PLAN_END = 517;
	private static final int VIEW_TYPE_UPGRADE_V2_FOOTER_TITLE = 518;
	private static final int VIEW_TYPE_UPGRADE_V2_FOOTER_FEATURE = 519;
	private static final int VIEW_TYPE_UPGRADE_V2_FOOTER_END = 520;

	public UpgradeAccountAdapter(List<Object> items, boolean showingUpgradeAccountV2) {
		mItems = items;
		mShowingUpgradeAccountV2 = showingUpgradeAccountV2;
	}

	@NonNull
	@Override
	public RecyclerView.w onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Set once. Later calls inflate with this Context even if a different parent is passed.
		if (mContext == null) {
			mContext = parent.getContext();
		}

		switch (viewType) {

			case VIEW_TYPE_UPGRADE_HEADER: {
				View v = LayoutInflater.from(mContext).inflate(R.layout.view_upgrade_header, parent, false);
				return new HeaderViewHolder(v);
			}

			case VIEW_TYPE_UPGRADE_OPTION: {
				View v = LayoutInflater.from(mContext).inflate(R.layout.view_upgrade_option, parent, false);
				return new UpgradeOptionViewHolder(v);
			}

			case VIEW_TYPE_UPGRADE_NO_OPTIONS: {
				View v = LayoutInflater.from(mContext).inflate(R.layout.view_upgrade_no_options, parent, false);
				return new NoUpgradeOptionsViewHolder(v);
			}

			case VIEW_TYPE_UPGRADE_FOOTER: {
				View v = LayoutInflater.from(mContext).inflate(R.layout.view_upgrade_footer, parent, false);
				return new BaseRecyclerViewAdapter.UpgradeFooterViewHolder(v);
			}

			case VIEW_TYPE_SPACER: {
				View v = LayoutInflater.from(mContext).inflate(R.layout.view_report_spacer, parent, false);
				return new BaseRecyclerViewAdapter.SpacerViewHolder(v);
			}

			//Upgrade V2

			case VIEW_TYPE_UPGRADE_V2_OPTION: {
				View v = LayoutInflater.from(mContext).inflate(R.layout.view_upgrade_v2_option, parent, false);
				return new UpgradeV2OptionViewHolder(v);
			}

			case VIEW_TYPE_UPGRADE_V2_OPTION_BOTTOM_ARROW: {
				View v = LayoutInflater.from(mContext).inflate(R.layout.view_upgrade_v2_option_bottom_arrow, parent, false);
				return new UpgradeV2BottomArrowViewHolder(v);
			}

			case VIEW_TYPE_UPGRADE_V2_PLAN_COMPARISON_TITLE: {
				View v = LayoutInflater.from(mContext).inflate(R.layout.view_upgrade_v2_plan_comparison_title, parent, false);
				return new UpgradeV2PlanComparisonTitleViewHolder(v);
			}

			case VIEW_TYPE_UPGRADE_V2_PLAN_TITLE: {
				View v = LayoutInflater.from(mContext).inflate(R.layout.view_upgrade_v2_plan_title, parent, false);
				return new UpgradeV2PlanTitleViewHolder(v);
			}

			case VIEW_TYPE_UPGRADE_V2_PLAN_FEATURE: {
				View v = LayoutInflater.from(mContext).inflate(R.layout.view_upgrade_v2_plan_feature, parent, false);
				return new UpgradeV2PlanFeatureViewHolder(v);
			}

			case VIEW_TYPE_UPGRADE_V2_PLAN_DISCLAIMER: {
				View v = LayoutInflater.from(mContext).inflate(R.layout.view_upgrade_v2_plan_disclaimer, parent, false);
				return new UpgradeV2PlanDisclaimerViewHolder(v);
			}

			case VIEW_TYPE_UPGRADE_V2_PLAN_END: {
				View v = LayoutInflater.from(mContext).inflate(R.layout.view_upgrade_v2_plan_end, parent, false);
				return new UpgradeV2PlanEndViewHolder(v);
			}

			case VIEW_TYPE_UPGRADE_V2_FOOTER_TITLE: {
				View v = LayoutInflater.from(mContext).inflate(R.layout.view_upgrade_v2_footer_title, parent, false);
				return new UpgradeV2FooterTitleViewHolder(v);
			}

			case VIEW_TYPE_UPGRADE_V2_FOOTER_FEATURE: {
				View v = LayoutInflater.from(mContext).inflate(R.layout.view_upgrade_v2_footer_feature, parent, false);
				return new UpgradeV2FooterFeatureViewHolder(v);
			}

			case VIEW_TYPE_UPGRADE_V2_FOOTER_END: {
				View v = LayoutInflater.from(mContext).inflate(R.layout.view_upgrade_v2_footer_end, parent, false);
				return new UpgradeV2FooterEndViewHolder(v);
			}

			case VIEW_TYPE_UPGRADE_V2_HEADER: {
				View v = LayoutInflater.from(mContext).inflate(R.layout.view_upgrade_v2_header, parent, false);
				return new UpgradeV2HeaderViewHolder(v);
			}
				
			// Reached only for an id with no case above. Every id returned by getItemViewType (500
			// to 504 and 510 to 520) has a case, so this is not reached from this adapter's own
			// types.
			default: {
				return null;
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		// An index outside the list throws from the list's get, before any type check.
		Object item = mItems.get(position);

		// The first matching check wins. For example, an UpgradeOption with the flag true gives
		// 511, and with it false gives 501.
		if (item instanceof UpgradeOption) {
			return mShowingUpgradeAccountV2 ? VIEW_TYPE_UPGRADE_V2_OPTION : VIEW_TYPE_UPGRADE_OPTION;
		} else if (item instanceof p) {
			return VIEW_TYPE_UPGRADE_NO_OPTIONS;
		} else if (item instanceof aj) {
			return VIEW_TYPE_UPGRADE_FOOTER;
		} else if (item instanceof ae) {
			return VIEW_TYPE_SPACER;
		} else if (item instanceof ap) {
			return VIEW_TYPE_UPGRADE_V2_HEADER;
		} else if (item instanceof al) {
			return VIEW_TYPE_UPGRADE_V2_OPTION_BOTTOM_ARROW;
		} else if (item instanceof aq) {
			return VIEW_TYPE_UPGRADE_V2_PLAN_COMPARISON_TITLE;
		} else if (item instanceof au) {
			return VIEW_TYPE_UPGRADE_V2_PLAN_TITLE;
		} else if (item instanceof at) {
			return VIEW_TYPE_UPGRADE_V2_PLAN_FEATURE;
		} else if (item instanceof as) {
			return VIEW_TYPE_UPGRADE_V2_PLAN_END;
		} else if (item instanceof ar) {
			return VIEW_TYPE_UPGRADE_V2_PLAN_DISCLAIMER;
		} else if (item instanceof ao) {
			return VIEW_TYPE_UPGRADE_V2_FOOTER_TITLE;
		} else if (item instanceof an) {
			return VIEW_TYPE_UPGRADE_V2_FOOTER_FEATURE;
		} else if (item instanceof am) {
			return VIEW_TYPE_UPGRADE_V2_FOOTER_END;
		} else {
			// Anything unmatched, including a null entry because instanceof is false for null,
			// becomes the plain upgrade header.
			return VIEW_TYPE_UPGRADE_HEADER;
		}
	}

	@SuppressLint("StringFormatInvalid")
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.w holder, int position) {
		// The type is recomputed from the current item, so the casts below hold only if the item
		// at this position still has the class it had when the holder was created.
		int viewType = getItemViewType(position);

		switch (viewType) {
			// Cases without a bind call show only their inflated layout and ignore the item.
			case VIEW_TYPE_UPGRADE_HEADER:
				break;
			// Each cast matches the holder class that onCreateViewHolder creates for the same
			// type.
			case VIEW_TYPE_UPGRADE_OPTION:
				((UpgradeOptionViewHolder)holder).bind(mItems.get(position));
				break;
			case VIEW_TYPE_UPGRADE_NO_OPTIONS:
				break;
			case VIEW_TYPE_UPGRADE_FOOTER:
				((BaseRecyclerViewAdapter.UpgradeFooterViewHolder)holder).bind(mItems.get(position));
				break;
			case VIEW_TYPE_SPACER:
				break;

			//Upgrade V2
			case VIEW_TYPE_UPGRADE_V2_OPTION:
				((UpgradeV2OptionViewHolder)holder).bind(mItems.get(position));
				break;
			case VIEW_TYPE_UPGRADE_V2_OPTION_BOTTOM_ARROW:
				break;
			case VIEW_TYPE_UPGRADE_V2_PLAN_COMPARISON_TITLE:
				break;
			case VIEW_TYPE_UPGRADE_V2_PLAN_TITLE:
				((UpgradeV2PlanTitleViewHolder)holder).bind(mItems.get(position));
				break;
			case VIEW_TYPE_UPGRADE_V2_PLAN_FEATURE:
				((UpgradeV2PlanFeatureViewHolder)holder).bind(mItems.get(position));
				break;
			case VIEW_TYPE_UPGRADE_V2_PLAN_DISCLAIMER:
				break;
			case VIEW_TYPE_UPGRADE_V2_PLAN_END:
				break;
			case VIEW_TYPE_UPGRADE_V2_FOOTER_TITLE:
				break;
			case VIEW_TYPE_UPGRADE_V2_FOOTER_FEATURE:
				((UpgradeV2FooterFeatureViewHolder)holder).bind(mItems.get(position));
				break;
			case VIEW_TYPE_UPGRADE_V2_FOOTER_END:
				break;
		}
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	/**
	 * Holders like this one keep no views or data. Their row content comes entirely from the
	 * inflated layout.
	 */
	public static class NoUpgradeOptionsViewHolder extends RecyclerView.w {

		public NoUpgradeOptionsViewHolder(View v) {
			super(v);
		}
	}

	/**
	 * Original option row: sets the icon, title, subtitle and price from an UpgradeOption, and
	 * sends clicks to the Context that hosts the row.
	 */
	public static class UpgradeOptionViewHolder extends RecyclerView.w {
		private Context context;
		private boolean isTablet;

		private UpgradeOption currentItem;
		private ImageView imageView;
		private TextView textViewTitle;
		private TextView textViewSubtitle;
		private TextView textViewPrice;
		private TextView textViewFreeTrial;

		public UpgradeOptionViewHolder(View itemView) {
			super(itemView);
			context = itemView.getContext();
			// Read once per holder. On tablets the price text gets a suffix string placed before
			// the amount.
			isTablet = context.getResources().getBoolean(R.bool.is_tablet);

			imageView = itemView.findViewById(R.id.image_view);
			textViewFreeTrial = itemView.findViewById(R.id.text_view_free_trial);
			textViewTitle = itemView.findViewById(R.id.titleTextView);
			textViewSubtitle = itemView.findViewById(R.id.text_view_subtitle);
			textViewPrice = itemView.findViewById(R.id.text_view_price);
		}

		@SuppressLint("StringFormatInvalid")
		public void bind(Object item) {
			try {
				// An item of another class throws here and is only logged below. A null item skips
				// the whole binding and leaves the views and listener as they were.
				currentItem = (UpgradeOption) item;

				if (currentItem != null) {

					// Compared with the localized app-only string, ignoring case. A null
					// alternative title never matches and so gets the app-plus-web icon.
					if (!context.getString(R.string.upgrade_app_only).equalsIgnoreCase(currentItem.getAlternativeTitle())) {
						imageView.setImageResource(R.drawable.ic_app_plus_web);
					} else {
						imageView.setImageResource(R.drawable.ic_app_only);
					}

					// A null title or name leaves whatever text the view last held.
					if (currentItem.getAlternativeTitle() != null) {
						textViewTitle.setText(currentItem.getAlternativeTitle());
					}

					if (currentItem.getName() != null) {
						textViewSubtitle.setText(currentItem.getName());
					}
 
					// A zero amount skips setting the price, so the view keeps its earlier text.
					if (currentItem.getAmount() != 0) {
						if (isTablet) {
							final String suffix = context.getString(R.string.upgrade_option_suffix_tablet) + " " + context.getString(R.string.dollar_amount, e_2.a(currentItem.getAmount()));
							textViewPrice.setText(suffix);
						} else {
							textViewPrice.setText(context.getString(R.string.dollar_amount, e_2.a(currentItem.getAmount())));
						}
					}

					// Final copies let the click lambda keep this binding's option. Each bind
					// replaces the listener, so a recycled row sends only its latest option.
					final UpgradeOption upgradeOption = currentItem;
					final UpgradeOptionViewHolder holder = this;

					itemView.setOnClickListener(view -> {
						// The hosting Context must be a b_2. This cast runs at click time, outside
						// bind's try block.
						b_2 upgradeView = (b_2) holder.context;
						e_2.a(upgradeView, upgradeOption, holder.context);

						if (upgradeView != null) {
							upgradeView.a(upgradeOption);
						}
					});
				}

			} catch (Exception ex) {
				// Failures are logged and not rethrown, so one bad item does not stop the other
				// rows from binding.
				e_2.a(LOG_TAG, "An error has occurred binding " + UpgradeOptionViewHolder.class.getSimpleName() + " data", ex);
			}
		}
	}

	public static class HeaderViewHolder extends RecyclerView.w {
		public HeaderViewHolder(View v) {
			super(v);
		}
	}

	public static class UpgradeV2HeaderViewHolder extends RecyclerView.w {

		public UpgradeV2HeaderViewHolder(View v) {
			super(v);
		}
	}

	/**
	 * V2 option row: the same icon, title and subtitle rules as the original row, plus a price
	 * background picked by amount tier and a ribbon for the top tier.
	 */
	public static class UpgradeV2OptionViewHolder extends RecyclerView.w {
		private Context context;
		private static int TWELVE_MONTHS = 12;
		/**
		 * Inclusive thresholds compared against getAmount(), checked in rising order below.
		 */
		private static int PRICE_TIER_LOW = 999;
		private static int PRICE_TIER_MEDIUM = 1999;
		private static int PRICE_TIER_HIGH = 9499;

		private ImageView imageView;
		private TextView textViewRibbon;
		private TextView textViewTitle;
		private TextView textViewSubtitle;
		private TextView textViewPrice;
		private Drawable defaultPriceBackground;

		private UpgradeOption currentItem;

		public UpgradeV2OptionViewHolder(View itemView) {
			super(itemView);
			context = itemView.getContext();

			imageView = itemView.findViewById(R.id.image_view);
			textViewRibbon = itemView.findViewById(R.id.text_view_ribbon);
			textViewTitle = itemView.findViewById(R.id.titleTextView);
			textViewSubtitle = itemView.findViewById(R.id.text_view_subtitle);
			textViewPrice = itemView.findViewById(R.id.text_view_price);
			// Captured before any bind changes it, so amounts below the low tier can restore the
			// layout's own background on a recycled holder.
			defaultPriceBackground = textViewPrice.getBackground();
		}

		@SuppressLint("StringFormatInvalid")
		public void bind(Object item) {
			try {
				currentItem = (UpgradeOption) item;

				if (currentItem != null) {

					if (!context.getString(R.string.upgrade_app_only).equalsIgnoreCase(currentItem.getAlternativeTitle())) {
						imageView.setImageResource(R.drawable.ic_app_plus_web);
					} else {
						imageView.setImageResource(R.drawable.ic_app_only);
					}

					if (currentItem.getAlternativeTitle() != null) {
						textViewTitle.setText(currentItem.getAlternativeTitle());
					}

					if (currentItem.getName() != null) {
						textViewSubtitle.setText(currentItem.getName());
					}

					int currentItemAmount = currentItem.getAmount();

					// Hidden first so a recycled row does not keep the ribbon from an earlier
					// top-tier option.
					textViewRibbon.setVisibility(View.GONE);
					// price tiers below.
					if (currentItemAmount >= PRICE_TIER_LOW) {
						textViewPrice.setBackgroundResource(R.drawable.shape_background_upgrade_v2_price_green);
					} else {
						textViewPrice.setBackground(defaultPriceBackground);
					}
					// The tier checks are not exclusive. Each later match overwrites the earlier
					// background, so 1500 ends green, 5000 yellow, and 9499 or more fucsia. Below
					// 999 the layout's original background is restored.
					if (currentItemAmount >= PRICE_TIER_MEDIUM) {
						textViewPrice.setBackgroundResource(R.drawable.shape_background_upgrade_v2_price_yellow);
					}
					if (currentItemAmount >= PRICE_TIER_HIGH) {
						textViewPrice.setBackgroundResource(R.drawable.shape_background_upgrade_v2_price_fucsia);
					}
					// The ribbon value uses integer division, so any remainder is dropped: 9499 /
					// 12 gives 791, and 12000 / 12 gives 1000.
					if (currentItemAmount >= PRICE_TIER_HIGH) {
						textViewRibbon.setVisibility(View.VISIBLE);
						textViewRibbon.setText(context.getString(R.string.upgrade_v2_ribbon,
								e_2.a((currentItemAmount / TWELVE_MONTHS))));
					}

					// A zero amount still falls below the low tier, so the background is reset to
					// the default while the old price text stays.
					if (currentItem.getAmount() != 0) {
						textViewPrice.setText(context.getString(R.string.upgrade_v2_price, e_2.a(currentItemAmount)));
					}

					final UpgradeOption upgradeOption = currentItem;
					final UpgradeV2OptionViewHolder holder = this;

					// Same click routing as the original row, with the same need for the hosting
					// Context to be a b_2.
					itemView.setOnClickListener(view -> {
						b_2 upgradeView = (b_2) holder.context;
						e_2.a(upgradeView, upgradeOption, holder.context);

						if (upgradeView != null) {
							upgradeView.a(upgradeOption);
						}
					});
				}

			} catch (Exception ex) {
				e_2.a(LOG_TAG, "An error has occurred binding " + UpgradeOption.class.getSimpleName() + " data", ex);
			}
		}
	}

	public static class UpgradeV2BottomArrowViewHolder extends RecyclerView.w {

		public UpgradeV2BottomArrowViewHolder(View v) {
			super(v);
		}
	}

	public static class UpgradeV2PlanComparisonTitleViewHolder extends RecyclerView.w {

		public UpgradeV2PlanComparisonTitleViewHolder(View v) {
			super(v);
		}
	}

	public static class UpgradeV2PlanTitleViewHolder extends RecyclerView.w {

		public au currentItem;
		public ImageView imageView;
		public TextView textViewTitle;

		public UpgradeV2PlanTitleViewHolder(View v) {
			super(v);
			imageView = v.findViewById(R.id.image_view);
			textViewTitle = v.findViewById(R.id.titleTextView);
		}

		public void bind(Object item) {
			try {
				// A null or wrongly typed item fails at the cast or at the first call on
				// currentItem, and is then only logged.
				currentItem = (au) item;

				imageView.setImageResource(currentItem.a());

				// A null title keeps the view's earlier text, while the image is always replaced.
				if (currentItem.b() != null) {
					textViewTitle.setText(currentItem.b());
				}

			} catch (Exception ex) {
				e_2.a(LOG_TAG, "An error has occurred binding " + au.class.getSimpleName() + " data", ex);
			}
		}
	}

	public static class UpgradeV2PlanFeatureViewHolder extends RecyclerView.w {

		private at currentItem;
		private View topLineView;
		private TextView textViewTitle;
		private ImageView imageView;

		public UpgradeV2PlanFeatureViewHolder(View v) {
			super(v);
			topLineView = v.findViewById(R.id.view_line_top);
			textViewTitle = v.findViewById(R.id.titleTextView);
			imageView = v.findViewById(R.id.image_view);
		}

		public void bind(Object item) {
			try {
				currentItem = (at) item;
				// Visibility is set in both branches, so a recycled row never keeps the previous
				// item's top line.
				if (currentItem.a()) {
					topLineView.setVisibility(View.VISIBLE);
				} else {
					topLineView.setVisibility(View.GONE);
				}

				// A null title leaves the old text, but the image is set each time from c().
				if (currentItem.b() != null) {
					textViewTitle.setText(currentItem.b());
				}

				imageView.setImageResource(currentItem.c());

			} catch (Exception ex) {
				e_2.a(LOG_TAG, "An error has occurred binding " + at.class.getSimpleName() + " data", ex);
			}
		}
	}

	public static class UpgradeV2PlanDisclaimerViewHolder extends RecyclerView.w {

		public UpgradeV2PlanDisclaimerViewHolder(View v) {
			super(v);
		}
	}

	public static class UpgradeV2PlanEndViewHolder extends RecyclerView.w {

		public UpgradeV2PlanEndViewHolder(View v) {
			super(v);
		}
	}

	public static class UpgradeV2FooterTitleViewHolder extends RecyclerView.w {

		public UpgradeV2FooterTitleViewHolder(View v) {
			super(v);
		}
	}

	public static class UpgradeV2FooterFeatureViewHolder extends RecyclerView.w {

		private an currentItem;
		private CircleImageView imageView;
		private TextView textViewTitle;
		private TextView textViewSubtitle;

		public UpgradeV2FooterFeatureViewHolder(View v) {
			super(v);
			imageView = v.findViewById(R.id.image_view);
			textViewTitle = v.findViewById(R.id.titleTextView);
			textViewSubtitle = v.findViewById(R.id.text_view_subtitle);
		}

		public void bind(Object item) {
			try {
				// As with the plan rows, a null item fails on its first call and is only logged. A
				// null title or subtitle keeps that view's earlier text.
				currentItem = (an) item;

				imageView.setImageResource(currentItem.a());

				if (currentItem.b() != null) {
					textViewTitle.setText(currentItem.b());
				}

				if (currentItem.c() != null) {
					textViewSubtitle.setText(currentItem.c());
				}

			} catch (Exception ex) {
				e_2.a(LOG_TAG, "An error has occurred binding " + an.class.getSimpleName() + " data", ex);
			}
		}
	}

	public static class UpgradeV2FooterEndViewHolder extends RecyclerView.w {

		public UpgradeV2FooterEndViewHolder(View v) {
			super(v);
		}
	}

}
