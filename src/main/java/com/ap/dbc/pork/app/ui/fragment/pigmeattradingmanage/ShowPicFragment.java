/*
 * Shows one picture full size from the arguments that newInstance packs and onCreateView reads
 * back, using the first source that is set: a local file path, then a drawable resource id, then a
 * network URL. A URL is loaded through Glide, with a thumbnail request first when thumbUrl is
 * given.
 */
package com.ap.dbc.pork.app.ui.fragment.pigmeattradingmanage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ap.dbc.pork.app.R;
import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 大图浏览的一页：本地图片、资源图片（-1表示没有）或网络图片（先显示缩略图）
 */
public class ShowPicFragment extends Fragment {
    private static final String ARG_IMAGE_PATH = "imagePath";
    private static final String ARG_IMAGE_RES = "imageRes";
    private static final String ARG_IMAGE_URL = "imageUrl";
    private static final String ARG_THUMB_URL = "thumbUrl";

    public ShowPicFragment() {
    }

    /**
     * Pass null or an empty string for unused paths and -1 for no resource. Values travel in the
     * argument Bundle because Android re-creates fragments through the empty constructor, which
     * keeps the arguments but not constructor parameters.
     */
    public static ShowPicFragment newInstance(String imagePath, int imageRes, String imageUrl, String thumbUrl) {
        ShowPicFragment fragment = new ShowPicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_PATH, imagePath);
        args.putInt(ARG_IMAGE_RES, imageRes);
        args.putString(ARG_IMAGE_URL, imageUrl);
        args.putString(ARG_THUMB_URL, thumbUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_pic, container, false);
        ImageView iv_show_pic = (ImageView) view.findViewById(R.id.iv_show_pic);
        Bundle args = getArguments();
        String imagePath = args.getString(ARG_IMAGE_PATH);
        // The default of -1 makes a missing key count as "no resource", so it falls through to the
        // URL branches.
        int imageRes = args.getInt(ARG_IMAGE_RES, -1);
        String imageUrl = args.getString(ARG_IMAGE_URL);
        String thumbUrl = args.getString(ARG_THUMB_URL);
        if (!TextUtils.isEmpty(imagePath)) {
            Glide.with(this).load(new File(imagePath)).into(iv_show_pic);
        } else if (imageRes != -1) {
            iv_show_pic.setImageResource(imageRes);
        } else if (!TextUtils.isEmpty(thumbUrl)) {
            // Glide shows the thumbUrl image while imageUrl is still loading, then replaces it
            // with the full picture.
            Glide.with(this).load(imageUrl).thumbnail(Glide.with(this).load(thumbUrl)).into(iv_show_pic);
        } else {
            // Reached when there is no path, no resource and no thumbnail URL.
            Glide.with(this).load(imageUrl).into(iv_show_pic);
        }
        return view;
    }
}
