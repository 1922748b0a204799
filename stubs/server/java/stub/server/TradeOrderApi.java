package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Part of the stand-in for the market's backend server: a seller's trade orders (the list by
 * state and dates, an order's detail, cancelling an order awaiting payment, its receipts to
 * print) and the sales statistics, all computed from State.orders and the tally sheets' pieces.
 * The app names the states by type 1 awaiting fulfilment, 3 fulfilled, 2 cancelled; they are
 * Trade.Order.status 1, 2 and 3.
 */
public class TradeOrderApi {
    /**
     * The app's type of each Trade.Order.status.
     */
    private static final String[] APP_TYPE = {"", "1", "3", "2"};

    static void register(Routes routes) {
        routes.app("pub/getPorkOrderList", TradeOrderApi::orderList);
        routes.app("pub/getPorkOrderInfo", TradeOrderApi::orderInfo);
        routes.app("pub/deleteOpenBill", TradeOrderApi::cancel);
        routes.app("pub/printReceipts", TradeOrderApi::receipts);
        routes.app("pub/getPorkSaleStatistics", TradeOrderApi::statistics);
    }

    /**
     * The caller's orders of one type, own-business ones when selfType is "1", opened within
     * startDate … endDate (yyyy-MM-dd, either may be empty), newest first, pageNo/pageSize;
     * "assist" counts those awaiting fulfilment.
     */
    private static JsonObject orderList(Request request) {
        Account seller = request.requireAccount();
        List<Trade.Order> found = new ArrayList<>();
        int awaiting = 0;
        for (Trade.Order order : request.state.orders) {
            if (order.sellerId.equals(seller.id) && request.param("selfType").equals(order.selfType)
                    && inRange(order.createTime, request)) {
                if (order.status == 1) {
                    awaiting++;
                }
                if (APP_TYPE[order.status].equals(request.param("type"))) {
                    found.add(order);
                }
            }
        }
        found.sort(Comparator.comparing((Trade.Order order) -> order.createTime).reversed());
        JsonArray rows = new JsonArray();
        for (Trade.Order order : request.page(found)) {
            JsonObject detail = detail(request.state, order);
            JsonObject row = new JsonObject();
            row.addProperty("orderInfoId", order.orderId);
            row.add("name", detail.get("name"));
            row.add("productName", detail.get("productName"));
            row.addProperty("orderTime", order.createTime);
            row.addProperty("count", order.items.size());
            row.add("total", detail.get("amount"));
            rows.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("assist", awaiting);
        answer.add("data", rows);
        return answer;
    }

    /**
     * One order by orderId (the seller's screens) or orderNo (the buyer's), for its seller or
     * buyer.
     */
    private static JsonObject orderInfo(Request request) {
        Account account = request.requireAccount();
        Trade.Order order = find(request);
        if (order == null || !(account.id.equals(order.sellerId) || account.id.equals(order.buyerId))) {
            throw new ApiError("订单不存在");
        }
        JsonObject answer = new JsonObject();
        answer.add("data", detail(request.state, order));
        return answer;
    }

    /**
     * Cancels the seller's order that awaits payment: its pieces are for sale again.
     */
    private static JsonObject cancel(Request request) {
        Trade.Order order = sellersOrder(request);
        if (order.status != 1) {
            throw new ApiError(order.status == 3 ? "订单已取消" : "订单已支付,不能取消");
        }
        order.status = 3;
        for (Trade.CartItem item : order.items) {
            request.state.piece(item.deskId).sold = false;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("descs", "订单已取消");
        return answer;
    }

    /**
     * What the two receipts of the seller's paid order print; orderId may also be its order
     * number (the payment message carries that).
     */
    private static JsonObject receipts(Request request) {
        Trade.Order order = sellersOrder(request);
        if (order.status != 2) {
            throw new ApiError("订单未支付,不能打印");
        }
        JsonObject answer = new JsonObject();
        answer.add("data", detail(request.state, order));
        return answer;
    }

    /**
     * The caller's paid orders within startDate … endDate (by the day paid): totals, and one row
     * per day and product, newest day first, pageNo/pageSize. Amount is the total less the
     * market's commission.
     */
    private static JsonObject statistics(Request request) {
        Account seller = request.requireAccount();
        Map<String, Sum> rows = new TreeMap<>(Comparator.reverseOrder());
        Sum all = new Sum();
        for (Trade.Order order : request.state.orders) {
            String day = order.payTime == null ? order.createTime : order.payTime;
            if (order.status != 2 || !order.sellerId.equals(seller.id) || !inRange(day, request)) {
                continue;
            }
            for (Trade.CartItem item : order.items) {
                Trade.Piece piece = request.state.piece(item.deskId);
                Sum row = rows.computeIfAbsent(day.substring(0, 10) + "|" + piece.productname, key -> new Sum());
                double fee = request.state.fee(order.sellerId, item);
                row.add(piece.weight, round(piece.weight * item.price), fee);
                all.add(piece.weight, round(piece.weight * item.price), fee);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Sum> row : request.page(new ArrayList<>(rows.entrySet()))) {
            Sum sum = row.getValue();
            JsonObject line = new JsonObject();
            line.addProperty("date", row.getKey().substring(0, 10));
            line.addProperty("productName", row.getKey().substring(11));
            line.addProperty("total", money(sum.total));
            line.addProperty("weight", round(sum.weight));
            line.addProperty("count", sum.count);
            line.addProperty("cost", money(sum.cost));
            line.addProperty("amount", money(sum.total - sum.cost));
            line.addProperty("averagePrice", money(sum.total / sum.weight));
            list.add(line);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalTotal", money(all.total));
        data.addProperty("totalTradeWeight", String.valueOf(round(all.weight)));
        data.addProperty("totalCount", String.valueOf(all.count));
        data.addProperty("totalAmount", money(all.total - all.cost));
        data.addProperty("totalCost", money(all.cost));
        data.add("list", list);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    private static class Sum {
        double weight;
        double total;
        double cost;
        int count;

        void add(double weight, double total, double cost) {
            this.weight += weight;
            this.total += total;
            this.cost += cost;
            count++;
        }
    }

    /**
     * The order as PorkOrderDetailBean reads it: buyer, seller, market, pieces and sums.
     */
    private static JsonObject detail(State state, Trade.Order order) {
        Account seller = state.accountById(order.sellerId);
        Account buyer = state.accountById(order.buyerId);
        State.Market market = state.marketById(seller.ecompanyid);
        double amount = 0;
        double weight = 0;
        double fee = 0;
        Set<String> products = new LinkedHashSet<>();
        String quarantineno = "";
        JsonArray pieces = new JsonArray();
        for (Trade.CartItem item : order.items) {
            Trade.Piece piece = state.piece(item.deskId);
            double money = round(piece.weight * item.price);
            amount += money;
            weight += piece.weight;
            fee += state.fee(order.sellerId, item);
            products.add(piece.productname);
            for (Trade.TallySheet sheet : state.tallySheets) {
                for (Trade.GoodsReport report : state.reports) {
                    // the certificate of the goods report the piece was weighed from
                    if (sheet.tallyId.equals(piece.tallyId) && report.id.equals(sheet.reportId)) {
                        quarantineno = report.quarantineno;
                    }
                }
            }
            JsonObject line = new JsonObject();
            line.addProperty("deskId", piece.deskId);
            line.addProperty("deskWeight", String.valueOf(piece.weight));
            line.addProperty("tradeWeight", String.valueOf(piece.weight));
            line.addProperty("wasteWeight", "0");
            line.addProperty("tradeMoney", money(item.price));
            line.addProperty("totalPrice", money(money));
            pieces.add(line);
        }
        String buyerName = buyer == null ? "" : buyer.name;
        JsonObject data = new JsonObject();
        data.addProperty("orderNo", order.orderNo);
        data.addProperty("traceCode", order.orderNo);
        data.addProperty("tradeno", order.orderNo);
        data.addProperty("orderStatus", APP_TYPE[order.status]);
        data.addProperty("amount", money(amount));
        data.addProperty("totalPrice", money(amount));
        data.addProperty("realpaytradesum", money(amount));
        data.addProperty("fee", money(fee));
        data.addProperty("vendeetradefee", money(fee));
        data.addProperty("sumbandagefee", "0.00");
        data.addProperty("count", order.items.size());
        data.addProperty("sumdeskcount", String.valueOf(order.items.size()));
        data.addProperty("weight", String.valueOf(round(weight)));
        data.addProperty("sumweight", String.valueOf(round(weight)));
        data.addProperty("name", buyerName);
        data.addProperty("underwriter", buyerName);
        data.addProperty("phone", buyer == null ? "" : buyer.mobile);
        data.addProperty("supplier", seller.name);
        data.addProperty("bargainorname", seller.name);
        data.addProperty("operator", seller.name);
        data.addProperty("createTime", order.createTime);
        data.addProperty("address", market == null ? "" : market.address);
        data.addProperty("marketName", market == null ? "" : market.name);
        data.addProperty("printMarketName", market == null ? "" : market.name);
        data.addProperty("subPrintMarketName", "");
        data.addProperty("productName", String.join(",", products));
        data.addProperty("quarantineno", quarantineno);
        data.addProperty("QRCodeUrlString", state.base + OrderApi.PAY_PAGE + "?orderId=" + order.orderId);
        data.add("tallyDetailList", pieces);
        return data;
    }

    private static Trade.Order find(Request request) {
        for (Trade.Order order : request.state.orders) {
            if (order.orderId.equals(request.param("orderId")) || order.orderNo.equals(request.param("orderId"))
                    || order.orderNo.equals(request.param("orderNo"))) {
                return order;
            }
        }
        return null;
    }

    private static Trade.Order sellersOrder(Request request) {
        Account seller = request.requireAccount();
        Trade.Order order = find(request);
        if (order == null || !order.sellerId.equals(seller.id)) {
            throw new ApiError("订单不存在");
        }
        return order;
    }

    /**
     * Whether the day of the time (yyyy-MM-dd …) is within startDate … endDate; an empty bound
     * does not limit.
     */
    private static boolean inRange(String time, Request request) {
        String day = time.substring(0, 10);
        String start = request.param("startDate");
        String end = request.param("endDate");
        return (start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0);
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
