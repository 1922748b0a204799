package stub.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the stand-in for the market's backend server: everything it knows, in memory. Seeded
 * from /seed.json on the class path at each start (a seeded tally sheet without a date is dated
 * that day); the fields below the seeded ones start empty.
 */
public class State {
    /**
     * PKCS#8, Base64: decrypts what the app's RSACode encrypted with the matching public key.
     */
    String rsaPrivateKey;
    public List<Account> accounts = new ArrayList<>();
    public List<Market> markets = new ArrayList<>();
    public List<ProduceType> produceTypes = new ArrayList<>();
    public List<GoodsType> goodsTypes = new ArrayList<>();
    public List<Slaughterhouse> slaughterhouses = new ArrayList<>();
    public List<Trade.GoodsReport> reports = new ArrayList<>();
    public List<Trade.TallySheet> tallySheets = new ArrayList<>();
    public List<Trade.CartItem> cart = new ArrayList<>();
    public List<Trade.ParkedOrder> parkedOrders = new ArrayList<>();
    public List<Trade.Order> orders = new ArrayList<>();
    public List<Trade.Clearing> clearings = new ArrayList<>();
    public List<Trade.Push> pushes = new ArrayList<>();
    public List<Feedback> feedbacks = new ArrayList<>();
    /**
     * Stored picture file name to its bytes in Base64, served at filesUrl + name.
     */
    public Map<String, String> pictures = new HashMap<>();
    /**
     * Merchant authentication application of each account id.
     */
    public Map<String, AuthApi.Application> authApplications = new HashMap<>();

    /**
     * Session token (sent back as "timestamp", then by the app as "token") to account id.
     */
    transient Map<String, String> sessions = new HashMap<>();
    /**
     * Verification code last sent to each mobile and not yet used.
     */
    transient Map<String, String> smsCodes = new HashMap<>();
    /**
     * The server's own address, e.g. "http://127.0.0.1:8765/", for the links it hands out.
     */
    transient String base;
    private transient long lastId = 1000;
    /**
     * Where stored pictures are served, e.g. "http://127.0.0.1:8765/files/".
     */
    transient String filesUrl;

    static State load() {
        InputStream in = State.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new IllegalStateException("seed.json is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            State state = StubServer.GSON.fromJson(reader, State.class);
            for (Trade.TallySheet sheet : state.tallySheets) {
                if (sheet.date == null) {
                    sheet.date = LocalDate.now().toString();
                }
            }
            return state;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A new id, unique for this run: prefix + number.
     */
    public String newId(String prefix) {
        lastId++;
        return prefix + lastId;
    }

    public Account accountById(String id) {
        for (Account account : accounts) {
            if (account.id.equals(id)) {
                return account;
            }
        }
        return null;
    }

    public Account accountByMobile(String mobile) {
        for (Account account : accounts) {
            if (account.mobile.equals(mobile)) {
                return account;
            }
        }
        return null;
    }

    /**
     * The weighed piece with this desk id, in whichever tally sheet it stands.
     */
    public Trade.Piece piece(String deskId) {
        for (Trade.TallySheet sheet : tallySheets) {
            for (Trade.Piece piece : sheet.pieces) {
                if (piece.deskId.equals(deskId)) {
                    return piece;
                }
            }
        }
        throw new IllegalStateException("no piece " + deskId);
    }

    public Trade.Order orderById(String orderId) {
        for (Trade.Order order : orders) {
            if (order.orderId.equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    /**
     * The market's commission on a line of the seller's order: his market's sellerFeeRate (none
     * without a market) of the line's money (weight × price, to the fen), to the fen.
     */
    public double fee(String sellerId, Trade.CartItem item) {
        Market market = marketById(accountById(sellerId).ecompanyid);
        double money = Math.round(piece(item.deskId).weight * item.price * 100) / 100.0;
        return market == null ? 0 : Math.round(money * market.sellerFeeRate * 100) / 100.0;
    }

    public Market marketById(String id) {
        for (Market market : markets) {
            if (market.id.equals(id)) {
                return market;
            }
        }
        return null;
    }

    String newSession(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account.id);
        return token;
    }

    public static class Market {
        public String id;
        public String name;
        public String smallname;
        public String phone;
        public String provinceid;
        public String provincename;
        public String cityid;
        public String cityname;
        /**
         * Where it is: the arrival place its receipts print.
         */
        public String address;
        /**
         * Share of each order line's money the market keeps as its commission (fee).
         */
        public double sellerFeeRate;
        /**
         * Stall "0000" is the market's temporary stall.
         */
        public List<Stall> stalls = new ArrayList<>();

        public Stall stallByShopid(String shopid) {
            for (Stall stall : stalls) {
                if (stall.shopid.equals(shopid)) {
                    return stall;
                }
            }
            return null;
        }
    }

    public static class Stall {
        public String id;
        /**
         * The label the app shows and sends, e.g. "A01".
         */
        public String shopid;
        public String shopname;
    }

    /**
     * Produce category, e.g. pork (the id the app sends as typeid).
     */
    public static class ProduceType {
        public String id;
        public String name;
    }

    /**
     * Feedback a user sent from the app.
     */
    public static class Feedback {
        public String accountId;
        public String content;
        public String createTime;
    }

    /**
     * Goods (breed) of a goods report, e.g. white-strip pork.
     */
    public static class GoodsType {
        public String productoid;
        public String productname;
        public String unit;
        /** The market's price band (yuan/kg) for its pieces. */
        public String lowerprice;
        public String hightprice;
    }

    /**
     * Meat packing plant, with the fields the app shows.
     */
    public static class Slaughterhouse {
        public String id;
        public String addressid;
        public String addressname;
        public String fullname;
        public String cddm;
        public String provincename;
        public String cityname;
        public String districtname;
        public String newcdid;
        public String fgrid;
        public String newcddm;
        public String remarks;
    }
}
