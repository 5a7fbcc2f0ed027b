/*
 * Carries the user-facing parts of a crash report across an Android Parcel: base context,
 * exception, event tracking parameters, an optional string map and runtime info. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, so any added or
 * reordered field must change in both places. Before doing any work, each patchable method asks
 * PatchProxy whether a patch takes over the call.
 */
package com.ke.crashly.adapter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ke.httpserver.bean.LJQDigQueryParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class LJCrashUserNetBean implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LJCrashBaseContextNetBean context;
    public LJCrashExceptionNetBean exception;
    public LJQDigQueryParams event_tracking_context;
    private Map<String, String> user_addition;
    public LJCrashRuntimeInfoNetBean runtimeInfo;

    public LJCrashUserNetBean() {
    }

    public LJCrashUserNetBean(Parcel in) {
        context = in.readParcelable(LJCrashBaseContextNetBean.class.getClassLoader());
        exception = in.readParcelable(LJCrashExceptionNetBean.class.getClassLoader());
        event_tracking_context = in.readParcelable(LJQDigQueryParams.class.getClassLoader());
        // The count comes first and is followed by that many key/value string pairs; a count of 0
        // stands for both a null map and an empty map.
        int mapSize = in.readInt();
        // With a count of 0 no map is created, so an empty map written out comes back as a null
        // user_addition.
        if (mapSize > 0) {
            // The new map is sized by the count, so for example 3 entries give a HashMap with
            // initial capacity 3.
            setUser_addition(new HashMap<String, String>(mapSize));
            for (int i = 0; i < mapSize; i++) {
                String key = in.readString();
                String val = in.readString();
                user_addition.put(key, val);
            }
        }
        runtimeInfo = in.readParcelable(LJCrashRuntimeInfoNetBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int parcelableFlag) {
        // When PatchProxy reports the call as supported, the patch has already handled writing and
        // this body is skipped.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(parcelableFlag)}, this, changeQuickRedirect, false, 60, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeParcelable(context, parcelableFlag);
        dest.writeParcelable(exception, parcelableFlag);
        dest.writeParcelable(event_tracking_context, parcelableFlag);
        // Null and empty maps both take this else branch and write 0, which the Parcel constructor
        // reads back as "no map".
        if (getUser_addition() != null && !getUser_addition().isEmpty()) {
            dest.writeInt(getUser_addition().size());
            for (Map.Entry<String, String> entry : getUser_addition().entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        } else {
            dest.writeInt(0);
        }
        // runtimeInfo goes last, after the map pairs, matching the constructor's final read.
        dest.writeParcelable(runtimeInfo, parcelableFlag);

    }

    public Map<String, String> getUser_addition() {
        return user_addition;
    }

    public void setUser_addition(Map<String, String> user_addition) {
        this.user_addition = user_addition;
    }

    public static final Creator<LJCrashUserNetBean> CREATOR = new Creator<LJCrashUserNetBean>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public LJCrashUserNetBean createFromParcel(Parcel in) {
            // A supported patch returns its own instance; otherwise a new bean is read from the
            // Parcel.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 61, new Class[]{Parcel.class}, LJCrashUserNetBean.class);
            if (proxy.isSupported) {
                return (LJCrashUserNetBean) proxy.result;
            }
            return new LJCrashUserNetBean(in);
        }

        public LJCrashUserNetBean[] newArray(int size) {
            return new LJCrashUserNetBean[size];
        }
    };
}
