package com.ap.dbc61.common.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Pages of fragments with a tab title each. The shown fragment gets setUserVisibleHint(true),
 * which some pages use to load.
 */
public class CommonTabAdapter extends ListFragmentPagerAdapter {

    private List<String> titles;

    public CommonTabAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
