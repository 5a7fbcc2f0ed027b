/*
 * Intercepts click events from dynamic views and turns them into navigation and statistics. The
 * constructor splits the built-in SDK version once, and onProcess uses it to refuse schemes that
 * demand a newer version. It then picks a handler by the type of business data on the view's root:
 * message cards, common partial views or chat top-bar items. Most branches open the scheme through
 * SchemeUtil and report a statistics event; a bubble click goes to the message-operation
 * dependency instead.
 */
package com.cydetec.sdk.chatui.init.dv;

import android.net.Uri;
import android.text.TextUtils;

import com.bk.dynamic.DynamicView;
import com.bk.dynamic.image.ProcessInterceptor;
import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.bean.ConvBean;
import com.tmall.wireless.vaf.virtualview.event.EventData;
import com.tmall.wireless.vaf.virtualview.view.text.TextBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *
 * DESC: im dynamic view  事件监听
 * ===============================================
 */
public class IMDynamicViewEventInfo implements ProcessInterceptor {

    private static final String TAG = "IMDynamicViewEventInfo";
    /**
     * Major, minor and patch as strings, or null if never split; the version check runs only when
     * this has exactly three parts.
     */
    String[] sdkVersion;

    public IMDynamicViewEventInfo() {
        String sdkVersionName = "3.15.0";
        if (TextUtils.isEmpty(sdkVersionName)) {
            return;
        }
        // Any suffix after a dash is dropped before splitting on dots, so "3.15.0" yields "3",
        // "15" and "0".
        String[] sdkVersionnames = sdkVersionName.split("-");
        if (sdkVersionnames != null && sdkVersionnames.length > 0) {
            sdkVersion = sdkVersionnames[0].split("\\.");
        }
    }

    @Override
    public void onProcess(String schemeId, JSONObject extraParams, EventData virtualView,
                          DynamicView cubeRoot) {
        Logg.i(TAG, "onProcess:" + schemeId);
        if (TextUtils.isEmpty(schemeId)) {
            return;
        }
        Uri uri = Uri.parse(schemeId);
        if (uri != null) {
            // If this query parameter is absent or empty, or either version lacks exactly three
            // parts, the check is skipped and the click proceeds.
            String minVersion = uri.getQueryParameter("dvclickminversion");
            if (!TextUtils.isEmpty(minVersion)) {
                String[] minVersions = minVersion.split("\\.");
                if (sdkVersion != null && sdkVersion.length == 3 && minVersions != null && minVersions.length == 3) {
                    // For example, SDK 3.15.0 against a minimum of 3.16.0: the majors match and 15
                    // is below 16, so a toast shows and nothing opens. Against 3.2.9, 15 beats 2
                    // and the click goes on.
                    if (isVersionLower(sdkVersion, minVersions)) {
                        ToastUtil.toast(virtualView.mView.getContext(), R.string.chatui_not_support_jump);
                        return;
                    }

                }
            }
        }

        if (cubeRoot == null) {
            Logg.i(TAG, "cubeRoot is uninstall...");
            return;
        }

        Object dynamicBusinessData = cubeRoot.getBusinessData();
        // The business data type decides the handler; null or any other type is logged and
        // discarded.
        if (dynamicBusinessData != null && dynamicBusinessData instanceof IMDVMsgExternalDataBean) {
            IMDVMsgExternalDataBean IMDVMsgExternalDataBean = (IMDVMsgExternalDataBean) dynamicBusinessData;
            String buttonName = "";
            // A bubble click is not opened as a scheme. It goes to the message-operation
            // dependency with the conversation, message and native view, and it needs both a
            // conversation and that dependency.
            if (TextUtils.equals(schemeId, "lianjiaim://ljim/bubbleclick")) {//会话气泡点击
                ConvBean convBean = IMDVMsgExternalDataBean.convBean;
                if (convBean != null && ChatUiSdk.getChatMsgOperationDependency() != null) {
                    ChatUiSdk.getChatMsgOperationDependency().onMsgClick(cubeRoot.getContext(), convBean, IMDVMsgExternalDataBean.msg, virtualView.mVB.getNativeView());
                    Logg.i(TAG, "onMsgClick: " + MsgContentUtils.getDebugString(IMDVMsgExternalDataBean.msg));
                } else {
                    Logg.e(TAG, "onMsgClick: ConvBean is null. " + MsgContentUtils.getDebugString(IMDVMsgExternalDataBean.msg));
                }
            } else {
                SchemeUtil.handUrlSchemeClick(cubeRoot.getContext(), IMDVMsgExternalDataBean.msg, schemeId, IMDVMsgExternalDataBean.callback);
                // 如果事件点击来自与IMDVMsgExternalDataBean，需要进行打点
                if (IMDVMsgExternalDataBean.isFromMsgClick) {
                    // The button name is the view's text only for text views, and stays empty
                    // otherwise.
                    if (virtualView.mVB instanceof TextBase) {
                        buttonName = ((TextBase) virtualView.mVB).getText();
                    }
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onIMCardButtonClickEvent(IMDVMsgExternalDataBean.msg, IMDVMsgExternalDataBean.convBean, buttonName, schemeId);
                }
            }
        } else if (dynamicBusinessData != null && dynamicBusinessData instanceof IMDVCommonExternalDataBean) {
            IMDVCommonExternalDataBean convBean = (IMDVCommonExternalDataBean) dynamicBusinessData;
            SchemeUtil.handUrlSchemeClick(cubeRoot.getContext(), schemeId);
            Map<String, String> externalData = convBean.mExternalData;
            if (externalData == null) {
                externalData = new HashMap<>();
            }
            // The scheme goes into the bean's extra map, or a new map when it has none, and the
            // event is sent only if an event id exists.
            externalData.put("scheme", schemeId);
            if (!TextUtils.isEmpty(convBean.eventId)) {
                ChatUiSdk.getChatStatisticalAnalysisDependency().onDynamicPartialUIClickEvent(convBean.needGroupPid, convBean.eventId, externalData);
            }
        } else if (dynamicBusinessData != null && dynamicBusinessData instanceof IMDVChatTopBarDataBean) {
            IMDVChatTopBarDataBean chatTopBarDataBean = (IMDVChatTopBarDataBean) dynamicBusinessData;
            if (TextUtils.isEmpty(schemeId)) {
                return;
            }
            SchemeUtil.handUrlSchemeClick(cubeRoot.getContext(), schemeId);
            // With item data present, a top-bar click is reported once, and again under the item's
            // own click event id when it has one.
            if (chatTopBarDataBean != null && chatTopBarDataBean.itemData != null) {
                ChatUiSdk.getChatStatisticalAnalysisDependency().onChatTopBarClickEvent(chatTopBarDataBean.convBean, schemeId, chatTopBarDataBean.businessId);
                if (!TextUtils.isEmpty(chatTopBarDataBean.itemData.click_event_id)) {
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onChatTopBarClickEvent(chatTopBarDataBean.itemData.click_event_id, chatTopBarDataBean.convBean, schemeId, chatTopBarDataBean.businessId);
                }
            }
        } else {
            Logg.i(TAG, "is not im scheme, discarded...");
        }
    }

    // Compares major, minor and patch in order; the first differing part decides.
    private static boolean isVersionLower(String[] version, String[] minVersion) {
        for (int i = 0; i < 3; i++) {
            // Each part should be a plain integer. If a part such as "0-beta" is not, the versions
            // are not compared and the click goes ahead.
            int current;
            int min;
            try {
                current = Integer.parseInt(version[i]);
                min = Integer.parseInt(minVersion[i]);
            } catch (NumberFormatException e) {
                return false;
            }
            if (current != min) {
                return current < min;
            }
        }
        // Equal versions are not lower, so a minimum equal to the SDK version is allowed.
        return false;
    }

    @Override
    public boolean isIntercept(int type, String id, EventData virtualView, DynamicView cubeRoot) {
        // Returns true only when the event type is 0, whatever the id or views.
        return type == 0;
    }
}
