/*
 * Wraps the response that says whether a merchant is certified: an int flag plus a description.
 * Only the inner data class is Parcelable. Its Parcel constructor reads the int and then the
 * string, the same order writeToParcel writes them, and its CREATOR rebuilds instances from a
 * Parcel.
 */
package com.ap.dbc.pork.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ap.dbc61.common.model.BaseModel;

/**
 * 判断店家是否认证下的数据
 */
public class MerchantAuthBean extends BaseModel {
    /**
     * Null until set. It holds the flag and description read by callers.
     */
    private MerchantAuthData data;

    public MerchantAuthData getData() {
        return data;
    }

    public void setData(MerchantAuthData data) {
        this.data = data;
    }

    public static class MerchantAuthData implements Parcelable {
        /**
         * 判断是否认证，1认证 0未认证
         */
        private int isAuth;
        private String desc;

        /**
         * Reads the int first and then the string, mirroring writeToParcel. Changing one order
         * without the other would misread the parcel.
         */
        protected MerchantAuthData(Parcel in) {
            isAuth = in.readInt();
            desc = in.readString();
        }

        /**
         * Parcelable needs this static CREATOR to rebuild the data from a Parcel or from a typed
         * array.
         */
        public static final Creator<MerchantAuthData> CREATOR = new Creator<MerchantAuthData>() {
            @Override
            public MerchantAuthData createFromParcel(Parcel in) {
                return new MerchantAuthData(in);
            }

            @Override
            public MerchantAuthData[] newArray(int size) {
                return new MerchantAuthData[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order, int and then string, must stay the same as the read order in the
            // Parcel constructor.
            dest.writeInt(this.isAuth);
            dest.writeString(desc);
        }

        public int getIsAuth() {
            return isAuth;
        }

        public void setIsAuth(int isAuth) {
            this.isAuth = isAuth;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
