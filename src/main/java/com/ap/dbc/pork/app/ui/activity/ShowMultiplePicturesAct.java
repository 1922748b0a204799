/*
 * Shows one or more images full-screen in a ViewPager, one ShowPicFragment per page. The intent
 * brings either a MultiplePicGroup under EXTRA_MULTI_PIC, giving a page per URL that starts at its
 * current position, or single-image extras giving exactly one page at 0. All fragments are built
 * up front into fragList, which the adapter indexes by page.
 */
package com.ap.dbc.pork.app.ui.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.model.MultiplePicGroup;
import com.ap.dbc.pork.app.ui.fragment.pigmeattradingmanage.ShowPicFragment;
import com.ap.dbc61.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 肉品溯源-轮播组件
 */
public class ShowMultiplePicturesAct extends AppCompatActivity {
    /**
     * Extra keys for the single-image mode; they are read only when no MultiplePicGroup is
     * present.
     */
    public static final String IMAGE_URL = "imageUrl";
    public static final String IMAGE_THUMB_URL = "imageThumbUrl";
    public static final String IMAGE_PATH = "imagePath";
    public static final String IMAGE_RES = "imageRes";

    /**
     * 多个图片Group对象
     */
    public static final String EXTRA_MULTI_PIC = "multi_pic";
    private String imageUrl, imageThumbUrl, imagePath;
    /**
     * 多图组组件
     */
    private MultiplePicGroup picGroup;
    private ViewPager pager;
    /**
     * 大图资源id
     */
    private int imageRes;
    private List<Fragment> fragList;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature and fullscreen flags are applied before the content view is set,
        // since Android rejects window feature requests after content exists.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setTheme(R.style.Translucent);

        setContentView(R.layout.fill_parent_view_pager);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            picGroup = (MultiplePicGroup) extras
                    .getSerializable(EXTRA_MULTI_PIC);
            // Single-image fields default to null and -1 when their keys are absent; with no
            // extras at all, imageRes stays at 0.
            if (picGroup == null) {
                imagePath = extras.getString(IMAGE_PATH, null);
                imageRes = extras.getInt(IMAGE_RES, -1);
                imageUrl = extras.getString(IMAGE_URL, null);
                imageThumbUrl = extras.getString(IMAGE_THUMB_URL, null);
            }
        }
        initView();
    }


    public void initView() {
        pager = (ViewPager) findViewById(R.id.view_pager);
        fragList = new ArrayList<Fragment>();
        loadViewToList();
        pager.setAdapter(new MyPagerAdapter<Fragment>(getSupportFragmentManager(),
                fragList));
        if (picGroup != null) {
            // The group's position selects the first visible page and must be below its count.
            pager.setCurrentItem(picGroup.getCurrentPosition());
        } else {
            pager.setCurrentItem(0);
        }
    }


    /**
     * 加载显示界面
     */
    private void loadViewToList() {
        if (picGroup != null) {
            // Reads URLs by index up to getCount, so count must not exceed the URL list size.
            int count = picGroup.getCount();
            for (int i = 0; i < count; i++) {
                String url = picGroup.getUrls().get(i);
                // Group pages pass a null path and -1 resource; each thumbnail is derived here
                // from its URL, and the group's thumbUrls are not read.
                ShowPicFragment fragment = ShowPicFragment.newInstance(
                        null, -1, url, Utils.getSmallSizeUrl(url));
                fragList.add(fragment);
            }
        } else {
            // Without a group, the four single-image values go to one fragment, so the pager has
            // exactly one page.
            ShowPicFragment fragment = ShowPicFragment.newInstance(
                    imagePath, imageRes, imageUrl, imageThumbUrl);
            fragList.add(fragment);
        }
    }

    /**
     * Serves the prebuilt fragments by position, and the page count is the list size.
     */
    public class MyPagerAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

        private FragmentManager mFm;

        private List<T> mFragments;

        public MyPagerAdapter(FragmentManager fm,
                              List<T> fragments) {
            super(fm);
            mFm = fm;
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int pos) {
            return mFragments.get(pos);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
