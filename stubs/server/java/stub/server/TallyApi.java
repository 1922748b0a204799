package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Part of the stand-in for the market's backend server: tally sheets (today's, history by day, a
 * sheet's pieces). The market's weighing station is a device; its stand-in is the plain admin call
 * POST /admin/tally with qr (the text it scans off the seller's QR: "mobile,reportNo") and weights
 * (the pieces' weights in kg, comma separated): it weighs into that report's waiting sheet (the
 * one filing the report made), else into a new sheet of it, dated today, one unsold piece per weight.
 */
public class TallyApi {

    static void register(Routes routes) {
        routes.app("pub/getTodayTallyList", request -> list(request, true));
        routes.app("pub/getHistoryTallyList", request -> list(request, false));
        routes.app("pub/getTallyDetail", TallyApi::detail);
        routes.admin("tally", TallyApi::weigh);
    }

    /**
     * The caller's sheets of startDate..endDate (yyyy-MM-dd); without them today's for the today
     * list, all for the history. Newest first, pageNo of pages of pageSize (10 unless sent).
     */
    private static JsonObject list(Request request, boolean today) {
        Account account = request.requireAccount();
        String start = request.param("startDate");
        String end = request.param("endDate");
        if (today && start.isEmpty() && end.isEmpty()) {
            start = LocalDate.now().toString();
            end = start;
        }
        List<Trade.TallySheet> sheets = new ArrayList<>();
        for (int i = request.state.tallySheets.size() - 1; i >= 0; i--) {
            Trade.TallySheet sheet = request.state.tallySheets.get(i);
            if (sheet.sellerId.equals(account.id) && (start.isEmpty() || sheet.date.compareTo(start) >= 0)
                    && (end.isEmpty() || sheet.date.compareTo(end) <= 0)) {
                sheets.add(sheet);
            }
        }
        sheets.sort((a, b) -> b.date.compareTo(a.date));
        JsonArray data = new JsonArray();
        for (Trade.TallySheet sheet : request.page(sheets)) {
            data.add(sheetJson(request.state, sheet));
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    /**
     * tallyoid: one of the caller's sheets, with its pieces.
     */
    private static JsonObject detail(Request request) {
        Account account = request.requireAccount();
        for (Trade.TallySheet sheet : request.state.tallySheets) {
            if (sheet.tallyId.equals(request.param("tallyoid")) && sheet.sellerId.equals(account.id)) {
                JsonObject row = sheetJson(request.state, sheet);
                JsonArray pieces = new JsonArray();
                for (Trade.Piece piece : sheet.pieces) {
                    JsonObject line = new JsonObject();
                    line.addProperty("deskId", piece.deskId);
                    line.addProperty("deskWeight", number(piece.weight));
                    line.addProperty("tradeMoney", String.format(Locale.ROOT, "%.2f", piece.sold ? piece.price * piece.weight : 0));
                    line.addProperty("sellState", piece.sold ? "1" : "0");
                    pieces.add(line);
                }
                row.add("tallyDetailList", pieces);
                JsonArray data = new JsonArray();
                data.add(row);
                JsonObject answer = new JsonObject();
                answer.add("data", data);
                return answer;
            }
        }
        throw new ApiError("出货单不存在");
    }

    /**
     * The weighing station's stand-in (see the top).
     */
    private static JsonObject weigh(Request request) {
        String[] scanned = request.param("qr").split(",");
        Account seller = scanned.length == 2 ? request.state.accountByMobile(scanned[0]) : null;
        Trade.GoodsReport report = null;
        for (Trade.GoodsReport candidate : request.state.reports) {
            if (seller != null && candidate.sellerId.equals(seller.id) && candidate.egoodreportNo.equals(scanned[1])) {
                report = candidate;
            }
        }
        if (report == null || report.breeds.isEmpty()) {
            throw new ApiError("未找到该二维码的报备单");
        }
        Trade.BreedLine breed = report.breeds.get(0);
        State.GoodsType goodsType = null;
        for (State.GoodsType type : request.state.goodsTypes) {
            if (type.productoid.equals(breed.productoid)) {
                goodsType = type;
            }
        }
        Trade.TallySheet sheet = null;
        for (Trade.TallySheet candidate : request.state.tallySheets) {
            if (candidate.reportId.equals(report.id) && candidate.pieces.isEmpty()) {
                sheet = candidate;
            }
        }
        if (sheet == null) {
            sheet = newSheet(request.state, report);
        }
        sheet.date = LocalDate.now().toString();
        for (String weight : request.param("weights").split(",")) {
            if (weight.isEmpty()) {
                continue;
            }
            Trade.Piece piece = new Trade.Piece();
            piece.deskId = request.state.newId("");
            piece.tallyId = sheet.tallyId;
            piece.productoid = breed.productoid;
            piece.productname = breed.productname;
            piece.weight = Double.parseDouble(weight);
            piece.lowerprice = goodsType == null ? "" : goodsType.lowerprice;
            piece.hightprice = goodsType == null ? "" : goodsType.hightprice;
            sheet.pieces.add(piece);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("tallyId", sheet.tallyId);
        return answer;
    }

    /**
     * A new sheet of the report, dated today, with no pieces: it waits for the station (state "0").
     */
    static Trade.TallySheet newSheet(State state, Trade.GoodsReport report) {
        Trade.TallySheet sheet = new Trade.TallySheet();
        sheet.tallyId = state.newId("t");
        sheet.sellerId = report.sellerId;
        sheet.reportId = report.id;
        sheet.date = LocalDate.now().toString();
        state.tallySheets.add(sheet);
        return sheet;
    }

    /**
     * A sheet as the lists show it: egood* are its weighed pieces, trade* the sold ones. The state
     * follows the report: "0" nothing weighed, "2" fewer pieces weighed (over all its sheets) than
     * the report declares, "1" all of them.
     */
    private static JsonObject sheetJson(State state, Trade.TallySheet sheet) {
        Trade.GoodsReport report = null;
        for (Trade.GoodsReport candidate : state.reports) {
            if (candidate.id.equals(sheet.reportId)) {
                report = candidate;
            }
        }
        double weight = 0;
        double soldWeight = 0;
        int sold = 0;
        for (Trade.Piece piece : sheet.pieces) {
            weight += piece.weight;
            if (piece.sold) {
                soldWeight += piece.weight;
                sold++;
            }
        }
        int declared = 0;
        for (Trade.BreedLine breed : report.breeds) {
            declared += breed.num;
        }
        int weighed = 0;
        for (Trade.TallySheet other : state.tallySheets) {
            if (other.reportId.equals(report.id)) {
                weighed += other.pieces.size();
            }
        }
        String plant = "";
        for (State.Slaughterhouse slaughterhouse : state.slaughterhouses) {
            if (slaughterhouse.id.equals(report.meatPackingPlantId)) {
                plant = slaughterhouse.fullname;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("tallyId", sheet.tallyId);
        row.addProperty("egoodreportId", report.id);
        row.addProperty("egoodreportNo", report.egoodreportNo);
        row.addProperty("date", sheet.date);
        row.addProperty("productName", report.breeds.isEmpty() ? "" : report.breeds.get(0).productname);
        row.addProperty("productAreaName", plant);
        row.addProperty("checkstatus", sheet.checkstatus);
        row.addProperty("trallyState", sheet.pieces.isEmpty() ? "0" : weighed < declared ? "2" : "1");
        row.addProperty("egoodWeight", number(weight));
        row.addProperty("egoodCount", String.valueOf(sheet.pieces.size()));
        row.addProperty("tradeWeight", number(soldWeight));
        row.addProperty("tradeCount", String.valueOf(sold));
        row.addProperty("unsoldWeight", number(weight - soldWeight));
        row.addProperty("unsoldCount", String.valueOf(sheet.pieces.size() - sold));
        return row;
    }

    /**
     * Weight text: at most two decimals, no trailing zeros ("173.5", "90").
     */
    private static String number(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
