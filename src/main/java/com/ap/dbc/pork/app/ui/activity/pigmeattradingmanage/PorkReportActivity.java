/*
 * Collects a pork delivery report and posts it to the server, either as a new report or as an edit
 * of a GoodsRecord passed in the intent. The report holds the purchase and arrival dates, vehicle
 * plate, slaughterhouse, quarantine number and photos, shop id, and breeds with weight and pieces.
 * onCreate builds the views and fills them from the record when editing, then queues message 1,
 * whose handling fetches the breed catalogue and, for a new report, restores the breeds saved by
 * the last successful submit. Picked photo paths go to ImageUtil.compress together with the
 * handler; a what-0 message carrying a list is passed to UploadPhoto, which stores the server file
 * name in originList while mSelectPath and upImages feed the grid adapter. breedModels is the
 * single list behind the breed rows: setGoodsBackBreed rebuilds the rows from it, deleteItem
 * removes from both, and toSavePorkBackUp validates the rows and sends the list as JSON.
 */
package com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ap.dbc.pork.app.PorkApplication;
import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.adapter.PhotoSingleSeletorAdapter;
import com.ap.dbc.pork.app.model.BreedModel;
import com.ap.dbc.pork.app.model.GoodsRecord;
import com.ap.dbc.pork.app.model.UpImage;
import com.ap.dbc.pork.app.network.ConstantURL;
import com.ap.dbc.pork.app.ui.activity.MultiImageSelectorActivity;
import com.ap.dbc.pork.app.view.ItemGoodsBackUpLayout;
import com.ap.dbc.pork.app.view.WheelView;
import com.ap.dbc.pork.app.view.dialog.CommonAlertDialog;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.LoginInfo;
import com.ap.dbc61.common.db.HistoryDBManager;
import com.ap.dbc61.common.listener.BackListener;
import com.ap.dbc61.common.listener.MyClickListener;
import com.ap.dbc61.common.manager.DataCleanManager;
import com.ap.dbc61.common.model.BaseModel;
import com.ap.dbc61.common.model.HistoryCardNumber;
import com.ap.dbc61.common.network.IResponseHandler;
import com.ap.dbc61.common.network.RequestNetWork;
import com.ap.dbc61.common.preferences.UserMsgStore;
import com.ap.dbc61.common.utils.DateFormatUitl;
import com.ap.dbc61.common.utils.GsonUtils;
import com.ap.dbc61.common.utils.ImageUtil;
import com.ap.dbc61.common.utils.MathUtils;
import com.ap.dbc61.common.utils.StringUtils;
import com.ap.dbc61.common.utils.UserDirHelper;
import com.ap.dbc61.common.view.diglog.SelectCarCodeDataDialog;
import com.ap.dbc61.common.view.gridview.CustomGridView;
import com.ap.dbc61.common.view.textview.MyTextView;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 生成报备
 */
public class PorkReportActivity extends CommonBaseActivity implements View.OnClickListener, MyClickListener, AdapterView.OnItemClickListener, ItemGoodsBackUpLayout.ItemGoodsBackListenner {

    /**
     * Request code for the image picker started in startMultilSelector; the slaughterhouse picker
     * uses the literal 145, and onActivityResult tells the two apart by these values.
     */
    private static final int REQUEST_IMAGE = 2;
    private MyTextView commond_title;
    private EditText et_pork_num;//检验证号
    private MyTextView mtv_goods_records_data;
    /**
     * Spinner of shop ids built by getArrayList; its selection listener is the only place shopid
     * is written.
     */
    private Spinner mtv_goods_records_file_number;
    //选择屠宰场
    private MyTextView mtv_goods_records_base_address;
    private RelativeLayout rl_goods_records_base_address;
    private TextView mtv_goods_records_plate_number;//车牌号

    private LinearLayout ll_goods_recordsg_add_to_list;
    private LinearLayout ll_goods_recordsg_list;
    private Button bt_save_goods_back_up;

    private PhotoSingleSeletorAdapter photoSeletorAdapter;
    private GridView gv_goods_back_photo;
    private RelativeLayout rl_goods_records_scene_time;
    private MyTextView mtv_goods_records_scene_time;
    /**
     * Paths or server names shown in the photo grid; its size decides when a grid tap opens the
     * picker and whether save may proceed.
     */
    private ArrayList<String> mSelectPath;


    /**
     * Last date set through the picker, kept so the fallback in onClick can still write a date
     * text when the dialog cannot be built.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Created once and reused, so each breed selector dialog comes from the same builder with its
     * title, view and button set again.
     */
    private AlertDialog.Builder builder;
    /**
     * Null until a catalogue request succeeds; onClick uses that null to decide whether to fetch
     * again.
     */
    private BreedModel chengduBreed;//品种数据
    private ArrayList<UpImage> upImages;//已选图片
    private String quarantineno;//检疫证明号
    /**
     * Shop id sent on save; stays null until the spinner reports a selection.
     */
    private String shopid;
    //屠宰场id
    private String meatPackingPlantId;
    private ArrayAdapter<String> _Adapter;
    /**
     * Record passed in the intent when editing; it supplies the id sent on save and the values the
     * form is filled with, and is null when the intent carries none.
     */
    private GoodsRecord isFromGoodsRecord;
    /**
     * Set only by the add button and never reset, so once set, any later catalogue response opens
     * the selector.
     */
    private boolean alSelect;//判断是否是点击添加按钮
    /**
     * Breed name currently on the wheel; the OK button adds catalogue entries with exactly this
     * name.
     */
    private String itemName;
    private HashMap<String, String> quarantinenoMap;

    /**
     * Read from the intent; when true the form is filled from the record and the breeds saved from
     * the last submit are not preloaded.
     */
    private boolean isEdit;
    private GoodsRecord tempGoodsRecord;
    //已上传图片的文件名
    private ArrayList<String> originList = new ArrayList<>();
    /**
     * Holds the breeds shown as rows, in the same order as the children of ll_goods_recordsg_list;
     * deleteItem relies on that order to find the view to remove.
     */
    public ArrayList<BreedModel> breedModels = new ArrayList<>();

    /**
     * Handles two messages: what 0 with a list of paths starts an upload, and what 1, queued once
     * from onCreate, loads the catalogue and restores saved breeds.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        Object obj = msg.obj;
        if (msg.what == 0) {
            if (obj != null && obj instanceof List) {
                UploadPhoto((List<String>) obj);
            }
        } else if (msg.what == 1) {
            // With alSelect still false this only caches the catalogue; no selector opens.
            requestFindGoodsTypeList();
            if (!isEdit) {//非编辑时加载上次保存的品种
                // Reads the breed list stored as JSON under the current user id by a successful
                // submit; a null or empty result leaves the rows untouched.
                ArrayList<BreedModel> tempBreeList = GsonUtils.fromJson(UserMsgStore.getGoodsBreedIdJson(this,
                        LoginInfo.getInstance(this).id), new TypeToken<ArrayList<BreedModel>>() {
                }.getType());
                if (tempBreeList != null && tempBreeList.size() > 0) {
                    for (BreedModel breedModel : tempBreeList) {
                        // Only the breed choice carries over; qty and num start from zero for the
                        // new report.
                        breedModel.qty = 0;
                        breedModel.num = 0;
                        breedModels.add(breedModel);
                    }
                    setGoodsBackBreed();
                }
            }

        }
    }

    /**
     * initView must run before initEditableGoodRecordData, which writes into the views and the
     * spinner adapter that initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pork_report);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isFromGoodsRecord = (GoodsRecord) getIntent().getSerializableExtra("extra_edit_good_record");
        initView();
        if (isEdit) {
            initEditableGoodRecordData();
        }

        // Queued after the form is built, so the catalogue request and the breed preload run from
        // handleMessage.
        handler.sendEmptyMessage(1);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        quarantinenoMap = new HashMap<>();
        commond_title = (MyTextView) findViewById(R.id.title_mid_tv);
        commond_title.setText(R.string.goods_backup);
        ImageView iv_left = (ImageView) findViewById(R.id.title_left_iv);
        BackListener backListener = new BackListener(this);
        iv_left.setOnClickListener(backListener);

        ll_goods_recordsg_add_to_list = findViewById(R.id.ll_goods_recordsg_add_to_list);
        ll_goods_recordsg_add_to_list.setOnClickListener(this);
        ll_goods_recordsg_list = findViewById(R.id.ll_goods_recordsg_list);
        mtv_goods_records_data = (MyTextView) findViewById(R.id.mtv_goods_records_data);
        // Purchase date defaults to now for a new report; edit mode overwrites it with the
        // record's purchaseDate.
        mtv_goods_records_data.setText(MathUtils.formatPhotoDate(System.currentTimeMillis()));

        mtv_goods_records_file_number = findViewById(R.id.mtv_goods_records_file_number);

        mtv_goods_records_base_address = (MyTextView) findViewById(R.id.mtv_goods_records_base_address);
        mtv_goods_records_scene_time = (MyTextView) findViewById(R.id.mtv_goods_records_scene_time);
        et_pork_num = findViewById(R.id.et_pork_num);
        // Rejects emoji and the listed punctuation, and caps the quarantine number at 40
        // characters.
        et_pork_num.setFilters(new InputFilter[]{new EmojiExcludeFilter(), new InputFilter.LengthFilter(40)});

        rl_goods_records_scene_time = (RelativeLayout) findViewById(R.id.rl_goods_records_scene_time);
        rl_goods_records_scene_time.setOnClickListener(this);
        mtv_goods_records_scene_time = (MyTextView) findViewById(R.id.mtv_goods_records_scene_time);

        rl_goods_records_base_address = (RelativeLayout) findViewById(R.id.rl_goods_records_base_address);
        rl_goods_records_base_address.setOnClickListener(this);
        mtv_goods_records_plate_number = (TextView) findViewById(R.id.mtv_goods_records_plate_number);
        mtv_goods_records_plate_number.setOnClickListener(this);

        gv_goods_back_photo = (CustomGridView) findViewById(R.id.gv_goods_back_photo);
        //拍照功能
        upImages = new ArrayList<UpImage>();
        mSelectPath = new ArrayList<>();
        // The adapter gets the same mSelectPath and upImages lists this activity fills, so
        // additions here show after notifyDataSetChanged; it is also given this activity as a
        // listener.
        photoSeletorAdapter = new PhotoSingleSeletorAdapter(this, mSelectPath, upImages, this);
        gv_goods_back_photo.setAdapter(photoSeletorAdapter);
        gv_goods_back_photo.setOnItemClickListener(this);


        bt_save_goods_back_up = findViewById(R.id.bt_save_goods_back_up);
        bt_save_goods_back_up.setOnClickListener(this);
        // Fills the spinner with the login's shop ids; edit mode later reorders them through
        // getArrayList(true).
        ArrayList arrayList = getArrayList(false);
        _Adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, arrayList);
        mtv_goods_records_file_number.setAdapter(_Adapter);
        mtv_goods_records_file_number.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                shopid = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Rebuilds every breed row from breedModels and hides the add button; only deleteItem shows it
     * again.
     */
    public void setGoodsBackBreed() {
        ll_goods_recordsg_add_to_list.setVisibility(View.GONE);
        // 先移除之前的
        ll_goods_recordsg_list.removeAllViews();
        for (int i = 0; i < breedModels.size(); i++) {
            ItemGoodsBackUpLayout itemGoodsBackUpLayout = new ItemGoodsBackUpLayout(this);
            // Passes this activity as the row's listener, whose deleteItem removes the row and its
            // model.
            itemGoodsBackUpLayout.setData(breedModels.get(i), this);
            ll_goods_recordsg_list.addView(itemGoodsBackUpLayout);
        }

    }

    /**
     * 初始化可编辑猪肉报备所需视图
     */
    private void initEditableGoodRecordData() {
        commond_title.setText(getString(R.string.edit_goods_backup));
        // Without a record only the title changes.
        if (isFromGoodsRecord != null) {
            // Called for its side effect: the record's shop id is moved to the front of the
            // spinner and selected.
            getArrayList(true);
            mtv_goods_records_data.setText(isFromGoodsRecord.purchaseDate);
            mtv_goods_records_scene_time.setText(DateFormatUitl.formatData(isFromGoodsRecord.presentDate) + "");
            if (!StringUtils.isEmpty(isFromGoodsRecord.carNum)) {
                mtv_goods_records_plate_number.setText(isFromGoodsRecord.carNum);
            }
            mtv_goods_records_base_address.setText(isFromGoodsRecord.addr);
            meatPackingPlantId = isFromGoodsRecord.meatPackingPlantId;
            quarantineno = isFromGoodsRecord.quarantineno;
            if (!TextUtils.isEmpty(quarantineno)) {
                et_pork_num.setText(quarantineno);
            }
            // Clears the three photo lists together so their entries stay position-aligned.
            mSelectPath.clear();
            upImages.clear();
            originList.clear();
            if (!StringUtils.isEmpty(isFromGoodsRecord.fileNames)) {
                // fileNames is comma-separated, and each name goes into all three lists, so the
                // grid shows it and save sends it back; for example "a.jpg,b.jpg" gives two
                // entries in each list.
                String[] strings = isFromGoodsRecord.fileNames.split(",");
                if (strings != null && strings.length > 0) {
                    for (int i1 = 0; i1 < strings.length; i1++) {
                        String pic = strings[i1];
                        UpImage upImage = new UpImage();
                        upImage.setImageUrl(pic);
                        upImages.add(upImage);
                        originList.add(pic);
                        mSelectPath.add(pic);
                    }
                }
                photoSeletorAdapter.notifyDataSetChanged();
            }
            // Record breeds replace breedModels with their weights and counts kept, unlike the
            // preload in handleMessage, which zeroes them.
            if (isFromGoodsRecord.productType != null && isFromGoodsRecord.productType.size() > 0) {
                breedModels.clear();
                for (BreedModel breedModel : isFromGoodsRecord.productType) {
                    breedModels.add(breedModel);
                }
                setGoodsBackBreed();
            }
        }
    }

    /**
     * Estimates the diagonal in inches from pixels over dpi on each axis. For example 1080x1920 at
     * 440 dpi gives about 2.45 and 4.36 inches and a diagonal near 5.0, so not a pad. At 6.0 or
     * more it counts as a pad, and onClick then leaves the date picker unbounded.
     */
    private boolean isPad() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // 屏幕宽度
        float screenWidth = display.getWidth();
        // 屏幕高度
        float screenHeight = display.getHeight();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        // 屏幕尺寸
        double screenInches = Math.sqrt(x + y);
        // 大于6尺寸则为Pad
        if (screenInches >= 6.0) {
            return true;
        }
        return false;
    }

    @NonNull
    private ArrayList getArrayList(boolean isAdd) {
        String shopIds = LoginInfo.getInstance(this).shopid;
        if (StringUtils.isEmpty(shopIds)) {//如果登录信息里面的shopIds为空，就选择应用程序进来时候的门店ID
            shopIds = PorkApplication.shopId;
        }
        ArrayList arrayList = new ArrayList();
        if (!StringUtils.isEmpty(shopIds)) {
            String[] strings = shopIds.split(",");
            if (strings != null && strings.length > 0) {
                for (int i = 0; i < strings.length; i++) {
                    arrayList.add(strings[i]);
                }
            }
            //编辑进来，如果在所有门店ID里面，就把当前对应的 门店ID放在第一个位置
            if (isAdd && isFromGoodsRecord != null) {
                if (!StringUtils.isEmpty(isFromGoodsRecord.shopid)) {
                    // Example: ids "A,B,C" with record shop "B" give [B, A, C]; a record shop "D"
                    // missing from the list is still put first, giving [D, A, B, C].
                    arrayList.remove(isFromGoodsRecord.shopid);//先移除原来位置的
                    arrayList.add(0, isFromGoodsRecord.shopid);
                }
                // Refills the adapter already attached to the spinner, so this path needs initView
                // to have run first.
                _Adapter.clear();
                for (int i = 0; i < arrayList.size(); i++) {
                    _Adapter.add((String) arrayList.get(i));
                }
                // Selecting position 0 makes the record's shop the current shopid through the
                // spinner listener.
                mtv_goods_records_file_number.setSelection(0);
            }
        }

        return arrayList;
    }

    /**
     * 获取猪肉品类
     */
    private void requestFindGoodsTypeList() {
        // Posts with no parameters, and the response is parsed as BreedModel.
        showProgressDialog(getString(R.string.diglog_plases_wait));
        HashMap<String, String> params = new HashMap<>();
        RequestNetWork.getInstance().requestPostService(this, true, "release", ConstantURL.requestFindGoodsTypeList, params, BreedModel.class, new IResponseHandler() {
            @Override
            public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {

            }

            @Override
            public void onSuccess(int statusCode, int isCache, String content, Object t) {
                hideProgressDialog();
                // The catalogue is cached even when code is not 0; onClick will then not fetch
                // again, and alSelectBreed shows descs instead.
                PorkReportActivity.this.chengduBreed = (BreedModel) t;
                // The selector opens only when the add button asked for it; the request queued
                // from handleMessage only fills the cache.
                if (alSelect) {
                    if (PorkReportActivity.this.chengduBreed.code == 0 && PorkReportActivity.this.chengduBreed.data != null && PorkReportActivity.this.chengduBreed.data.size() > 0) {//获取品种数据返回成功，且品种列表不为空
                        alSelectBreed();
                    } else {
                        showToast(chengduBreed.descs);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                // On failure chengduBreed keeps its value, so while it is still null the next add
                // tap requests again.
                hideProgressDialog();
            }
        });
    }

    /**
     * 品种选择功能
     */
    private void alSelectBreed() {
        // Shows a wheel of catalogue product names; OK adds the chosen breed to breedModels and
        // rebuilds the rows.
        if (chengduBreed != null && chengduBreed.data != null && chengduBreed.data.size() > 0) {
            View view = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
            WheelView wheelView = (WheelView) view.findViewById(R.id.wheel_view_wv);
            wheelView.setOffset(2);

            String[] items = new String[chengduBreed.data.size()];

            for (int i = 0; i < chengduBreed.data.size(); i++) {
                if (i == 0) {
                    // Defaults to the first name, so OK pressed before any onSelected call still
                    // picks item 0.
                    itemName = chengduBreed.data.get(i).productname;
                }
                items[i] = chengduBreed.data.get(i).productname;
            }
            wheelView.setItems(Arrays.asList(items));
            wheelView.setSeletion(0);

            wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    itemName = item;
                }
            });

            String pig_pieces = getString(R.string.goods_records_add_breed);
            if (builder == null) {
                builder = new AlertDialog.Builder(this);
            }
            builder.setTitle(pig_pieces).setView(view)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Matches by name, so every catalogue entry with that name is added,
                            // and the catalogue objects themselves go into breedModels.
                            for (BreedModel breedModel : chengduBreed.data) {
                                if (breedModel.productname.equals(itemName)) {
                                    breedModels.add(breedModel);
                                }
                            }
                            setGoodsBackBreed();
                        }
                    });

            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            showToast(chengduBreed.descs);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the save button, the add row, the slaughterhouse row, the plate
        // field and the arrival-date row.
        int id = v.getId();
        switch (id) {
            case R.id.bt_save_goods_back_up://点击保存报备单
                toSavePorkBackUp();
                break;


            case R.id.ll_goods_recordsg_add_to_list://点击添加至列表
                // Marks the request as coming from the user, so a catalogue fetched below opens
                // the selector in its callback.
                alSelect = true;
                //判断是否获取过所有品种数据
                if (chengduBreed == null) {
                    requestFindGoodsTypeList();
                } else if (chengduBreed != null && chengduBreed.data != null && chengduBreed.data.size() > 0 && isAddGoodsBreed()) {
                    // 已添加的品种数据未完善
                } else {//已经获取了全部品种数据
                    // Also reached when the cached catalogue has no data; alSelectBreed then shows
                    // descs.
                    alSelectBreed();
                }
                break;

            case R.id.rl_goods_records_base_address://点击选择屠宰场
                // 145 is the request code that onActivityResult matches to read the slaughterhouse
                // id and name.
                startActivityForResult(new Intent(PorkReportActivity.this, SelectSlaughterHouseActivity.class), 145);
                break;
            case R.id.mtv_goods_records_plate_number://点击选择车牌号
                SelectCarCodeDataDialog selectCarCodeDataDialog = new SelectCarCodeDataDialog(PorkReportActivity.this, new SelectCarCodeDataDialog.PickDialogListener() {
                    @Override
                    public void onRightBtnClick(String s) {
                        mtv_goods_records_plate_number.setText(s);
                        HistoryCardNumber historyCardNumber = new HistoryCardNumber();
                        historyCardNumber.id = s;
                        historyCardNumber.name = s;
                        // Stores the plate in the history table with both id and name set to it,
                        // through insertReplace.
                        HistoryDBManager.getManager(PorkReportActivity.this).insertReplace(historyCardNumber);
                    }

                    @Override
                    public void onLeftBtnClick() {

                    }
                });
                selectCarCodeDataDialog.show();
                break;
            case R.id.rl_goods_records_scene_time://点击选择时间
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                try {
                    c.setTime(new Date());
                    // Opens at today's date.
                    DatePickerDialog dialog = new DatePickerDialog(PorkReportActivity.this, Datelistener, year, month, day);
                    if (isPad()) {
                        dialog.show();
                    } else {
                        //设置起始日期和停止日期
                        dialog.getDatePicker().setMaxDate(System.currentTimeMillis() + 604800000 + 20000);
                        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 3600000);
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Fallback writes today's date as year-month-day, adding one to the month
                    // because Calendar months start at 0.
                    mtv_goods_records_scene_time.setText(year + "-" + (month + 1) + "-" + day);
                }

                break;
            default://
                break;
        }
    }

    /**
     * 保存猪肉报备信息
     */
    private void toSavePorkBackUp() {
        // Checks run in order: arrival date, plate, slaughterhouse name, at least one photo,
        // quarantine number. Each failure shows a toast and stops before any request.
        String plateNumber = mtv_goods_records_plate_number.getText().toString().trim().toUpperCase();
        String scene_time = mtv_goods_records_scene_time.getText().toString();
        if (StringUtils.isEmpty(scene_time)) {
            showToast(getString(R.string.hint_goods_records_scene_time));
            return;
        }
        if (StringUtils.isEmpty(plateNumber)) {
            showToast(getString(R.string.hint_goods_records_plate_number));
            return;
        }
        if (StringUtils.isEmpty(mtv_goods_records_base_address.getText().toString().trim())) {
            showToast("请选择屠宰场");
            return;
        }
        if (mSelectPath.size() == 0) {
            showToast("请上传检疫证明");
            return;
        }
        // Read at save time from the field, whose filters have already rejected emoji and
        // punctuation.
        quarantineno = et_pork_num.getText().toString().trim();

        if (StringUtils.isEmpty(quarantineno)) {
            showToast("请输入检疫证号");
            return;
        }
        Map<String, String> params = new HashMap<>();

        // Only an edit has an id; picstate is "0" when upImages has entries and "1" when it is
        // empty.
        if (isFromGoodsRecord != null && !StringUtils.isEmpty(isFromGoodsRecord.id)) {
            params.put("id", isFromGoodsRecord.id);
            if (upImages.size() > 0) {
                params.put("picstate", "0");
            } else {
                params.put("picstate", "1");
            }
        }

        //后台接收字段，多个图片逗号分隔
        StringBuffer sb = new StringBuffer();
        // Example: ["a.jpg","b.jpg"] builds "a.jpg,b.jpg," and the last comma is dropped; an empty
        // originList sends no fileNames at all.
        for (String originItem : originList) {
            sb.append(originItem);
            sb.append(",");
        }
        if (!StringUtils.isEmpty(sb.toString())) {
            params.put("fileNames", sb.deleteCharAt(sb.length() - 1).toString());
        }

        // Breed rows are checked only after the other fields; a missing or incomplete row stops
        // the save with a toast.
        if (ll_goods_recordsg_list.getChildCount() < 1) {
            String goods_records_add_breed = getString(R.string.goods_records_add_breed);
            showToast(goods_records_add_breed);
            return;
        } else if (isAddGoodsBreed()) {
            return;
        }

        // The same JSON is sent and, on success, saved for the next new report.
        String breed = GsonUtils.listToJson(this.breedModels);
        params.put("ecustomerid", LoginInfo.getInstance(this).id);//用户编号
        params.put("shopid", shopid + "");//门店编号
        params.put("carNum", plateNumber);//车牌号
        params.put("purchaseDate", mtv_goods_records_data.getText().toString());//采购时间
        params.put("presentDate", scene_time);//出车时间
        params.put("quarantineno", quarantineno + "");//检疫证明编号
        params.put("meatPackingPlantId", meatPackingPlantId);//屠宰场
        params.put("productType", breed);//品种数据
        showProgressDialog(getString(R.string.diglog_plases_wait));
        RequestNetWork.getInstance().requestPostService(this, true, "release", ConstantURL.requestSavePorkGoodreport, params, BaseModel.class, new IResponseHandler() {
            @Override
            public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {

            }

            @Override
            public void onSuccess(int statusCode, int isCache, String content, Object t) {
                BaseModel baseModel = (BaseModel) t;
                hideProgressDialog();
                if (baseModel.code == 0) {//上传成功
                    // Saved under the user id; handleMessage reads it back to preload the breeds
                    // of the next new report.
                    UserMsgStore.saveGoodsBreedIdJson(PorkReportActivity.this, LoginInfo.getInstance(PorkReportActivity.this).id, breed);
                    finish();
                } else {
                    // A failure code keeps the screen open with the server's descs; a transport
                    // failure only hides the progress dialog.
                    showToast(baseModel.descs);
                }
            }

            @Override
            public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                hideProgressDialog();
            }
        });


    }

    /**
     * Writes the picked date as year-month-day without zero padding; monthOfYear starts at 0, so 0
     * becomes 1.
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        /**params：view：该事件关联的组件
         * params：myyear：当前选择的年
         * params：monthOfYear：当前选择的月
         * params：dayOfMonth：当前选择的日
         */
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {
            mtv_goods_records_scene_time.setText(myyear + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            year = myyear;
            month = monthOfYear;
            day = dayOfMonth;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two results are handled: REQUEST_IMAGE brings picked paths under select_result, and 145
        // brings the slaughterhouse id and name.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("select_result");
                if (path != null && path.size() > 0) {
                    // imageList is replaced, not appended to, so each pick compresses only the
                    // paths just returned.
                    imageList.clear();
                    imageList.addAll(path);
                    ImageUtil.compress(imageList, handler);
                }

            }
        } else if (requestCode == 145 && resultCode == RESULT_OK) {//选择屠宰场返回的数据
            // The id is what save sends; the name only fills the field that save checks for
            // emptiness.
            meatPackingPlantId = data.getStringExtra("meatPackingPlantId");//屠宰场id
            String meatPackingPlantName = data.getStringExtra("meatPackingPlantName");//屠宰场名字
            mtv_goods_records_base_address.setText(meatPackingPlantName);
        }

    }


    /**
     * Paths handed to ImageUtil.compress together with the handler.
     */
    ArrayList<String> imageList = new ArrayList<>();//选择返回待压缩上传的图片

    /**
     * 后台图片上传
     *
     * @param photoPaths 图片路径
     */
    private void UploadPhoto(final List<String> photoPaths) {
        // Only the first path is sent, as the pic file, with the user id as a form field.
        Map<String, String> params = new HashMap<String, String>();
        params.put("ecustomerid", LoginInfo.getInstance(this).id);
        Map<String, String> paramsFiles = new HashMap<String, String>();

        paramsFiles.put("pic", photoPaths.get(0));
        showProgressDialog(getString(R.string.the_loading));
        RequestNetWork.getInstance().upBackUpAuthBgToCover(PorkReportActivity.this, ConstantURL.requestSaveGoodreportPic, params, paramsFiles, new IResponseHandler<com.ap.dbc61.common.model.UpImage>() {
            @Override
            public void onSuccess(int statusCode, int isCache, byte[] response, com.ap.dbc61.common.model.UpImage t) {

            }

            @Override
            public void onSuccess(int statusCode, int isCache, String content, com.ap.dbc61.common.model.UpImage t) {
                hideProgressDialog();
                // descs is shown for success and failure codes alike.
                showToast(t.descs);
                // On code 0 every given path joins mSelectPath and upImages, while originList
                // gains only the single file name from the response.
                if (t.code == 0) {//上传成功
                    for (String photoPath : photoPaths) {
                        mSelectPath.add(photoPath);
                        UpImage upImage = new UpImage();
                        upImage.setImageUrl(photoPath);
                        upImages.add(upImage);
                    }
                    photoSeletorAdapter.notifyDataSetChanged();
                    originList.add(t.getData().getFileName());
                }
            }


            @Override
            public void onFailure(int statusCode, int isCache, Exception error, com.ap.dbc61.common.model.UpImage t) {
                hideProgressDialog();
                // A transport failure offers a retry that calls UploadPhoto again with the same
                // paths.
                final CommonAlertDialog commonAlertDialog = new CommonAlertDialog(PorkReportActivity.this, new CommonAlertDialog.PickDialogListener() {
                    @Override
                    public void onRightBtnClick() {
                        UploadPhoto(photoPaths);
                    }

                    @Override
                    public void onLeftBtnClick() {
                    }
                });
                commonAlertDialog.show();
                commonAlertDialog.setMessage(getString(R.string.quarantine_certificate_origin_upload_fail));
                commonAlertDialog.setRightButtonMsg(getString(R.string.bt_try_title));
            }
        });

    }


    //缩放返回图片
    final List<String> compressImageList = new CopyOnWriteArrayList<>();

    /**
     * Removes the server file name at the given position so fileNames on save matches the
     * remaining photos; this needs originList to stay aligned with the grid.
     */
    @Override
    public void onItemClick(View view, int position, Object model, int tag) {
        originList.remove(position);

    }

    @Override
    public void onItemLongClick(View view, int position, Object model, int tag) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only the cell just after the last photo opens the picker, and only below five photos.
        // For example, with 2 photos position 2 opens it and positions 0 and 1 do not.
        if (position == mSelectPath.size() && mSelectPath.size() != 5) {
            startMultilSelector();
        }
    }


    private void startMultilSelector() {
        // Allows up to five picks with the camera, and passes the current paths as default_list
        // when there are any.
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 5);
        intent.putExtra("select_count_mode", 0);
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }


    /**
     * 校验已添加的品种是否都添加了件数和重量
     *
     * @return boolean
     */
    private boolean isAddGoodsBreed() {
        if (ll_goods_recordsg_list.getChildCount() > 0) {
            for (int i = 0; i < ll_goods_recordsg_list.getChildCount(); i++) {
                // Each row is cast to LinearLayout, and its weight and pieces fields are found by
                // id inside it.
                LinearLayout childView = (LinearLayout) ll_goods_recordsg_list.getChildAt(i);
                EditText et_goods_record_pig_weight = (EditText) childView.findViewById(R.id.tv_pork_weight);
                EditText et_goods_record_pig_pieces = (EditText) childView.findViewById(R.id.tv_pork_pieces);
                // Weight and pieces must both be non-empty and parse to more than zero. Returns
                // true, meaning incomplete, at the first row that fails; text that is no number,
                // such as a lone ".", fails too.
                try {
                    // Example: weight "0" fails, while weight "1.5" with pieces "2" passes; pieces
                    // are parsed as double too, so "2.5" also passes.
                    if (StringUtils.isEmpty(et_goods_record_pig_weight.getText().toString()) || Double.parseDouble((et_goods_record_pig_weight.getText().toString()))<=0
                            ||
                            StringUtils.isEmpty(et_goods_record_pig_pieces.getText().toString()) ||  Double.parseDouble((et_goods_record_pig_pieces.getText().toString()))<=0) {
                        String please_complete_add_breeds_tip = getString(R.string.please_complete_add_breeds_tip);
                        showToast(please_complete_add_breeds_tip);
                        return true;
                    }
                } catch (NumberFormatException e) {
                    showToast(getString(R.string.please_complete_add_breeds_tip));
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void deleteItem(BreedModel model) {
        // The view index is taken from breedModels before the model is removed, which works
        // because setGoodsBackBreed adds the rows in list order; removing the model first would
        // shift or lose that index.
        ll_goods_recordsg_list.removeViewAt(breedModels.indexOf(model));
        breedModels.remove(model);
        // Shows the add button again, since setGoodsBackBreed hides it after each rebuild.
        ll_goods_recordsg_add_to_list.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Deletes the directory returned by UserDirHelper.getExcelFileDirectoty, if it exists,
        // each time this screen is destroyed.
        super.onDestroy();
        File file = UserDirHelper.getExcelFileDirectoty();
        String absolutePath = file.getAbsolutePath();
        File file1 = new File(absolutePath);
        if (file1.exists()) {
            DataCleanManager.deleteDir(file1);
        }
    }

    /**
     * 过滤表情及特殊字符
     */
    public static class EmojiExcludeFilter implements InputFilter {
        /**
         * Returning "" drops the whole inserted text, and null keeps it. Any surrogate char, as in
         * most emoji, any OTHER_SYMBOL char, or any char from the class below rejects the entire
         * insertion. For example, typing "A" passes and pasting "AB!" inserts nothing.
         */
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            for (int i = start; i < end; i++) {
                int type = Character.getType(source.charAt(i));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }
            // Matched against all of source, not only start to end; letters, digits, '-' and '#'
            // are outside this class and pass.
            String speChat = "[`~!@$%^&()+=|{}':;'\\[\\].;；：:の<>?~！@￥%……&（）——+|{}【】‘”“’？]";
            Pattern pattern = Pattern.compile(speChat);
            Matcher matcher = pattern.matcher(source.toString());
            if (matcher.find()) {
                return "";
            }
            return null;
        }

    }
}
