/*
 * All handlers share request.state's cart, parkedOrders, orders and pushes, and they match pieces
 * by deskId. A piece of a tally sheet with checkstatus "1" goes into the cart through addToCart,
 * may be parked and taken back, enters an order through openBill, and is sold only in pay. forSale
 * rejects pieces in any order with status 1, and pieces and addToCart also skip pieces already in
 * a cart. Amounts are rounded to the fen per item and then summed in whole fen: 12.5 yuan/kg ×
 * 3.333 kg gives 41.66.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Part of the stand-in for the market's backend server: opening orders. A seller prices unsold
 * pieces of his tally sheets for a buyer into his cart (one for the market's own business,
 * selfType "1", one for independent sales), parks and resumes carts, and opens an order from the
 * cart. Paying is the buyer's, on the order's page newmarket/my/html/porkTrade.html, a plain
 * stand-in of the billing service's page: its button posts to the admin call /admin/pay, which
 * marks the order paid and its pieces sold and keeps a push message for the seller; the admin call
 * /admin/push?sellerId= is the push cloud's part: it hands over and drops the pending messages.
 */
public class OrderApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String PAY_PAGE = "newmarket/my/html/porkTrade.html";

    static void register(Routes routes) {
        routes.app("pub/getDeskidList", OrderApi::pieces);
        routes.app("pub/getCommonCustomerList", OrderApi::frequentBuyers);
        routes.app("pub/getCustomerList", OrderApi::searchBuyers);
        routes.app("pub/porkAddToCart", OrderApi::addToCart);
        routes.app("pub/getPorkCartList", OrderApi::cartList);
        routes.app("pub/porkDeleteFromCart", OrderApi::deleteFromCart);
        routes.app("pub/getPorkDeskStatus", OrderApi::deskStatus);
        routes.app("pub/getRegisterOrder", OrderApi::park);
        routes.app("pub/getRegisterList", OrderApi::parkedList);
        routes.app("pub/deleteRegister", OrderApi::deleteParked);
        routes.app("pub/getOpenBill", OrderApi::openBill);
        routes.app("pub/createPorkOrderBySeller", OrderApi::openBill);
        routes.page(PAY_PAGE, OrderApi::payPage);
        routes.admin("pay", OrderApi::pay);
        routes.admin("push", OrderApi::takePushes);
    }

    /**
     * The unsold pieces of the seller's qualified tally sheets that are in no cart and no unpaid
     * order. Parking does not hold pieces back.
     */
    private static JsonObject pieces(Request request) {
        Account seller = request.requireAccount();
        JsonArray data = new JsonArray();
        for (Trade.TallySheet sheet : request.state.tallySheets) {
            if (!sheet.sellerId.equals(seller.id) || !"1".equals(sheet.checkstatus)) {
                continue;
            }
            for (Trade.Piece piece : sheet.pieces) {
                if (forSale(request.state, piece) && cartItemOf(request.state, piece.deskId) == null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("deskid", piece.deskId);
                    row.addProperty("deskweight", piece.weight);
                    row.addProperty("productoid", piece.productoid);
                    row.addProperty("productname", piece.productname);
                    row.addProperty("price", 0);
                    row.addProperty("lowerprice", piece.lowerprice);
                    row.addProperty("hightprice", piece.hightprice);
                    row.addProperty("tallydetailoid", piece.deskId);
                    data.add(row);
                }
            }
        }
        return data(data);
    }

    /**
     * The seller's frequent buyers: those of his orders, latest first.
     */
    private static JsonObject frequentBuyers(Request request) {
        Account seller = request.requireAccount();
        Set<String> buyerIds = new LinkedHashSet<>();
        for (int i = request.state.orders.size() - 1; i >= 0; i--) {
            Trade.Order order = request.state.orders.get(i);
            if (order.sellerId.equals(seller.id)) {
                buyerIds.add(order.buyerId);
            }
        }
        JsonArray data = new JsonArray();
        for (String buyerId : buyerIds) {
            data.add(buyerJson(request.state.accountById(buyerId)));
        }
        return data(data);
    }

    /**
     * Buyers (customertype "1"): the one with the scanned id (preciseScanCondition), else those
     * whose name or mobile holds the keyword (preciseCondition).
     */
    private static JsonObject searchBuyers(Request request) {
        request.requireAccount();
        String scannedId = request.param("preciseScanCondition");
        String keyword = request.param("preciseCondition");
        JsonArray data = new JsonArray();
        for (Account account : request.state.accounts) {
            boolean match = scannedId.isEmpty()
                    ? account.mobile.contains(keyword) || (account.name != null && account.name.contains(keyword))
                    : account.id.equals(scannedId);
            if ("1".equals(account.customertype) && match) {
                data.add(buyerJson(account));
            }
        }
        return data(data);
    }

    /**
     * customerid and porkList (JSON list of {deskid, price}) add priced pieces for one buyer;
     * registerId instead puts that parked cart back.
     */
    private static JsonObject addToCart(Request request) {
        Account seller = request.requireAccount();
        State state = request.state;
        if (!request.param("registerId").isEmpty()) {
            Trade.ParkedOrder parked = null;
            for (Trade.ParkedOrder candidate : state.parkedOrders) {
                if (candidate.sellerId.equals(seller.id) && candidate.id.equals(request.param("registerId"))) {
                    parked = candidate;
                }
            }
            if (parked == null) {
                throw new ApiError("挂单不存在");
            }
            state.parkedOrders.remove(parked);
            state.cart.addAll(parked.items);
            return answer("取单成功");
        }
        Account buyer = state.accountById(request.param("customerid"));
        if (buyer == null || !"1".equals(buyer.customertype)) {
            throw new ApiError("请选择买家");
        }
        for (Trade.CartItem item : state.cart) {
            if (item.sellerId.equals(seller.id) && item.selfType.equals(request.param("selfType")) && !item.buyerId.equals(buyer.id)) {
                throw new ApiError("购物车里有其他买家的肉类,请先开单或挂单");
            }
        }
        List<Trade.CartItem> added = new ArrayList<>();
        for (JsonElement element : JsonParser.parseString(request.param("porkList")).getAsJsonArray()) {
            JsonObject row = element.getAsJsonObject();
            String deskId = row.get("deskid").getAsString();
            Trade.Piece piece = piece(state, seller.id, deskId);
            if (piece == null || !forSale(state, piece) || cartItemOf(state, deskId) != null) {
                throw new ApiError("肉类" + deskId + "已不可售");
            }
            Trade.CartItem item = new Trade.CartItem();
            item.id = state.newId("c");
            item.sellerId = seller.id;
            item.buyerId = buyer.id;
            item.deskId = deskId;
            item.price = row.get("price").getAsDouble();
            item.selfType = request.param("selfType");
            added.add(item);
        }
        state.cart.addAll(added);
        return answer("已加入购物车");
    }

    private static JsonObject cartList(Request request) {
        Account seller = request.requireAccount();
        JsonArray data = new JsonArray();
        for (Trade.CartItem item : request.state.cart) {
            if (item.sellerId.equals(seller.id) && item.selfType.equals(request.param("selfType"))) {
                data.add(cartRow(request.state, item));
            }
        }
        return data(data);
    }

    private static JsonObject deleteFromCart(Request request) {
        request.state.cart.removeAll(cartItems(request));
        return answer("删除成功");
    }

    /**
     * The cart rows (ids) whose pieces are no longer for sale.
     */
    private static JsonObject deskStatus(Request request) {
        JsonArray data = new JsonArray();
        for (Trade.CartItem item : cartItems(request)) {
            if (!forSale(request.state, piece(request.state, item.sellerId, item.deskId))) {
                data.add(cartRow(request.state, item));
            }
        }
        return data(data);
    }

    /**
     * Parks the cart rows (ids) as one order for later.
     */
    private static JsonObject park(Request request) {
        List<Trade.CartItem> items = cartItems(request);
        if (items.isEmpty()) {
            throw new ApiError("购物车为空");
        }
        Trade.ParkedOrder parked = new Trade.ParkedOrder();
        parked.id = request.state.newId("g");
        parked.sellerId = items.get(0).sellerId;
        parked.buyerId = items.get(0).buyerId;
        parked.createTime = LocalDateTime.now().format(TIME);
        parked.selfType = request.param("selfType");
        parked.items.addAll(items);
        request.state.cart.removeAll(items);
        request.state.parkedOrders.add(parked);
        return answer("挂单成功");
    }

    private static JsonObject parkedList(Request request) {
        Account seller = request.requireAccount();
        JsonArray data = new JsonArray();
        for (Trade.ParkedOrder parked : request.state.parkedOrders) {
            if (parked.sellerId.equals(seller.id) && parked.selfType.equals(request.param("selfType"))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", parked.id);
                row.addProperty("customername", request.state.accountById(parked.buyerId).name);
                row.addProperty("createtime", parked.createTime);
                row.addProperty("sumdeskcount", "" + parked.items.size());
                row.addProperty("totalprice", money(total(request.state, parked.items)));
                data.add(row);
            }
        }
        return data(data);
    }

    /**
     * ids: one parked order's id, or every one followed by a comma.
     */
    private static JsonObject deleteParked(Request request) {
        Account seller = request.requireAccount();
        List<String> ids = Arrays.asList(request.param("ids").split(","));
        request.state.parkedOrders.removeIf(parked -> parked.sellerId.equals(seller.id) && ids.contains(parked.id));
        return answer("删除成功");
    }

    /**
     * Makes an order awaiting payment (status 1) of the cart rows (ids) and answers them, each
     * with the order's id and total.
     */
    private static JsonObject openBill(Request request) {
        State state = request.state;
        List<Trade.CartItem> items = cartItems(request);
        if (items.isEmpty()) {
            throw new ApiError("购物车为空");
        }
        for (Trade.CartItem item : items) {
            if (!forSale(state, piece(state, item.sellerId, item.deskId))) {
                throw new ApiError("肉类" + item.deskId + "已不可售,请清除后再开单");
            }
        }
        Trade.Order order = new Trade.Order();
        order.orderId = state.newId("o");
        order.orderNo = "PO" + LocalDateTime.now().format(DateTimeFormatter.BASIC_ISO_DATE) + order.orderId.substring(1);
        order.sellerId = items.get(0).sellerId;
        order.buyerId = items.get(0).buyerId;
        order.selfType = request.param("selfType");
        order.createTime = LocalDateTime.now().format(TIME);
        order.items.addAll(items);
        state.cart.removeAll(items);
        state.orders.add(order);
        JsonArray data = new JsonArray();
        for (Trade.CartItem item : items) {
            JsonObject row = cartRow(state, item);
            row.addProperty("orderId", order.orderId);
            row.addProperty("summoney", total(state, items));
            row.addProperty("sumdeskcount", "" + items.size());
            data.add(row);
        }
        return data(data);
    }

    /**
     * The buyer's page of an order: its pieces and total, and the pay button while unpaid.
     */
    private static String payPage(Request request) {
        State state = request.state;
        Trade.Order order = state.orderById(request.param("orderId"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>订单支付</title></head><body>");
        if (order == null) {
            return html.append("<p>订单不存在</p></body></html>").toString();
        }
        html.append("<h3>订单号：").append(order.orderNo).append("</h3>")
                .append("<p>卖家：").append(state.accountById(order.sellerId).name)
                .append("　买家：").append(state.accountById(order.buyerId).name).append("</p>")
                .append("<table><tr><th>片号</th><th>品种</th><th>重量(kg)</th><th>单价(元/kg)</th><th>金额(元)</th></tr>");
        for (Trade.CartItem item : order.items) {
            Trade.Piece piece = state.piece(item.deskId);
            html.append("<tr><td>").append(piece.deskId).append("</td><td>").append(piece.productname)
                    .append("</td><td>").append(piece.weight).append("</td><td>").append(money(item.price))
                    .append("</td><td>").append(money(amount(state, item))).append("</td></tr>");
        }
        html.append("</table><p>合计：").append(money(total(state, order.items))).append("元</p>");
        if (order.status == 1) {
            html.append("<form method=\"post\" action=\"/admin/pay?orderId=").append(order.orderId)
                    .append("\"><button type=\"submit\">确认支付</button></form>");
        } else {
            html.append("<p>").append(order.status == 2 ? "已支付" : "订单已取消").append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    /**
     * The pay button of the order's page: the order is paid (status 2), its pieces sold at their
     * prices, and the seller gets a transaction push message.
     */
    private static JsonObject pay(Request request) {
        State state = request.state;
        Trade.Order order = state.orderById(request.param("orderId"));
        if (order == null || order.status != 1) {
            throw new ApiError("订单不可支付");
        }
        order.status = 2;
        order.payTime = LocalDateTime.now().format(TIME);
        for (Trade.CartItem item : order.items) {
            Trade.Piece piece = state.piece(item.deskId);
            piece.sold = true;
            piece.price = item.price;
        }
        String buyerName = state.accountById(order.buyerId).name;
        String total = money(total(state, order.items));
        Trade.Push push = new Trade.Push();
        push.sellerId = order.sellerId;
        push.id = state.newId("m");
        push.title = "收款成功";
        push.content = buyerName + "已支付订单" + order.orderNo + ",金额" + total + "元";
        push.tranNo = order.orderId;
        push.tranTime = order.payTime;
        push.tranCustomerName = buyerName;
        push.tranWay = "扫码支付";
        push.tranType = "肉类交易";
        push.tranFee = total;
        push.time = order.payTime;
        state.pushes.add(push);
        return answer("支付成功");
    }

    /**
     * The seller's pending push messages (sellerId: account id), handed over once.
     */
    private static JsonObject takePushes(Request request) {
        JsonArray data = new JsonArray();
        List<Trade.Push> taken = new ArrayList<>();
        for (Trade.Push push : request.state.pushes) {
            if (push.sellerId.equals(request.param("sellerId"))) {
                data.add(StubServer.GSON.toJsonTree(push));
                taken.add(push);
            }
        }
        request.state.pushes.removeAll(taken);
        return data(data);
    }

    /**
     * The caller's cart rows named in ids ("a,b").
     */
    private static List<Trade.CartItem> cartItems(Request request) {
        Account seller = request.requireAccount();
        List<String> ids = Arrays.asList(request.param("ids").split(","));
        List<Trade.CartItem> items = new ArrayList<>();
        for (Trade.CartItem item : request.state.cart) {
            if (item.sellerId.equals(seller.id) && ids.contains(item.id)) {
                items.add(item);
            }
        }
        return items;
    }

    private static Trade.Piece piece(State state, String sellerId, String deskId) {
        for (Trade.TallySheet sheet : state.tallySheets) {
            for (Trade.Piece piece : sheet.pieces) {
                if (sheet.sellerId.equals(sellerId) && piece.deskId.equals(deskId)) {
                    return piece;
                }
            }
        }
        return null;
    }

    /**
     * Neither sold nor in an order awaiting payment.
     */
    private static boolean forSale(State state, Trade.Piece piece) {
        if (piece.sold) {
            return false;
        }
        for (Trade.Order order : state.orders) {
            for (Trade.CartItem item : order.items) {
                if (order.status == 1 && item.deskId.equals(piece.deskId)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static Trade.CartItem cartItemOf(State state, String deskId) {
        for (Trade.CartItem item : state.cart) {
            if (item.deskId.equals(deskId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Price (yuan/kg) × weight, to the fen.
     */
    private static double amount(State state, Trade.CartItem item) {
        return Math.round(item.price * state.piece(item.deskId).weight * 100) / 100.0;
    }

    private static double total(State state, List<Trade.CartItem> items) {
        long fen = 0;
        for (Trade.CartItem item : items) {
            fen += Math.round(amount(state, item) * 100);
        }
        return fen / 100.0;
    }

    private static String money(double yuan) {
        return String.format(Locale.ROOT, "%.2f", yuan);
    }

    /**
     * A cart row as the cart, the bill and the settlement screen read it.
     */
    private static JsonObject cartRow(State state, Trade.CartItem item) {
        Trade.Piece piece = piece(state, item.sellerId, item.deskId);
        JsonObject row = new JsonObject();
        row.addProperty("id", item.id);
        row.addProperty("deskid", piece.deskId);
        row.addProperty("productoid", piece.productoid);
        row.addProperty("productname", piece.productname);
        row.addProperty("goodsName", piece.productname);
        row.addProperty("deskweight", "" + piece.weight);
        row.addProperty("tradeweight", "" + piece.weight);
        row.addProperty("wasteweight", "0");
        row.addProperty("price", money(item.price));
        row.addProperty("everyDiskMoney", money(item.price));
        row.addProperty("trademoney", money(amount(state, item)));
        return row;
    }

    private static JsonObject buyerJson(Account account) {
        JsonObject buyer = new JsonObject();
        buyer.addProperty("customerid", account.id);
        buyer.addProperty("vendeeoid", account.id);
        buyer.addProperty("customername", account.name);
        buyer.addProperty("mobile", account.mobile);
        buyer.addProperty("picname", account.picname);
        return buyer;
    }

    private static JsonObject data(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    private static JsonObject answer(String descs) {
        JsonObject answer = new JsonObject();
        answer.addProperty("descs", descs);
        return answer;
    }
}
