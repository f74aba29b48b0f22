/*
 * Common code and message fields of API replies, which can also be written to a Parcel.
 */
package com.dravator.basic.common.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 接口返回的公共部分
 */
public class BaseResponse implements Parcelable {

    public int code;
    public String message;

    public BaseResponse() {
    }

    /**
     * Reads code and then message, the same order writeToParcel writes them. A subclass must read
     * and write its own fields after these.
     */
    protected BaseResponse(Parcel in) {
        code = in.readInt();
        message = in.readString();
    }

    /**
     * Only code 200 counts as success; every other code, including other 2xx values, is a failure.
     */
    public boolean isSuccess() {
        return code == 200;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
