/*
 * Drives the order-opening screen, keeping the order being built in fields and the cart on the
 * server. The buyer and the pieces come back from SelectPorkBuyerActivity and SelectPigNumActivity
 * through onActivityResult, price dialogs set each piece's price and amount, and addToCart sends
 * the priced pieces to the server cart. Every change to the server cart (add, park, resume, clear)
 * is followed by loadCart, which refills cartList in place for the badge and the dialogs. Opening
 * the bill runs checkDeskStatus first, which either clears unsellable rows or calls openBill; the
 * settlement screen's return then resets the order. Every request except clearFromCart builds its
 * parameters through newParams, which adds the own-business marker.
 */
package com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.constants.Constants;
import com.ap.dbc.pork.app.model.PigMeatRegisterModel;
import com.ap.dbc.pork.app.model.PigMeatShoppingCarModel;
import com.ap.dbc.pork.app.model.PorkBean;
import com.ap.dbc.pork.app.model.SelectPorkBuyerBean;
import com.ap.dbc.pork.app.network.ConstantURL;
import com.ap.dbc.pork.app.view.dialog.DbcBatchEditPriceDialog;
import com.ap.dbc.pork.app.view.dialog.DbcShoppingCarDialog;
import com.ap.dbc.pork.app.view.dialog.DbcShoppingCarTipDialog;
import com.ap.dbc.pork.app.view.dialog.DbcWithOrderTipDialog;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.adapter.CommonAdapter;
import com.ap.dbc61.common.adapter.CommonViewHolder;
import com.ap.dbc61.common.constants.ComConstant;
import com.ap.dbc61.common.listener.BackListener;
import com.ap.dbc61.common.listener.MyClickListener;
import com.ap.dbc61.common.model.BaseModel;
import com.ap.dbc61.common.network.IResponseHandler;
import com.ap.dbc61.common.network.RequestNetWork;
import com.ap.dbc61.common.utils.GsonUtils;
import com.ap.dbc61.common.utils.MathUtils;
import com.ap.dbc61.common.utils.StringUtils;
import com.ap.dbc61.common.view.textview.MyTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开单: the seller picks a buyer and pieces, prices them, puts them in the cart, parks or resumes
 * carts, and opens the bill, which goes on to the settlement QR screen. Started from the home tiles
 * with isMarkerOwnBusiness (true for "open order", false for "independent sales order") and name.
 */
public class PigMeatOpenOrderActivity extends CommonBaseActivity implements View.OnClickListener {

    /**
     * Request codes for the two picker screens; onActivityResult also checks each picker's own
     * result code and non-null data before reading extras.
     */
    private static final int REQUEST_SELECT_BUYER = 151;
    private static final int REQUEST_SELECT_PIECES = 152;

    /**
     * true = own-business trade: every request carries selfType=1 and the bill is opened with
     * getOpenBill; false = independent sale, opened with createPorkOrderBySeller.
     */
    private boolean isMarkerOwnBusiness;
    /**
     * The buyer picked in SelectPorkBuyerActivity; null until picked and after a reset or resume.
     */
    private SelectPorkBuyerBean.DataBean buyer;
    /**
     * Shown on the buyer line; a resumed parked order brings only its buyer's name.
     */
    private String buyerName;
    /**
     * Pieces picked but not yet in the cart. The list is sent back to SelectPigNumActivity as
     * "selectPigList", so their prices and buyer survive a new pick.
     */
    private PorkBean selectPorkBean = new PorkBean();
    /**
     * The same list object backs pieceAdapter and selectPorkBean, so it is only cleared and
     * refilled in place; assigning a new list would cut it off from both.
     */
    private List<PorkBean.DataBean> pieceList = new ArrayList<>();
    /**
     * The cart as the server last listed it. DbcShoppingCarDialog removes deleted rows from this
     * same list.
     */
    private ArrayList<PigMeatShoppingCarModel.DataBean> cartList = new ArrayList<>();

    private TextView tv_open_order_buyer;
    private TextView tv_open_order_cart_count;
    private CommonAdapter<PorkBean.DataBean> pieceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pig_meat_open_order);
        // A missing extra gives false, which is treated as an independent sale.
        isMarkerOwnBusiness = getIntent().getBooleanExtra("isMarkerOwnBusiness", false);
        // Links the shared list before initView builds the adapter on it, so the picker always
        // receives the pieces currently shown.
        selectPorkBean.setData(pieceList);
        initView();
        // Listing the cart on entry fills the badge, which reads 0 until the reply arrives.
        loadCart();
    }

    @Override
    public void initView() {
        ((ImageView) findViewById(R.id.title_left_iv)).setOnClickListener(new BackListener(this));
        ((MyTextView) findViewById(R.id.title_mid_tv)).setText(getIntent().getStringExtra("name"));

        tv_open_order_buyer = (TextView) findViewById(R.id.tv_open_order_buyer);
        tv_open_order_buyer.setOnClickListener(this);
        tv_open_order_cart_count = (TextView) findViewById(R.id.tv_open_order_cart_count);
        findViewById(R.id.bt_open_order_select_pieces).setOnClickListener(this);
        findViewById(R.id.bt_open_order_batch_price).setOnClickListener(this);
        findViewById(R.id.bt_open_order_add_cart).setOnClickListener(this);
        findViewById(R.id.rl_open_order_cart).setOnClickListener(this);
        findViewById(R.id.bt_open_order_park).setOnClickListener(this);
        findViewById(R.id.bt_open_order_resume).setOnClickListener(this);
        findViewById(R.id.bt_open_order_open_bill).setOnClickListener(this);

        ListView lv_open_order_pieces = (ListView) findViewById(R.id.lv_open_order_pieces);
        lv_open_order_pieces.setEmptyView(findViewById(R.id.tv_open_order_pieces_empty));
        pieceAdapter = new CommonAdapter<PorkBean.DataBean>(this, R.layout.item_open_order_piece, pieceList) {
            @Override
            protected void fillItemData(CommonViewHolder holder, int position, PorkBean.DataBean item) {
                holder.setTextForTextView(R.id.tv_open_order_piece_deskid, item.getDeskid());
                // The weight is turned into text by string concatenation and inserted into the
                // formatted resource string.
                holder.setTextForTextView(R.id.tv_open_order_piece_weight, getString(R.string.pig_open_order_hub_weight, "" + item.getDeskweight()));
                // A price of 0 means the piece is not priced yet.
                if (item.getPrice() > 0) {
                    // Shows the per-kg price and the piece's amount, both with two decimals.
                    holder.setTextForTextView(R.id.tv_open_order_piece_price, getString(R.string.pig_open_order_hub_price,
                            MathUtils.numberFormat(item.getPrice(), "0.00"), MathUtils.numberFormat(item.getCountPrice(), "0.00")));
                } else {
                    holder.setTextForTextView(R.id.tv_open_order_piece_price, getString(R.string.pig_open_order_hub_no_price));
                }
            }
        };
        lv_open_order_pieces.setAdapter(pieceAdapter);
        lv_open_order_pieces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped piece is priced alone, within its own lower and upper price, with its
                // desk id as the dialog title.
                PorkBean.DataBean piece = pieceList.get(position);
                List<PorkBean.DataBean> pieces = new ArrayList<>();
                pieces.add(piece);
                showPriceDialog(pieces, piece.getLowerprice(), piece.getHightprice(), piece.getDeskid());
            }
        });
        // Draws the starting state: the buyer hint and an empty cart count.
        showBuyer();
        showCartCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open_order_buyer:
                startActivityForResult(new Intent(this, SelectPorkBuyerActivity.class), REQUEST_SELECT_BUYER);
                break;
            case R.id.bt_open_order_select_pieces:
                Intent intent = new Intent(this, SelectPigNumActivity.class);
                // Sends the current picks, with their prices and buyer fields, so the picker can
                // show them as already chosen.
                intent.putExtra("selectPigList", selectPorkBean);
                startActivityForResult(intent, REQUEST_SELECT_PIECES);
                break;
            case R.id.bt_open_order_batch_price:
                batchPrice();
                break;
            case R.id.bt_open_order_add_cart:
                addToCart();
                break;
            case R.id.rl_open_order_cart:
                showCart();
                break;
            case R.id.bt_open_order_park:
                parkCart();
                break;
            case R.id.bt_open_order_resume:
                loadRegisterList();
                break;
            case R.id.bt_open_order_open_bill:
                // The bill is never opened directly; the desk status check decides whether
                // openBill runs.
                checkDeskStatus();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new buyer is copied onto every listed piece, so pieces picked before the buyer carry
        // it as well.
        if (requestCode == REQUEST_SELECT_BUYER && resultCode == ComConstant.REQUST_SELECT_PIG_BUYER_RESULT && data != null) {
            buyer = (SelectPorkBuyerBean.DataBean) data.getSerializableExtra("SelectPorkBuyerBean");
            buyerName = buyer.getCustomername();
            for (PorkBean.DataBean piece : pieceList) {
                setBuyer(piece);
            }
            showBuyer();
        } else if (requestCode == REQUEST_SELECT_PIECES && resultCode == ComConstant.REQUST_SELECT_PIG_NUM_RESULT && data != null) {
            // The returned pieces replace the whole list; each gets the buyer's fields only if a
            // buyer is already picked, otherwise the buyer branch adds them later.
            PorkBean porkBean = (PorkBean) data.getSerializableExtra("selectPorkList");
            pieceList.clear();
            for (PorkBean.DataBean piece : porkBean.getData()) {
                if (buyer != null) {
                    setBuyer(piece);
                }
                pieceList.add(piece);
            }
            pieceAdapter.notifyDataSetChanged();
        } else if (requestCode == Constants.ACTIVITY_CONTINUE_RESULT && resultCode == Constants.ACTIVITY_CONTINUE_RESULT) {
            // Back from the settlement screen: start the next order from scratch.
            resetOrder();
        }
    }

    /**
     * Copies the four buyer fields that travel with each piece in porkList; callers must make sure
     * buyer is non-null.
     */
    private void setBuyer(PorkBean.DataBean piece) {
        piece.setCustomerid(buyer.getCustomerid());
        piece.setVendeeoid(buyer.getVendeeoid());
        piece.setCustomername(buyer.getCustomername());
        piece.setMobile(buyer.getMobile());
    }

    private void showBuyer() {
        // A null or empty name shows the hint, as after a reset.
        if (StringUtils.isEmpty(buyerName)) {
            tv_open_order_buyer.setText(R.string.pig_open_order_hub_buyer_hint);
        } else {
            tv_open_order_buyer.setText(getString(R.string.pig_open_order_hub_buyer, buyerName));
        }
    }

    private void showCartCount() {
        // Counts cart rows as the server last listed them, or after the cart dialog's deletions.
        tv_open_order_cart_count.setText("" + cartList.size());
    }

    /**
     * The buyer and pieces are cleared locally, but the cart is listed again rather than emptied,
     * since the server decides what it still holds.
     */
    private void resetOrder() {
        buyer = null;
        buyerName = null;
        pieceList.clear();
        pieceAdapter.notifyDataSetChanged();
        showBuyer();
        loadCart();
    }

    /**
     * Prices all listed pieces at once, within the range every one of them allows.
     */
    private void batchPrice() {
        // Without pieces there is no range to work out.
        if (pieceList.size() == 0) {
            showToast(getString(R.string.pig_open_order_hub_no_pieces));
            return;
        }
        // Works out the range shared by all pieces: the highest lower price and the lowest upper
        // price. Pieces allowing 10–20 and 12–25 give 12–20. The values are compared as doubles
        // but passed on as the original strings.
        String lowerprice = pieceList.get(0).getLowerprice();
        String hightprice = pieceList.get(0).getHightprice();
        for (PorkBean.DataBean piece : pieceList) {
            if (Double.parseDouble(piece.getLowerprice()) > Double.parseDouble(lowerprice)) {
                lowerprice = piece.getLowerprice();
            }
            if (Double.parseDouble(piece.getHightprice()) < Double.parseDouble(hightprice)) {
                hightprice = piece.getHightprice();
            }
        }
        // A copy is passed so the dialog's later callback prices exactly the pieces listed now,
        // even if pieceList is refilled before it fires.
        showPriceDialog(new ArrayList<>(pieceList), lowerprice, hightprice, getString(R.string.pig_open_order_hub_batch_price));
    }

    /**
     * The dialog checks the range and hands back its EditText; the price is per kg and the
     * piece's amount is price × weight.
     */
    private void showPriceDialog(final List<PorkBean.DataBean> pieces, String lowerprice, String hightprice, String title) {
        DbcBatchEditPriceDialog dialog = new DbcBatchEditPriceDialog(this, new MyClickListener<EditText>() {
            @Override
            public void onItemClick(View view, int position, EditText data, int memberId) {
                // The dialog has already checked the text against the range. A price of 12.5 on a
                // 3.2 kg piece gives an amount of 40.00, which is rounded to two decimals by
                // formatting and parsing it back.
                double price = Double.parseDouble(data.getText().toString());
                for (PorkBean.DataBean piece : pieces) {
                    piece.setPrice(price);
                    piece.setCountPrice(Double.parseDouble(MathUtils.numberFormat(price * piece.getDeskweight(), "0.00")));
                }
                // Redraws the list so the new prices and amounts appear.
                pieceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position, EditText data, int memberId) {

            }
        }, lowerprice, hightprice);
        dialog.show();
        dialog.setTitleMessage(title);
    }

    /**
     * pub/porkAddToCart {customerid, porkList = JSON of the priced pieces}. Sent pieces leave the
     * list and the cart is listed again.
     */
    private void addToCart() {
        // customerid comes from the picked buyer; after a resumed order only the name is known, so
        // the buyer must be picked again.
        if (buyer == null) {
            showToast(getString(R.string.pig_open_order_hub_need_buyer));
            return;
        }
        final List<PorkBean.DataBean> priced = new ArrayList<>();
        for (PorkBean.DataBean piece : pieceList) {
            // Only pieces with a price above 0 are sent; unpriced ones stay listed for later.
            if (piece.getPrice() > 0) {
                priced.add(piece);
            }
        }
        if (priced.size() == 0) {
            showToast(getString(R.string.pig_open_order_hub_need_price));
            return;
        }
        showProgressDialog(getString(R.string.the_loading));
        Map<String, String> params = newParams();
        params.put("customerid", buyer.getCustomerid());
        // Each piece goes into the JSON with its price, amount and the buyer fields that setBuyer
        // copied onto it.
        params.put("porkList", GsonUtils.listToJson(priced));
        RequestNetWork.getInstance().requestPostService(this, ConstantURL.requestSavePorkAddToCart, params, BaseModel.class, new IResponseHandler() {
            @Override
            public void onSuccess(int statusCode, int isCache, String content, Object t) {
                hideProgressDialog();
                BaseModel model = (BaseModel) t;
                if (model.code == 0) {
                    // The sent pieces leave the list, and the cart is listed again to update the
                    // badge.
                    pieceList.removeAll(priced);
                    pieceAdapter.notifyDataSetChanged();
                    loadCart();
                } else {
                    showToast(model.descs);
                }
            }

            @Override
            public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {

            }

            @Override
            public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                hideProgressDialog();
                showToast(getString(R.string.pig_open_order_hub_net_error));
            }
        });
    }

    /**
     * pub/getPorkCartList {}: the cart rows, for the badge and the cart dialog.
     */
    private void loadCart() {
        showProgressDialog(getString(R.string.the_loading));
        RequestNetWork.getInstance().requestPostService(this, ConstantURL.requestPorkCartList, newParams(), PigMeatShoppingCarModel.class, new IResponseHandler() {
            @Override
            public void onSuccess(int statusCode, int isCache, String content, Object t) {
                hideProgressDialog();
                PigMeatShoppingCarModel model = (PigMeatShoppingCarModel) t;
                if (model.code == 0) {
                    // Refilled in place because DbcShoppingCarDialog works on this same list; a
                    // null data list leaves the cart empty.
                    cartList.clear();
                    if (model.getData() != null) {
                        cartList.addAll(model.getData());
                    }
                    showCartCount();
                } else {
                    showToast(model.descs);
                }
            }

            @Override
            public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {

            }

            @Override
            public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                hideProgressDialog();
                showToast(getString(R.string.pig_open_order_hub_net_error));
            }
        });
    }

    private void showCart() {
        // An empty cart shows a toast instead of an empty dialog.
        if (cartList.size() == 0) {
            showToast(getString(R.string.pig_open_order_hub_cart_empty));
            return;
        }
        // The dialog deletes rows itself (pub/porkDeleteFromCart) and removes them from cartList.
        new DbcShoppingCarDialog(this, new MyClickListener<PigMeatShoppingCarModel.DataBean>() {
            @Override
            public void onItemClick(View view, int position, PigMeatShoppingCarModel.DataBean data, int memberId) {
                // Called after the dialog has already removed a row from cartList, so the badge
                // just redraws from the list.
                showCartCount();
            }

            @Override
            public void onItemLongClick(View view, int position, PigMeatShoppingCarModel.DataBean data, int memberId) {

            }
        }, cartList).show();
    }

    /**
     * Comma-joined cart row ids, e.g. "a,b,c".
     */
    private String joinIds(List<PigMeatShoppingCarModel.DataBean> rows) {
        // A comma goes only between ids, so an empty list gives an empty string.
        StringBuffer ids = new StringBuffer();
        for (PigMeatShoppingCarModel.DataBean row : rows) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(row.getId());
        }
        return ids.toString();
    }

    /**
     * pub/getRegisterOrder {ids = the cart rows}: parks the cart as one order; the hub then starts
     * afresh.
     */
    private void parkCart() {
        // There is nothing to park when the cart is empty.
        if (cartList.size() == 0) {
            showToast(getString(R.string.pig_open_order_hub_cart_empty));
            return;
        }
        showProgressDialog(getString(R.string.the_loading));
        Map<String, String> params = newParams();
        params.put("ids", joinIds(cartList));
        RequestNetWork.getInstance().requestPostService(this, ConstantURL.GetHangRegister, params, BaseModel.class, new IResponseHandler() {
            @Override
            public void onSuccess(int statusCode, int isCache, String content, Object t) {
                hideProgressDialog();
                BaseModel model = (BaseModel) t;
                if (model.code == 0) {
                    // On success the hub starts afresh, and the server's message is shown whether
                    // the request succeeded or not.
                    resetOrder();
                }
                showToast(model.descs);
            }

            @Override
            public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {

            }

            @Override
            public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                hideProgressDialog();
                showToast(getString(R.string.pig_open_order_hub_net_error));
            }
        });
    }

    /**
     * pub/getRegisterList {}: the parked orders, shown in DbcWithOrderTipDialog, which deletes them
     * itself (pub/deleteRegister) and hands back the one picked with type 0.
     */
    private void loadRegisterList() {
        showProgressDialog(getString(R.string.the_loading));
        RequestNetWork.getInstance().requestPostService(this, ConstantURL.GetRegisterList, newParams(), PigMeatRegisterModel.class, new IResponseHandler() {
            @Override
            public void onSuccess(int statusCode, int isCache, String content, Object t) {
                hideProgressDialog();
                PigMeatRegisterModel model = (PigMeatRegisterModel) t;
                if (model.code == 0) {
                    // A copy is made so a null data list still gives the dialog an empty list.
                    ArrayList<PigMeatRegisterModel.DataBean> registerList = new ArrayList<>();
                    if (model.getData() != null) {
                        registerList.addAll(model.getData());
                    }
                    new DbcWithOrderTipDialog(PigMeatOpenOrderActivity.this, new MyClickListener<PigMeatRegisterModel.DataBean>() {
                        @Override
                        public void onItemClick(View view, int position, PigMeatRegisterModel.DataBean data, int memberId) {
                            // 1 and 2 report deletions, which the dialog has already done.
                            if (memberId == 0) {
                                resumeRegister(data);
                            }
                        }

                        @Override
                        public void onItemLongClick(View view, int position, PigMeatRegisterModel.DataBean data, int memberId) {

                        }
                    }, registerList).show();
                } else {
                    showToast(model.descs);
                }
            }

            @Override
            public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {

            }

            @Override
            public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                hideProgressDialog();
                showToast(getString(R.string.pig_open_order_hub_net_error));
            }
        });
    }

    /**
     * pub/porkAddToCart {registerId}: puts a parked order back into the (empty) cart. The parked
     * order brings its buyer's name only, so more pieces need the buyer picked again.
     */
    private void resumeRegister(final PigMeatRegisterModel.DataBean register) {
        // Checks the cart as last listed locally; a resume is refused while it still has rows.
        if (cartList.size() > 0) {
            showToast(getString(R.string.pig_open_order_hub_cart_not_empty));
            return;
        }
        showProgressDialog(getString(R.string.the_loading));
        Map<String, String> params = newParams();
        params.put("registerId", register.getId());
        RequestNetWork.getInstance().requestPostService(this, ConstantURL.requestSavePorkAddToCart, params, BaseModel.class, new IResponseHandler() {
            @Override
            public void onSuccess(int statusCode, int isCache, String content, Object t) {
                hideProgressDialog();
                BaseModel model = (BaseModel) t;
                if (model.code == 0) {
                    // The resumed order brings only a name, so buyer is cleared and the listed
                    // pieces dropped; the cart is listed again to show the resumed rows.
                    buyer = null;
                    buyerName = register.getCustomername();
                    pieceList.clear();
                    pieceAdapter.notifyDataSetChanged();
                    showBuyer();
                    loadCart();
                } else {
                    showToast(model.descs);
                }
            }

            @Override
            public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {

            }

            @Override
            public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                hideProgressDialog();
                showToast(getString(R.string.pig_open_order_hub_net_error));
            }
        });
    }

    /**
     * pub/getPorkDeskStatus {ids = the cart rows}: answers the cart rows whose pieces are no
     * longer for sale. None: the bill is opened; some: DbcShoppingCarTipDialog lists them and its
     * button clears them from the cart.
     */
    private void checkDeskStatus() {
        // Opening a bill needs at least one cart row.
        if (cartList.size() == 0) {
            showToast(getString(R.string.pig_open_order_hub_cart_empty));
            return;
        }
        showProgressDialog(getString(R.string.the_loading));
        Map<String, String> params = newParams();
        params.put("ids", joinIds(cartList));
        RequestNetWork.getInstance().requestPostService(this, ConstantURL.requestPorkDeskStatus, params, PigMeatShoppingCarModel.class, new IResponseHandler() {
            @Override
            public void onSuccess(int statusCode, int isCache, String content, Object t) {
                hideProgressDialog();
                PigMeatShoppingCarModel model = (PigMeatShoppingCarModel) t;
                // There are three outcomes: a server error, some rows no longer for sale, or none,
                // which goes on to open the bill.
                if (model.code != 0) {
                    showToast(model.descs);
                } else if (model.getData() != null && model.getData().size() > 0) {
                    new DbcShoppingCarTipDialog(PigMeatOpenOrderActivity.this, new MyClickListener<ArrayList<PigMeatShoppingCarModel.DataBean>>() {
                        @Override
                        public void onItemClick(View view, int position, ArrayList<PigMeatShoppingCarModel.DataBean> data, int memberId) {
                            // Receives the rows the tip dialog lists and removes them from the
                            // server cart.
                            clearFromCart(data);
                        }

                        @Override
                        public void onItemLongClick(View view, int position, ArrayList<PigMeatShoppingCarModel.DataBean> data, int memberId) {

                        }
                    }, new ArrayList<>(model.getData())).show();
                } else {
                    // Reached only when the server reports no unsellable rows.
                    openBill();
                }
            }

            @Override
            public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {

            }

            @Override
            public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                hideProgressDialog();
                showToast(getString(R.string.pig_open_order_hub_net_error));
            }
        });
    }

    /**
     * pub/porkDeleteFromCart {ids = "a,b"}: drops the rows no longer for sale, then lists the cart
     * again.
     */
    private void clearFromCart(List<PigMeatShoppingCarModel.DataBean> rows) {
        showProgressDialog(getString(R.string.the_loading));
        Map<String, String> params = new HashMap<>();
        // Only the reported rows are deleted, not the whole cart.
        params.put("ids", joinIds(rows));
        RequestNetWork.getInstance().requestPostService(this, ConstantURL.requestPorkDeleteFromCart, params, BaseModel.class, new IResponseHandler() {
            @Override
            public void onSuccess(int statusCode, int isCache, String content, Object t) {
                hideProgressDialog();
                BaseModel model = (BaseModel) t;
                if (model.code == 0) {
                    // The cart is listed again after a successful delete, and the server's message
                    // is shown either way.
                    loadCart();
                }
                showToast(model.descs);
            }

            @Override
            public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {

            }

            @Override
            public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                hideProgressDialog();
                showToast(getString(R.string.pig_open_order_hub_net_error));
            }
        });
    }

    /**
     * pub/getOpenBill (open order) or pub/createPorkOrderBySeller (independent sale) {ids = the
     * cart rows}: makes the order and answers its rows, each with orderId and the order's summoney,
     * which PigMeatSettlementActivity shows with the pay QR.
     */
    private void openBill() {
        showProgressDialog(getString(R.string.the_loading));
        Map<String, String> params = newParams();
        // Every row of the cart goes into the one order; the endpoint depends on
        // isMarkerOwnBusiness.
        params.put("ids", joinIds(cartList));
        String url = isMarkerOwnBusiness ? ConstantURL.GetOpenBill : ConstantURL.requestCreatePorkOrderBySeller;
        RequestNetWork.getInstance().requestPostService(this, url, params, PigMeatShoppingCarModel.class, new IResponseHandler() {
            @Override
            public void onSuccess(int statusCode, int isCache, String content, Object t) {
                hideProgressDialog();
                PigMeatShoppingCarModel model = (PigMeatShoppingCarModel) t;
                // A success code with no rows is handled like an error and shows the server's
                // message.
                if (model.code == 0 && model.getData() != null && model.getData().size() > 0) {
                    Intent intent = new Intent(PigMeatOpenOrderActivity.this, PigMeatSettlementActivity.class);
                    intent.putExtra("pigMeatShoppingCarModel", model);
                    // The request code matches the result code that onActivityResult checks before
                    // it calls resetOrder.
                    startActivityForResult(intent, Constants.ACTIVITY_CONTINUE_RESULT);
                } else {
                    showToast(model.descs);
                }
            }

            @Override
            public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {

            }

            @Override
            public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                hideProgressDialog();
                showToast(getString(R.string.pig_open_order_hub_net_error));
            }
        });
    }

    /**
     * selfType=1 marks own-business trade, as on the order and settlement screens.
     */
    private Map<String, String> newParams() {
        Map<String, String> params = new HashMap<>();
        // Independent sales send no selfType at all.
        if (isMarkerOwnBusiness) {
            params.put("selfType", "1");
        }
        return params;
    }
}
