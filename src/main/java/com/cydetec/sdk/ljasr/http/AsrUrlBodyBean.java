/*
 * Carries the request body for recognizing audio that the server fetches by URL, adding a sync
 * flag, URL, application id, audio_gen, name and source to the base body. The upload manager turns
 * it into JSON with Gson, so the public field names are the JSON keys. The Parcelable pair writes
 * and reads these fields after the base class's own, so both sides must keep the same order.
 */
package com.cydetec.sdk.ljasr.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AsrUrlBodyBean extends AsrBaseBodyBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int sync;
    public String url;
    public String application_id;
    public String audio_gen;
    public String audio_name;
    public int audio_source;


    /**
     * user_id is a field of the base class. audio_gen is not set here and stays null unless the
     * upload manager fills it from the config params.
     */
    public AsrUrlBodyBean(String url, int sync, String application_id, String user_id, String audio_name, int audio_source, AsrPropertyBean property) {
        super(property);
        this.url = url;
        this.sync = sync;
        this.application_id = application_id;
        this.user_id = user_id;
        this.audio_name = audio_name;
        this.audio_source = audio_source;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 14761, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Base fields go first, and the Parcel constructor reads them back with super(in) before
        // the fields below. Any new field must go in the same place on both sides.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.sync);
        dest.writeString(this.url);
        dest.writeString(this.application_id);
        dest.writeString(this.audio_gen);
        dest.writeString(this.audio_name);
        dest.writeInt(this.audio_source);
    }

    public AsrUrlBodyBean(Parcel in) {
        super(in);
        this.sync = in.readInt();
        this.url = in.readString();
        this.application_id = in.readString();
        this.audio_gen = in.readString();
        this.audio_name = in.readString();
        this.audio_source = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AsrUrlBodyBean> CREATOR = new Parcelable.Creator<AsrUrlBodyBean>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Builds the object with the Parcel constructor unless a PatchProxy patch reports the call
        // as handled and supplies the object itself.
        public AsrUrlBodyBean createFromParcel(Parcel source) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 14762, new Class[]{Parcel.class}, AsrUrlBodyBean.class);
            return proxy.isSupported ? (AsrUrlBodyBean) proxy.result : new AsrUrlBodyBean(source);
        }

        public AsrUrlBodyBean[] newArray(int size) {
            return new AsrUrlBodyBean[size];
        }
    };
}
