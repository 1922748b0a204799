package stub.server;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the market's backend server: the records of the trading chain, kept in
 * State. A goods report brings meat in; the weighing station's tally sheet splits it into pieces;
 * pieces go to a seller's cart, are parked or opened as an order; a paid order's pieces are sold;
 * paying the seller for paid orders makes a clearing record. Each area's Api class fills in and
 * reads these; fields are added where an endpoint needs them.
 */
public final class Trade {
    private Trade() {
    }

    /** A goods report (egoodreport) of one seller. */
    public static class GoodsReport {
        public String id;
        public String sellerId;
        public String egoodreportNo;
        public String carNum;
        public String purchaseDate;
        public String presentDate;
        public String quarantineno;
        public String meatPackingPlantId;
        public String shopid;
        /** Stored picture file names, served under /files/. */
        public List<String> fileNames = new ArrayList<>();
        public List<BreedLine> breeds = new ArrayList<>();
    }

    /** One breed of a goods report: weight (kg) and pieces declared. */
    public static class BreedLine {
        public String productoid;
        public String productname;
        public String unit;
        public double qty;
        public int num;
    }

    /** The weighing station's tally sheet of one goods report. */
    public static class TallySheet {
        public String tallyId;
        public String sellerId;
        public String reportId;
        /** yyyy-MM-dd, the day it was weighed (while it waits, the day its report was filed). */
        public String date;
        /** "1" qualified, "2" unqualified. */
        public String checkstatus = "1";
        public List<Piece> pieces = new ArrayList<>();
    }

    /** One weighed piece (desk) of a tally sheet; sold once an order with it is paid. */
    public static class Piece {
        public String deskId;
        public String tallyId;
        public String productoid;
        public String productname;
        public double weight;
        public String lowerprice;
        public String hightprice;
        public boolean sold;
        /** The unit price it was sold at, once sold. */
        public double price;
    }

    /** A priced piece in a seller's cart, for one buyer. */
    public static class CartItem {
        public String id;
        public String sellerId;
        public String buyerId;
        public String deskId;
        public double price;
        /** "1" for the market's own business (tile 3), else "". */
        public String selfType = "";
    }

    /** A parked (hang) cart of a seller. */
    public static class ParkedOrder {
        public String id;
        public String sellerId;
        public String buyerId;
        public String createTime;
        public String selfType = "";
        public List<CartItem> items = new ArrayList<>();
    }

    /** An order opened from a cart: status 1 awaiting payment, 2 paid (fulfilled), 3 cancelled. */
    public static class Order {
        public String orderId;
        public String orderNo;
        public String sellerId;
        public String buyerId;
        public String selfType = "";
        public int status = 1;
        public String createTime;
        public String payTime;
        public List<CartItem> items = new ArrayList<>();
        /** The clearing record that paid the seller for it, once settled. */
        public String clearingId;
    }

    /**
     * A push message for a seller, as the app reads it (DbcMessage): type 1 is a transaction;
     * tranNo is the order's orderId. Kept until the push cloud fetches it.
     */
    public static class Push {
        public transient String sellerId;
        public String id;
        public int type = 1;
        public String title;
        public String content;
        public String tranNo;
        public String tranTime;
        public String tranCustomerName;
        public String tranWay;
        public String tranType;
        public String tranFee;
        public String time;
    }

    /** Paying a seller for paid orders. */
    public static class Clearing {
        public String bargainorsettoid;
        public String sellerId;
        public String createTime;
        public List<String> orderIds = new ArrayList<>();
        public double amount;
        public double fee;
        public String payflag = "1";
        /** Shown as the record's number. */
        public String serialno;
        public String selfType = "";
        /** Non-zero once the record is cancelled. */
        public int rollbacked;
    }
}
