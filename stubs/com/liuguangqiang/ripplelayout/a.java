/* Stand-in for the RippleLayout library's start point (obfuscated name com.liuguangqiang.ripplelayout.a), carried as an intent extra. */
package com.liuguangqiang.ripplelayout;

import android.os.Parcel;
import android.os.Parcelable;

public class a implements Parcelable {

    public static final Creator<a> CREATOR = new Creator<a>() {
        @Override
        public a createFromParcel(Parcel in) {
            return new a(in.readInt(), in.readInt());
        }

        @Override
        public a[] newArray(int size) {
            return new a[size];
        }
    };

    private final int x;
    private final int y;

    public a(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(x);
        out.writeInt(y);
    }
}
