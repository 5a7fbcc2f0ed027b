/*
 * Reads, rewrites and refreshes universal card messages, and binds their buttons and icons. A type
 * 331 message stores the card JSON as its content; a type 330 message stores a wrapper whose
 * cardData string holds the card JSON and whose scheme is used for fetching. getUniversalCardBean
 * returns the stored card at once and starts an expiry check: the card config is read on the IM
 * scheduler, the card is refetched on the main thread when stale, and the result goes to the
 * caller's NotifyCallback. Each method first lets PatchProxy handle the call, returning its result
 * when supported.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.conv.bean.CardButtonBean;
import com.cydetec.sdk.chatui.conv.bean.ClickIcon;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.ChatAdapter;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.bean.msg.UniversalCardMsgBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.db.table.MsgCardConfig;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.util.IMExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class UniversalCardMsgHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "UniversalCardMsgHelper";

    /**
     * checkExpired runs first because it may rewrite the content to clear isNotifyItemChangedData,
     * so the card parsed afterwards has that flag off. The return value is the card stored now; a
     * refetched card arrives later, through callback, not through this return.
     */
    static UniversalCardBean getUniversalCardBean(Msg msg, SchemeUtil.NotifyCallback callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg, callback}, null, changeQuickRedirect, true, 10509, new Class[]{Msg.class, SchemeUtil.NotifyCallback.class}, UniversalCardBean.class);
        if (proxyResult.isSupported) {
            return (UniversalCardBean) proxyResult.result;
        }
        checkExpired(msg, callback);
        return getCardBean(msg);
    }

    /**
     * Returns null for any type other than 330 or 331, and for 330 when the wrapper comes back
     * null. A type 330 content is parsed twice: first into the wrapper, then the wrapper's
     * cardData string into the card.
     */
    public static UniversalCardBean getCardBean(Msg msg) {
        UniversalCardBean universalCardBean = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 10510, new Class[]{Msg.class}, UniversalCardBean.class);
        if (proxyResult.isSupported) {
            return (UniversalCardBean) proxyResult.result;
        }
        if (msg.getMsgType() == 331) {
            universalCardBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardBean.class);
        } else if (msg.getMsgType() == 330) {
            // Only the wrapper's null result is checked here; a cardData that does not yield a
            // card is returned as null.
            UniversalCardMsgBean universalCardMsgBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardMsgBean.class);
            if (universalCardMsgBean == null) {
                return null;
            }
            universalCardBean = JsonUtil.fromJson(universalCardMsgBean.cardData, UniversalCardBean.class);
        }
        return universalCardBean;
    }

    /**
     * Writes the card back in the form getCardBean reads: as the content itself for 331, as the
     * cardData of the content's wrapper otherwise. Returns false, leaving the message as it was,
     * when that wrapper cannot be parsed.
     */
    static boolean setCardBean(Msg msg, UniversalCardBean cardBean) {
        if (msg.getMsgType() == 331) {
            msg.setMsgContent(JsonUtil.toJson(cardBean));
            return true;
        }
        UniversalCardMsgBean cardMsgBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardMsgBean.class);
        if (cardMsgBean == null) {
            return false;
        }
        cardMsgBean.cardData = JsonUtil.toJson(cardBean);
        msg.setMsgContent(JsonUtil.toJson(cardMsgBean));
        return true;
    }

    /**
     * A set isNotifyItemChangedData flag marks content just written back by a notifyCallbackUpdate
     * method. The flag is cleared, the content is saved without it, and the method returns without
     * starting a lookup, so a write-back skips one refresh. Otherwise, including when the content
     * does not parse, updateCardData starts. A non-null fetched card is passed to
     * callback.notifyUpdate, and errors are only logged.
     */
    static void checkExpired(Msg msg, SchemeUtil.NotifyCallback callback) {
        if (PatchProxy.proxy(new Object[]{msg, callback}, null, changeQuickRedirect, true, 10511, new Class[]{Msg.class, SchemeUtil.NotifyCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        UniversalCardMsgBean universalCardMsgBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardMsgBean.class);
        if (msg.getMsgType() == 331) {
            UniversalCardBean cardBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardBean.class);
            // The flag is set to false and saved in the content, so the next check on this message
            // takes the lookup path.
            if (cardBean != null && cardBean.isNotifyItemChangedData) {
                cardBean.isNotifyItemChangedData = false;
                msg.setMsgContent(JsonUtil.toJson(cardBean));
                return;
            }
        } else if (universalCardMsgBean != null) {
            // Same flag handling as the 331 branch, but the card is re-serialized into cardData
            // and then into the wrapper.
            UniversalCardBean universalCardBean = JsonUtil.fromJson(universalCardMsgBean.cardData, UniversalCardBean.class);
            if (universalCardBean != null && universalCardBean.isNotifyItemChangedData) {
                universalCardBean.isNotifyItemChangedData = false;
                universalCardMsgBean.cardData = JsonUtil.toJson(universalCardBean);
                msg.setMsgContent(JsonUtil.toJson(universalCardMsgBean));
                return;
            }
        }
        updateCardData(msg, new CallBackListener<UniversalCardBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(UniversalCardBean fetchedCardBean) {
                if (PatchProxy.proxy(new Object[]{fetchedCardBean}, this, changeQuickRedirect, false, 10519, new Class[]{UniversalCardBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null fetched card is dropped, so the callback always receives a card.
                if (fetchedCardBean == null) {
                    return;
                }
                callback.notifyUpdate(fetchedCardBean);
            }

            @Override
            public void onError(IMException iMException) {
                if (PatchProxy.proxy(new Object[]{iMException}, this, changeQuickRedirect, false, 10520, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                    return;
                }
                Logg.e(TAG, "updateCardData error", iMException);
            }
        });
    }

    /**
     * Looks up the stored card config by conversation id and message id on the IM scheduler, then
     * decides on the main thread whether to refetch. A missing config or a failed lookup goes to
     * onError. A config that has not expired produces no callback at all, so the listener may
     * never hear back.
     */
    private static void updateCardData(final Msg msg, final CallBackListener<UniversalCardBean> callBackListener) {
        if (PatchProxy.proxy(new Object[]{msg, callBackListener}, null, changeQuickRedirect, true, 10512, new Class[]{Msg.class, CallBackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Observable.just(msg).map(new Func1<Msg, MsgCardConfig>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public MsgCardConfig call(Msg cardMsg) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cardMsg}, this, changeQuickRedirect, false, 10523, new Class[]{Msg.class}, MsgCardConfig.class);
                if (proxyResult.isSupported) {
                    return (MsgCardConfig) proxyResult.result;
                }
                return DBManager.getInstance().getMsgCardConfigDaoHelper().getMsgCardConfig(cardMsg.getConvId(), cardMsg.getMsgId());
            }
        }).subscribeOn(IMExecutor.getIMScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MsgCardConfig>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(MsgCardConfig msgCardConfig) {
                boolean expired = true;
                if (PatchProxy.proxy(new Object[]{msgCardConfig}, this, changeQuickRedirect, false, 10521, new Class[]{MsgCardConfig.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (msgCardConfig == null) {
                    callBackListener.onError(new IMException("msgCardConfig is null"));
                } else {
                    // An expiry time of -1 always triggers a refetch
                    if (msgCardConfig.getExpiresTime() != -1) {
                        // Any other expiry time of zero or below never expires. A positive one
                        // expires once the calibrated local time minus getUndateTime exceeds it.
                        // With expiry 600 and update time 1000, local time 1500 gives 500, still
                        // valid; local time 1700 gives 700, which refetches.
                        if (msgCardConfig.getExpiresTime() <= 0 || IMManager.getInstance().getLocalCalibrationTime() - msgCardConfig.getUndateTime() <= msgCardConfig.getExpiresTime()) {
                            expired = false;
                        }
                    }
                    if (expired) {
                        Logg.d(TAG, "cardData expired,msgCardConfig=" + JsonUtil.toJson(msgCardConfig));
                        // The fetch reports to the same listener, so its result or error reaches
                        // whoever called updateCardData.
                        IM.getInstance().fetchUniversalCard(msgCardConfig.getConvId(), msgCardConfig.getMsgId(), msgCardConfig.getScheme(), callBackListener);
                    }
                }
            }
        }, new Action1<Throwable>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Throwable th) {
                if (PatchProxy.proxy(new Object[]{th}, this, changeQuickRedirect, false, 10522, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                callBackListener.onError(new IMException(th));
            }
        });
    }

    /**
     * Unlike updateCardData, this never checks expiry. A stored config is turned into a card
     * directly. Only when no config exists, or the lookup fails, is the card fetched, using the
     * scheme from the message's wrapper. If that wrapper cannot be parsed, onError is called
     * instead.
     */
    static void fetchUniversalCardBean(final Msg msg, final CallBackListener<UniversalCardBean> callBackListener) {
        if (PatchProxy.proxy(new Object[]{msg, callBackListener}, null, changeQuickRedirect, true, 10513, new Class[]{Msg.class, CallBackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Observable.just(msg).map(new Func1<Msg, MsgCardConfig>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public MsgCardConfig call(Msg cardMsg) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cardMsg}, this, changeQuickRedirect, false, 10526, new Class[]{Msg.class}, MsgCardConfig.class);
                if (proxyResult.isSupported) {
                    return (MsgCardConfig) proxyResult.result;
                }
                return DBManager.getInstance().getMsgCardConfigDaoHelper().getMsgCardConfig(cardMsg.getConvId(), cardMsg.getMsgId());
            }
        }).subscribeOn(IMExecutor.getIMScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MsgCardConfig>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(MsgCardConfig msgCardConfig) {
                if (PatchProxy.proxy(new Object[]{msgCardConfig}, this, changeQuickRedirect, false, 10524, new Class[]{MsgCardConfig.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (msgCardConfig == null) {
                    UniversalCardMsgBean universalCardMsgBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardMsgBean.class);
                    if (universalCardMsgBean == null) {
                        callBackListener.onError(new IMException("UniversalCardMsgBean is null"));
                    } else {
                        IM.getInstance().fetchUniversalCard(msg.getConvId(), msg.getMsgId(), universalCardMsgBean.scheme, callBackListener);
                    }
                } else {
                    // The card is built from the config columns alone; none of the message content
                    // is used.
                    UniversalCardBean universalCardBean = new UniversalCardBean();
                    universalCardBean.cardID = msgCardConfig.getCardId();
                    universalCardBean.expiresTime = msgCardConfig.getExpiresTime();
                    universalCardBean.forwardable = msgCardConfig.getForwardable();
                    universalCardBean.withdraw = msgCardConfig.getWithdraw();
                    universalCardBean.nativeScheme = msgCardConfig.getNativeScheme();
                    universalCardBean.webScheme = msgCardConfig.getWebScheme();
                    // uiModel is kept in the config as a JSON string and is parsed back into a
                    // JSON object here.
                    universalCardBean.uiModel = new JsonParser().parse(msgCardConfig.getUiModel()).getAsJsonObject();
                    callBackListener.onResponse(universalCardBean);
                }
            }
        }, new Action1<Throwable>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Throwable th) {
                if (PatchProxy.proxy(new Object[]{th}, this, changeQuickRedirect, false, 10525, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A failed lookup falls back to the same fetch as a missing config, and reports
                // the original throwable only when no scheme can be read.
                UniversalCardMsgBean universalCardMsgBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardMsgBean.class);
                if (universalCardMsgBean == null) {
                    callBackListener.onError(new IMException(th));
                } else {
                    IM.getInstance().fetchUniversalCard(msg.getConvId(), msg.getMsgId(), universalCardMsgBean.scheme, callBackListener);
                }
            }
        });
    }

    /**
     * Shows the trimmed button text. When the action is non-empty, it adds a listener that opens
     * the action through SchemeUtil and reports the click with the button text and action. An
     * empty action clears any listener left on a reused view. An empty textColor keeps the current
     * color, as does a value Color.parseColor rejects, which is logged.
     */
    static void initCardButton(final Context context, final CardButtonBean cardButtonBean, TextView textView, final Msg msg, final ConvBean convBean, final SchemeUtil.NotifyCallback notifyCallback) {
        if (PatchProxy.proxy(new Object[]{context, cardButtonBean, textView, msg, convBean, notifyCallback}, null, changeQuickRedirect, true, 10514, new Class[]{Context.class, CardButtonBean.class, TextView.class, Msg.class, ConvBean.class, SchemeUtil.NotifyCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        textView.setText(StringUtil.trim(cardButtonBean.text));
        if (TextUtils.isEmpty(cardButtonBean.action)) {
            textView.setOnClickListener(null);
        } else {
            textView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                long startTime = 0;

                @Override
                public void onClick(View view) {
                    // When the analytics bridge returns 1, the click goes no further.
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10527, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Ignore repeated clicks within one second
                    if (System.currentTimeMillis() - this.startTime < 1000) {
                        return;
                    }
                    SchemeUtil.handUrlSchemeClick(context, msg, cardButtonBean.action, notifyCallback);
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onIMCardButtonClickEvent(msg, convBean, cardButtonBean.text, cardButtonBean.action);
                    // startTime starts at 0 and is set only after a handled click, so the first
                    // click always passes. For example, a click at about 5000 ms is handled, one
                    // at 5600 is ignored, and one at 6100 is handled.
                    this.startTime = System.currentTimeMillis();
                }
            });
        }
        if (TextUtils.isEmpty(cardButtonBean.textColor)) {
            return;
        }
        try {
            // Color.parseColor throws for names or hex strings it does not know; the catch keeps
            // the earlier color.
            textView.setTextColor(Color.parseColor(cardButtonBean.textColor));
        } catch (Exception e) {
            Logg.e(TAG, "setTextColor error", e);
        }
    }

    /**
     * i is used as both the width and height of the loaded icon. When the action is empty any
     * earlier listener on a reused view is cleared.
     */
    static void initClickIcon(final Context context, final ClickIcon clickIcon, ImageView imageView, int i, final Msg msg, final ConvBean convBean, final SchemeUtil.NotifyCallback notifyCallback) {
        if (PatchProxy.proxy(new Object[]{context, clickIcon, imageView, new Integer(i), msg, convBean, notifyCallback}, null, changeQuickRedirect, true, 10515, new Class[]{Context.class, ClickIcon.class, ImageView.class, Integer.TYPE, Msg.class, ConvBean.class, SchemeUtil.NotifyCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The icon is always loaded, even when no action is set, so icons without a link still
        // show.
        CydetecImageLoader.loadResizeCenterInside(context, clickIcon.icon, i, i, UiConstant.getImageLoadingPlaceholder(), UiConstant.getImageLoadingPlaceholder(), imageView);
        if (TextUtils.isEmpty(clickIcon.action)) {
            imageView.setOnClickListener(null);
            return;
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            long startTime = 0;

            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10528, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // clickIcon.action is read at click time rather than at binding, so it is checked
                // again here.
                if (TextUtils.isEmpty(clickIcon.action)) {
                    return;
                }
                // Ignore repeated clicks within one second
                if (System.currentTimeMillis() - this.startTime < 1000) {
                    return;
                }
                SchemeUtil.handUrlSchemeClick(context, msg, clickIcon.action, notifyCallback);
                // Same one-second window as the card button; this click is not reported to the
                // statistics dependency.
                this.startTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Stores the fetched card in msg with isNotifyItemChangedData set, so the rebind that follows
     * skips one expiry check, then redraws the whole list. For 331, only msg itself changes. A
     * null card or msg, or a wrapper that does not parse, changes nothing and skips the redraw.
     */
    public static void notifyCallbackUpdateItemAndMsgs(UniversalCardBean universalCardBean, Msg msg, ChatAdapter chatAdapter) {
        if (PatchProxy.proxy(new Object[]{universalCardBean, msg, chatAdapter}, null, changeQuickRedirect, true, 10516, new Class[]{UniversalCardBean.class, Msg.class, ChatAdapter.class}, Void.TYPE).isSupported) {
            return;
        }
        if (universalCardBean == null || msg == null) {
            return;
        }
        if (msg.getMsgType() == 331) {
            universalCardBean.isNotifyItemChangedData = true;
            msg.setMsgContent(JsonUtil.toJson(universalCardBean));
            chatAdapter.notifyDataSetChanged();
            return;
        }
        UniversalCardMsgBean universalCardMsgBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardMsgBean.class);
        if (universalCardMsgBean == null) {
            return;
        }
        universalCardBean.isNotifyItemChangedData = true;
        universalCardMsgBean.cardData = JsonUtil.toJson(universalCardBean);
        msg.setMsgContent(JsonUtil.toJson(universalCardMsgBean));
        // Propagate the new card data to every message sharing the same scheme
        for (Msg itemMsg : chatAdapter.getDatas()) {
            // Only messages of the same type are examined, and msg itself is among them, so its
            // content is written a second time with the same data.
            if (itemMsg.getMsgType() == msg.getMsgType()) {
                UniversalCardMsgBean itemMsgBean = JsonUtil.fromJson(itemMsg.getMsgContent(), UniversalCardMsgBean.class);
                // Messages whose wrapper does not parse, or whose scheme differs, are left
                // untouched.
                if (itemMsgBean == null || !TextUtils.equals(universalCardMsgBean.scheme, itemMsgBean.scheme)) {
                    continue;
                }
                itemMsgBean.cardData = JsonUtil.toJson(universalCardBean);
                itemMsg.setMsgContent(JsonUtil.toJson(itemMsgBean));
            }
        }
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Performs the same write-back as notifyCallbackUpdateItemAndMsgs, but for msg alone. It
     * redraws only row i, which is passed unchanged to notifyItemChanged, and never looks at other
     * messages.
     */
    public static void notifyCallbackUpdateItem(UniversalCardBean universalCardBean, Msg msg, ChatAdapter chatAdapter, int i) {
        if (PatchProxy.proxy(new Object[]{universalCardBean, msg, chatAdapter, new Integer(i)}, null, changeQuickRedirect, true, 10517, new Class[]{UniversalCardBean.class, Msg.class, ChatAdapter.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (universalCardBean == null) {
            return;
        }
        if (msg == null) {
            return;
        }
        if (msg.getMsgType() == 331) {
            universalCardBean.isNotifyItemChangedData = true;
            msg.setMsgContent(JsonUtil.toJson(universalCardBean));
            chatAdapter.notifyItemChanged(i);
            return;
        }
        UniversalCardMsgBean universalCardMsgBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardMsgBean.class);
        if (universalCardMsgBean == null) {
            return;
        }
        universalCardBean.isNotifyItemChangedData = true;
        universalCardMsgBean.cardData = JsonUtil.toJson(universalCardBean);
        msg.setMsgContent(JsonUtil.toJson(universalCardMsgBean));
        chatAdapter.notifyItemChanged(i);
    }

    /**
     * Keeps the current color when textColor is empty or rejected by Color.parseColor; the
     * rejected value is logged.
     */
    public static void setupTextColor(TextView textView, String textColor) {
        if (PatchProxy.proxy(new Object[]{textView, textColor}, null, changeQuickRedirect, true, 10518, new Class[]{TextView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(textColor)) {
            return;
        }
        try {
            textView.setTextColor(Color.parseColor(textColor));
        } catch (Exception e) {
            Logg.e(TAG, "setupTextColor error,textColor=" + textColor, e);
        }
    }
}
