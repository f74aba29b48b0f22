package com.dravator.basic.common.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 接口返回的公共部分
 */
public class BaseResponse implements Parcelable {

    public int code;
    public String msg;

    public BaseResponse() {
    }

    public boolean isSuccess() {
        return code == 200;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
