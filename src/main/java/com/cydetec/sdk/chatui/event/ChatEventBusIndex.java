/*
 * Builds, once at class initialization, a lookup table that tells greenrobot EventBus which
 * methods of each chat UI class receive which event types, so registration can read this table
 * instead of scanning methods by reflection. The static block fills a map keyed by subscriber
 * class through putIndex, and EventBus later reads it through getSubscriberInfo. Both methods
 * first go through a Robust PatchProxy hook, so a loaded patch can take over either one. Every
 * listed handler is delivered on the main thread, and three of them are also sticky.
 */
package com.cydetec.sdk.chatui.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Instances hold no state of their own and only read the shared static map, so every instance sees
 * the same 19 entries.
 */
public class ChatEventBusIndex implements SubscriberInfoIndex {
    /**
     * Robust patch slot passed to each PatchProxy.proxy call here; while it stays null the hook
     * reports unsupported and the normal code below runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Written only during static initialization and only read afterward, so a plain HashMap works:
     * the JVM finishes the class initializer before any thread can call getSubscriberInfo.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Must be assigned before the first putIndex call, which writes into this map; moving it
        // below would throw NullPointerException during class initialization.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Each entry passes the subscriber class, true as the shouldCheckSuperclass flag, and one
        // SubscriberMethodInfo per handler; the three-argument form leaves priority at 0 and
        // sticky off.
        putIndex(new SimpleSubscriberInfo(com.cydetec.sdk.chatui.biz.lianjiacrm.CydetecCrmLifecycleImpl.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCrmServiceRated", com.cydetec.sdk.chatui.biz.lianjiacrm.event.CrmServiceRateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCrmCreatedSession", com.cydetec.sdk.chatui.biz.lianjiacrm.event.CrmCreateSessionEvent.class, ThreadMode.MAIN),
        }));

        // ConvChangeEvent is also listed for BaseConvChatActivity, TotalSearchFragment and
        // ContactsListFragment, so one posted event reaches each of these that is registered at
        // the time.
        putIndex(new SimpleSubscriberInfo(com.cydetec.sdk.chatui.conv.group.detail.GroupConvDetailFragment.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onConvNameChangeEvent", com.cydetec.sdk.im.event.ConvChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTranfserOwnerEvent", com.cydetec.sdk.im.event.GroupConvTransferEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSearchChatMsgClick", com.cydetec.sdk.chatui.conv.chat.event.SearchChatMsgEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.cydetec.sdk.chatui.component.contacts.group.AllGroupActivity.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onOperateGroupEvent", com.cydetec.sdk.chatui.component.contacts.group.event.ContactGroupEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.cydetec.sdk.chatui.conv.chat.emoticon.EmoticonManageActivity.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAddEmotion", com.cydetec.sdk.chatui.conv.chat.emoticon.event.AddEmoticonEvent.class, ThreadMode.MAIN),
        }));

        // EventBus resolves each name string with getDeclaredMethod on the subscriber class and
        // the given event type, so renaming a handler or changing its parameter type without
        // updating the string here makes registration of that class throw.
        putIndex(new SimpleSubscriberInfo(com.cydetec.sdk.chatui.conv.chat.main.BaseConvChatActivity.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUpdateFunctionItems", com.cydetec.sdk.chatui.conv.chat.event.UpdateFunctionItemsEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSendTextToCurrentConvEvent", com.cydetec.sdk.chatui.conv.chat.event.SendTextToCurrentConvEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onConvChangeEvent", com.cydetec.sdk.im.event.ConvChangeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.cydetec.sdk.chatui.component.contacts.group.EditGroupActivity.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onOperateGroupMemberEvent", com.cydetec.sdk.chatui.component.contacts.group.event.ContactGroupMemberEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.cydetec.sdk.chatui.component.contacts.search.TotalSearchFragment.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onConvNameChangeEvent", com.cydetec.sdk.im.event.ConvChangeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.cydetec.sdk.chatui.conv.convlist.CategoricalConversationListFragment.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFilterInfoRefresh", com.cydetec.sdk.chatui.conv.event.ConvFileterRefreshEvent.class, ThreadMode.MAIN),
        }));

        // The five-argument form sets priority 0 and sticky true: when this class registers, the
        // handler also receives the last CancelSearchEvent sent with postSticky, if EventBus still
        // holds one.
        putIndex(new SimpleSubscriberInfo(com.cydetec.sdk.chatui.component.contacts.search.SingleSearchActivity.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCancelSearch", com.cydetec.sdk.chatui.conv.chat.event.CancelSearchEvent.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(com.cydetec.sdk.chatui.component.option.StrongeRemindPromptActivity.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCloseActivityEvent", com.cydetec.sdk.chatui.component.option.event.CloseSRPromtActivityEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCloseRingAndVibratorEvent", com.cydetec.sdk.chatui.component.option.event.CloseSRRingAndVibratorEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.cydetec.sdk.chatui.conv.common.CommonConvDetailFragment.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSearchChatMsgClick", com.cydetec.sdk.chatui.conv.chat.event.SearchChatMsgEvent.class, ThreadMode.MAIN),
        }));

        // Four handlers for four different event types; adding one means adding a row with the
        // exact method name and parameter type.
        putIndex(new SimpleSubscriberInfo(com.cydetec.sdk.chatui.component.contacts.ui.ContactsListFragment.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onConvNameChangeEvent", com.cydetec.sdk.im.event.ConvChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTranfserOwnerEvent", com.cydetec.sdk.im.event.GroupConvTransferEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFollowStatusChangeEvent", com.cydetec.sdk.chatui.component.contacts.bean.FollowSettingEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onContactGroupChangeEvent", com.cydetec.sdk.chatui.component.contacts.group.event.ContactGroupEvent.class, ThreadMode.MAIN),
        }));

        // AddEmoticonEvent is also listed for EmoticonManageActivity, so a single post reaches
        // both classes when both are registered.
        putIndex(new SimpleSubscriberInfo(com.cydetec.sdk.chatui.conv.chat.emoticon.ChatNewEmoticonFragment.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDeleteEmotion", com.cydetec.sdk.chatui.conv.chat.emoticon.event.DeleteEmoticonEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAddEmotion", com.cydetec.sdk.chatui.conv.chat.emoticon.event.AddEmoticonEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCollectEmotion", com.cydetec.sdk.chatui.conv.chat.emoticon.event.CollectEmoticonEvent.class, ThreadMode.MAIN),
        }));

        // ChatFragment has the largest list, 17 handlers, each with a distinct event type; the
        // order of rows does not set delivery order, which EventBus bases on priority, here 0 for
        // all.
        putIndex(new SimpleSubscriberInfo(com.cydetec.sdk.chatui.conv.chat.ChatFragment.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCommunityClickEvent", com.cydetec.sdk.chatui.conv.chat.event.CommunityEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSecondConfirmMsgClicked", com.cydetec.sdk.chatui.conv.chat.event.SendSecondConfirmMsgEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSendAskPhoneCardMessage", com.cydetec.sdk.chatui.conv.chat.event.SendMsgEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSendAudioMessage", com.cydetec.sdk.chatui.conv.chat.event.SendAudioMsgEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTopBarFoldChanged", com.cydetec.sdk.chatui.conv.chat.event.TopBarFoldChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onResendMessage", com.cydetec.sdk.chatui.conv.chat.event.ResendMsgEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("withdrawMessage", com.cydetec.sdk.chatui.conv.chat.event.WithdrawMsgEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("notifyDataSetChanged", com.cydetec.sdk.chatui.conv.chat.event.NotifyDataSetChangedMsgEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFirstMsgSent", com.cydetec.sdk.im.event.SendFirstMsgEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChatImageClicked", com.cydetec.sdk.chatui.conv.chat.event.ChatImageClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onVideoStardRecord", com.cydetec.sdk.chatui.conv.chat.event.StartRecordVideoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("showDefaultFragment", com.cydetec.sdk.chatui.conv.chat.event.ShowDefaultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSendTextToCurrentConvInputBoxEvent", com.cydetec.sdk.chatui.conv.chat.event.SendTextToCurrentConvInputBoxEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAudioPlayStateChangeCallback", com.cydetec.sdk.chatui.conv.chat.event.AudioPlayStateChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChatAdapterNotify", com.cydetec.sdk.chatui.conv.chat.event.ChatAdapterNotifyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("doVoiceCall", com.cydetec.sdk.chatui.conv.chat.event.VoiceCallEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("doOpenSendLocation", com.cydetec.sdk.chatui.conv.chat.event.OpenSendLocationEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.cydetec.sdk.chatui.conv.chat.main.GroupConvChatFragment.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAvatarLongClicked", com.cydetec.sdk.chatui.conv.chat.event.AvatarLongClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTranfserOwnerEvent", com.cydetec.sdk.im.event.GroupConvTransferEvent.class, ThreadMode.MAIN),
        }));

        // Same sticky cancel handler as SingleSearchActivity; the two are separate map keys, so
        // each class gets its own entry.
        putIndex(new SimpleSubscriberInfo(com.cydetec.sdk.chatui.component.contacts.search.TotalSearchActivity.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCancelSearch", com.cydetec.sdk.chatui.conv.chat.event.CancelSearchEvent.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(com.cydetec.sdk.chatui.conv.convlist.BaseConversationListFragment.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDoNotDisturbSettingEvent", com.cydetec.sdk.im.event.DisturbSettingEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionFragment.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("shieldUser", com.cydetec.sdk.chatui.conv.chat.event.ShieldUserEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("reportUser", com.cydetec.sdk.chatui.conv.chat.event.ReportUserEvent.class, ThreadMode.MAIN),
        }));

        // Only onCloseActivity is sticky in this list, so a CloseDialingUIEvent sent with
        // postSticky before this screen registers is still delivered to it when it does.
        putIndex(new SimpleSubscriberInfo(com.cydetec.sdk.chatui.component.voip.ui.BaseCallActivity.class,
                true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCallConnecting", com.cydetec.sdk.chatui.component.voip.event.CallConnectingEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCallEstablish", com.cydetec.sdk.chatui.component.voip.event.CallEstablishEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHangUp", com.cydetec.sdk.chatui.component.voip.event.HangUpEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCloseActivity", com.cydetec.sdk.chatui.component.voip.event.CloseDialingUIEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onNetWorkConditionEvent", com.cydetec.sdk.chatui.component.voip.event.NetWorkConditionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateCallerInfo", com.cydetec.sdk.chatui.component.voip.event.UpdateCallerInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPhoneNumEvent", com.cydetec.sdk.chatui.component.voip.event.PhoneNumEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUiResponseEvent", com.cydetec.sdk.chatui.component.voip.event.UiResponseEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Stores one entry under its subscriber class; HashMap.put replaces any earlier entry for the
     * same class. Every class in the static block appears once, so all 19 are kept.
     */
    private static void putIndex(SubscriberInfo info) {
        // If a patch claims this call, the entry is not stored, and getSubscriberInfo then returns
        // null for that class.
        if (PatchProxy.proxy(new Object[]{info}, null, changeQuickRedirect, true, 11828, new Class[]{SubscriberInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this with a subscriber class; a null result means no index entry, and
     * EventBus then finds that class's handlers by reflection.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Same Robust hook as in putIndex. When a patch handles the call, its result is returned,
        // cast to SubscriberInfo, and the map is not consulted.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{subscriberClass}, this, changeQuickRedirect, false, 11829, new Class[]{Class.class}, SubscriberInfo.class);
        if (patchProxyResult.isSupported) {
            return (SubscriberInfo) patchProxyResult.result;
        }
        // Exact-class lookup: a subclass of BaseCallActivity that is not itself listed yields null
        // here even though its parent has an entry.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        return info;
    }
}
