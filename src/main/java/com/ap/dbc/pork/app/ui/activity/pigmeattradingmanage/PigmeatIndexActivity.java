/*
 * Shows the pork trading home screen as a list of five feature tiles and sends each tap to its own
 * screen, gated by the login's binding flag and the merchant's auth state. onCreate asks for
 * storage access, then initView sets the title from the login and builds the tiles. Each onResume
 * with porkFlag "0" posts message 0x1111, and its handler runs initData. initData fetches the
 * tally count, account type and auth state, rewrites the shared images list and the type and
 * isAuth fields, and refreshes the adapter. Tile clicks therefore act on whatever the last
 * response left behind. onActivityResult and logout route the login and binding pages back into
 * this cycle.
 */
package com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPushInterface;

import com.ap.dbc.pork.app.PorkApplication;
import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.model.Image;
import com.ap.dbc.pork.app.model.PigMeatIndexModel;
import com.ap.dbc.pork.app.network.ConstantURL;
import com.ap.dbc.pork.app.ui.activity.PigMeatPersonalActivity;
import com.ap.dbc.pork.app.ui.activity.auth.MerchantAuthActivity;
import com.ap.dbc.pork.app.view.dialog.CommonAlertDialog;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.LoginInfo;
import com.ap.dbc61.common.activity.BaseBrowserActivity;
import com.ap.dbc61.common.adapter.CommonAdapter;
import com.ap.dbc61.common.adapter.CommonViewHolder;
import com.ap.dbc61.common.constants.ComConstant;
import com.ap.dbc61.common.model.DbcMessage;
import com.ap.dbc61.common.model.MessageModel;
import com.ap.dbc61.common.network.IResponseHandler;
import com.ap.dbc61.common.network.RequestNetWork;
import com.ap.dbc61.common.permissions.AfterPermissionGranted;
import com.ap.dbc61.common.permissions.AppPermissions;
import com.ap.dbc61.common.preferences.UserMsgStore;
import com.ap.dbc61.common.utils.StatusBarUtil;
import com.ap.dbc61.common.utils.StringUtils;
import com.ap.dbc61.common.utils.UserDirHelper;
import com.ap.dbc61.common.utils.Utils;
import com.ap.dbc61.common.view.imageview.CustomImageView;
import com.ap.dbc61.common.view.imageview.RoundAngleImageView;
import com.ap.dbc61.common.view.listview.RefreshListView;
import com.ap.dbc61.common.view.textview.MyTextView;
import com.ap.dbc61.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 生猪及猪肉交易
 */
public class PigmeatIndexActivity extends CommonBaseActivity implements View.OnClickListener, RefreshListView.RefreshListViewListener, AppPermissions.PermissionCallbacks {
    private RefreshListView list_pig_meat;
    private CommonAdapter<Image> commonAdapter;
    /**
     * Holds the five tiles in flag order 0 to 4, so a tile's list index equals its flag; initData
     * reaches tiles by fixed index (1 for the tally count, 0 and 2 to hide), so reordering breaks
     * it.
     */
    private ArrayList<Image> images;
    private CommonAlertDialog commonAlertDialog;
    /**
     * Account type from the last response; 0 until then. A value of 2 sends the tally tile to the
     * Chengdu screen, and 1 hides tiles 0 and 2.
     */
    private int type;
    public RoundAngleImageView headImageView;
    private LoginInfo loginInfo;
    private String porkFlag;
    /**
     * Server auth state, filled only when type is not 1; it stays 0 until a response arrives, and
     * tile 0 then opens merchant authentication.
     */
    private int isAuth;
    private LinearLayout pig_home_title_bar_rl;
    /**
     * Only the first load shows the progress dialog; later loads triggered by onResume run without
     * it.
     */
    private boolean isFirstShowDialog = true;

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 0x1111 is the code onResume sends, so each qualifying resume reloads the tile data.
        if (msg.what == 0x1111) {
            initData();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pigmeat_index);
        PorkApplication.addActivity(this);
        //创建缓存文件夹
        createDir();
        initView();
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_fd9152));
    }

    /**
     * The annotation carries the same code 65 that the permission request below uses, tying that
     * request to this method.
     */
    @AfterPermissionGranted(65)
    public void createDir() {
        if (AppPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The cache directory is created only once both read and write storage permissions are
            // held.
            UserDirHelper.createDownloadDirectory(UserDirHelper.CACHE_DIR);
        } else {
            AppPermissions.requestPermissions(this, "是否允许访问存储", 65,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * 绑定用户信息接口
     **/
    private boolean startH5BingUser() {
        // Returns false only when porkFlag is "1". It then opens the binding page with request
        // code 153, and the caller must not go on. A null, empty or other flag returns true.
        porkFlag = LoginInfo.getInstance(this).porkFlag;
        if (!StringUtils.isEmpty(porkFlag) && porkFlag.equals("1")) {
            Intent iBrowser = new Intent(this, BaseBrowserActivity.class);
            iBrowser.putExtra("URL", ConstantURL.requestH5PorkAttest);
            Bundle bundle = new Bundle();
            bundle.putString("user_id", LoginInfo.getInstance(this).id);
            bundle.putString("platform", "android");
            iBrowser.putExtra("EXTRA_PARAMS", bundle);
            iBrowser.putExtra("intentFlag", 1);
            startActivityForResult(iBrowser, ComConstant.ACTIVITY_BING_H5_RESULT);
            return false;
        }
        return true;

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }
        // The push registration ID is stored again on every resume.
        UserMsgStore.saveUserJpushRid(this, JPushInterface.getRegistrationID(this));
        porkFlag = LoginInfo.getInstance(this).porkFlag;
        // Data loads only for flag "0"; for "1" (binding pending), null or empty, the tiles keep
        // their built-in defaults and are not refreshed.
        if (!StringUtils.isEmpty(porkFlag) && porkFlag.equals("0")) {
            handler.sendEmptyMessage(0x1111);
        }
    }


    @Override
    public void initView() {
        loginInfo = LoginInfo.getInstance(this);
        MyTextView title_mid_tv = (MyTextView) this.findViewById(R.id.title_mid_tv);
        headImageView = (RoundAngleImageView) findViewById(R.id.msg_item_head_icon);
        if (loginInfo != null) {
            headImageView.setRoundRoundAngle(loginInfo.picname, R.mipmap.profile_default_icon_user_head);
            if (!StringUtils.isEmpty(loginInfo.customertype)) {
                String name = loginInfo.name;
                // customertype must hold an integer, since parseInt throws on other text; values
                // other than 1, 2 and 3 keep the plain name.
                switch (Integer.parseInt(loginInfo.customertype)) {
                    case 1:
                        name = !TextUtils.isEmpty(loginInfo.name) ? loginInfo.name : loginInfo.mobile;
                        break;
                    case 2:
                        // Type 2 shows the shop name and types 1 and 3 the personal name; an empty
                        // choice falls back to the mobile number, e.g. a type 2 login with no shop
                        // name shows its mobile.
                        name = !TextUtils.isEmpty(loginInfo.shopName) ? loginInfo.shopName : loginInfo.mobile;
                        break;
                    case 3:
                        name = !TextUtils.isEmpty(loginInfo.name) ? loginInfo.name : loginInfo.mobile;
                        break;
                }
                title_mid_tv.setText(name);
            }
        }
        pig_home_title_bar_rl = (LinearLayout) findViewById(R.id.pig_home_title_bar_rl);
        pig_home_title_bar_rl.setOnClickListener(this);
        list_pig_meat = (RefreshListView) findViewById(R.id.list_pig_meat);
        // Pull refresh and load more are both off, so the RefreshListView callbacks further down
        // are left empty.
        list_pig_meat.setPullRefreshEnable(false);
        list_pig_meat.setPullLoadEnable(false);
        list_pig_meat.setHeaderDividersEnabled(false);
        // All tiles start visible with count 0; only initData hides tiles or sets a count, and
        // rebuilding here through initView is the only way a hidden tile shows again.
        this.images = new ArrayList<>();
        Image image = new Image();
        image.id = R.mipmap.pork_repork1;
        image.flag = 0;
        image.name = getString(R.string.goods_backup);
        image.count = 0;
        image.isShowLayout = true;
        images.add(image);
        image = new Image();
        image.id = R.mipmap.pig_meat_index_item_piggy_bank1;
        image.flag = 1;
        image.name = getString(R.string.pig_meat_index_item_piggy_bank);
        image.count = 0;
        image.isShowLayout = true;
        images.add(image);
        image = new Image();
        image.id = R.mipmap.pig_meat_index_item_calculator1;
        image.name = getString(R.string.pig_meat_index_item_open_order);
        image.flag = 2;
        image.count = 0;
        image.isShowLayout = true;
        images.add(image);
        image = new Image();
        image.id = R.mipmap.pig_meat_index_item_sales_doc1;
        image.name = getString(R.string.pig_meat_index_item_independent_sales_order);
        image.flag = 3;
        image.count = 0;
        image.isShowLayout = true;
        images.add(image);
        image = new Image();
        image.id = R.mipmap.pig_meat_index_item_stats1;
        image.name = getString(R.string.pig_meat_index_item_stats);
        image.count = 0;
        image.flag = 4;
        image.isShowLayout = true;
        images.add(image);
        commonAdapter = new CommonAdapter<Image>(this, R.layout.pig_meat_index_item, images) {

            @Override
            protected void fillItemData(CommonViewHolder commonViewHolder, int position, final Image item) {
                RelativeLayout rl_pig_meat_index_item = (RelativeLayout) commonViewHolder.getViewById(R.id.rl_pig_meat_index_item);
                CustomImageView cim_pig_meat_index_item = (CustomImageView) commonViewHolder.getViewById(R.id.cim_pig_meat_index_item);
                cim_pig_meat_index_item.setGlideLoadRoundSrcDrawable(item.id);
                commonViewHolder.setTextForTextView(R.id.tv_pig_meat_index_title, item.name);
                // Views are recycled, so the visible and gone states are both set explicitly;
                // otherwise a reused row could keep another tile's state.
                if (!item.isShowLayout) {
                    rl_pig_meat_index_item.setVisibility(View.GONE);
                } else {
                    rl_pig_meat_index_item.setVisibility(View.VISIBLE);
                }
                // The badge appears only for a positive count; 0 or a negative value hides it.
                if (item.count > 0) {
                    commonViewHolder.setVisibility(R.id.tv_pig_meat_index_title_count, View.VISIBLE);
                    commonViewHolder.setTextForTextView(R.id.tv_pig_meat_index_title_count, PigmeatIndexActivity.this.getString(R.string.pig_meat_index_item_rectangle, item.count + ""));
                } else {
                    commonViewHolder.setVisibility(R.id.tv_pig_meat_index_title_count, View.GONE);
                }
                commonViewHolder.setOnClickListener(R.id.rl_pig_meat_index_item, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The binding check runs on every tap; if porkFlag is "1" it opens the
                        // binding page and the tap goes no further.
                        if (startH5BingUser()) {
                            switch (item.flag) {
                                case 0:
                                    //判断是否认证过
                                    if (!StringUtils.isEmpty(PigmeatIndexActivity.this.loginInfo.isAuth) && PigmeatIndexActivity.this.loginInfo.isAuth.equals(String.valueOf(2))
                                            || PigmeatIndexActivity.this.isAuth == 2) {
                                        Intent intent = new Intent(PigmeatIndexActivity.this, GoodsRecordsActivity.class);
                                        intent.putExtra("isPorkReport", true);
                                        PigmeatIndexActivity.this.startActivity(intent);
                                    } else {
                                        // isAuth 1 means review is under way and only a toast
                                        // shows; any other value, including the initial 0, opens
                                        // merchant authentication.
                                        if (PigmeatIndexActivity.this.isAuth == 1) {
                                            PigmeatIndexActivity.this.showToast(PigmeatIndexActivity.this.getString(R.string.text_under_auth));
                                        } else {
                                            Intent intent = new Intent();
                                            intent.setClass(PigmeatIndexActivity.this, MerchantAuthActivity.class);
                                            PigmeatIndexActivity.this.startActivity(intent);
                                        }
                                    }
                                    break;
                                case 1:
                                    Intent intent = null;
                                    if (PigmeatIndexActivity.this.type == 2) {
                                        intent = new Intent(PigmeatIndexActivity.this, ChengduPigTallyActivity.class);
                                    } else {
                                        intent = new Intent(PigmeatIndexActivity.this, PigTallyActivity.class);
                                    }
                                    PigmeatIndexActivity.this.startActivity(intent);
                                    break;
                                // Tiles 2 and 3 open the same order screen and differ only in the
                                // isMarkerOwnBusiness extra (true here, false for tile 3); each
                                // passes its tile name.
                                case 2:
                                    Intent intent1 = new Intent(PigmeatIndexActivity.this, PigMeatOpenOrderActivity.class);
                                    intent1.putExtra("isMarkerOwnBusiness", true);
                                    intent1.putExtra("name", item.name);
                                    PigmeatIndexActivity.this.startActivity(intent1);
                                    break;
                                case 3:
                                    Intent intent11 = new Intent(PigmeatIndexActivity.this, PigMeatOpenOrderActivity.class);
                                    intent11.putExtra("isMarkerOwnBusiness", false);
                                    intent11.putExtra("name", item.name);
                                    PigmeatIndexActivity.this.startActivity(intent11);
                                    break;
                                case 4:
                                    Intent intent2 = new Intent(PigmeatIndexActivity.this, PorkSalesStatisticsActivity.class);
                                    PigmeatIndexActivity.this.startActivity(intent2);
                                    break;
                            }
                        }
                    }
                });
            }
        };
        list_pig_meat.setAdapter(commonAdapter);
    }

    /**
     * Can run several times, once per qualifying resume, and each run changes the shared tile list
     * in place.
     */
    public void initData() {
        if (isFirstShowDialog) {
            isFirstShowDialog = false;
            showProgressDialog(getString(R.string.diglog_plases_wait));
        }
        HashMap<String, String> maps = new HashMap<>();
        // The request sends an empty parameter map.
        RequestNetWork.getInstance().requestPostService(PigmeatIndexActivity.this, true, "release",
                ConstantURL.requestNeedTallyCount, maps,
                PigMeatIndexModel.class, new IResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {

                    }

                    @Override
                    public void onSuccess(int statusCode, int isCache, String content, Object t) {
                        hideProgressDialog();
                        PigMeatIndexModel pigMeatIndexModel = (PigMeatIndexModel) t;
                        // A code of 0 with null data falls through to the final else, which only
                        // clears the count.
                        if (pigMeatIndexModel.code == 0 && pigMeatIndexModel.getData() != null) {
                            PigMeatIndexModel.DataBean data = pigMeatIndexModel.getData();
                            // Tile 1 is the tally tile, and its badge shows the server's count of
                            // tallies still needed.
                            images.get(1).count = data.getNeedTallyCount();
                            type = data.getType();
                            // Copying type onto the shared login object lets other code read it.
                            loginInfo.type = type;
                            // isShowLayout is only ever set false in this handler, so a tile
                            // hidden by one response stays hidden after later responses until
                            // initView rebuilds the list.
                            if (type == 1) {
                                images.get(0).isShowLayout = false;
                                images.get(2).isShowLayout = false;
                            } else {
                                // Apart from type 1, autoType 1 is the only other case that hides
                                // the open order tile.
                                if (data.getAutoType() == 1) {
                                    images.get(2).isShowLayout = false;
                                }
                                isAuth = data.getIsAuth();
                                // isAuth 1 or 2 records the shop id globally; any other value
                                // opens merchant authentication, and this repeats on every load
                                // while the merchant stays unauthenticated.
                                if (data.getIsAuth() == 2 || data.getIsAuth() == 1) {
                                    PorkApplication.shopId = data.getShopid();
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(PigmeatIndexActivity.this, MerchantAuthActivity.class);
                                    startActivity(intent);
                                }
                            }
                            commonAdapter.notifyDataSetChanged();
                        } else if (pigMeatIndexModel.code == -1) {
                            images.get(1).count = 0;
                            commonAdapter.notifyDataSetChanged();
                            showToast(pigMeatIndexModel.descs);
                        } else {
                            images.get(1).count = 0;
                            commonAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                        // On failure only the dialog is closed; the tiles keep the values from the
                        // last successful load.
                        hideProgressDialog();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pig_home_title_bar_rl:
                Intent intent = new Intent(PigmeatIndexActivity.this, PigMeatPersonalActivity.class);
                // 0x11 identifies this request, but onActivityResult branches on resultCode, so
                // results from this page pass through the same login branches.
                startActivityForResult(intent, 0x11);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These branches test resultCode, not requestCode. Back from login closes this screen, a
        // login rebuilds it with the new login if no binding is needed, and the binding page
        // answers with ACTIVITY_BING_H5_RESULT.
        if (resultCode == ComConstant.ACTIVITY_LOGIN_BACK_RESULT) {
            finish();
        } else if (resultCode == ComConstant.ACTIVITY_LOGIN_RESULT) {
            if (startH5BingUser()) {
                initView();
            }
        } else if (resultCode == ComConstant.ACTIVITY_BING_H5_RESULT) {
            // For this result, data must be non-null. A missing or false "UdingCard" logs the user
            // out.
            boolean isbing = data.getBooleanExtra("UdingCard", false);
            if (!isbing) {
                logout();
            }
        }
    }

    /**
     * The order matters. Login data is cleared and push stopped before the login page opens. Its
     * login result rebuilds this screen, and the next onResume restarts push.
     */
    private void logout() {
        LoginInfo.getInstance(this).LogoutClear(this);
        JPushInterface.stopPush(this);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, ComConstant.ACTIVITY_LOGIN_RESULT);
    }

    @Override
    public void getNotListeners(DbcMessage ebm) {
    }

    @Override
    public void updateData(MessageModel messageModel) {
        super.updateData(messageModel);
    }


    /*Refresh Listeners*/
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onMove(float y) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this activity as the callback target, so the shared permission helper can call
        // onPermissionsGranted or onPermissionsDenied here.
        AppPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a denied READ_EXTERNAL_STORAGE shows the dialog, so denying both storage
        // permissions still shows it just once.
        for (String perm : perms) {
            if (perm.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Utils.showMissingPermissionDialog(this, getString(R.string.storage_permissions));
            }
        }
    }
}
