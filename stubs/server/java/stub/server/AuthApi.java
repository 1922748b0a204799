/*
 * Registers four handlers on Routes that read or change the shared request.state. provinces and
 * stalls only read the seeded markets, while apply and approve move an account's isAuth from "1"
 * to "2". provinces groups markets in first-seen order, keyed by provinceid and cityid, so a
 * cityid reused under a second province keeps adding to the first province's city. apply rejects
 * an unknown market or stall before storing anything and replaces the account's earlier
 * application. approve finds the account by mobile, else by id, and leaves the application stored.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the market's backend server: merchant authentication (markets by
 * province and city, a market's stalls, the application with its photos). POST
 * /admin/approveAuth (mobile or id) stands in for the market's staff who review an application.
 */
public class AuthApi {

    /**
     * One account's application as sent by pub/saveEwholesalersInfo, with its photos.
     */
    public static class Application {
        public int autoType;
        public String name;
        public String marketid;
        public List<String> shopids;
        public String telephone;
        public String identityid;
        public String contactor;
        public String creditCode;
        public String representative;
        public List<Upload> pics;
    }

    static void register(Routes routes) {
        routes.app("pub/getProvince", AuthApi::provinces);
        routes.app("pub/getShopidBymarket", AuthApi::stalls);
        routes.app("pub/saveEwholesalersInfo", AuthApi::apply);
        routes.admin("approveAuth", AuthApi::approve);
    }

    /**
     * The seeded markets as province, city, market.
     */
    private static JsonObject provinces(Request request) {
        Map<String, JsonObject> provinces = new LinkedHashMap<>();
        Map<String, JsonObject> cities = new LinkedHashMap<>();
        for (State.Market market : request.state.markets) {
            JsonObject province = provinces.get(market.provinceid);
            if (province == null) {
                province = new JsonObject();
                province.addProperty("provinceid", market.provinceid);
                province.addProperty("provincename", market.provincename);
                province.add("cityList", new JsonArray());
                provinces.put(market.provinceid, province);
            }
            JsonObject city = cities.get(market.cityid);
            if (city == null) {
                city = new JsonObject();
                city.addProperty("cityid", market.cityid);
                city.addProperty("cityname", market.cityname);
                city.add("marketlist", new JsonArray());
                cities.put(market.cityid, city);
                province.getAsJsonArray("cityList").add(city);
            }
            JsonObject item = new JsonObject();
            item.addProperty("marketid", market.id);
            item.addProperty("marketname", market.name);
            item.addProperty("smallname", market.smallname);
            item.addProperty("marketphone", market.phone);
            city.getAsJsonArray("marketlist").add(item);
        }
        JsonArray data = new JsonArray();
        provinces.values().forEach(data::add);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    private static JsonObject stalls(Request request) {
        State.Market market = request.state.marketById(request.param("marketid"));
        if (market == null) {
            throw new ApiError("市场不存在");
        }
        JsonArray data = new JsonArray();
        for (State.Stall stall : market.stalls) {
            JsonObject item = new JsonObject();
            item.addProperty("id", stall.id);
            item.addProperty("shopid", stall.shopid);
            data.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    /**
     * Keeps the application and its photos; the account is under review (isAuth "1") from now on.
     */
    private static JsonObject apply(Request request) {
        Account account = request.requireAccount();
        State.Market market = request.state.marketById(request.param("marketid"));
        if (market == null) {
            throw new ApiError("请选择经营市场");
        }
        List<String> shopids = new ArrayList<>(Arrays.asList(request.param("shopid").split(",")));
        for (String shopid : shopids) {
            if (market.stallByShopid(shopid) == null) {
                throw new ApiError("档口" + shopid + "不存在");
            }
        }
        Application application = new Application();
        application.autoType = Integer.parseInt(request.param("autoType"));
        application.name = request.param("name");
        application.marketid = market.id;
        application.shopids = shopids;
        application.telephone = request.param("telephone");
        application.identityid = request.param("identityid");
        application.contactor = request.param("contactor");
        application.creditCode = request.param("creditCode");
        application.representative = request.param("representative");
        application.pics = request.files.getOrDefault("pic", new ArrayList<>());
        request.state.authApplications.put(account.id, application);
        account.isAuth = "1";
        account.autoType = application.autoType;
        JsonObject data = new JsonObject();
        data.addProperty("isAuth", 1);
        data.addProperty("desc", "已提交审核");
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    /**
     * The review staff's approval: the account becomes an authenticated merchant of the market and
     * stalls it applied for.
     */
    private static JsonObject approve(Request request) {
        Account account = request.state.accountByMobile(request.param("mobile"));
        if (account == null) {
            account = request.state.accountById(request.param("id"));
        }
        Application application = account == null ? null : request.state.authApplications.get(account.id);
        if (application == null) {
            throw new ApiError("没有待审核的申请");
        }
        account.isAuth = "2";
        account.ecompanyid = application.marketid;
        account.shopids = application.shopids;
        JsonObject answer = new JsonObject();
        answer.addProperty("isAuth", account.isAuth);
        return answer;
    }
}
