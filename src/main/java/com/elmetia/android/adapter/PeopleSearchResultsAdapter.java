/*
 * Shows people-search results as one scrolling list that mixes a header, person records, loading
 * placeholders and a footer, all held in a single list of plain objects. getItemViewType maps each
 * element's class to a view-type constant, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder works out the type again to cast both holder and item before
 * calling that holder's bind. A record row fills in name, location, age, aliases, past cities and
 * relatives, and passes the tapped record to the hosting search activity. Tapping the footer turns
 * on advanced people search and returns to the main screen.
 */
package com.elmetia.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elmetia.android.MainActivity;
import com.elmetia.android.R;
import com.elmetia.android.a.PlaceholderItem;
import com.elmetia.android.a.SearchResultsFooterItem;
import com.elmetia.android.a.SearchResultsHeaderItem;
import com.elmetia.android.e.Utils;
import com.elmetia.android.model.v4.person.Address;
import com.elmetia.android.model.v4.person.DateDeceased;
import com.elmetia.android.model.v4.person.Name;
import com.elmetia.android.model.v4.person.Record;
import com.elmetia.android.model.v4.person.Relative;
import com.elmetia.android.view.search.PeopleSearchResultsActivity;
import com.facebook.shimmer.ShimmerFrameLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PeopleSearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Tag passed to Utils.logError by every holder's bind when binding throws.
	 */
	private static final String LOG_TAG = PeopleSearchResultsAdapter.class.getSimpleName();

	/**
	 * Stored as the reference the caller passes in, so changes to that list show up here once the
	 * adapter is notified.
	 */
	private List<Object> mItems;
	/**
	 * Taken from the first parent seen in onCreateViewHolder and reused for every later inflation.
	 */
	private Context mContext;

	private static final int VIEW_TYPE_SEARCH_RESULTS_HEADER = 200;
	public static final int VIEW_TYPE_SEARCH_RESULT = 201;
	private static final int VIEW_TYPE_SEARCH_RESULTS_FOOTER = 202;
	public static final int VIEW_TYPE_SEARCH_RESULT_PLACE_HOLDER = 20000;

	/**
	 * The list may mix SearchResultsHeaderItem, Record, PlaceholderItem and
	 * SearchResultsFooterItem objects in any order.
	 */
	public PeopleSearchResultsAdapter(List<Object> items) {
		mItems = items;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Set only once, so every row is inflated with the context of the first parent.
		if (mContext == null) {
			mContext = parent.getContext();
		}

		View view;

		switch (viewType) {
			case VIEW_TYPE_SEARCH_RESULTS_HEADER:
				view = LayoutInflater.from(mContext).inflate(R.layout.view_people_search_results_header, parent, false);
				return new SearchResultsHeaderViewHolder(view);


			case VIEW_TYPE_SEARCH_RESULT:
				view = LayoutInflater.from(mContext).inflate(R.layout.view_people_search_result, parent, false);
				return new SearchResultViewHolder(view);

			case VIEW_TYPE_SEARCH_RESULT_PLACE_HOLDER:
				view = LayoutInflater.from(mContext).inflate(R.layout.view_people_search_result_placeholder, parent, false);
				return new SearchResultPlaceholderViewHolder(view);

			case VIEW_TYPE_SEARCH_RESULTS_FOOTER:
				view = LayoutInflater.from(mContext).inflate(R.layout.view_people_search_results_footer, parent, false);
				return new SearchResultsFooterViewHolder(view);

			// A view type not listed here gets no holder; getItemViewType only returns the four
			// constants above.
			default:
				return null;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Types are matched by class. Any other object falls through to the header type, so its
		// bind cast inside the header holder fails and is only logged.
		Object currentObject = mItems.get(position);
		if (currentObject instanceof SearchResultsHeaderItem) {
			return VIEW_TYPE_SEARCH_RESULTS_HEADER;
		} else if (currentObject instanceof Record) {
			return VIEW_TYPE_SEARCH_RESULT;
		} else if (currentObject instanceof SearchResultsFooterItem) {
			return VIEW_TYPE_SEARCH_RESULTS_FOOTER;
		} else if (currentObject instanceof PlaceholderItem) {
			return VIEW_TYPE_SEARCH_RESULT_PLACE_HOLDER;
		} else {
			return VIEW_TYPE_SEARCH_RESULTS_HEADER;
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// Works out the type from the item again instead of reading the holder, which relies on
		// RecyclerView giving this position a holder made for that same type.
		switch (getItemViewType(position)) {
			case VIEW_TYPE_SEARCH_RESULTS_HEADER:
				SearchResultsHeaderViewHolder resultsHeaderViewHolder = (SearchResultsHeaderViewHolder) holder;
				resultsHeaderViewHolder.bind(mItems.get(position));
				break;
			case VIEW_TYPE_SEARCH_RESULT:
				SearchResultViewHolder searchResultViewHolder = (SearchResultViewHolder) holder;
				searchResultViewHolder.bind(mItems.get(position));
				break;

			// Placeholder rows have no data to bind; their layout is shown as inflated.
			case VIEW_TYPE_SEARCH_RESULT_PLACE_HOLDER:
				break;

			case VIEW_TYPE_SEARCH_RESULTS_FOOTER:
				SearchResultsFooterViewHolder resultsFooterViewHolder = (SearchResultsFooterViewHolder) holder;
				resultsFooterViewHolder.bind(mItems.get(position));
				break;

			default:
				break;
		}
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	private static class SearchResultsHeaderViewHolder extends RecyclerView.ViewHolder {
		private TextView textViewMessage;
		private TextView textViewHint;

		private SearchResultsHeaderItem currentItem;

		SearchResultsHeaderViewHolder(View itemView) {
			super(itemView);
			textViewMessage = itemView.findViewById(R.id.text_view_search_results);
			textViewHint = itemView.findViewById(R.id.text_view_search_results_hint);
		}

		/**
		 * A wrong item type or a failing call is caught and logged, so one bad item never crashes
		 * the list.
		 */
		private void bind(Object item) {
			try {
				currentItem = (SearchResultsHeaderItem) item;
				textViewMessage.setText(Utils.formatMessage(currentItem.getMessage()));
				textViewHint.setText(currentItem.getHint());
			} catch (Exception exception) {
				Utils.logError(LOG_TAG, "An error has occurred binding " +
						SearchResultsHeaderItem.class.getSimpleName() + " data", exception);
			}
		}
	}

	private static class SearchResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private Context context;

		private RelativeLayout layoutTop;
		private CircleImageView imageViewAvatar;
		private TextView textViewFullName;
		private TextView textViewLocation;
		private RelativeLayout layoutDeceased;
		private TextView textViewAgeLabel;
		private TextView textViewAge;
		private TextView textViewAliasesLabel;
		private TextView textViewAliases;
		private TextView textViewPreviousCities;
		private TextView textViewRelatives;
		private TextView textViewExactMatch;

		private Record currentItem;

		/**
		 * Debounce flag that blocks a second selection until the delayed reset below clears it.
		 */
		private boolean clicked;

		SearchResultViewHolder(View itemView) {
			super(itemView);
			context = itemView.getContext();

			layoutTop = itemView.findViewById(R.id.layout_search_result_top);
			imageViewAvatar = itemView.findViewById(R.id.image_view);
			textViewFullName = itemView.findViewById(R.id.text_view_full_name);
			textViewLocation = itemView.findViewById(R.id.text_view_location);
			layoutDeceased = itemView.findViewById(R.id.layout_deceased);
			textViewAgeLabel = itemView.findViewById(R.id.text_view_age_label);
			textViewAge = itemView.findViewById(R.id.text_view_age);
			textViewAliasesLabel = itemView.findViewById(R.id.text_view_aliases_label);
			textViewAliases = itemView.findViewById(R.id.text_view_aliases);
			textViewPreviousCities = itemView.findViewById(R.id.text_view_previous_cities);
			textViewRelatives = itemView.findViewById(R.id.text_view_relatives);
			textViewExactMatch = itemView.findViewById(R.id.text_view_exact_match);

			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(final View v) {
			// A fast double tap would call onRecordSelected twice; the flag drops any tap within
			// 500 ms of an accepted one.
			if (!clicked) {
				clicked = true;
				v.postDelayed(() ->
						clicked = false, 500);

				// Needs the row to be inflated with a PeopleSearchResultsActivity context; any
				// other context makes this cast throw.
				PeopleSearchResultsActivity peopleSearchResultsActivity = (PeopleSearchResultsActivity) v.getContext();
				if (peopleSearchResultsActivity != null) {
					peopleSearchResultsActivity.onRecordSelected(currentItem);
				}
			}
		}

		/**
		 * Every visual state is set on each call, because a recycled holder still shows whatever
		 * the previous record left behind.
		 */
		private void bind(Object item) {
			try {
				currentItem = (Record) item;

				// Resets to the living-person style first, so a holder last used for a deceased
				// record does not keep its colours and avatar.
				layoutTop.setBackgroundColor(ContextCompat.getColor(context, R.color.people_search_results_top));
				imageViewAvatar.setImageResource(R.drawable.ic_alive_avatar);
				layoutDeceased.setVisibility(View.GONE);
				textViewAgeLabel.setTextColor(ContextCompat.getColor(context, R.color.search_results_age_text_color));
				textViewAge.setTextColor(ContextCompat.getColor(context, R.color.search_results_age_text_color));

				List<Name> names = null;
				if (currentItem.getNames() != null && currentItem.getNames().size() > 0) {
					// Drops the first name entry and treats the rest as aliases. A record with one
					// name gives an empty sublist, which hides the alias section below.
					names = currentItem.getNames().subList(1, currentItem.getNames().size());
				}
				textViewFullName.setText(currentItem.getFullName());

				// Built from the first address only: the city goes through Utils.formatValue, then
				// ", " and the state. City "Austin" with state "TX" gives the city part followed
				// by ", TX"; with no city the result starts with ", ".
				StringBuilder stringBuilderCurrentLocation = new StringBuilder();
				if (currentItem.getAddresses() != null && currentItem.getAddresses().size() > 0) {
					Address address = currentItem.getAddresses().get(0);
					if (address != null) {
						if (address.getCity() != null && address.getCity().length() > 0) {
							stringBuilderCurrentLocation.append(Utils.formatValue(address.getCity()));
						}
						if (address.getState() != null && address.getState().length() > 0) {
							stringBuilderCurrentLocation.append(", ");
							stringBuilderCurrentLocation.append(address.getState());
						}
					}
				}
				// Trimming first means a builder holding only blanks also falls back to the
				// "unknown" label.
				if (!TextUtils.isEmpty(stringBuilderCurrentLocation.toString().trim())) {
					textViewLocation.setText(stringBuilderCurrentLocation.toString());
				} else {
					textViewLocation.setText(context.getString(R.string.label_unknown));
				}

				int age = currentItem.getAge();
				// Zero and negative ages both end up showing the "not available" label; for
				// example -3 becomes 0 and takes the else branch below.
				if (age <= 0) {
					age = 0;
				}

				if (age > 0) {
					textViewAge.setText(String.valueOf(age));
				} else {
					textViewAge.setText(context.getString(R.string.label_not_available));
				}

				// Only the first decease entry is checked. A non-zero dead age switches to the
				// deceased colours, avatar and badge; zero restores the living style set above.
				if (currentItem.getDatesOfDecease() != null && currentItem.getDatesOfDecease().size() > 0) {
					DateDeceased dateDeceased = currentItem.getDatesOfDecease().get(0);
					if (dateDeceased != null) {
						if (dateDeceased.getDeadAge() != 0) {
							layoutTop.setBackgroundColor(ContextCompat.getColor(context, R.color.people_search_results_top_deceased));
							imageViewAvatar.setImageResource(R.drawable.ic_deceased_avatar);
							layoutDeceased.setVisibility(View.VISIBLE);
							textViewAgeLabel.setTextColor(ContextCompat.getColor(context, R.color.search_results_deceased_age_text_color));
							textViewAge.setTextColor(ContextCompat.getColor(context, R.color.search_results_deceased_age_text_color));
						} else {
							layoutTop.setBackgroundColor(ContextCompat.getColor(context, R.color.people_search_results_top));
							imageViewAvatar.setImageResource(R.drawable.ic_alive_avatar);
							layoutDeceased.setVisibility(View.GONE);
							textViewAgeLabel.setTextColor(ContextCompat.getColor(context, R.color.search_results_age_text_color));
							textViewAge.setTextColor(ContextCompat.getColor(context, R.color.search_results_age_text_color));
						}
					}
				}

				// Each alias is first, middle, last and suffix joined by spaces, and aliases are
				// separated by " | ".
				if (names != null && names.size() > 0) {
					StringBuilder stringBuilderAka = new StringBuilder();
					for (Name name : names) {
						if (name.getFirstName() != null) {
							stringBuilderAka.append(Utils.formatValue(name.getFirstName()));
						}
						if (name.getMiddleName() != null) {
							stringBuilderAka.append(" ");
							stringBuilderAka.append(Utils.formatValue(name.getMiddleName()));
						}
						if (name.getLastName() != null) {
							stringBuilderAka.append(" ");
							stringBuilderAka.append(Utils.formatValue(name.getLastName()));
						}
						// An empty suffix is skipped so it does not leave a trailing space; empty
						// first, middle or last names are still appended.
						if (name.getSuffix() != null && name.getSuffix().length() > 0) {
							stringBuilderAka.append(" ");
							stringBuilderAka.append(Utils.formatValue(name.getSuffix()));
						}

						stringBuilderAka.append(" | ");
					}
					// Cuts the separator left after the last entry. When the only text is a lone "
					// | " at index 0, the > 0 test leaves it in place.
					if (stringBuilderAka.lastIndexOf(" | ") > 0) {
						stringBuilderAka.delete(stringBuilderAka.lastIndexOf(" | "), stringBuilderAka.length());
					}
					textViewAliases.setText(stringBuilderAka.toString());
					textViewAliasesLabel.setVisibility(View.VISIBLE);
					textViewAliases.setVisibility(View.VISIBLE);
				} else {
					textViewAliasesLabel.setVisibility(View.GONE);
					textViewAliases.setVisibility(View.GONE);
				}

				// Lists every address, the first one included, as "city, state" joined by " | ".
				// Unlike the current-location line, empty strings are not filtered here.
				if (currentItem.getAddresses() != null && currentItem.getAddresses().size() > 0) {
					StringBuilder stringBuilderAddresses = new StringBuilder();
					for (Address address : currentItem.getAddresses()) {
						if (address.getCity() != null) {
							stringBuilderAddresses.append(Utils.formatValue(address.getCity()));
						}
						if (address.getState() != null) {
							stringBuilderAddresses.append(", ");
							stringBuilderAddresses.append(address.getState());
						}
						stringBuilderAddresses.append(" | ");
					}
					if (stringBuilderAddresses.lastIndexOf(" | ") > 0) {
						stringBuilderAddresses.delete(stringBuilderAddresses.lastIndexOf(" | "), stringBuilderAddresses.length());
					}
					textViewPreviousCities.setText(stringBuilderAddresses.toString());
				} else {
					textViewPreviousCities.setText(context.getString(R.string.label_not_available));
				}

				// Each relative becomes first, middle and last name, each of the first two
				// followed by a space, with entries joined by " | ".
				if (currentItem.getRelatives() != null && currentItem.getRelatives().size() > 0) {
					StringBuilder stringBuilderRelatives = new StringBuilder();
					for (Relative relative : currentItem.getRelatives()) {
						if (relative.getFirstName() != null) {
							stringBuilderRelatives.append(Utils.formatValue(relative.getFirstName()));
							stringBuilderRelatives.append(" ");
						}
						if (relative.getMiddleName() != null) {
							stringBuilderRelatives.append(Utils.formatValue(relative.getMiddleName()));
							stringBuilderRelatives.append(" ");
						}
						if (relative.getLastName() != null) {
							stringBuilderRelatives.append(Utils.formatValue(relative.getLastName()));
						}
						stringBuilderRelatives.append(" | ");
					}
					// Same trailing-separator trimming as for aliases and cities.
					if (stringBuilderRelatives.lastIndexOf(" | ") > 0) {
						stringBuilderRelatives.delete(stringBuilderRelatives.lastIndexOf(" | "), stringBuilderRelatives.length());
					}
					textViewRelatives.setText(stringBuilderRelatives.toString());
				} else {
					textViewRelatives.setText(context.getString(R.string.label_not_available));
				}

				// Shows the badge only for records that report an exact match, and hides it again
				// on recycled holders.
				if (currentItem.isExactMatch()) {
					textViewExactMatch.setVisibility(View.VISIBLE);
				} else {
					textViewExactMatch.setVisibility(View.GONE);
				}
			} catch (Exception exception) {
				Utils.logError(LOG_TAG, "An error has occurred binding " +
						Record.class.getSimpleName() + " data", exception);
			}
		}
	}

	/**
	 * Has no bind method; the shimmer container is located once when the holder is created.
	 */
	private static class SearchResultPlaceholderViewHolder extends RecyclerView.ViewHolder {
		ShimmerFrameLayout container;

		SearchResultPlaceholderViewHolder(View itemView) {
			super(itemView);
			container = itemView.findViewById(R.id.shimmer_view_container);
		}
	}

	private static class SearchResultsFooterViewHolder extends RecyclerView.ViewHolder {
		private TextView textViewMessage;

		private SearchResultsFooterItem currentItem;

		SearchResultsFooterViewHolder(View itemView) {
			super(itemView);
			textViewMessage = itemView.findViewById(R.id.text_view_message);

			// The listener is set once per holder and does not read currentItem, so every footer
			// tap acts the same way whatever message is bound.
			itemView.setOnClickListener(v -> {
				// Turns on advanced people search before navigating, so MainActivity sees the new
				// setting when it comes to the front.
				Utils.enableAdvancedPeopleSearch(textViewMessage.getContext());
				Toast.makeText(v.getContext(), v.getContext().getString(R.string.message_advanced_people_search_enabled), Toast.LENGTH_LONG).show();

				Intent intent = new Intent(v.getContext(), MainActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity
				// in the task, including this results screen, instead of stacking a new copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				v.getContext().startActivity(intent);
			});
		}

		/**
		 * Only the message text changes between binds; the click behaviour stays fixed from the
		 * constructor.
		 */
		private void bind(Object item) {
			try {
				currentItem = (SearchResultsFooterItem) item;
				textViewMessage.setText(Utils.formatMessage(currentItem.getMessage()));
			} catch (Exception exception) {
				Utils.logError(LOG_TAG, "An error has occurred binding " +
						SearchResultsFooterItem.class.getSimpleName() + " data", exception);
			}
		}
	}
}
