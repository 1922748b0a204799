/*
 * Pages a ViewPager over a fixed list of fragment instances; with BEHAVIOR_SET_USER_VISIBLE_HINT
 * the current page is told it is visible. A null list gives no pages.
 */
package com.ap.dbc61.common.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the given fragments; getItem returns the instance from the list.
 */
public class ListFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public ListFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Hands back the same instance each time, so the position must be within the list.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
