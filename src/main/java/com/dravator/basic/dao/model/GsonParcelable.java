/*
 * Makes a bean Parcelable by writing its whole Gson JSON as a single string. It reads the string
 * back with the class that each subclass passes to creator.
 */
package com.dravator.basic.dao.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

/**
 * Parcelable 基类：bean 以 Gson 的 JSON 写入 Parcel，嵌套的 bean 无需各自实现 Parcelable
 */
public abstract class GsonParcelable implements Parcelable {

    private static final Gson GSON = new Gson();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields that Gson skips, such as transient ones, are lost across the parcel.
        dest.writeString(GSON.toJson(this));
    }

    /**
     * 子类的 CREATOR
     */
    public static <T> Creator<T> creator(Class<T> type) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                // Rebuilds a fresh object of the given type, so the result is not the same
                // instance that was written.
                return GSON.fromJson(source.readString(), type);
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) {
                return (T[]) Array.newInstance(type, size);
            }
        };
    }
}
