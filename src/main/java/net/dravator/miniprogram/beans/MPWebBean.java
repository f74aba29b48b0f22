/*
 * Immutable description of a page to open, passed between components as a Parcelable.
 */
package net.dravator.miniprogram.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 打开的网页：地址、标题与工具栏类型
 */
public class MPWebBean implements Parcelable {

    private final String url;
    private final String title;
    /**
     * type is an integer chosen by the caller. For example, OpenWindow passes 1.
     */
    private final int type;

    public MPWebBean(String url, String title, int type) {
        this.url = url;
        this.title = title;
        this.type = type;
    }

    /**
     * Reads fields in the same order writeToParcel writes them: url, title, type. Changing one
     * side without the other misreads the parcel.
     */
    protected MPWebBean(Parcel in) {
        this(in.readString(), in.readString(), in.readInt());
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a parcel.
     */
    public static final Creator<MPWebBean> CREATOR = new Creator<MPWebBean>() {
        @Override
        public MPWebBean createFromParcel(Parcel in) {
            return new MPWebBean(in);
        }

        @Override
        public MPWebBean[] newArray(int size) {
            return new MPWebBean[size];
        }
    };
}
