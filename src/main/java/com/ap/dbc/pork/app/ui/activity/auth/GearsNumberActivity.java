/*
 * Lets the user pick stalls for one market from a list fetched from the server, starting from any
 * selection passed in the intent and returning the final selection to the caller. Taps on list
 * rows go through onShopIdClick and checkItem, while picks from the search overlay go through
 * onResultGearClick and onGearFragResultClick, and both paths edit the shared selectGears list and
 * the select flags of entries in gearsNumber. The temporary stall (id "0000") is exclusive:
 * choosing it clears every other choice, and choosing any other stall drops it. Confirm returns
 * the selection; back and the left title icon finish without setting a result.
 */
package com.ap.dbc.pork.app.ui.activity.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.adapter.SelectShopIdAdapter;
import com.ap.dbc.pork.app.network.ConstantURL;
import com.ap.dbc.pork.app.ui.fragment.auth.GearSearchResultFragment;
import com.ap.dbc.pork.app.view.dialog.CommonAlertDialog;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.constants.ComConstant;
import com.ap.dbc61.common.model.GearsNumberModel;
import com.ap.dbc61.common.network.IResponseHandler;
import com.ap.dbc61.common.network.RequestNetWork;
import com.ap.dbc61.common.utils.StringUtils;
import com.ap.dbc61.common.utils.Utils;
import com.ap.dbc61.common.view.edittext.CleanableEditText;
import com.ap.dbc61.common.view.textview.MyTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 档口号选择界面
 */

public class GearsNumberActivity extends CommonBaseActivity implements View.OnClickListener, GearSearchResultFragment.OnSearchedGearClickListener, SelectShopIdAdapter.SelectShopIdListener {

    private ListView rv_gears_list;
    /**
     * Full stall list for the market and the adapter's backing list, so it is filled in place and
     * never reassigned after initView.
     */
    private ArrayList<GearsNumberModel.DataBean> gearsNumber;
    private CleanableEditText searchEditText;
    private String marketid;
    /**
     * Incremented on each selection and decremented on each deselection of a list row.
     */
    private int count;
    private SelectShopIdAdapter commonAdapter;
    private FrameLayout searchResultLayout;
    private GearSearchResultFragment searchResultFragment;
    private MyTextView titleRightTv;
    /**
     * Current selection, seeded from the "selectedShopId" extra and returned under the
     * "gearsNumber" extra on confirm.
     */
    private ArrayList<GearsNumberModel.DataBean> selectGears;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gears_number);
        marketid = getIntent().getStringExtra("marketid");
        selectGears = (ArrayList<GearsNumberModel.DataBean>) getIntent().getSerializableExtra("selectedShopId");
        // Without the extra, starts empty so the id-matching loops here and in initData can run.
        if(selectGears == null) {
            selectGears = new ArrayList<>();
        }
        initView();
    }

    @Override
    public void initView() {
        MyTextView titleText = (MyTextView) findViewById(R.id.title_mid_tv);
        titleText.setText(R.string.select_gears_number);

        ImageView titleLeftIv = (ImageView) findViewById(R.id.title_left_iv);
        titleLeftIv.setOnClickListener(this);

        titleRightTv = (MyTextView) findViewById(R.id.title_right_tv);
        titleRightTv.setText(getString(R.string.confirm));
        titleRightTv.setOnClickListener(this);

        rv_gears_list = (ListView) findViewById(R.id.rv_gears_list);
        searchEditText = (CleanableEditText) findViewById(R.id.gears_search_cet);
        searchResultLayout = (FrameLayout) findViewById(R.id.gears_search_result_layout);

        gearsNumber = new ArrayList();
        commonAdapter = new SelectShopIdAdapter(this, gearsNumber);
        commonAdapter.setOnSelectShopIdListener(this);
        rv_gears_list.setAdapter(commonAdapter);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Non-empty text filters the overlay, creating the result fragment on first use; empty
            // text only hides the overlay and keeps the fragment for reuse.
            @Override
            public void afterTextChanged(Editable s) {
                String searchLike = s.toString();
                if (!StringUtils.isEmpty(searchLike)) {
                    if (searchResultFragment == null) {
                        inflateSearchResultFragment(searchLike);
                    } else {
                        showSearchResult(searchLike);
                    }
                } else {
                    hideSearchResult();
                }

            }
        });
        // The request starts only after the adapter exists, because its success handler refreshes
        // commonAdapter.
        initData();
    }

    /**
     * 档口号点击事件处理
     *
     * @param position
     * @param view
     * @param gear
     */
    @Override
    public void onShopIdClick(int position, final View view, final GearsNumberModel.DataBean gear) {
        // Selection state is read from the row view's selected flag, so a second tap on a selected
        // row deselects it and removes every selectGears entry with the same id.
        if (view.isSelected()) {
            count--;
            view.setSelected(false);
            for (int i = 0; i < selectGears.size(); i++) {        //删除选择数组
                if (selectGears.get(i).getId().equals(gear.getId())) {
                    selectGears.remove(i);
                }
            }
            gear.setSelect(false);
        } else {

            // Choosing the temporary stall needs confirmation; the left button leaves the
            // selection unchanged, and only the right button applies it.
            if (gear.getId().equals("0000")) {// 临时档口号

                CommonAlertDialog mDialog = new CommonAlertDialog(this, new CommonAlertDialog.PickDialogListener() {
                    @Override
                    public void onLeftBtnClick() {

                    }

                    @Override
                    public void onRightBtnClick() {
                        checkItem(view, gear);
                        commonAdapter.notifyDataSetChanged();
                    }
                });
                mDialog.show();
                mDialog.setMessage(getString(R.string.temp_gear_select_tip));
                mDialog.setTitleMessage(getString(R.string.gearsnum_auth_state_dialog_title));
                mDialog.setRightButtonMsg(getString(R.string.select));
            } else {
                checkItem(view, gear);
                commonAdapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Applies a selection that is known to be new. Example: with selection [A, B], picking the
     * temporary stall T clears the list and all flags, leaving [T]; with [T], picking C clears T's
     * flag, removes T and leaves [C].
     */
    private void checkItem(View view, GearsNumberModel.DataBean gear) {
        count++;
        view.setSelected(true);
        if (gear.getId().equals("0000")) {//选择临时档口，需要取消其他档口选择状态，删除掉其他档口
            selectGears.clear();
            for (int i = 0; i < gearsNumber.size(); i++) {
                gearsNumber.get(i).setSelect(false);
            }
        } else {            //如果选择的不是临时档口，需要取消临时档口的选择状态
            for (int i = 0; i < gearsNumber.size(); i++) {
                if (gearsNumber.get(i).getId().equals("0000")) {
                    gearsNumber.get(i).setSelect(false);

                }
            }
        }
        if (gear.getId().equals("0000")) {
            selectGears.add(gear);
        } else {
            boolean isHaveTemp = false;
            GearsNumberModel.DataBean tempGear = null;
            // Keeps the last temporary entry found; only that single entry is removed below.
            for (int i = 0; i < selectGears.size(); i++) { //判断选择数组有没有临时档口
                if (selectGears.get(i).getId().equals("0000")) {
                    tempGear = selectGears.get(i);
                    isHaveTemp = true;
                }
            }
            if (isHaveTemp) {
                selectGears.remove(tempGear);
            }
            selectGears.add(gear);
        }
        gear.setSelect(true);
    }


    /**
     * Case-insensitive substring match on shopid, so "a1" matches both "A12" and "BA1"; before the
     * list has loaded the result is empty.
     */
    private List<GearsNumberModel.DataBean> searchGears(String searchLike) {
        List<GearsNumberModel.DataBean> results = new ArrayList<>();
        if (gearsNumber != null && gearsNumber.size() > 0) {
            for (GearsNumberModel.DataBean gear : gearsNumber) {
                if (gear.getShopid().toLowerCase().contains(searchLike.toLowerCase())) {
                    results.add(gear);
                }
            }
        }
        return results;
    }

    private void hideSearchResult() {
        searchResultLayout.setVisibility(View.GONE);
    }

    private void showSearchResult(final String searchLike) {
        searchResultLayout.setVisibility(View.VISIBLE);
        searchResultFragment.setResultGears(searchGears(searchLike));
    }

    /**
     * The fragment must be assigned before showSearchResult runs, since that method passes results
     * straight to searchResultFragment.
     */
    private void inflateSearchResultFragment(final String searchLike) {
        searchResultLayout.setVisibility(View.VISIBLE);
        searchResultFragment = GearSearchResultFragment.newInstance();
        searchResultFragment.setOnSearchGearClickListener(this);
        Utils.changeFragment(R.id.gears_search_result_layout, this, searchResultFragment);
        showSearchResult(searchLike);
    }

    /**
     * 获取档口列表
     */
    private void initData() {
        // Posts the market id, and on code 0 flags each returned entry whose id matches a
        // preselected one, sorts the list, appends it to gearsNumber and refreshes the list.
        showProgressDialog(getString(R.string.diglog_plases_wait));
        Map<String, String> params = new HashMap();
        params.put("marketid", marketid);
        RequestNetWork.getInstance().requestPostService(this, false, "release",
                ConstantURL.requestGearsNumber, params, GearsNumberModel.class, new IResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, int isCache, String content, Object t) {
                        GearsNumberModel gearsNumberModel = (GearsNumberModel) t;
                        hideProgressDialog();
                        if (gearsNumberModel.code == 0) {
                            if (gearsNumberModel.getData() != null) {
                                for (int i = 0; i < gearsNumberModel.getData().size(); i++) {
                                    GearsNumberModel.DataBean gears = gearsNumberModel.getData().get(i);
                                    for (int k = 0; k < selectGears.size(); k++) {
                                        if (gears.getId().equals(selectGears.get(k).getId())) {
                                            gears.setSelect(true);
                                        }
                                    }
                                }

                                // A DataBean instance serves as the comparator that fixes the
                                // display order.
                                Collections.sort(gearsNumberModel.getData(), new GearsNumberModel.DataBean());
                                // Appending to the existing list, rather than replacing it, keeps
                                // the adapter bound to the same data.
                                gearsNumber.addAll(gearsNumberModel.getData());
                                if (gearsNumber.size() == 0) {
                                    hideProgressDialog();
                                }
                                commonAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A non-zero code shows the server's descs message, and the list stays
                            // empty.
                            GearsNumberActivity.this.showToast(gearsNumberModel.descs);
                            hideProgressDialog();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {

                    }

                    @Override
                    public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                        hideProgressDialog();
                    }
                });
    }


    /**
     * Applies a pick from the search overlay; the caller has already rejected ids that are already
     * selected.
     */
    private void onGearFragResultClick(GearsNumberModel.DataBean gear) {


        if (gear.getId().equals("0000")) {//选择临时档口，需要取消其他档口选择状态，删除掉其他档口
            selectGears.clear();
        }


        // Iterates over a copy because the body removes entries from selectGears. Example: with
        // [T] and pick A, T is removed and the list becomes [A]; with an empty selection the loop
        // is skipped and A is just added.
        for(GearsNumberModel.DataBean item : new ArrayList<>(selectGears)){
            if(item.getId().equals(gear.getId())){
                return;
            }else{
                boolean isHaveTemp = false;
                GearsNumberModel.DataBean tempGear = null;
                for (int i = 0; i < selectGears.size(); i++) { //判断选择数组有没有临时档口
                    if (selectGears.get(i).getId().equals("0000")) {
                        tempGear = selectGears.get(i);
                        isHaveTemp = true;
                    }
                }
                if (isHaveTemp) {
                    selectGears.remove(tempGear);
                }
            }
        }

        count++;
        selectGears.add(gear);
        if (gear.getId().equals("0000")) {//选择临时档口，需要取消其他档口选择状态，删除掉其他档口
            for (int i = 0; i < gearsNumber.size(); i++) {
                gearsNumber.get(i).setSelect(false);
            }
        } else {            //如果选择的不是临时档口，需要取消临时档口的选择状态
            for (int i = 0; i < gearsNumber.size(); i++) {
                if (gearsNumber.get(i).getId().equals("0000")) {
                    gearsNumber.get(i).setSelect(false);

                }
            }
        }
        // The select flag is set on the list entry found by id, and the row refreshes from that
        // flag.
        for (GearsNumberModel.DataBean item : gearsNumber) {
            if (item.getId().equals(gear.getId())) {
                item.setSelect(true);
                commonAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResultGearClick(final GearsNumberModel.DataBean gear) {
        // Clearing the text also fires afterTextChanged with empty text, which hides the overlay
        // again.
        searchEditText.setText("");
        hideSearchResult();
        // A stall already in the selection is refused with a toast and nothing changes.
        for (GearsNumberModel.DataBean item : selectGears) {
            if (item.getId().equals(gear.getId())) {
                showToast(getString(R.string.gear_has_selected));
                return;
            }
        }
        // The temporary stall again needs confirmation; returning here stops the non-temporary
        // path from also running.
        if (gear.getId().equals("0000")) {// 临时档口号

            CommonAlertDialog mDialog = new CommonAlertDialog(this, new CommonAlertDialog.PickDialogListener() {
                @Override
                public void onLeftBtnClick() {

                }

                @Override
                public void onRightBtnClick() {
                    onGearFragResultClick(gear);
                    commonAdapter.notifyDataSetChanged();
                }
            });
            mDialog.show();
            mDialog.setMessage(getString(R.string.temp_gear_select_tip));
            mDialog.setTitleMessage(getString(R.string.gearsnum_auth_state_dialog_title));
            mDialog.setRightButtonMsg(getString(R.string.select));
            return;
        }

        onGearFragResultClick(gear);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                finish();
                break;

            case R.id.title_right_tv:
                setResultFinish();
                break;
        }

    }



    /**
     * The caller receives the selection with the REQUEST_GEARS_NUMBER_CITY result code and must
     * check for that code.
     */
    private void setResultFinish() {
        Intent intent = new Intent();
        intent.putExtra("gearsNumber", selectGears);
        setResult(ComConstant.REQUEST_GEARS_NUMBER_CITY, intent);
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without setting a result, so any changes to the selection are discarded.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
