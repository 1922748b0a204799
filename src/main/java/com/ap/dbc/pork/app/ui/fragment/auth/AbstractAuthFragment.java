/*
 * Holds the merchant authentication form shared by subclasses, which choose the visible sections
 * through setupLayout and the form rules through getAuthType. onViewCreated binds views, lets the
 * subclass adjust the layout, then sizes the photo tiles and wires clicks. The user picks a
 * market, then stalls through GearsNumberActivity, then one photo per slot through
 * MultiImageSelectorActivity. Picked photos are compressed and come back through handleMessage,
 * which stores each path by request code. Commit validates every field, then posts text and images
 * together. An isAuth of 1 or 2 in the reply opens the under-review screen and closes the host
 * activity.
 */
package com.ap.dbc.pork.app.ui.fragment.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.model.BusinessMarketBean;
import com.ap.dbc.pork.app.model.MerchantAuthBean;
import com.ap.dbc.pork.app.network.ConstantURL;
import com.ap.dbc.pork.app.ui.activity.MultiImageSelectorActivity;
import com.ap.dbc.pork.app.ui.activity.auth.GearsNumberActivity;
import com.ap.dbc.pork.app.ui.activity.auth.UnderAuthActivity;
import com.ap.dbc61.common.CommonFragment;
import com.ap.dbc61.common.LoginInfo;
import com.ap.dbc61.common.constants.ComConstant;
import com.ap.dbc61.common.model.GearsNumberModel;
import com.ap.dbc61.common.network.IResponseHandler;
import com.ap.dbc61.common.network.RequestNetWork;
import com.ap.dbc61.common.utils.ImageUtil;
import com.ap.dbc61.common.utils.StringUtils;
import com.ap.dbc61.common.utils.Utils;
import com.ap.dbc61.common.view.imageview.CustomImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractAuthFragment extends CommonFragment implements View.OnClickListener {
    /**
     * Codes 1 to 3 name the three photo slots. They are sent to the image picker and also compared
     * against msg.arg1 in handleMessage to decide which slot a compressed image fills.
     */
    private static final int REQUEST_CODE_LICENSE = 1;
    private static final int REQUEST_CODE_POSITIVE = 2;
    private static final int REQUEST_CODE_NEGATIVE = 3;
    /**
     * The stall picker is started with this code, but its result is matched by result code in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_GEAR_LIST = 4;
    protected LinearLayout enterpriseLl;
    protected LinearLayout selfEmployeeLl;
    private EditText shopNameEdit;
    private RelativeLayout businessMarketRl;
    private TextView businessMarketTv;
    private RelativeLayout operatingGearRl;
    private TextView operatingGearTv;
    private EditText companyNameEdit;
    private EditText unifiedCodeEdit;
    private EditText legalRepresentativeEdit;
    private EditText operatorNameEdit;
    protected EditText identityNumberEdit;
    protected EditText mobileEdit;
    protected RelativeLayout businessLicenseRl;
    private CustomImageView businessLicenseIv;
    protected View verticalLine;
    private RelativeLayout identityPositiveRl;
    private CustomImageView identityPositiveIv;
    private RelativeLayout identityNegativeRl;
    private CustomImageView identityNegativeIv;
    private Button commitBtn;
    private BusinessMarketBean.ProvinceData mProvinceData;
    private BusinessMarketBean.ProvinceData.CityData mCityData;
    private BusinessMarketBean.ProvinceData.CityData.MarketData mMarketData;
    /**
     * The three picture fields stay null until a compressed image arrives for their slot;
     * isParamsValid refuses to submit while a required one is empty.
     */
    private String mLicensePic;     // 营业执照图片
    private String mIdentityPosPic; // 身份证@正面 图片
    private String mIdentityNegaPic;// 身份证@反面 图片
    /**
     * This buffer is shared by setupGearList and startAuth, and each resets it with setLength(0)
     * before use.
     */
    private StringBuffer mTempBuffer = new StringBuffer();
    /**
     * Holds the chosen stalls. It is replaced as a whole when the picker returns a non-empty list
     * and cleared when a new market is chosen.
     */
    private ArrayList<GearsNumberModel.DataBean> mGearList = new ArrayList<>();//经营档口

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_enterprise_auth, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);

        // setupLayout runs after initView because subclasses touch the bound fields, and before
        // initEvent so click wiring and sizing see the final layout.
        setupLayout();

        initEvent();
    }

    /**
     * 设置不同状态下的布局样式
     */
    protected abstract void setupLayout();


    @Override
    protected void initView(View view) {
        enterpriseLl = view.findViewById(R.id.enterprise_ll);
        selfEmployeeLl = view.findViewById(R.id.self_employee_ll);
        shopNameEdit = view.findViewById(R.id.shop_name_edit);
        businessMarketRl = view.findViewById(R.id.business_market_rl);
        businessMarketTv = view.findViewById(R.id.business_market_tv);
        operatingGearRl = view.findViewById(R.id.operating_gear_rl);
        operatingGearTv = view.findViewById(R.id.operating_gear_tv);
        companyNameEdit = view.findViewById(R.id.company_name_edit);
        unifiedCodeEdit = view.findViewById(R.id.unified_code_edit);
        legalRepresentativeEdit = view.findViewById(R.id.legal_representative_edit);
        operatorNameEdit = view.findViewById(R.id.operator_name_edit);
        identityNumberEdit = view.findViewById(R.id.identity_number_edit);
        mobileEdit = view.findViewById(R.id.mobile_edit);
        businessLicenseRl = view.findViewById(R.id.business_license_rl);
        businessLicenseIv = view.findViewById(R.id.business_license_iv);
        verticalLine = view.findViewById(R.id.vertical_line);
        identityPositiveRl = view.findViewById(R.id.identity_positive_rl);
        identityPositiveIv = view.findViewById(R.id.identity_positive_iv);
        identityNegativeRl = view.findViewById(R.id.identity_negative_rl);
        identityNegativeIv = view.findViewById(R.id.identity_negative_iv);
        commitBtn = view.findViewById(R.id.commit_btn);
    }

    private void initEvent() {
        // 屏幕两边外边距 20dp*2，图片间距 16dp*2，此处是3个(宽,高一样)
        int mItemWidth = (Utils.getScreenWidth() - Utils.dpToPx(20) * 2 - Utils.dpToPx(16) * 2) / 3;
        businessLicenseRl.getLayoutParams().height = mItemWidth;
        businessLicenseRl.getLayoutParams().width = mItemWidth;
        identityPositiveRl.getLayoutParams().height = mItemWidth;
        identityPositiveRl.getLayoutParams().width = mItemWidth;
        identityNegativeRl.getLayoutParams().height = mItemWidth;
        identityNegativeRl.getLayoutParams().width = mItemWidth;
        commitBtn.setOnClickListener(this);
        businessMarketRl.setOnClickListener(this);
        operatingGearRl.setOnClickListener(this);
        businessLicenseRl.setOnClickListener(this);
        businessLicenseIv.setOnClickListener(this);
        identityPositiveRl.setOnClickListener(this);
        identityPositiveIv.setOnClickListener(this);
        identityNegativeRl.setOnClickListener(this);
        identityNegativeIv.setOnClickListener(this);
        // The mobile field is prefilled with the logged-in user's number and can still be edited.
        mobileEdit.setText(LoginInfo.getInstance(getContext()).mobile);
    }

    @Override
    public void onClick(View v) {
        // Each photo slot reacts to taps on both its frame and its image, and both map to the same
        // request code.
        switch (v.getId()) {
            case R.id.business_market_rl: // 经营市场
                new SelectBusinessMarketDialog().show(getFragmentManager(), "");
                break;
            case R.id.operating_gear_rl: // 经营档口
                selectGear();
                break;
            case R.id.business_license_rl:// 营业执照
            case R.id.business_license_iv:
                showPhotoWall(REQUEST_CODE_LICENSE);
                break;
            case R.id.identity_positive_rl://身份证正面
            case R.id.identity_positive_iv:
                showPhotoWall(REQUEST_CODE_POSITIVE);
                break;
            case R.id.identity_negative_rl://身份证背面
            case R.id.identity_negative_iv:
                showPhotoWall(REQUEST_CODE_NEGATIVE);
                break;
            case R.id.commit_btn:
                startAuth();
                break;
        }
    }

    private void selectGear() {
        // Stalls belong to a market, so the picker cannot open until a market is chosen; it gets
        // that market's id.
        if (mMarketData == null) {
            Utils.showToast(getContext(), getString(R.string.text_select_market));
            return;
        }

        Intent intent = new Intent(getContext(), GearsNumberActivity.class);
        intent.putExtra("marketid", mMarketData.getMarketid());
        // The current selection is passed so the picker can show what is already chosen.
        intent.putExtra("selectedShopId", mGearList);
        startActivityForResult(intent, REQUEST_CODE_GEAR_LIST);
    }

    private void showPhotoWall(int requestCode) {
        Intent intent = new Intent(getContext(), MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", 0);
        // Started through the host activity rather than the fragment, with at most one image and
        // the camera offered.
        getActivity().startActivityForResult(intent, requestCode);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with no intent, such as a cancel, changes nothing.
        if (data == null) {
            return;
        }
        // The stall picker is recognised by its result code, not by request code. An empty or
        // missing list keeps the previous selection.
        if (resultCode == ComConstant.REQUEST_GEARS_NUMBER_CITY) {
            ArrayList<GearsNumberModel.DataBean> gearList = (ArrayList<GearsNumberModel.DataBean>) data.getSerializableExtra("gearsNumber");
            if (gearList != null && !gearList.isEmpty()) {
                mGearList.clear();
                mGearList.addAll(gearList);
                setupGearList(mGearList);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> picList = data.getStringArrayListExtra("select_result");
            if (picList != null && !picList.isEmpty()) {
                // 压缩选中的照片
                ImageUtil.compress(picList, handler, requestCode);
            }
        }
    }

    /**
     * Shows at most three stall ids, with newlines removed and joined by 、, and adds " ..." when
     * there are more. For ids A, B, C and D this gives "A、B、C ..."; for A and B it gives "A、B".
     */
    private void setupGearList(List<GearsNumberModel.DataBean> list) {
        mTempBuffer.setLength(0);
        int size = list.size();
        int count = size > 3 ? 3 : size;
        for (int i = 0; i < count; i++) {
            String gear = list.get(i).getShopid().replace("\n", "");
            if (i == count - 1) {
                mTempBuffer.append(gear);
                if (size > 3) {
                    mTempBuffer.append(" ...");
                }
            } else {
                mTempBuffer.append(gear).append("、");
            }
        }
        operatingGearTv.setText(mTempBuffer.toString());
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void handleMessage(Message msg) {
        // Messages whose obj is not a list are ignored.
        if (msg.obj == null || !(msg.obj instanceof List)) {
            return;
        }
        int requestCode = msg.arg1;
        List<String> list = (List<String>) msg.obj;
        // Only the first path is used, since the picker allows a single image.
        String url = list.get(0);
        if (requestCode == REQUEST_CODE_LICENSE) {
            mLicensePic = url;
            businessLicenseIv.setImageUrl(mLicensePic);
        } else if (requestCode == REQUEST_CODE_POSITIVE) {
            mIdentityPosPic = url;
            identityPositiveIv.setImageUrl(mIdentityPosPic);
        } else if (requestCode == REQUEST_CODE_NEGATIVE) {
            mIdentityNegaPic = url;
            identityNegativeIv.setImageUrl(mIdentityNegaPic);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the images cached by compression when the fragment goes away.
        ImageUtil.deleteCacheImg();
    }

    /**
     * Receives a chosen market. A null market is ignored and the previous choice is kept.
     */
    public void onBusinessMarketSelected(BusinessMarketBean.ProvinceData provinceData,
                                         BusinessMarketBean.ProvinceData.CityData cityData,
                                         BusinessMarketBean.ProvinceData.CityData.MarketData marketData) {
        if (marketData == null) {
            return;
        }
        mProvinceData = provinceData;
        mCityData = cityData;
        mMarketData = marketData;
        // The stall list is cleared because stalls picked under the old market do not belong to
        // the new one.
        mGearList.clear();
        operatingGearTv.setText("");
        businessMarketTv.setText(marketData.getMarketname());
    }

    private void startAuth() {
        // Validation guarantees that the province, city and market are not null before they are
        // read below.
        if (!isParamsValid(getAuthType())) {
            return;
        }
        String shopName = shopNameEdit.getText().toString().trim();
        String company = companyNameEdit.getText().toString().trim();
        String unifiedCode = unifiedCodeEdit.getText().toString().trim();
        String representative = legalRepresentativeEdit.getText().toString().trim();
        String contactor = operatorNameEdit.getText().toString().trim();
        String identityId = identityNumberEdit.getText().toString().trim();
        String telephone = mobileEdit.getText().toString().trim();

        Map<String, String> textParams = new HashMap<>();
        textParams.put("ecustomerid", LoginInfo.getInstance(getContext()).id); // 用户 id
        textParams.put("autoType", String.valueOf(getAuthType())); // 认证类型
        textParams.put("name", shopName); // 商铺名称
        textParams.put("provinceid", mProvinceData.getProvinceid()); // 省份 id
        textParams.put("provincename", mProvinceData.getProvincename()); // 省份名称
        textParams.put("cityid", mCityData.getCityid()); // 城市 id
        textParams.put("cityname", mCityData.getCityname()); // 城市名称
        textParams.put("marketid", mMarketData.getMarketid()); // 经营市场 id
        textParams.put("marketname", mMarketData.getMarketname()); // 经营市场名称
        // For the request, stalls are joined with commas and no limit, so A, B and C becomes
        // "A,B,C", unlike the shortened display text.
        mTempBuffer.setLength(0);

        for (int i = 0; i < mGearList.size(); i++) {
            String gear = mGearList.get(i).getShopid();
            if (i == mGearList.size() - 1) {
                mTempBuffer.append(gear);
            } else {
                mTempBuffer.append(gear).append(",");
            }
        }
        textParams.put("shopid", mTempBuffer.toString()); // 经营档口
        textParams.put("telephone", telephone); // 手机号码
        textParams.put("identityid", identityId); // 身份证号

        // Images go under one key in order. Type 0 sends the license, then the front and back of
        // the ID card; type 1 sends only the two ID photos.
        List<String> picList = new ArrayList<>();
        if (getAuthType() == 0) {
            // For enterprises the contactor field carries the company name; for self-employed
            // users it carries the operator's name.
            textParams.put("contactor", company);
            textParams.put("creditCode", unifiedCode);
            textParams.put("representative", representative);
            picList.add(mLicensePic); //营业执照
        } else {
            textParams.put("contactor", contactor);// 经营人姓名
        }
        picList.add(mIdentityPosPic); //身份证@正面
        picList.add(mIdentityNegaPic);//身份证@反面

        Map<String, List<String>> imageParams = new HashMap<>();
        imageParams.put("pic", picList);
        showProgressDialog("提交中.");
        RequestNetWork.getInstance().postDataWithImage(getActivity(), ConstantURL.REQUEST_SAVE_AUTH_INFO,
                textParams, imageParams, MerchantAuthBean.class, new IResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {

                    }

                    @Override
                    public void onSuccess(int statusCode, int isCache, String content, Object t) {
                        MerchantAuthBean bean = (MerchantAuthBean) t;
                        hideProgressDialog();
                        if (bean == null) {
                            return;
                        }
                        if (bean.code == 0 && bean.getData() != null) {
                            int isAuth = bean.getData().getIsAuth();
                            // An isAuth of 1 or 2 opens the under-review screen and finishes the
                            // host activity. Any other value shows the reply's desc text and
                            // leaves the form open.
                            if (isAuth == 1 || isAuth == 2) {
                                startActivity(new Intent(getContext(), UnderAuthActivity.class));
                                getActivity().finish();
                            } else {
                                Utils.showToast(getContext(), bean.getData().getDesc());
                            }
                        } else {
                            // A non-zero code or missing data shows the server's descs message.
                            Utils.showToast(getContext(), bean.descs);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                        hideProgressDialog();
                        showErrorState(isCache);
                    }
                });
    }

    /**
     * A timeout shows the Wi-Fi hint and a missing connection shows the network error. Any other
     * value shows the generic service error.
     */
    protected void showErrorState(int responseCode) {
        if (responseCode == ComConstant.NET_TIME_OUT) {
            Toast.makeText(getContext(), R.string.wifi_disabled_hint_1, Toast.LENGTH_SHORT).show();
        } else if (responseCode == ComConstant.NET_NO_CONNECTION_ERROR) {
            Toast.makeText(getContext(), R.string.net_work_net_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), R.string.service_err_tip, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns 0 for the enterprise form, which requires company name, unified code, legal
     * representative and license photo. Returns 1 for the form that requires an operator name. Any
     * other value requires neither group.
     */
    protected abstract int getAuthType();

    /**
     * Checks fields top to bottom and stops at the first failure, showing its hint. The shop name,
     * market, at least one stall, ID number, mobile number and both ID photos are always required.
     */
    private boolean isParamsValid(int authType) {
        if (TextUtils.isEmpty(shopNameEdit.getText().toString().trim())) {
            Utils.showToast(getContext(), getString(R.string.text_input_shop_name_hint));
            return false;
        }
        if (mProvinceData == null || mCityData == null || mMarketData == null) {
            Utils.showToast(getContext(), getString(R.string.text_select_business_market_hint));
            return false;
        }
        if (mGearList == null || mGearList.isEmpty()) {
            Utils.showToast(getContext(), getString(R.string.text_operation_gear_hint));
            return false;
        }
        if (authType == 0) {
            if (TextUtils.isEmpty(companyNameEdit.getText().toString().trim())) {
                Utils.showToast(getContext(), getString(R.string.text_company_name_hint));
                return false;
            }
            String unifiedCode = unifiedCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(unifiedCode)) {
                Utils.showToast(getContext(), getString(R.string.text_social_unified_code_hint));
                return false;
            } else {
                // Only the length is checked: exactly 15 or 18 characters, with content not
                // inspected.
                if (unifiedCode.length() != 15 && unifiedCode.length() != 18) {
                    Utils.showToast(getContext(), getString(R.string.text_social_unified_tips));
                    return false;
                }
            }
            if (TextUtils.isEmpty(legalRepresentativeEdit.getText().toString().trim())) {
                Utils.showToast(getContext(), getString(R.string.text_legal_representative_hint));
                return false;
            }
            if (StringUtils.isEmpty(mLicensePic)) {
                // A missing license photo shows the same hint as a missing ID photo.
                Utils.showToast(getContext(), getString(R.string.text_identity_pic));
                return false;
            }
        }
        if (authType == 1) {
            if (TextUtils.isEmpty(operatorNameEdit.getText().toString().trim())) {
                Utils.showToast(getContext(), getString(R.string.text_input_operator_name));
                return false;
            }
        }
        String identityId = identityNumberEdit.getText().toString().trim();
        if (TextUtils.isEmpty(identityId)) {
            Utils.showToast(getContext(), getString(R.string.text_input_identity_card_hint));
            return false;
        }
        // The ID number must pass Utils.isEnglishAndNumber and be exactly 18 characters long.
        if (!Utils.isEnglishAndNumber(identityId) || identityId.length() != 18) {
            Utils.showToast(getContext(), getString(R.string.text_identity_number_wrong));
            return false;
        }
        String telephone = mobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(telephone)) {
            Utils.showToast(getContext(), getString(R.string.text_input_mobile_hint));
            return false;
        }
        // Only a minimum of 11 characters is enforced, so longer numbers pass.
        if (telephone.length() < 11) {
            Utils.showToast(getContext(), getString(R.string.text_mobile_number_wrong));
            return false;
        }
        if (TextUtils.isEmpty(mIdentityPosPic)) {
            Utils.showToast(getContext(), getString(R.string.text_identity_pic));
            return false;
        }
        if (TextUtils.isEmpty(mIdentityNegaPic)) {
            Utils.showToast(getContext(), getString(R.string.text_identity_pic));
            return false;
        }

        return true;
    }
}
