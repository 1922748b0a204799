/*
 * Flattens the nested lists and company object of a User built from response data into plain
 * comma-separated and scalar fields on that same object, which is changed in place and returned;
 * null passes through as null.
 */
package com.ap.dbc61.common.db;

import com.ap.dbc61.common.model.User;

public class UserFormator {


    public static User setUserFromResponseData(User pro) {

        if (pro != null) {

            // Example: varieties named A and B with ids 1 and 2 give mainProduct "A,B" and
            // mainProductId "1,2"; the comma goes after every item but the last.
            if (pro.ecustomervarietiesList != null && pro.ecustomervarietiesList.size() > 0) {
                StringBuffer mainProductSB = new StringBuffer();
                StringBuffer mainProductIdSB = new StringBuffer();
                for (int i = 0; i < pro.ecustomervarietiesList.size(); i++) {
                    mainProductSB.append(pro.ecustomervarietiesList.get(i).eproducetypename);
                    mainProductIdSB.append(pro.ecustomervarietiesList.get(i).eproducetypeid);
                    if (i < pro.ecustomervarietiesList.size() - 1) {
                        mainProductSB.append(",");
                        mainProductIdSB.append(",");
                    }
                }
                pro.mainProduct = mainProductSB.toString();
                pro.mainProductId = mainProductIdSB.toString();

            }
            if (pro.ecompany != null) {

                // The company name fills both address and ecompanyname.
                pro.address = pro.ecompany.getName();
                pro.ecompanyname = pro.ecompany.getName();
                pro.ecompanyid = pro.ecompany.getId();
            }


            if (pro.ecustomershopList != null && pro.ecustomershopList.size() > 0) {
                StringBuffer shopidSB = new StringBuffer();
                StringBuffer shopDataBaseIdSB = new StringBuffer();
                for (int i = 0; i < pro.ecustomershopList.size(); i++) {
                    // Here the comma goes before every item but the first, which gives the same
                    // joined form; shopName comes from the first shop only.
                    if (i > 0) {
                        shopidSB.append(",");
                        shopDataBaseIdSB.append(",");
                    }

                    shopidSB.append(pro.ecustomershopList.get(i).getShopid());
                    shopDataBaseIdSB.append(pro.ecustomershopList.get(i).getId());

                }
                pro.shopid = shopidSB.toString();
                pro.shopDataBaseId = shopDataBaseIdSB.toString();
                pro.shopName = pro.ecustomershopList.get(0).getShopName();

            }


        }

        return pro;
    }


}
