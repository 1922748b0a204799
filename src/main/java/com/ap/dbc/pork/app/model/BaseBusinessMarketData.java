package com.ap.dbc.pork.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 省、市、终端市场共用的父类：只带界面上的选中标记，服务器不下发。
 * Subclasses call super(in) first and super.writeToParcel first, so the flag is read and written
 * at the same place.
 */
public abstract class BaseBusinessMarketData implements Parcelable {
    private boolean checked;

    protected BaseBusinessMarketData(Parcel in) {
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
