/*
 * Shows a service evaluation dialog for a card model and turns a submitted rating into a notify
 * callback. showNPSEvaluationDialog checks the model, then creates the dialog with a listener. On
 * submit, the listener joins level, version and tags into one comma list and passes it, with the
 * free text, to buildEvaluationScheme, whose URL goes to SchemeUtil.requestNotifyCallback. Each
 * method first offers its arguments to PatchProxy with changeQuickRedirect and, when the result
 * isSupported, returns that result in place of its own body.
 */
package com.cydetec.sdk.chatui.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.conv.bean.CardDialogModel;
import com.cydetec.sdk.chatui.conv.chat.ServiceEvaluationDialog;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class EvaluationHelper {
    private static final String TAG = "EvaluationHelper";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String buildEvaluationScheme(String schemeUrl, String uniqFlags, String text) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{schemeUrl, uniqFlags, text}, null, changeQuickRedirect, true, 12263, new Class[]{String.class, String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Parameters are appended with "&" only, so schemeUrl must already carry a query part.
        // Flags are appended raw and the text is URL encoded, e.g. base "x?a=1" with flags "5,v2" and
        // text "ok" gives "x?a=1&uniq_flags=5,v2&input_text=ok".
        StringBuilder builder = new StringBuilder(schemeUrl);
        if (!TextUtils.isEmpty(uniqFlags)) {
            builder.append("&");
            builder.append("uniq_flags");
            builder.append("=");
            builder.append(uniqFlags);
        }
        if (!TextUtils.isEmpty(text)) {
            builder.append("&");
            builder.append("input_text");
            builder.append("=");
            builder.append(Uri.encode(text));
        }
        return builder.toString();
    }

    public static void showNPSEvaluationDialog(final Context context, final CardDialogModel dialogModel) {
        if (PatchProxy.proxy(new Object[]{context, dialogModel}, null, changeQuickRedirect, true, 12264, new Class[]{Context.class, CardDialogModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // biz_schema is the base URL that every submission is appended to, so a model without it
        // shows no dialog and only logs.
        if (dialogModel == null || TextUtils.isEmpty(dialogModel.biz_schema)) {
            Logg.i("EvaluationHelper", "showEvaluationDialog return, parse data json error or biz_scheme null:" + dialogModel);
            return;
        }
        // The listener keeps context and dialogModel, so the scheme is built at submit time from
        // the same model that configured the dialog.
        ServiceEvaluationDialog evaluationDialog = new ServiceEvaluationDialog(context, dialogModel.card_block, dialogModel, new ServiceEvaluationDialog.ServiceEvaluationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void submitEvaluation(String evaluationLevel, String evaluationVersion, List<String> evaluationTags, String evaluationInputText) {
                if (PatchProxy.proxy(new Object[]{evaluationLevel, evaluationVersion, evaluationTags, evaluationInputText}, this, changeQuickRedirect, false, 12265, new Class[]{String.class, String.class, List.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Flags are gathered in the order level, version, tags, skipping empty ones; level
                // "5", version "v2" and tags ["fast"] join to "5,v2,fast". When all are empty the
                // joined string is empty and uniq_flags is left out of the URL.
                List<String> uniqFlags = new ArrayList<>();
                if (!TextUtils.isEmpty(evaluationLevel)) {
                    uniqFlags.add(evaluationLevel);
                }
                if (!TextUtils.isEmpty(evaluationVersion)) {
                    uniqFlags.add(evaluationVersion);
                }
                if (!CollectionUtils.isEmpty(evaluationTags)) {
                    uniqFlags.addAll(evaluationTags);
                }
                // Null or empty input text is dropped by buildEvaluationScheme, so a rating with
                // no text still sends a callback without input_text.
                String schemeUrl = buildEvaluationScheme(dialogModel.biz_schema, TextUtils.join(",", uniqFlags), evaluationInputText);
                SchemeUtil.requestNotifyCallback(context, null, schemeUrl, null);
            }
        });
        evaluationDialog.show();
    }
}
