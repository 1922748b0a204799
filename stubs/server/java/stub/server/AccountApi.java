package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Part of the stand-in for the market's backend server: accounts and sessions (login, SMS codes,
 * register, password reset and change, logout).
 */
public class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Routes routes) {
        routes.app("ajaxLogin", AccountApi::login);
        routes.app("pub/getAccountBindCode", AccountApi::sendCode);
        routes.app("user/register", AccountApi::registerAccount);
        routes.app("pub/findPwd", AccountApi::findPassword);
        routes.app("user/loginOut", AccountApi::logout);
        routes.app("pub/modPwd", AccountApi::modifyPassword);
    }

    /**
     * username and password come RSA-encrypted (the app's RSACode).
     */
    private static JsonObject login(Request request) {
        String mobile = decrypt(request.state, request.param("username"));
        String password = decrypt(request.state, request.param("password"));
        if (mobile == null || password == null) {
            throw new ApiError("账号或密码错误");
        }
        Account account = request.state.accountByMobile(mobile);
        if (account == null) {
            throw new ApiError("该手机号未注册");
        }
        if (!account.password.equals(password)) {
            throw new ApiError("密码错误");
        }
        request.startSession(account);
        JsonObject answer = new JsonObject();
        answer.addProperty("descs", "登录成功");
        answer.add("data", userJson(request.state, account));
        return answer;
    }

    private static JsonObject sendCode(Request request) {
        String mobile = request.param("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError("请输入正确的手机号");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        request.state.smsCodes.put(mobile, code);
        Sms.send(mobile, code);
        JsonObject answer = new JsonObject();
        answer.addProperty("descs", "验证码已发送");
        return answer;
    }

    /**
     * Creates the account and logs it in, as the app stores the answer as the logged-in user.
     */
    private static JsonObject registerAccount(Request request) {
        String mobile = request.param("mobile");
        String password = request.param("password");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError("请输入正确的手机号");
        }
        if (request.state.accountByMobile(mobile) != null) {
            throw new ApiError("该手机号已注册");
        }
        if (password.isEmpty()) {
            throw new ApiError("请输入密码");
        }
        useCode(request, mobile);
        Account account = new Account();
        account.id = request.state.newId("u");
        account.mobile = mobile;
        account.telephone = mobile;
        account.password = password;
        account.customertype = request.param("customertype");
        account.type = 2;
        account.isAuth = "0";
        account.porkFlag = "0";
        request.state.accounts.add(account);
        request.startSession(account);
        JsonObject answer = new JsonObject();
        answer.addProperty("descs", "注册成功");
        answer.add("data", userJson(request.state, account));
        return answer;
    }

    /**
     * Sets a new password after checking the SMS code; does not log in.
     */
    private static JsonObject findPassword(Request request) {
        String mobile = request.param("mobile");
        String password = request.param("pwd");
        Account account = request.state.accountByMobile(mobile);
        if (account == null) {
            throw new ApiError("该手机号未注册");
        }
        if (password.isEmpty()) {
            throw new ApiError("请输入新密码");
        }
        useCode(request, mobile);
        account.password = password;
        JsonObject answer = new JsonObject();
        answer.addProperty("descs", "密码已重置,请用新密码登录");
        answer.add("data", userJson(request.state, account));
        return answer;
    }

    /**
     * Ends the caller's session. Always succeeds, as the app clears its own login only on code 0.
     */
    private static JsonObject logout(Request request) {
        request.endSession();
        JsonObject answer = new JsonObject();
        answer.addProperty("descs", "已退出登录");
        return answer;
    }

    /**
     * Logged-in change of password: oldPwd, newPwd.
     */
    private static JsonObject modifyPassword(Request request) {
        Account account = request.requireAccount();
        String newPassword = request.param("newPwd");
        if (!account.password.equals(request.param("oldPwd"))) {
            throw new ApiError("原密码错误");
        }
        if (newPassword.isEmpty()) {
            throw new ApiError("请输入新密码");
        }
        account.password = newPassword;
        JsonObject answer = new JsonObject();
        answer.addProperty("descs", "密码修改成功");
        return answer;
    }

    /**
     * Refuses a vdcode other than the last one sent to the mobile; a matching code is used up.
     */
    private static void useCode(Request request, String mobile) {
        String sent = request.state.smsCodes.get(mobile);
        if (sent == null || !sent.equals(request.param("vdcode"))) {
            throw new ApiError("验证码错误");
        }
        request.state.smsCodes.remove(mobile);
    }

    private static String decrypt(State state, String cipherText) {
        try {
            byte[] keyBytes = Base64.getDecoder().decode(state.rsaPrivateKey);
            PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(cipherText)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The user object the app reads from "data" (User, flattened by UserFormator): market as
     * ecompany, stalls as ecustomershopList, produce types as ecustomervarietiesList.
     */
    public static JsonObject userJson(State state, Account account) {
        JsonObject user = new JsonObject();
        user.addProperty("id", account.id);
        user.addProperty("mobile", account.mobile);
        user.addProperty("name", account.name);
        user.addProperty("telephone", account.telephone);
        user.addProperty("picname", account.picname);
        user.addProperty("customertype", account.customertype);
        user.addProperty("customertypename", account.customertypename);
        user.addProperty("isAuth", account.isAuth);
        user.addProperty("porkFlag", account.porkFlag);
        user.addProperty("invitedFlag", account.invitedFlag);
        State.Market market = state.marketById(account.ecompanyid);
        if (market != null) {
            JsonObject company = new JsonObject();
            company.addProperty("id", market.id);
            company.addProperty("isNewRecord", false);
            company.addProperty("name", market.name);
            company.addProperty("sort", 0);
            company.addProperty("parentId", "");
            user.add("ecompany", company);
            user.addProperty("ecompanyid", market.id);
            user.addProperty("ecompanyname", market.name);
            user.addProperty("cityid", market.cityid);
            user.addProperty("cityname", market.cityname);
            JsonArray shops = new JsonArray();
            for (String shopid : account.shopids) {
                State.Stall stall = market.stallByShopid(shopid);
                JsonObject shop = new JsonObject();
                shop.addProperty("id", stall.id);
                shop.addProperty("isNewRecord", false);
                shop.addProperty("ecustomerid", account.id);
                shop.addProperty("shopid", shopid);
                shop.addProperty("shopname", stall.shopname);
                shops.add(shop);
            }
            user.add("ecustomershopList", shops);
            user.addProperty("shopid", String.join(",", account.shopids));
        }
        JsonArray varieties = new JsonArray();
        for (State.ProduceType produceType : state.produceTypes) {
            if (account.varieties.contains(produceType.id)) {
                JsonObject variety = new JsonObject();
                variety.addProperty("id", account.id + "-" + produceType.id);
                variety.addProperty("eproducetypeid", produceType.id);
                variety.addProperty("eproducetypename", produceType.name);
                varieties.add(variety);
            }
        }
        user.add("ecustomervarietiesList", varieties);
        return user;
    }
}
