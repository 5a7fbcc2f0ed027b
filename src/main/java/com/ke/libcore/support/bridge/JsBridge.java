/*
 * Dispatches a request from web page script to native screens. The JSON in the "options" entry
 * picks the action, and the other entries of the request map are passed on. An "addTag" action
 * opens the photo-tag route with data, index and callback copied into a Bundle. "selectPhoto"
 * hands the whole map to the image picker, and any other type does nothing.
 */
package com.ke.libcore.support.bridge;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ke.libcore.support.imagepicker.ImagePicker2;
import com.ke.libcore.support.route.RouteUrls;
import com.cydetec.router2.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.json.JSONObject;

public class JsBridge {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static void handle(Context context , Map<String,String> rawRequest){
        // When PatchProxy reports an installed patch for this method, the patch runs instead and
        // the body is skipped.
        if (PatchProxy.proxy(new Object[]{context,rawRequest}, null, changeQuickRedirect, true, 2841, new Class[]{Context.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        if (rawRequest == null) {
            return;
        }
        try {
            final String optionsStr = rawRequest.get("options");
            // A missing or malformed options string, or an options object without "type", throws
            // here or on the next line and ends in the catch below, so nothing is opened.
            final JSONObject options = new JSONObject(optionsStr);
            String action = options.getString("type");
            final String from = options.optString("from");
            if(TextUtils.equals(action,"addTag")){
                Bundle bundle = new Bundle();
                bundle.putString("data",rawRequest.get("data"));
                bundle.putString("index",rawRequest.get("index"));
                bundle.putString("callback",rawRequest.get("callback"));
                Router.create(RouteUrls.PHOTO_ADD_TAG)
                        .with(bundle)
                        .navigate(context);
            }else if(TextUtils.equals("selectPhoto",action)){
                // The flag is written into the caller's own map before the picker reads it.
                rawRequest.put("useContentComponent","true");
                ImagePicker2.getInstance().start(context,rawRequest);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
