/*
 * Gson model of an upload reply: a return code plus a list of per-file entries holding a name, an
 * md5 and a byte count.
 */
package com.cydetec.soundlib.vrrecorder;

import android.accounts.NetworkErrorException;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import rx.Observable;

public class UploadRecordResponse {
    
    @Expose
    @SerializedName("retcode")
    public int retcode;
    
    @Expose
    @SerializedName("data")
    public List<Data> data;
    
    public class Data {
        @Expose
        @SerializedName("file")
        public String file;
        @Expose
        @SerializedName("md5")
        public String md5;
        @Expose
        @SerializedName("bytes")
        public Integer bytes;
    }
    
    /**
     * Makes a nonzero retcode an Rx error whose NetworkErrorException message is the code as text,
     * so retcode 3 gives "3"; retcode 0 emits this object.
     */
    public Observable<UploadRecordResponse> filterWebServiceErrors() {
        if (retcode == 0) {
            return Observable.just(this);
        } else {
            return Observable.error(new NetworkErrorException("" + retcode));
        }
    }
}
