package stub.server;

import com.google.gson.JsonObject;

/**
 * Part of the stand-in for the market's backend server: the web pages the app opens in its browser
 * screen (BaseBrowserActivity), in their plainest working form, and the call the card-binding
 * page's button makes. The app sends user_id, platform and marketid as the query.
 */
public class PageApi {

    static void register(Routes routes) {
        routes.page("newmarket/my/html/porkAttest.html", PageApi::porkAttest);
        routes.page("newmarket/my/html/myMenber.html", PageApi::myMember);
        routes.page("newmarket/my/html/menberTixian.html", PageApi::memberWithdraw);
        routes.page("newmarket/details/html/customerSchool.html", PageApi::agreement);
        routes.app("pub/bindPorkCard", PageApi::bindCard);
    }

    /**
     * Card binding: its button binds the card (pub/bindPorkCard) and then tells the app through the
     * bridge, window.DbcInterface.postWebpageMessage("bindCardSuccess", "").
     */
    private static String porkAttest(Request request) {
        Account account = request.state.accountById(request.param("user_id"));
        if (account == null) {
            return page("绑定会员卡", "<p>用户不存在</p>");
        }
        return page("绑定会员卡", "<p>" + text(account.name) + " " + text(account.mobile) + "</p>"
                + "<p>会员卡：" + cardState(account) + "</p>"
                + "<p id=\"msg\"></p>"
                + "<button id=\"bind\" onclick=\"bind()\">绑定会员卡</button>"
                + "<script>function bind() {"
                + " fetch('/app/pub/bindPorkCard', {method: 'POST',"
                + " headers: {'Content-Type': 'application/x-www-form-urlencoded'},"
                + " body: 'user_id=' + encodeURIComponent(" + StubServer.GSON.toJson(account.id) + ")})"
                + ".then(function (r) { return r.json(); })"
                + ".then(function (a) { if (a.code == 0) { window.DbcInterface.postWebpageMessage('bindCardSuccess', ''); }"
                + " else { document.getElementById('msg').textContent = a.descs; } }); }</script>");
    }

    /**
     * The member card of a type 1 account.
     */
    private static String myMember(Request request) {
        Account account = request.state.accountById(request.param("user_id"));
        if (account == null) {
            return page("我的会员卡", "<p>用户不存在</p>");
        }
        State.Market market = request.state.marketById(request.param("marketid"));
        return page("我的会员卡", "<p>" + text(account.name) + " " + text(account.mobile) + "</p>"
                + "<p>市场：" + (market == null ? "" : text(market.name)) + "</p>"
                + "<p>会员卡：" + cardState(account) + "</p>");
    }

    /**
     * The card page of the other types: what the market has paid the seller (clearings).
     */
    private static String memberWithdraw(Request request) {
        Account account = request.state.accountById(request.param("user_id"));
        if (account == null) {
            return page("会员卡提现", "<p>用户不存在</p>");
        }
        double paid = 0;
        for (Trade.Clearing clearing : request.state.clearings) {
            if (clearing.sellerId.equals(account.id)) {
                paid += clearing.amount;
            }
        }
        return page("会员卡提现", "<p>" + text(account.name) + " " + text(account.mobile) + "</p>"
                + "<p>会员卡：" + cardState(account) + "</p>"
                + "<p>已结算金额：" + String.format("%.2f", paid) + "元</p>");
    }

    private static String agreement(Request request) {
        return page("用户协议", "<p>注册即表示您同意本市场的交易规则：如实报备货品，按出货单交易，交易款项由市场统一结算。</p>");
    }

    /**
     * user_id: the account's card is bound from now on (porkFlag "0").
     */
    private static JsonObject bindCard(Request request) {
        Account account = request.state.accountById(request.param("user_id"));
        if (account == null) {
            throw new ApiError("用户不存在");
        }
        account.porkFlag = "0";
        JsonObject answer = new JsonObject();
        answer.addProperty("descs", "绑定成功");
        return answer;
    }

    private static String cardState(Account account) {
        return "1".equals(account.porkFlag) ? "未绑定" : "已绑定";
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head>"
                + "<body>" + body + "</body></html>";
    }

    private static String text(String value) {
        return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
