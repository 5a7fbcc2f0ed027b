/*
 * Fills a route table that maps URI strings to the activities and handler methods that serve them.
 * Almost every path is inserted twice, once under each of the two app schemes, so a URI from
 * either scheme reaches the same target. Activity classes are inserted directly. Handler methods
 * are found by scanning the declared methods of three handler classes and matching each one by
 * name to one or more paths. fillMapping keeps no state of its own, so everything it produces ends
 * up in the table the caller passes in.
 */
package com.cydetec.router2;

import com.ke.libcore.support.file.FileBrowseActivity;
import com.ke.libcore.support.push.LocalLogSalvage;
import com.ke.libcore.support.photo.PhotoViewerActivity;
import com.ke.libcore.support.photo.addtag.AddTagActivity;
import com.ke.libcore.support.photo.tag.PhotoTagViewerActivity;
import com.ke.libcore.support.route.SchemeRouter;
import com.ke.libcore.support.rtc.RtcApi2;
import com.cydetec.router2.table.RouteTable;
import com.cydetec.router2.table.RouteTableHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;

public class EngineRouteTableHelper implements RouteTableHelper {
    /**
     * Hook read by PatchProxy. When it carries a hot patch for fillMapping, the proxy call below
     * runs the patch instead of this body. While it is null, the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Runs the patch check first, then inserts the activity routes, then scans SchemeRouter,
     * LocalLogSalvage and RtcApi2. The table is complete only after this call returns.
     */
    @Override
    public void fillMapping(RouteTable table) {
        // If an installed patch handles this method, isSupported is true and the whole built-in
        // mapping is skipped, so the patch must then fill the table itself.
        if (PatchProxy.proxy(new Object[]{table}, this, changeQuickRedirect, false, 7071, new Class[]{RouteTable.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Each activity is inserted under both schemes with an identical path, so either scheme
        // opens the same screen.
        table.insert("beikejinggong://photobrowser/tag", PhotoTagViewerActivity.class);
        table.insert("beikedesigner://photobrowser/tag", PhotoTagViewerActivity.class);
        table.insert("beikejinggong://photo/addtag", AddTagActivity.class);
        table.insert("beikedesigner://photo/addtag", AddTagActivity.class);
        table.insert("beikejinggong://decorate/filebrowse", FileBrowseActivity.class);
        table.insert("beikedesigner://decorate/filebrowse", FileBrowseActivity.class);
        table.insert("beikejinggong://photobrowser/multiple", PhotoViewerActivity.class);
        table.insert("beikedesigner://photobrowser/multiple", PhotoViewerActivity.class);
        // getDeclaredMethods lists the methods declared in SchemeRouter itself, non-public ones
        // included and inherited ones not, in no fixed order. Names that match no check below get
        // no route. Overloads that share a matched name are each inserted under the same keys, so
        // which one the table keeps depends on RouteTable.insert.
        for (Method method : SchemeRouter.class.getDeclaredMethods()) {
            String mName = method.getName();
            if (mName.equals("startVrWebview")) {
                table.insert("beikejinggong://common/startvrwebview", method);
                table.insert("beikedesigner://common/startvrwebview", method);
                // Once a method has matched, continue skips the remaining name comparisons,
                // because one name can equal only one of the strings tested.
                continue;
            }
            if (mName.equals("shareH5")) {
                table.insert("beikejinggong://h5/share/menu", method);
                table.insert("beikedesigner://h5/share/menu", method);
                continue;
            }

            if (mName.equals("share")) {
                table.insert("beikejinggong://share/menu", method);
                table.insert("beikedesigner://share/menu", method);
                continue;
            }

            if (mName.equals("getOrderId")) {
                table.insert("beikejinggong://method/getorderid", method);
                table.insert("beikedesigner://method/getorderid", method);
                continue;
            }

            if (mName.equals("getUserInfo")) {
                table.insert("beikejinggong://method/getuserinfo", method);
                table.insert("beikedesigner://method/getuserinfo", method);
                continue;
            }

            // This route is inserted in an all-lowercase and a camel-case spelling under each
            // scheme, four keys in all, so either spelling of the path finds getNativeStaticData.
            if (mName.equals("getNativeStaticData")) {
                table.insert("beikejinggong://method/getstaticdata", method);
                table.insert("beikejinggong://method/getStaticData", method);
                table.insert("beikedesigner://method/getstaticdata", method);
                table.insert("beikedesigner://method/getStaticData", method);
                continue;
            }

            if (mName.equals("toast")) {
                table.insert("beikejinggong://method/toast", method);
                table.insert("beikedesigner://method/toast", method);
                continue;
            }

            if (mName.equals("toastSuccess")) {
                table.insert("beikejinggong://method/toastsuccess", method);
                table.insert("beikedesigner://method/toastsuccess", method);
                continue;
            }

            if (mName.equals("toastFail")) {
                table.insert("beikejinggong://method/toastfail", method);
                table.insert("beikedesigner://method/toastfail", method);
                continue;
            }

            if (mName.equals("remove")) {
                table.insert("beikejinggong://method/cache/remove", method);
                table.insert("beikedesigner://method/cache/remove", method);
                continue;
            }

            if (mName.equals("putStr")) {
                table.insert("beikejinggong://method/cache/putstr", method);
                table.insert("beikedesigner://method/cache/putstr", method);
                continue;
            }

            if (mName.equals("getStrByDisk")) {
                table.insert("beikejinggong://method/cache/getstrbydisk", method);
                table.insert("beikedesigner://method/cache/getstrbydisk", method);
                continue;
            }

            if (mName.equals("refreshMyHomeCurHouse")) {
                table.insert("beikejinggong://method/refreshmyhomecurhouse", method);
                table.insert("beikedesigner://method/refreshmyhomecurhouse", method);
                continue;
            }

            if (mName.equals("callLog")) {
                table.insert("beikejinggong://method/calllog", method);
                table.insert("beikedesigner://method/calllog", method);
                continue;
            }

            // The path uses refreshConfig while the matched method is upConfig. The path is what
            // callers send, and the name only selects the method.
            if (mName.equals("upConfig")) {
                table.insert("beikejinggong://method/refreshConfig", method);
                table.insert("beikedesigner://method/refreshConfig", method);
                continue;
            }

            if (mName.equals("getLocationInfo")) {
                table.insert("beikejinggong://method/getlocationinfo", method);
                table.insert("beikedesigner://method/getlocationinfo", method);
                continue;
            }

            // The callphone, copytoclipboard and postnotification routes have no method/ segment,
            // so a new key has to be copied exactly rather than inferred from neighbouring routes.
            if (mName.equals("callPhone")) {
                table.insert("beikejinggong://callphone", method);
                table.insert("beikedesigner://callphone", method);
                continue;
            }

            if (mName.equals("copyClipboard")) {
                table.insert("beikejinggong://copytoclipboard", method);
                table.insert("beikedesigner://copytoclipboard", method);
                continue;
            }

            if (mName.equals("postnotification")) {
                table.insert("beikejinggong://postnotification", method);
                table.insert("beikedesigner://postnotification", method);
                continue;
            }

            if (mName.equals("openEzPlayerActivity")) {
                table.insert("beikejinggong://decorate/construction/video", method);
                table.insert("beikedesigner://decorate/construction/video", method);
                continue;
            }
            if (mName.equals("openUserFeedbackPage")) {
                table.insert("beikejinggong://decorate/user/feedback", method);
                table.insert("beikedesigner://decorate/user/feedback", method);
                continue;
            }
            if (mName.equals("sharePdf2Wechat")) {
                table.insert("beikejinggong://method/share/pdf2wechat", method);
                table.insert("beikedesigner://method/share/pdf2wechat", method);
                continue;
            }
        }
        // LocalLogSalvage contributes one route, under a separate scheme only; neither of the two
        // app schemes points at salvageLocalLog.
        for (Method method : LocalLogSalvage.class.getDeclaredMethods()) {
            String mName = method.getName();
            if (mName.equals("salvageLocalLog")) {
                table.insert("haishen://salvage", method);
                continue;
            }
        }


        // RtcApi2 handlers sit under the im_rtc/ path. Several of them also get a second key
        // without that prefix, and every key is written for both app schemes.
        for (Method method : RtcApi2.class.getDeclaredMethods()) {
            String mName = method.getName();
            if (mName.equals("initApp1")) {
                table.insert("beikejinggong://im_rtc/initApp1", method);
                table.insert("beikedesigner://im_rtc/initApp1", method);
                continue;
            }
            if (mName.equals("initApp2")) {
                table.insert("beikejinggong://im_rtc/initApp2", method);
                table.insert("beikedesigner://im_rtc/initApp2", method);
                continue;
            }
            if (mName.equals("setRtcIMParam")) {
                table.insert("beikejinggong://im_rtc/setRtcIMParam", method);
                table.insert("beikedesigner://im_rtc/setRtcIMParam", method);
                continue;
            }
            if (mName.equals("setGlobalCallback")) {
                table.insert("beikejinggong://im_rtc/setGlobalCallback", method);
                table.insert("beikedesigner://im_rtc/setGlobalCallback", method);
                continue;
            }
            if (mName.equals("createRoomWithIdentifier")) {
                table.insert("beikejinggong://im_rtc/createRoomWithIdentifier", method);
                table.insert("beikedesigner://im_rtc/createRoomWithIdentifier", method);
                continue;
            }
            if (mName.equals("joinRoomWithIdentifier")) {
                table.insert("beikejinggong://im_rtc/joinRoomWithIdentifier", method);
                table.insert("beikedesigner://im_rtc/joinRoomWithIdentifier", method);

                // The IDentifier spelling with a capital D is registered too, giving four keys for
                // joinRoomWithIdentifier.
                table.insert("beikejinggong://im_rtc/joinRoomWithIDentifier", method);
                table.insert("beikedesigner://im_rtc/joinRoomWithIDentifier", method);
                continue;
            }
            if (mName.equals("quitRoom")) {
                table.insert("beikejinggong://im_rtc/quitRoom", method);
                table.insert("beikedesigner://im_rtc/quitRoom", method);
                continue;
            }
            if (mName.equals("enableMic")) {
                table.insert("beikejinggong://im_rtc/enableMic", method);
                table.insert("beikedesigner://im_rtc/enableMic", method);
                continue;
            }
            if (mName.equals("getMicState")) {
                table.insert("beikejinggong://im_rtc/getMicState", method);
                table.insert("beikedesigner://im_rtc/getMicState", method);
                continue;
            }
            if (mName.equals("enableSpeaker")) {
                table.insert("beikejinggong://im_rtc/enableSpeaker", method);
                table.insert("beikedesigner://im_rtc/enableSpeaker", method);
                continue;
            }

            // The volume callback is reachable both as im_rtc/userVoiceVolumeCallback and as the
            // prefix-free setUserVoiceVolume.
            if (mName.equals("setUserVoiceVolumeCallback")) {
                table.insert("beikejinggong://im_rtc/userVoiceVolumeCallback", method);
                table.insert("beikedesigner://im_rtc/userVoiceVolumeCallback", method);

                table.insert("beikejinggong://setUserVoiceVolume", method);
                table.insert("beikedesigner://setUserVoiceVolume", method);
                continue;
            }

            // As with the volume callback, both an im_rtc/ key and a prefix-free key lead to
            // setNetworkQualityCallback; the path names differ from the method name.
            if (mName.equals("setNetworkQualityCallback")) {
                table.insert("beikejinggong://im_rtc/setLJIMNetworkQuality", method);
                table.insert("beikedesigner://im_rtc/setLJIMNetworkQuality", method);

                table.insert("beikejinggong://setLJIMNetworkQuality", method);
                table.insert("beikedesigner://setLJIMNetworkQuality", method);
                continue;
            }

            if (mName.equals("setTrtcStatisticsCallback")) {
                table.insert("beikejinggong://im_rtc/setLJIMStatistics", method);
                table.insert("beikedesigner://im_rtc/setLJIMStatistics", method);

                table.insert("beikejinggong://setLJIMStatistics", method);
                table.insert("beikedesigner://setLJIMStatistics", method);
                continue;
            }

            if (mName.equals("onPause")) {
                table.insert("beikejinggong://im_rtc/onPause", method);
                table.insert("beikedesigner://im_rtc/onPause", method);
                continue;
            }
            if (mName.equals("onResume")) {
                table.insert("beikejinggong://im_rtc/onResume", method);
                table.insert("beikedesigner://im_rtc/onResume", method);
                continue;
            }
            // The path keeps the onDestory spelling of the method name, so callers must use that
            // path exactly as written.
            if (mName.equals("onDestory")) {
                table.insert("beikejinggong://im_rtc/onDestory", method);
                table.insert("beikedesigner://im_rtc/onDestory", method);
                continue;
            }

            if (mName.equals("makeErrorMsg")) {
                table.insert("beikejinggong://im_rtc/makeErrorMsg", method);
                table.insert("beikedesigner://im_rtc/makeErrorMsg", method);
                continue;
            }

            if (mName.equals("isIdleState")) {
                table.insert("beikejinggong://im_rtc/isIdleState", method);
                table.insert("beikedesigner://im_rtc/isIdleState", method);
                continue;
            }

            // isEstablishedState answers both its own im_rtc/ route and the
            // getLJIMVoiceIsConnected route.
            if (mName.equals("isEstablishedState")) {
                table.insert("beikejinggong://im_rtc/isEstablishedState", method);
                table.insert("beikedesigner://im_rtc/isEstablishedState", method);
                table.insert("beikejinggong://getLJIMVoiceIsConnected", method);
                table.insert("beikedesigner://getLJIMVoiceIsConnected", method);
                continue;
            }

            if (mName.equals("isSpeakerMode")) {
                table.insert("beikejinggong://im_rtc/isSpeakerMode", method);
                table.insert("beikedesigner://im_rtc/isSpeakerMode", method);
                continue;
            }

            // getSupportRtcVersion gets only prefix-free keys and none under im_rtc/.
            if (mName.equals("getSupportRtcVersion")) {
                table.insert("beikejinggong://LJIMTrtcGetVersion", method);
                table.insert("beikedesigner://LJIMTrtcGetVersion", method);
                continue;
            }
        }
    }
}
