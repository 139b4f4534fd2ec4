/*
 * Backs a list-style widget with a list of Image entries, one row per entry. Each row is inflated
 * once, its two image views are cached in a holder kept as the view's tag, and recycled views are
 * rebound from that holder. For an entry with a URL, the main image is loaded from that URL and
 * opens it when tapped, and a small badge is chosen by comparing the entry's source text with
 * string resources. A null entry or one with an empty URL resets the row to the default image,
 * clears its pending load and removes its click handling, because a recycled row may still show an
 * earlier entry.
 */
package com.elmetia.android.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elmetia.android.R;
import com.elmetia.android.e.ReportNavigator;
import com.elmetia.android.model.v5.entity.shared.Image;
import com.bumptech.glide.ImageLoader;
import com.bumptech.glide.Priority;
import com.bumptech.glide.f.RequestOptions;

import java.util.List;

public class ImageAdapter extends BaseAdapter {
    private static final String LOG_TAG = "ImageAdapter";

    /**
     * This is the caller's list reference, and getCount, getItem and getView all read it, so any
     * position passed in must be below its current size.
     */
    private final List<Image> mImages;

    /**
     * Used both to inflate rows and to resolve the string resources that the image source is
     * compared against.
     */
    private Context mContext;

    public ImageAdapter(Context context, List<Image> images) {
        mContext = context;
        mImages = images;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view == null) {
            // Inflating with the parent but without attaching lets the row take the parent's
            // layout params while the list widget decides when to add it.
            view = LayoutInflater.from(mContext).inflate(R.layout.view_report_image, viewGroup, false);

            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) view.findViewById(R.id.image_view);
            viewHolder.imageViewSource = (ImageView) view.findViewById(R.id.image_view_source);
            // Storing the holder as the tag lets later binds of a recycled view skip the
            // findViewById lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // A null entry is allowed here and falls to the reset branch at the end.
        final Image currentImage = mImages.get(position);
        if (currentImage != null && !TextUtils.isEmpty(currentImage.getUrl())) {
            final String url = currentImage.getUrl();

            // The same default drawable is both placeholder and error image, so a slow or failed
            // load still shows the default picture.
            ImageLoader.with(viewHolder.imageView.getContext().getApplicationContext())
                    .load(Uri.parse(url))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_default_image)
                            .error(R.drawable.ic_default_image)
                            .priority(Priority.HIGH))
                    .into(viewHolder.imageView);

            // The listener is replaced on every bind and captures this row's url, so a recycled
            // row never opens the URL of the entry it showed before.
            viewHolder.imageView.setOnClickListener(view1 -> {
                Log.d(LOG_TAG, "Photos image clicked!");
                ReportNavigator.openUrl(view1, url);
            });
            // Get and set the image source, i.e. source network.
            final String source = currentImage.getSource();
            // All comparisons ignore case and use localized string resources; an empty source, or
            // one matching the "other" type, hides the badge entirely.
            if (!TextUtils.isEmpty(source) && !source.equalsIgnoreCase(mContext.getString(R.string.social_network_type_other))) {
                // Zero is what reaches setImageResource when none of the branches below matches.
                int imageResId = 0;
                // Branches are tried in order and the first match wins, so a source string that
                // matched two resources would get the earlier icon.
                if (source.equalsIgnoreCase(mContext.getString(R.string.social_network_type_about_me))) {
                    imageResId = R.drawable.ic_social_network_about_me;
                } else if (source.equalsIgnoreCase(mContext.getString(R.string.social_network_amazon))) {
                    imageResId = R.drawable.ic_social_network_amazon;
                } else if (source.equalsIgnoreCase(mContext.getString(R.string.social_network_angellist))) {
                    imageResId = R.drawable.ic_social_network_angelist;
                } else if (source.equalsIgnoreCase(mContext.getString(R.string.social_network_facebook))) {
                    imageResId = R.drawable.ic_social_network_facebook;
                } else if (source.equalsIgnoreCase(mContext.getString(R.string.social_network_flickr))) {
                    imageResId = R.drawable.ic_social_network_flickr;
                } else if (source.equalsIgnoreCase(mContext.getString(R.string.social_network_fourquare))) {
                    imageResId = R.drawable.ic_social_network_foursquare;
                } else if (source.equalsIgnoreCase(mContext.getString(R.string.social_network_gravatar))) {
                    imageResId = R.drawable.ic_social_network_gravatar;
                } else if (source.equalsIgnoreCase(mContext.getString(R.string.social_network_type_googleprofile))
                        || source.equalsIgnoreCase(mContext.getString(R.string.social_network_type_googleprofiles))
                        || source.equalsIgnoreCase(mContext.getString(R.string.social_network_type_google))) {
                    // Three different source strings share this one icon.
                    imageResId = R.drawable.ic_social_network_google;
                } else if (source.equalsIgnoreCase(mContext.getString(R.string.social_network_github))) {
                    imageResId = R.drawable.ic_social_network_github;
                } else if (source.equalsIgnoreCase(mContext.getString(R.string.social_network_type_linkedin))) {
                    imageResId = R.drawable.ic_social_network_linkedin;
                } else if (source.equalsIgnoreCase(mContext.getString(R.string.social_network_klout))) {
                    imageResId = R.drawable.ic_social_network_klout;
                } else if (source.equalsIgnoreCase(mContext.getString(R.string.social_network_myspace))) {
                    imageResId = R.drawable.ic_social_network_myspace;
                } else if (source.equalsIgnoreCase(mContext.getString(R.string.social_network_twitter))) {
                    imageResId = R.drawable.ic_social_network_twitter;
                } else if (source.equalsIgnoreCase(mContext.getString(R.string.social_network_type_stackoverflow))) {
                    imageResId = R.drawable.ic_social_network_so;
                } else if (source.equalsIgnoreCase(mContext.getString(R.string.social_network_slideshare))) {
                    imageResId = R.drawable.ic_social_network_slideshare;
                } else if (source.equalsIgnoreCase(mContext.getString(R.string.social_network_vimeo))) {
                    imageResId = R.drawable.ic_social_network_vimeo;
                } else if (source.equalsIgnoreCase(mContext.getString(R.string.social_network_yellow_pages))
                        || source.equalsIgnoreCase(mContext.getString(R.string.social_network_type_yellow_pages))) {
                    // Two source strings map to this icon.
                    imageResId = R.drawable.ic_social_network_yellow_pages;
                } else if (source.equalsIgnoreCase(mContext.getString(R.string.social_network_yahoo))
                        || source.equalsIgnoreCase(mContext.getString(R.string.social_network_type_yahoo))) {
                    // Two source strings map to this icon as well.
                    imageResId = R.drawable.ic_social_network_yahoo;
                } else if (source.equalsIgnoreCase(mContext.getString(R.string.social_network_type_tumblr))) {
                    imageResId = R.drawable.ic_social_network_tumblr;
                } else if (source.equalsIgnoreCase(mContext.getString(R.string.social_network_type_instagram))) {
                    imageResId = R.drawable.ic_social_network_instagram;
                } else if (source.equalsIgnoreCase(mContext.getString(R.string.social_network_type_pinterest))) {
                    imageResId = R.drawable.ic_social_network_pinterest;
                } else if (source.equalsIgnoreCase(mContext.getString(R.string.social_network_type_soundcloud))) {
                    imageResId = R.drawable.ic_social_network_soundcloud;
                } else if (source.equalsIgnoreCase(mContext.getString(R.string.social_network_type_vk))) {
                    imageResId = R.drawable.ic_social_network_vk;
                } else if (source.equalsIgnoreCase(mContext.getString(R.string.social_network_type_hi5))) {
                    imageResId = R.drawable.ic_social_network_hi5;
                } else if (source.equalsIgnoreCase(mContext.getString(R.string.social_network_type_last_fm))) {
                    imageResId = R.drawable.ic_social_network_last_fm;
                } else if (source.equalsIgnoreCase(mContext.getString(R.string.social_network_type_scribd))) {
                    imageResId = R.drawable.ic_social_network_scribd;
                } else if (source.equalsIgnoreCase(mContext.getString(R.string.social_network_type_youtube))) {
                    imageResId = R.drawable.ic_social_network_youtube;
                }

                viewHolder.imageViewSource.setImageResource(imageResId);
                // Visibility is set in both branches, because a recycled row may have hidden or
                // shown the badge for its previous entry.
                viewHolder.imageViewSource.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imageViewSource.setVisibility(View.GONE);
            }
        } else {
            // Clearing any request still bound to the view stops an image from an earlier binding
            // from arriving later and replacing the default drawable.
            ImageLoader.with(viewHolder.imageView.getContext().getApplicationContext())
                    .clear(viewHolder.imageView);
            viewHolder.imageView.setImageResource(R.drawable.ic_default_image);
            // Removing the listener keeps a row without a URL from opening the URL of a previous
            // entry.
            viewHolder.imageView.setOnClickListener(null);
            viewHolder.imageViewSource.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public Object getItem(int position) {
        return mImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever entries are inserted or removed
        // before an item.
        return position;
    }

    /**
     * Caches the main image view and the source badge of one inflated row.
     */
    private static class ViewHolder {
        ImageView imageView;

        ImageView imageViewSource;
    }
}
