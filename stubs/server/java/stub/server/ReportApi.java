package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Part of the stand-in for the market's backend server: goods reports (file, list by month, edit,
 * delete), their certificate pictures, the goods types, and slaughterhouses with each account's
 * history of those it reported from.
 */
public class ReportApi {

    static void register(Routes routes) {
        routes.app("pub/findGoodsTypeList", ReportApi::goodsTypes);
        routes.app("pub/saveGoodreportPic", ReportApi::savePicture);
        routes.app("pub/savePorkGoodreport", ReportApi::saveReport);
        routes.app("pub/findPorkGoodreport", ReportApi::findReports);
        routes.app("pub/delGoodreport", ReportApi::deleteReport);
        routes.app("pub/getAddrHistoryList", ReportApi::plantHistory);
        routes.app("pub/getMeatPackingPlantList", ReportApi::plants);
        routes.app("pub/getMeatPackingPlantInfo", ReportApi::plantInfo);
    }

    private static JsonObject goodsTypes(Request request) {
        request.requireAccount();
        return data(StubServer.GSON.toJsonTree(request.state.goodsTypes));
    }

    /**
     * Keeps the "pic" file under a new name, served at /files/name.
     */
    private static JsonObject savePicture(Request request) {
        request.requireAccount();
        List<Upload> pics = request.files.get("pic");
        if (pics == null || pics.isEmpty()) {
            throw new ApiError("请选择图片");
        }
        Upload pic = pics.get(0);
        int dot = pic.filename.lastIndexOf('.');
        String name = request.state.newId("pic") + (dot < 0 ? ".png" : pic.filename.substring(dot));
        request.state.pictures.put(name, Base64.getEncoder().encodeToString(pic.bytes));
        JsonObject file = new JsonObject();
        file.addProperty("fileName", name);
        JsonObject answer = data(file);
        answer.addProperty("descs", "上传成功");
        return answer;
    }

    /**
     * Files a report, or with "id" changes one of the caller's; fileNames may hold stored names or
     * the URLs findPorkGoodreport gave out. A new report gets its waiting tally sheet, dated today.
     * The plant joins the caller's history.
     */
    private static JsonObject saveReport(Request request) {
        Account account = request.requireAccount();
        State.Slaughterhouse plant = plant(request.state, request.param("meatPackingPlantId"));
        if (plant == null) {
            throw new ApiError("请选择屠宰场");
        }
        Trade.GoodsReport report;
        if (request.param("id").isEmpty()) {
            report = new Trade.GoodsReport();
            report.id = request.state.newId("gr");
            report.sellerId = account.id;
            report.egoodreportNo = "BB" + request.param("purchaseDate").replace("-", "") + report.id.substring(2);
            request.state.reports.add(report);
            TallyApi.newSheet(request.state, report);
        } else {
            report = report(request);
            if (expired(request.state, report)) {
                throw new ApiError("该报备单已过期，不能修改或删除");
            }
        }
        report.carNum = request.param("carNum");
        report.purchaseDate = request.param("purchaseDate");
        report.presentDate = request.param("presentDate");
        report.quarantineno = request.param("quarantineno");
        report.meatPackingPlantId = plant.id;
        report.shopid = request.param("shopid");
        report.fileNames.clear();
        for (String fileName : request.param("fileNames").split(",")) {
            if (!fileName.isEmpty()) {
                report.fileNames.add(fileName.substring(fileName.lastIndexOf('/') + 1));
            }
        }
        report.breeds.clear();
        for (JsonElement item : JsonParser.parseString(request.param("productType")).getAsJsonArray()) {
            report.breeds.add(StubServer.GSON.fromJson(item, Trade.BreedLine.class));
        }
        account.plantHistory.remove(plant.id);
        account.plantHistory.add(0, plant.id);
        JsonObject answer = new JsonObject();
        answer.addProperty("descs", "保存成功");
        return answer;
    }

    /**
     * The caller's reports purchased in year/month, newest first, pageNo (from 1) by pageSize.
     */
    private static JsonObject findReports(Request request) {
        Account account = request.requireAccount();
        String month = String.format("%s-%02d", request.param("year"), Integer.parseInt(request.param("month")));
        List<Trade.GoodsReport> found = new ArrayList<>();
        for (Trade.GoodsReport report : request.state.reports) {
            if (report.sellerId.equals(account.id) && report.purchaseDate.startsWith(month)) {
                found.add(report);
            }
        }
        found.sort((a, b) -> b.purchaseDate.compareTo(a.purchaseDate));
        JsonArray rows = new JsonArray();
        for (Trade.GoodsReport report : request.page(found)) {
            rows.add(reportJson(request.state, report));
        }
        return data(rows);
    }

    private static JsonObject deleteReport(Request request) {
        Trade.GoodsReport report = report(request);
        if (expired(request.state, report)) {
            throw new ApiError("该报备单已过期，不能修改或删除");
        }
        request.state.reports.remove(report);
        request.state.tallySheets.removeIf(sheet -> sheet.reportId.equals(report.id));
        JsonObject answer = new JsonObject();
        answer.addProperty("descs", "删除成功");
        return answer;
    }

    /**
     * The plants of the caller's saved reports, last used first; the id is in meatpackingplantid.
     */
    private static JsonObject plantHistory(Request request) {
        JsonArray rows = new JsonArray();
        for (String id : request.requireAccount().plantHistory) {
            State.Slaughterhouse plant = plant(request.state, id);
            JsonObject row = new JsonObject();
            row.addProperty("meatpackingplantid", plant.id);
            row.addProperty("fullname", plant.fullname);
            row.addProperty("provincename", plant.provincename);
            row.addProperty("cityname", plant.cityname);
            row.addProperty("districtname", plant.districtname);
            rows.add(row);
        }
        return data(rows);
    }

    /**
     * Plants whose full name contains "fullname" (all for "").
     */
    private static JsonObject plants(Request request) {
        request.requireAccount();
        List<State.Slaughterhouse> found = new ArrayList<>();
        for (State.Slaughterhouse plant : request.state.slaughterhouses) {
            if (plant.fullname.contains(request.param("fullname"))) {
                found.add(plant);
            }
        }
        return data(StubServer.GSON.toJsonTree(found));
    }

    private static JsonObject plantInfo(Request request) {
        request.requireAccount();
        State.Slaughterhouse plant = plant(request.state, request.param("id"));
        if (plant == null) {
            throw new ApiError("未找到该屠宰场");
        }
        JsonArray rows = new JsonArray();
        rows.add(StubServer.GSON.toJsonTree(plant));
        return data(rows);
    }

    /**
     * The caller's report named by "id".
     */
    private static Trade.GoodsReport report(Request request) {
        Account account = request.requireAccount();
        for (Trade.GoodsReport report : request.state.reports) {
            if (report.id.equals(request.param("id")) && report.sellerId.equals(account.id)) {
                return report;
            }
        }
        throw new ApiError("该报备单不存在");
    }

    /**
     * Once the weighing station has weighed pieces on its tally sheet, a report can no longer be
     * changed or deleted.
     */
    private static boolean expired(State state, Trade.GoodsReport report) {
        for (Trade.TallySheet sheet : state.tallySheets) {
            if (sheet.reportId.equals(report.id) && !sheet.pieces.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static State.Slaughterhouse plant(State state, String id) {
        for (State.Slaughterhouse plant : state.slaughterhouses) {
            if (plant.id.equals(id)) {
                return plant;
            }
        }
        return null;
    }

    /**
     * A row as the list and the edit screen read it: reporttype 1 is a pork report, editState 1 an
     * expired one; pictures as URLs.
     */
    private static JsonObject reportJson(State state, Trade.GoodsReport report) {
        State.Slaughterhouse plant = plant(state, report.meatPackingPlantId);
        JsonObject row = new JsonObject();
        row.addProperty("id", report.id);
        row.addProperty("egoodreportNo", report.egoodreportNo);
        row.addProperty("carNum", report.carNum);
        row.addProperty("purchaseDate", report.purchaseDate);
        row.addProperty("purchaseDateStr", report.purchaseDate);
        row.addProperty("presentDate", report.presentDate);
        row.addProperty("quarantineno", report.quarantineno);
        row.addProperty("shopid", report.shopid);
        row.addProperty("reporttype", 1);
        row.addProperty("editState", expired(state, report) ? 1 : 0);
        List<String> urls = new ArrayList<>();
        for (String fileName : report.fileNames) {
            urls.add(state.filesUrl + fileName);
        }
        row.addProperty("fileNames", String.join(",", urls));
        row.addProperty("meatPackingPlantId", plant.id);
        row.addProperty("certificationId", "");
        row.addProperty("addr", plant.fullname);
        row.addProperty("name", plant.fullname);
        row.addProperty("provincename", plant.provincename);
        row.addProperty("cityname", plant.cityname);
        row.addProperty("districtname", plant.districtname);
        JsonArray breeds = new JsonArray();
        for (Trade.BreedLine line : report.breeds) {
            JsonObject breed = StubServer.GSON.toJsonTree(line).getAsJsonObject();
            breed.addProperty("name", line.productname);
            breed.addProperty("qtyStr", BigDecimal.valueOf(line.qty).stripTrailingZeros().toPlainString());
            breeds.add(breed);
        }
        row.add("productType", breeds);
        return row;
    }

    private static JsonObject data(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }
}
