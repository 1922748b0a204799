/*
 * Lists gallery pictures newest first and returns the chosen file paths. onCreate reads the limits
 * and any preselected paths, initView builds the grid, and loadImages asks for read permission.
 * With permission granted, loadImages queries MediaStore on a worker thread and posts the paths
 * through handler to handleMessage, which refills mImageList. mResultList is the shared selection
 * state: onItemClick changes it, the adapter draws ticks from it and returnResult hands it back.
 */
package com.ap.dbc.pork.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.adapter.CommonAdapter;
import com.ap.dbc61.common.adapter.CommonViewHolder;
import com.ap.dbc61.common.permissions.AfterPermissionGranted;
import com.ap.dbc61.common.permissions.AppPermissions;
import com.ap.dbc61.common.utils.Utils;
import com.ap.dbc61.common.view.imageview.CustomImageView;
import com.ap.dbc61.common.view.textview.MyTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择：按时间倒序列出相册里的图片，选中的文件路径放在 "select_result" 里以 RESULT_OK 返回。
 * select_count_mode 0 is single choice: one tap returns that picture. Any other mode ticks up to
 * max_select_count pictures, starting from default_list, and the title button returns them.
 * No camera cell is offered, whatever show_camera says.
 */
public class MultiImageSelectorActivity extends CommonBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AppPermissions.PermissionCallbacks {

    private static final int MODE_SINGLE = 0;
    /**
     * Request code linking the permission request to the AfterPermissionGranted rerun of
     * loadImages.
     */
    private static final int REQUEST_READ_IMAGES = 66;

    private GridView imageGrid;
    private TextView emptyTv;
    private MyTextView titleRightTv;
    private CommonAdapter<String> mAdapter;
    private ArrayList<String> mImageList = new ArrayList<>();   // 相册图片路径
    private ArrayList<String> mResultList = new ArrayList<>();  // 已选图片路径
    /**
     * Cap on ticks in multiple mode, 9 by default; a preselected list longer than the cap is kept
     * whole and only blocks new ticks.
     */
    private int mMaxCount;
    private int mMode;
    private int mItemSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);
        mMaxCount = getIntent().getIntExtra("max_select_count", 9);
        // Defaults to 1, so a caller that passes no mode gets multiple choice.
        mMode = getIntent().getIntExtra("select_count_mode", 1);
        ArrayList<String> defaultList = getIntent().getStringArrayListExtra("default_list");
        // Ignored in single mode, where a tap replaces the selection anyway.
        if (mMode != MODE_SINGLE && defaultList != null) {
            mResultList.addAll(defaultList);
        }
        // initView must run before loadImages, because the adapter and emptyTv it creates are used
        // when results or a denial arrive.
        initView();
        loadImages();
    }

    @Override
    public void initView() {
        MyTextView titleText = (MyTextView) findViewById(R.id.title_mid_tv);
        titleText.setText(R.string.image_selector_title);
        findViewById(R.id.title_left_iv).setOnClickListener(this);
        titleRightTv = (MyTextView) findViewById(R.id.title_right_tv);
        if (mMode == MODE_SINGLE) {
            titleRightTv.setVisibility(View.GONE);
        } else {
            titleRightTv.setOnClickListener(this);
            updateDoneText();
        }

        emptyTv = (TextView) findViewById(R.id.image_empty_tv);
        imageGrid = (GridView) findViewById(R.id.image_grid);
        // 3 列，列间距 2dp*2
        mItemSize = (Utils.getScreenWidth() - Utils.dpToPx(2) * 2) / 3;
        // mImageList is handed over here and is later refilled in place rather than replaced, with
        // notifyDataSetChanged called afterwards.
        mAdapter = new CommonAdapter<String>(this, R.layout.item_multi_image, mImageList) {
            @Override
            protected void fillItemData(CommonViewHolder holder, int position, String path) {
                CustomImageView imageIv = (CustomImageView) holder.getViewById(R.id.image_iv);
                // Makes each cell mItemSize tall and passes the same size as the load width and
                // height; e.g. on a 1080 px screen where 2dp is 6 px, (1080 - 12) / 3 = 356 px.
                imageIv.getLayoutParams().height = mItemSize;
                imageIv.loadLocalImageWidthResize(path, mItemSize, mItemSize);
                ImageView checkIv = (ImageView) holder.getViewById(R.id.image_check_iv);
                if (mMode == MODE_SINGLE) {
                    checkIv.setVisibility(View.GONE);
                } else {
                    checkIv.setVisibility(View.VISIBLE);
                    // contains compares whole path strings, so a default_list path only shows
                    // ticked if it matches the MediaStore path exactly.
                    checkIv.setImageResource(mResultList.contains(path)
                            ? R.mipmap.image_selector_checked : R.mipmap.image_selector_unchecked);
                }
            }
        };
        imageGrid.setAdapter(mAdapter);
        imageGrid.setOnItemClickListener(this);
    }

    /**
     * Runs again by its annotation once the user grants the read permission.
     */
    @AfterPermissionGranted(REQUEST_READ_IMAGES)
    public void loadImages() {
        // Android 13 (TIRAMISU) and later use READ_MEDIA_IMAGES; older versions need
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (!AppPermissions.hasPermissions(this, permission)) {
            AppPermissions.requestPermissions(this, getString(R.string.image_selector_permission), REQUEST_READ_IMAGES, permission);
            // Returns without loading; once permission is granted the annotation calls loadImages
            // again, and a denial goes to onPermissionsDenied.
            return;
        }
        // Runs the query off the calling thread; the result travels as msg.obj with what set to 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendMessage(handler.obtainMessage(0, queryImages()));
            }
        }).start();
    }

    private List<String> queryImages() {
        List<String> paths = new ArrayList<>();
        // Reads only the DATA column, so the list holds file paths ordered by DATE_ADDED, newest
        // first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // ContentResolver.query can return null; an empty list then makes handleMessage show the
        // empty text.
        if (cursor == null) {
            return paths;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a path are skipped, so the grid never gets a null entry.
                if (path != null) {
                    paths.add(path);
                }
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading throws.
            cursor.close();
        }
        return paths;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void handleMessage(Message msg) {
        // Cleared first, so a second load replaces the grid instead of appending duplicates.
        mImageList.clear();
        mImageList.addAll((List<String>) msg.obj);
        mAdapter.notifyDataSetChanged();
        // The empty text shows when the gallery has no pictures, and also after a permission
        // denial.
        emptyTv.setVisibility(mImageList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = mImageList.get(position);
        // Single mode keeps at most one path and returns at once, so no tick is ever drawn.
        if (mMode == MODE_SINGLE) {
            mResultList.clear();
            mResultList.add(path);
            returnResult();
            return;
        }
        // An already chosen path is unticked even at the cap; a new path is refused once size
        // reaches mMaxCount, e.g. with a cap of 9 the tenth new tap shows a toast and changes
        // nothing.
        if (mResultList.contains(path)) {
            mResultList.remove(path);
        } else if (mResultList.size() >= mMaxCount) {
            showToast(getString(R.string.image_selector_max, mMaxCount));
            return;
        } else {
            mResultList.add(path);
        }
        // Refreshes the ticks and the done counter together, so the two always agree.
        mAdapter.notifyDataSetChanged();
        updateDoneText();
    }

    private void updateDoneText() {
        // Fills image_selector_done with the chosen count and the cap.
        titleRightTv.setText(getString(R.string.image_selector_done, mResultList.size(), mMaxCount));
    }

    private void returnResult() {
        Intent data = new Intent();
        // Passes mResultList itself as select_result; in single mode it holds only the tapped
        // path.
        data.putStringArrayListExtra("select_result", mResultList);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                // Closes without calling setResult, so the caller receives RESULT_CANCELED and no
                // data.
                finish();
                break;
            case R.id.title_right_tv:
                // Does nothing while nothing is chosen, so this button never returns an empty
                // list.
                if (!mResultList.isEmpty()) {
                    returnResult();
                }
                break;
        }
    }

    /**
     * Nothing to do here; the annotated loadImages reruns on the grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Shows the empty text because no pictures can be listed, then the dialog about the
        // missing permission.
        emptyTv.setVisibility(View.VISIBLE);
        Utils.showMissingPermissionDialog(this, getString(R.string.image_selector_permission));
    }
}
