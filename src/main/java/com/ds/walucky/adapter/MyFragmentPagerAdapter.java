/*
 * Supplies a two-page pager of TreHuntingFragment, giving page 0 tag 0 and page 1 tag 1. Each
 * fragment it creates is kept by position so refeshData can call freshData on both; a page not yet
 * created is skipped.
 */
package com.ds.walucky.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ds.walucky.fragments.TreHuntingFragment;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    // The pages the pager was given, so refeshData reloads those and not new, unattached ones.
    private TreHuntingFragment[] fragments = new TreHuntingFragment[2];

    public void refeshData() {
        for (int i = 0; i < getCount(); i++) {
            TreHuntingFragment f = fragments[i];
            if (f != null) f.freshData();
        }
    }

    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment for that position is already
        // attached, so the array ends up holding the instance the pager uses.
        TreHuntingFragment myFragment = new TreHuntingFragment();
        if (position == 0) {
            myFragment.setTag(0);
        } else {
            myFragment.setTag(1);
        }
        fragments[position] = myFragment;

        return myFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
