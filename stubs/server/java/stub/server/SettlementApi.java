package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Part of the stand-in for the market's backend server: settlement. A seller's paid orders (status
 * 2) not yet in a clearing record wait for settlement; paying the seller for some of them makes a
 * clearing record with their totals and the market's fee (State.fee of each order's lines); the
 * history lists the records, and a record lists its orders.
 */
public class SettlementApi {

    static void register(Routes routes) {
        routes.app("pub/getWaitClearingList", SettlementApi::waitClearingList);
        routes.app("pub/paymentSeller", SettlementApi::paymentSeller);
        routes.app("pub/getClearingRecord", SettlementApi::clearingRecord);
        routes.app("pub/getClearingRecordAssociatedOrder", SettlementApi::clearingRecordOrders);
    }

    /**
     * Waiting orders in date groups (order day), newest first.
     */
    private static JsonObject waitClearingList(Request request) {
        Account seller = request.requireAccount();
        List<Trade.Order> waiting = new ArrayList<>();
        for (Trade.Order order : request.state.orders) {
            if (order.sellerId.equals(seller.id) && order.status == 2 && order.clearingId == null
                    && selfTypeMatches(request, order.selfType)) {
                waiting.add(order);
            }
        }
        waiting.sort(Comparator.comparing((Trade.Order order) -> order.createTime).reversed());
        JsonArray groups = new JsonArray();
        JsonObject group = null;
        for (Trade.Order order : waiting) {
            String day = order.createTime.substring(0, 10);
            if (group == null || !group.get("timeStr").getAsString().equals(day)) {
                group = new JsonObject();
                group.addProperty("timeStr", day);
                group.add("list", new JsonArray());
                groups.add(group);
            }
            group.getAsJsonArray("list").add(orderJson(request.state, order));
        }
        JsonObject answer = new JsonObject();
        answer.add("data", groups);
        return answer;
    }

    /**
     * idsStr: {"data":[{"orderInfoNo":..,"orderInfoId":..}]}; every order must be the caller's,
     * paid and not yet settled.
     */
    private static JsonObject paymentSeller(Request request) {
        Account seller = request.requireAccount();
        JsonObject ids = StubServer.GSON.fromJson(request.param("idsStr"), JsonObject.class);
        List<Trade.Order> orders = new ArrayList<>();
        if (ids != null && ids.has("data")) {
            for (JsonElement id : ids.getAsJsonArray("data")) {
                Trade.Order order = request.state.orderById(id.getAsJsonObject().get("orderInfoId").getAsString());
                if (order == null || !order.sellerId.equals(seller.id)) {
                    throw new ApiError("订单不存在");
                }
                if (order.status != 2 || order.clearingId != null) {
                    throw new ApiError("订单" + order.orderNo + "不可结算");
                }
                orders.add(order);
            }
        }
        if (orders.isEmpty()) {
            throw new ApiError("请选择需要结算的订单");
        }
        Trade.Clearing clearing = new Trade.Clearing();
        clearing.bargainorsettoid = request.state.newId("");
        clearing.sellerId = seller.id;
        clearing.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        clearing.serialno = "ST" + clearing.createTime.replaceAll("\\D", "") + clearing.bargainorsettoid;
        clearing.selfType = orders.get(0).selfType;
        for (Trade.Order order : orders) {
            double total = orderTotal(request.state, order);
            clearing.amount = round(clearing.amount + total);
            clearing.fee = round(clearing.fee + fee(request.state, order));
            clearing.orderIds.add(order.orderId);
            order.clearingId = clearing.bargainorsettoid;
        }
        request.state.clearings.add(clearing);
        JsonObject data = new JsonObject();
        data.addProperty("bargainorsettoid", Integer.parseInt(clearing.bargainorsettoid));
        data.addProperty("realpaytradesum", round(clearing.amount - clearing.fee));
        data.addProperty("payflag", Integer.parseInt(clearing.payflag));
        data.addProperty("serialno", clearing.serialno);
        JsonObject answer = new JsonObject();
        answer.addProperty("descs", "结算成功");
        answer.add("data", data);
        return answer;
    }

    /**
     * The caller's clearing records, newest first, grouped by day; pageNo from 1.
     */
    private static JsonObject clearingRecord(Request request) {
        Account seller = request.requireAccount();
        List<Trade.Clearing> records = new ArrayList<>();
        for (Trade.Clearing clearing : request.state.clearings) {
            if (clearing.sellerId.equals(seller.id) && selfTypeMatches(request, clearing.selfType)) {
                records.add(clearing);
            }
        }
        records.sort(Comparator.comparing((Trade.Clearing clearing) -> clearing.createTime).reversed());
        JsonArray rows = new JsonArray();
        for (Trade.Clearing clearing : request.page(records)) {
            JsonObject row = new JsonObject();
            double weight = 0;
            int count = 0;
            Set<String> products = new LinkedHashSet<>();
            for (String orderId : clearing.orderIds) {
                for (Trade.Piece piece : pieces(request.state, request.state.orderById(orderId))) {
                    weight = round(weight + piece.weight);
                    count++;
                    products.add(piece.productname);
                }
            }
            row.addProperty("bargainorsettoid", clearing.bargainorsettoid);
            row.addProperty("timeStr", clearing.createTime.substring(0, 10));
            row.addProperty("productName", String.join("、", products));
            row.addProperty("rollbacked", clearing.rollbacked);
            row.addProperty("payflag", Integer.parseInt(clearing.payflag));
            row.addProperty("orderTime", clearing.createTime);
            row.addProperty("date", clearing.createTime);
            row.addProperty("orderInfoId", clearing.serialno);
            row.addProperty("total", clearing.amount);
            row.addProperty("bargainortradefee", clearing.fee);
            row.addProperty("factmoney", round(clearing.amount - clearing.fee));
            row.addProperty("weight", weight);
            row.addProperty("count", count);
            rows.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", rows);
        return answer;
    }

    /**
     * The orders of one of the caller's clearing records; pageNo from 1.
     */
    private static JsonObject clearingRecordOrders(Request request) {
        Account seller = request.requireAccount();
        Trade.Clearing clearing = null;
        for (Trade.Clearing candidate : request.state.clearings) {
            if (candidate.bargainorsettoid.equals(request.param("bargainorsettoid")) && candidate.sellerId.equals(seller.id)) {
                clearing = candidate;
            }
        }
        if (clearing == null) {
            throw new ApiError("结算记录不存在");
        }
        List<Trade.Order> orders = new ArrayList<>();
        for (String orderId : clearing.orderIds) {
            orders.add(request.state.orderById(orderId));
        }
        JsonArray rows = new JsonArray();
        for (Trade.Order order : request.page(orders)) {
            rows.add(orderJson(request.state, order));
        }
        JsonObject answer = new JsonObject();
        answer.add("data", rows);
        return answer;
    }

    private static JsonObject orderJson(State state, Trade.Order order) {
        double weight = 0;
        Set<String> products = new LinkedHashSet<>();
        List<Trade.Piece> pieces = pieces(state, order);
        for (Trade.Piece piece : pieces) {
            weight = round(weight + piece.weight);
            products.add(piece.productname);
        }
        double total = orderTotal(state, order);
        Account buyer = state.accountById(order.buyerId);
        JsonObject row = new JsonObject();
        row.addProperty("orderInfoId", order.orderId);
        row.addProperty("orderInfoNo", order.orderNo);
        row.addProperty("name", buyer == null ? "" : buyer.name);
        row.addProperty("productName", String.join("、", products));
        row.addProperty("weight", weight);
        row.addProperty("count", pieces.size());
        row.addProperty("total", total);
        row.addProperty("bargainortradefee", fee(state, order));
        row.addProperty("timeStr", order.createTime.substring(0, 10));
        row.addProperty("orderTime", order.createTime);
        return row;
    }

    /**
     * Σ piece weight × unit price, each line rounded to the fen.
     */
    private static double orderTotal(State state, Trade.Order order) {
        double total = 0;
        for (Trade.CartItem item : order.items) {
            total = round(total + round(state.piece(item.deskId).weight * item.price));
        }
        return total;
    }

    private static double fee(State state, Trade.Order order) {
        double fee = 0;
        for (Trade.CartItem item : order.items) {
            fee = round(fee + state.fee(order.sellerId, item));
        }
        return fee;
    }

    private static List<Trade.Piece> pieces(State state, Trade.Order order) {
        List<Trade.Piece> pieces = new ArrayList<>();
        for (Trade.CartItem item : order.items) {
            pieces.add(state.piece(item.deskId));
        }
        return pieces;
    }

    /**
     * selfType=1 asks for the market's own business only; without it, the rest.
     */
    private static boolean selfTypeMatches(Request request, String selfType) {
        return "1".equals(request.param("selfType")) == "1".equals(selfType);
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
