package stub.server;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the market's backend server: one user account, as seeded from
 * seed.json or created by user/register.
 */
public class Account {
    public String id;
    public String mobile;
    public String password;
    public String name;
    public String telephone;
    public String picname;
    /**
     * "1" buyer, "2" merchant; the app parses it as a number.
     */
    public String customertype;
    public String customertypename;
    /**
     * Account type the home screen reads (1 or 2), not part of the login answer.
     */
    public int type;
    /**
     * 0 enterprise, 1 self-employed.
     */
    public int autoType;
    /**
     * "0" not authenticated, "1" under review, "2" authenticated.
     */
    public String isAuth;
    /**
     * "1" makes the app open the member-card binding page; "0" lets it in.
     */
    public String porkFlag;
    /**
     * Market id; empty until the merchant is authenticated.
     */
    public String ecompanyid;
    /**
     * Labels (Stall.shopid) of this account's stalls in its market.
     */
    public List<String> shopids = new ArrayList<>();
    /**
     * Ids of the produce types the account trades.
     */
    public List<String> varieties = new ArrayList<>();
    public int invitedFlag;
    /**
     * Ids of the slaughterhouses of this account's saved reports, last used first.
     */
    public List<String> plantHistory = new ArrayList<>();
}
