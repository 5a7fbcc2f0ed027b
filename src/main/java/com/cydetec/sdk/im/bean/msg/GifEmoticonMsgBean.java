/*
 * Holds one GIF emoticon's id, name, bag id, remote URL and preview URL, and carries them across
 * Android Parcels. writeToParcel writes the five fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so adding or
 * reordering a field means changing both. A method that calls PatchProxy first asks it for a
 * result; when the answer is isSupported, that result is returned and the method's own body is
 * skipped.
 */
package com.cydetec.sdk.im.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GifEmoticonMsgBean implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int emoticonId;
    public String emoticonName;
    public int emoticonBagId;
    public String emoticonRemoteUrl;
    public String emoticonPreviewUrl;

    /**
     * Leaves emoticonPreviewUrl null. The bean still parcels, because Parcel.writeString accepts
     * null and readString gives it back as null.
     */
    public GifEmoticonMsgBean(int emoticonId, String emoticonName, int emoticonBagId, String url) {
        this.emoticonId = emoticonId;
        this.emoticonName = emoticonName;
        this.emoticonBagId = emoticonBagId;
        this.emoticonRemoteUrl = url;
    }

    public GifEmoticonMsgBean(int emoticonId, String emoticonName, int emoticonBagId, String url, String previewUrl) {
        this(emoticonId, emoticonName, emoticonBagId, url);
        this.emoticonPreviewUrl = previewUrl;
    }

    /**
     * Reads int, string, int, string, string, which is exactly the order writeToParcel writes. A
     * mismatch would not fail loudly; it would shift every later field, for example putting the
     * bag id's bytes into emoticonName.
     */
    public GifEmoticonMsgBean(Parcel in) {
        emoticonId = in.readInt();
        emoticonName = in.readString();
        emoticonBagId = in.readInt();
        emoticonRemoteUrl = in.readString();
        emoticonPreviewUrl = in.readString();
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14149, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "GifEmoticonMsgBean{" +
                "emoticonId=" + emoticonId +
                ", emoticonName='" + emoticonName + '\'' +
                ", emoticonBagId=" + emoticonBagId +
                ", emoticonRemoteUrl='" + emoticonRemoteUrl + '\'' +
                ", emoticonPreviewUrl='" + emoticonPreviewUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means none of the five fields is a file descriptor or other special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 14150,
                new Class[]{Parcel.class, int.class}, void.class).isSupported) {
            return;
        }
        dest.writeInt(emoticonId);
        dest.writeString(emoticonName);
        dest.writeInt(emoticonBagId);
        dest.writeString(emoticonRemoteUrl);
        dest.writeString(emoticonPreviewUrl);
    }

    /**
     * Parcelable requires this static field: the platform calls it to rebuild beans, and arrays of
     * beans, from a Parcel.
     */
    public static final Creator<GifEmoticonMsgBean> CREATOR = new Creator<GifEmoticonMsgBean>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public GifEmoticonMsgBean createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 14151,
                    new Class[]{Parcel.class}, GifEmoticonMsgBean.class);
            if (result.isSupported) {
                return (GifEmoticonMsgBean) result.result;
            }
            return new GifEmoticonMsgBean(in);
        }

        @Override
        public GifEmoticonMsgBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the caller fills.
            return new GifEmoticonMsgBean[size];
        }
    };
}
