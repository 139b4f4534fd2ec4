/*
 * Supplies one page per section title read from the report attributes, and builds each page's
 * fragment from its position and those same attributes. The saved state keeps no per-page states.
 * Every position query answers -2, so pages are rebuilt rather than kept.
 */
package com.elmetia.android.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.g_2;
import androidx.fragment.app.k;

import com.elmetia.android.view.report.ReportAttributes;
import com.elmetia.android.view.report.b_2;

import java.util.List;

public class ReportSectionPagerAdapter extends k {

    private ReportAttributes mReportAttributes;
    private List<String> mSectionTitles;

    public ReportSectionPagerAdapter(g_2 manager, ReportAttributes reportAttributes) {
        super(manager);
        this.mReportAttributes = reportAttributes;
        // Fetched once here. getCount and getPageTitle both read this field, so the page count and
        // the titles always come from the same list.
        this.mSectionTitles = mReportAttributes.n();
    }

    @Override
    public int getCount() {
        return mSectionTitles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is requested per position, and it gets the whole attributes object rather
        // than only its own title.
        return b_2.a(position, mReportAttributes);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mSectionTitles.get(position);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Parcelable saveState() {
        // The cast assumes the base class saves into a Bundle. A null result is passed through as
        // is, with nothing to clear.
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null) {
            // Never maintain any states from the base class, just null it out
            bundle.putParcelableArray("states", null);
        }
        return bundle;
    }

    @Override
    public int getItemPosition(Object object){
        // POSITION_NONE: always recreate the pages
        return -2;
    }
}
