/*
 * Models a three-level tree of terminal markets for a merchant: a list of provinces, each with
 * cities, each with markets. Every level extends BaseBusinessMarketData and implements Parcelable,
 * so the whole tree can travel in a Bundle or Intent. At each level the Parcel constructor first
 * calls super(in), then reads its own fields. writeToParcel mirrors that by calling super first
 * and then writing the same fields in the same order. Child lists are written with writeTypedList
 * and read back with createTypedArrayList using the child's CREATOR, which recurses down to the
 * market level. The top-level wrapper itself is not Parcelable; only its nested levels are.
 */
package com.ap.dbc.pork.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ap.dbc61.common.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 *  商户下的终端市场
 */
public class BusinessMarketBean extends BaseModel {
    /**
     * Province entries at the top of the tree. It stays null if never set.
     */
    private List<ProvinceData> data;

    public List<ProvinceData> getData() {
        return data;
    }

    public void setData(List<ProvinceData> data) {
        this.data = data;
    }

    /**
     * 省家的市场数据
     */
    public static class ProvinceData extends BaseBusinessMarketData implements Parcelable{
        private String provinceid;
        private String provincename;
        private ArrayList<CityData> cityList;

        /**
         * Reads must follow the exact order of writeToParcel: the base-class fields through
         * super(in), then provinceid, provincename and cityList. Reordering either side alone
         * would put values into the wrong fields.
         */
        protected ProvinceData(Parcel in) {
            super(in);
            provinceid = in.readString();
            provincename = in.readString();
            // Pairs with writeTypedList below. Each city is rebuilt through CityData.CREATOR,
            // which in turn rebuilds its markets.
            cityList = in.createTypedArrayList(CityData.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The base fields go first because the Parcel constructor reads them first through
            // super(in).
            super.writeToParcel(dest, flags);
            dest.writeString(provinceid);
            dest.writeString(provincename);
            dest.writeTypedList(cityList);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the parcel.
            return 0;
        }

        /**
         * Parcelable needs this static CREATOR to rebuild objects from a Parcel. The same field is
         * what createTypedArrayList uses for lists of this type.
         */
        public static final Creator<ProvinceData> CREATOR = new Creator<ProvinceData>() {
            @Override
            public ProvinceData createFromParcel(Parcel in) {
                return new ProvinceData(in);
            }

            @Override
            public ProvinceData[] newArray(int size) {
                return new ProvinceData[size];
            }
        };

        public String getProvinceid() {
            return provinceid;
        }

        public void setProvinceid(String provinceid) {
            this.provinceid = provinceid;
        }

        public String getProvincename() {
            return provincename;
        }

        public void setProvincename(String provincename) {
            this.provincename = provincename;
        }

        public ArrayList<CityData> getCityList() {
            return cityList;
        }

        public void setCityList(ArrayList<CityData> cityList) {
            this.cityList = cityList;
        }

        /**
         * Middle level of the tree: one city and the markets under it, parcelled with the same
         * base-first order as the province level.
         */
        public static class CityData extends BaseBusinessMarketData implements Parcelable{
            private String cityname;
            private String cityid;
            private ArrayList<MarketData> marketlist;

            /**
             * Field order here is cityname, then cityid, the reverse of the province level's
             * id-then-name. It must match writeToParcel below, not the other levels.
             */
            protected CityData(Parcel in) {
                super(in);
                cityname = in.readString();
                cityid = in.readString();
                // Rebuilds the market list through MarketData.CREATOR, pairing with writeTypedList
                // in writeToParcel.
                marketlist = in.createTypedArrayList(MarketData.CREATOR);
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                super.writeToParcel(dest, flags);
                dest.writeString(cityname);
                dest.writeString(cityid);
                dest.writeTypedList(marketlist);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Used by ProvinceData when it reads its typed city list from a Parcel.
             */
            public static final Creator<CityData> CREATOR = new Creator<CityData>() {
                @Override
                public CityData createFromParcel(Parcel in) {
                    return new CityData(in);
                }

                @Override
                public CityData[] newArray(int size) {
                    return new CityData[size];
                }
            };

            public String getCityname() {
                return cityname;
            }

            public void setCityname(String cityname) {
                this.cityname = cityname;
            }

            public String getCityid() {
                return cityid;
            }

            public void setCityid(String cityid) {
                this.cityid = cityid;
            }

            public ArrayList<MarketData> getMarketlist() {
                return marketlist;
            }

            public void setMarketlist(ArrayList<MarketData> marketlist) {
                this.marketlist = marketlist;
            }

            /**
             * 市家下的终端数据
             */
            public static class MarketData extends BaseBusinessMarketData implements Parcelable{
                /**
                 * Leaf level. It has no child list, only four strings after the base fields.
                 */
                private String marketname;
                private String smallname;
                private String marketid;
                private String marketphone;

                /**
                 * The four strings are read as marketname, smallname, marketid and marketphone,
                 * the same order writeToParcel writes them. Since all four are Strings, an order
                 * mismatch would fail silently and swap values instead of throwing.
                 */
                protected MarketData(Parcel in) {
                    super(in);
                    marketname = in.readString();
                    smallname = in.readString();
                    marketid = in.readString();
                    marketphone = in.readString();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    super.writeToParcel(dest, flags);
                    dest.writeString(marketname);
                    dest.writeString(smallname);
                    dest.writeString(marketid);
                    dest.writeString(marketphone);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * CityData reads its typed market list through this CREATOR.
                 */
                public static final Creator<MarketData> CREATOR = new Creator<MarketData>() {
                    @Override
                    public MarketData createFromParcel(Parcel in) {
                        return new MarketData(in);
                    }

                    @Override
                    public MarketData[] newArray(int size) {
                        return new MarketData[size];
                    }
                };

                public String getMarketname() {
                    return marketname;
                }

                public void setMarketname(String marketname) {
                    this.marketname = marketname;
                }

                public String getSmallname() {
                    return smallname;
                }

                public void setSmallname(String smallname) {
                    this.smallname = smallname;
                }

                public String getMarketid() {
                    return marketid;
                }

                public void setMarketid(String marketid) {
                    this.marketid = marketid;
                }

                public String getMarketphone() {
                    return marketphone;
                }

                public void setMarketphone(String marketphone) {
                    this.marketphone = marketphone;
                }
            }
        }
    }
}
