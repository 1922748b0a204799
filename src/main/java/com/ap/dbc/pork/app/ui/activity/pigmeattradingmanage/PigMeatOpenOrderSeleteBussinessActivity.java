/*
 * Shows a list of trading partners, lets the user pick one, and returns its id to the calling
 * screen. initView builds the title bar, search box and list, then posts message 4369, which
 * handleMessage answers by calling getPorkSaleCustomerList. The search box submits non-empty text
 * to searchBussiness; submitting empty text or clearing the box copies tempNewBussinessFriendList
 * back into newBussinessFriendList, which the adapter displays. A row click marks a single item as
 * checked and records its id in userId, and Done sends userId back only once it is set.
 * inflateView fills a lazily inflated empty view whose text depends on a result code.
 */
package com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.model.NewBusiessModel;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.adapter.CommonAdapter;
import com.ap.dbc61.common.adapter.CommonViewHolder;
import com.ap.dbc61.common.constants.ComConstant;
import com.ap.dbc61.common.listener.BackListener;
import com.ap.dbc61.common.utils.StringUtils;
import com.ap.dbc61.common.view.edittext.CleanableEditText;
import com.ap.dbc61.common.view.imageview.CircleImageView;
import com.ap.dbc61.common.view.imageview.CustomImageView;
import com.ap.dbc61.common.view.textview.MyTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class PigMeatOpenOrderSeleteBussinessActivity extends CommonBaseActivity {


    private CleanableEditText et_activity_pig_meat_open_order_selete_bussiness_search;
    private ListView list_activity_pig_meat_open_order_selete_bussiness;
    /**
     * Rows the ListView shows. The adapter is built over this exact list object, so every update
     * is made in place (clear, addAll, setCheck, then notifyDataSetChanged); assigning a new list
     * here would leave the adapter showing the old one.
     */
    private ArrayList<NewBusiessModel> newBussinessFriendList;
    /**
     * Full list kept aside so the displayed list can be restored when the search text is cleared
     * or an empty search is submitted.
     */
    private ArrayList<NewBusiessModel> tempNewBussinessFriendList;
    private CommonAdapter<NewBusiessModel> commonAdapter;
    /**
     * Id of the picked row: getId() when it is non-empty, else the model's userId field. It stays
     * null until a row with flag 2 is clicked, and Done does nothing while it is empty.
     */
    private String userId;
    private ViewStub custom_empty_layout;
    /**
     * Inflated empty/error view. It is null until inflateView first inflates the stub, which is
     * why the text watcher null-checks it before hiding it.
     */
    private View mView;

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 4369 is the message initView posts as its last step, so the list load starts only after
        // the views and adapter exist.
        switch (msg.what) {
            case 4369:
                getPorkSaleCustomerList();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pig_meat_open_order_selete_bussiness);
        initView();
    }

    @Override
    public void initView() {
        ((MyTextView) findViewById(R.id.title_mid_tv)).setText(R.string.trade_group_members_list);
        TextView title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        title_right_tv.setText(getString(R.string.action_done));
        title_right_tv.setTextColor(ContextCompat.getColor(this, R.color.color_fd9152));
        title_right_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Done is a no-op until a row has been picked, so the caller never receives an
                // empty id.
                if (!StringUtils.isEmpty(userId)) {

                    Intent mIntent = new Intent();
                    mIntent.putExtra("userId", userId);
                    // The caller reads the choice under result code
                    // ComConstant.SEND_SELECT_BUY_RESULT with the extra key "userId".
                    setResult(ComConstant.SEND_SELECT_BUY_RESULT, mIntent);
                    finish();
                }

            }
        });

        ImageView title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
        title_left_iv.setOnClickListener(new BackListener(this));

        et_activity_pig_meat_open_order_selete_bussiness_search = (CleanableEditText) findViewById(R.id.et_activity_pig_meat_open_order_selete_bussiness_search);
        et_activity_pig_meat_open_order_selete_bussiness_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Returning true consumes it, and
                // any other action returns false so its default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchBussiness = et_activity_pig_meat_open_order_selete_bussiness_search.getText().toString();
                    if (!StringUtils.isEmpty(searchBussiness)) {
                        searchBussiness(searchBussiness);
                    } else {

                        // An empty search restores the unfiltered list instead of searching for an
                        // empty name.
                        newBussinessFriendList.clear();
                        newBussinessFriendList.addAll(tempNewBussinessFriendList);
                        commonAdapter.notifyDataSetChanged();
                    }
                    return true;
                }
                return false;
            }
        });
        et_activity_pig_meat_open_order_selete_bussiness_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box, for example with the clear control, restores the full list at
                // once. It also hides the empty view so that view cannot cover the restored rows.
                if (StringUtils.isEmpty(s.toString())) {
                    if (mView != null) {
                        mView.setVisibility(View.GONE);
                    }
                    newBussinessFriendList.clear();
                    newBussinessFriendList.addAll(tempNewBussinessFriendList);
                    commonAdapter.notifyDataSetChanged();
                }
            }
        });
        // The lists and adapter are created after the listeners above are attached. This works
        // only because those listeners fire on user input, which cannot arrive before initView
        // returns.
        newBussinessFriendList = new ArrayList<>();
        tempNewBussinessFriendList = new ArrayList<>();
        list_activity_pig_meat_open_order_selete_bussiness = (ListView) findViewById(R.id.list_activity_pig_meat_open_order_selete_bussiness);
        custom_empty_layout = (ViewStub) findViewById(R.id.custom_empty_layout);
        commonAdapter = new CommonAdapter<NewBusiessModel>(this, R.layout.pig_meat_open_order_select_bussiness_list_item, newBussinessFriendList) {
            @Override
            protected void fillItemData(CommonViewHolder viewHolder, int position, NewBusiessModel item) {
                CircleImageView iamge_activity_trade_customes_icon = (CircleImageView) viewHolder.getViewById(R.id.msg_trade_customes_icon);
                iamge_activity_trade_customes_icon.setImageUrl(item.getPicname());
                viewHolder.setTextForTextView(R.id.text_trade_customes_title, item.getName());
                viewHolder.setTextForTextView(R.id.textview_trade_customes_content, item.getTelephone());
                RelativeLayout rl_pig_meat_open_order_select_bussiness_list_item_list = (RelativeLayout) viewHolder.getViewById(R.id.rl_pig_meat_open_order_select_bussiness_list_item_list);
                // Drives the row's selected state from isCheck(), so the highlight follows the
                // model when notifyDataSetChanged redraws.
                rl_pig_meat_open_order_select_bussiness_list_item_list.setSelected(item.isCheck());
            }
        };
        list_activity_pig_meat_open_order_selete_bussiness.setAdapter(commonAdapter);
        list_activity_pig_meat_open_order_selete_bussiness.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                NewBusiessModel mNewBusiessModel = (NewBusiessModel) parent.getItemAtPosition(position);
                // Only items with flag 2 can be picked. Any other flag shows a toast and leaves
                // both the current selection and userId unchanged.
                if (mNewBusiessModel.getFlag() == 2) {
                    // Clears every displayed item first, so at most one item is checked. If the
                    // clicked item is in this list, it is cleared too, so the test below finds it
                    // unchecked and checks it again.
                    for (NewBusiessModel model : newBussinessFriendList) {
                        model.setCheck(false);
                    }
                    if (mNewBusiessModel.isCheck()) {
                        mNewBusiessModel.setCheck(false);
                    } else {
                        mNewBusiessModel.setCheck(true);
                    }
                    // Example: an item whose getId() is empty but whose userId field is set yields
                    // that userId; an item with a non-empty getId() yields getId().
                    if (StringUtils.isEmpty(mNewBusiessModel.getId())) {
                        userId = mNewBusiessModel.userId;
                    } else {
                        userId = mNewBusiessModel.getId();
                    }
                    commonAdapter.notifyDataSetChanged();
                } else {
                    showToast(getString(R.string.pig_meat_open_order_selete_bussiness_dbc_auth));
                }
            }
        });
        // Posted rather than called directly, so the load runs after onCreate has finished.
        handler.sendEmptyMessage(4369);


    }

    /*
    *空展示内容
    */
    public void inflateView(final int code) {
        // The first call inflates the stub and forwards touches on the empty view to the ListView,
        // which sits in the same layout. Later calls reuse mView and only make it visible again.
        if (custom_empty_layout != null && mView == null) {
            mView = custom_empty_layout.inflate();
            mView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    //解决ViewStub和ListView共存下的OnTouch事件冲突
                    return list_activity_pig_meat_open_order_selete_bussiness.onTouchEvent(motionEvent);
                }
            });
        } else {
            mView.setVisibility(View.VISIBLE);
        }

        // When the list already has rows, the empty view is hidden, but its texts below are still
        // filled for the given code.
        if (newBussinessFriendList != null && newBussinessFriendList.size() > 0 && mView != null) {
            mView.setVisibility(View.GONE);
        }
        if (mView != null) {
            CustomImageView empty_iv = (CustomImageView) mView.findViewById(R.id.custom_empty_iv);
            TextView empty_tv = (TextView) mView.findViewById(R.id.custom_empty_tv1);
            TextView empty_tv2 = (TextView) mView.findViewById(R.id.custom_empty_tv2);
            TextView btn_time_out_refresh = (TextView) mView.findViewById(R.id.btn_time_out_refresh);

            // Code 0 means a search found nothing. NET_TIME_OUT, NET_NO_CONNECTION_ERROR and any
            // other code show network or server messages.
            if (code == 0) {//无搜索结果
                empty_iv.setLoadSrcDrawable(R.mipmap.tip_no_loding_scuesson);
                empty_tv.setText(R.string.search_no_data_tip);
                empty_tv2.setVisibility(View.VISIBLE);
                empty_tv2.setText("输入屠宰场名字搜索查询");
                btn_time_out_refresh.setVisibility(View.GONE);
            } else if (code == ComConstant.NET_TIME_OUT) {//网络异常
                empty_iv.setLoadSrcDrawable(R.mipmap.ic_wifi_disabled);
                empty_tv.setText(R.string.wifi_disabled_hint_1);
                empty_tv2.setText(R.string.wifi_disabled_hint_2);
                empty_tv2.setVisibility(View.VISIBLE);
                btn_time_out_refresh.setVisibility(View.VISIBLE);
            } else if (code == ComConstant.NET_NO_CONNECTION_ERROR) {//网络错误
                empty_iv.setLoadSrcDrawable(R.mipmap.ic_wifi_disabled);
                empty_tv.setText(R.string.net_work_net_error);
                empty_tv2.setText(R.string.wifi_disabled_hint_2);
                empty_tv2.setVisibility(View.VISIBLE);
                btn_time_out_refresh.setVisibility(View.GONE);
            } else {//其他错误
                empty_iv.setLoadSrcDrawable(R.mipmap.ic_wifi_disabled);
                empty_tv.setText(R.string.service_err_tip);
                empty_tv2.setText(R.string.wifi_disabled_hint_2);
                empty_tv2.setVisibility(View.VISIBLE);
                btn_time_out_refresh.setVisibility(View.GONE);
            }
            // The refresh button reloads the list through the same method that message 4369
            // triggers.
            btn_time_out_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list_activity_pig_meat_open_order_selete_bussiness != null) {
                        getPorkSaleCustomerList();
                    }
                }
            });
        }
    }


    /**
     * Reached from handleMessage (message 4369) and from the empty view's refresh button. It puts
     * a fixed typeid into a new parameter map.
     */
    private void getPorkSaleCustomerList() {
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("typeid", "246765146b824c6396807ca529987dbb");
    }

    private void searchBussiness(final String name) {
    }


}
