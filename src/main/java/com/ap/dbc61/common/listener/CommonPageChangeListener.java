/*
 * Empty ViewPager page-change listener: each of its three callbacks does nothing, so subclasses
 * override only the ones they need.
 */
package com.ap.dbc61.common.listener;

import androidx.viewpager.widget.ViewPager;

/**
 * 用于tablayout等页面切换
 */
public class CommonPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }
}
