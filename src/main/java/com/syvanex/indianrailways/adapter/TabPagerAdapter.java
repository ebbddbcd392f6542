/*
 * Serves a fixed array of fragments as ViewPager pages, with optional tab titles matched by index.
 * The page count comes from fragments alone, so titles may be shorter or null; a page without a
 * title falls back to the base class title, which is null by default.
 */
package com.syvanex.indianrailways.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    public Fragment[] fragments;
    public String[] titles;
    public TabPagerAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles!=null && position<titles.length){
            return titles[position];
        }
        return super.getPageTitle(position);
    }
}
