/*
 * Holds one saved phrase (its id and text) that can be passed between Android components as a
 * Parcelable and sorted by index, larger index first. Only id and phrase go into the parcel, so
 * index is back at -1 after a round trip. The two parcel methods first ask the PatchProxy hook
 * whether a replacement handles the call, and if so they return its result.
 */
package com.cydetec.sdk.chatui.conv.chat.commonlanguage;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CommonLanguageItem implements Parcelable ,Comparable<CommonLanguageItem> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 顺序
     * 数字越大，顺序越前
     */
    public int index = -1;
    public String id;
    public String phrase;

    public CommonLanguageItem() {

    }

    /**
     * Reads id and then phrase, the same order writeToParcel writes them; the two must stay in
     * step or the fields swap.
     */
    public CommonLanguageItem(Parcel in) {
        id = in.readString();
        phrase = in.readString();
    }

    public static final Creator<CommonLanguageItem> CREATOR = new Creator<CommonLanguageItem>() {
        @Override
        public CommonLanguageItem createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 9731, new Class[]{Parcel.class}, CommonLanguageItem.class);
            if (result.isSupported) {
                return (CommonLanguageItem) result.result;
            }
            return new CommonLanguageItem(in);
        }

        @Override
        public CommonLanguageItem[] newArray(int size) {
            return new CommonLanguageItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 9730, new Class[]{Parcel.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeString(id);
        dest.writeString(phrase);
    }

    @Override
    public int compareTo(CommonLanguageItem o) {
        // Sorts in descending order of index: with this.index 5 and o.index 2 the result is -3, so
        // this item comes first.
        return o.index - index;
    }
}
