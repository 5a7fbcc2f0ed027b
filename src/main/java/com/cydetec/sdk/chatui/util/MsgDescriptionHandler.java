/*
 * Produces two texts for a stored chat message: a short user-facing description and a detailed
 * debug line for logs. Each static field holds an anonymous subclass bound to one integer message
 * type, which getMsgType exposes so callers can pick the handler that matches a Msg. Every short
 * description returns the message's non-empty summary first. Otherwise it parses the content
 * through MsgContentUtils and fills a string resource or returns a bean field, and it returns an
 * empty string when parsing yields null. getDebugDescription joins a shared prefix of ids and a
 * status name, read from a table built by reflection over MsgStatus, with the subclass's own
 * content description.
 */
package com.cydetec.sdk.chatui.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.msg.BusinessFunctionMsgBean;
import com.cydetec.sdk.chatui.biz.msg.CommunityCardBean;
import com.cydetec.sdk.chatui.biz.msg.NewHouseMsgBean;
import com.cydetec.sdk.chatui.biz.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.bean.msg.CommonStaticImageTextCardBean;
import com.cydetec.sdk.im.bean.msg.FileMsgBean;
import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;
import com.cydetec.sdk.im.bean.msg.GroupConvAddMembersMsgBean;
import com.cydetec.sdk.im.bean.msg.GroupConvChangeTitleMsgBean;
import com.cydetec.sdk.im.bean.msg.GroupConvCreateMsgBean;
import com.cydetec.sdk.im.bean.msg.GroupConvLeaveMsgBean;
import com.cydetec.sdk.im.bean.msg.GroupConvTransferMsgBean;
import com.cydetec.sdk.im.bean.msg.GroupInvitationCardMsgBean;
import com.cydetec.sdk.im.bean.msg.ImageSetMsgBean;
import com.cydetec.sdk.im.bean.msg.PublicCardMsgBean;
import com.cydetec.sdk.im.bean.msg.RichTextMsgBean;
import com.cydetec.sdk.im.bean.msg.RoleSystemNoticeMsgBean;
import com.cydetec.sdk.im.bean.msg.SystemNoticeBean;
import com.cydetec.sdk.im.bean.msg.UniversalCardMsgBean;
import com.cydetec.sdk.im.bean.msg.UrlCardBean;
import com.cydetec.sdk.im.bean.msg.VoiceCallMsgBean;
import com.cydetec.sdk.im.bean.msg.WithdrawMsgBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.net.response.UserSendImageBean;
import com.cydetec.sdk.im.param.MsgStatus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.regex.Pattern;

public abstract class MsgDescriptionHandler {
    /**
     * Log tag used when the UNKNOWN handler reports an unrecognised type in debug builds.
     */
    private static final String TAG = "MsgDescriptionHandler";
    /**
     * Passed to every PatchProxy.proxy call made by the outer class's own methods. Each anonymous
     * handler below declares a static field of the same name, which shadows this one inside that
     * handler's methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once when the class initialises, from the int constants of MsgStatus. It is declared
     * before the handler fields, so the table exists before any handler instance is created.
     */
    private static final SparseArray<String> DEBUG_MSG_STATUS_MAP = initDebugMsgStatusMap();

    /**
     * The message type value this handler answers for. It is fixed at construction and never
     * changes. Each handler declared in this class uses a different value, ranging from negative
     * numbers such as -8 up to 802.
     */
    private final int mMsgType;

    /**
     * Subclasses pass their type value here. No check is made against other handlers, so keeping
     * the values distinct is up to the declarations.
     */
    public MsgDescriptionHandler(int msgType) {
        mMsgType = msgType;
    }

    /**
     * Lets callers match a message's type to this handler.
     */
    public int getMsgType() {
        return mMsgType;
    }

    /**
     * Builds the full debug line as the common prefix, a comma, then the subclass's content text.
     * For example, a message with msgId 10, localMsgId 3 and an unmapped status 42 gives a prefix
     * ending in "msgId: 10, localMsgId: 3, status: 42". Class.getSimpleName returns an empty
     * string for anonymous classes, so for the handlers declared in this class the prefix starts
     * with ": ".
     */
    public String getDebugDescription(Msg msg) {
        // Gives PatchProxy the first chance to supply the result. When isSupported is true the
        // method returns that result, and none of the code below runs. Every handler method in
        // this class opens with the same pattern, each passing its own constant.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12386, new Class[]{Msg.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Must stay ahead of the calls below, because both getDebugMsgContentDescription and
        // getCommonDebugString dereference msg without checking it.
        if (msg == null) {
            return getClass().getSimpleName() + ": msg is null";
        }
        String contentDescription = getDebugMsgContentDescription(msg);
        // By the subclass contract, a null return means the content could not be parsed. In that
        // case the raw content is shown instead. If the raw content is also null, the text reads
        // "error parse content: null".
        if (contentDescription == null) {
            contentDescription = "error parse content: " + msg.getMsgContent();
        }
        return getCommonDebugString(getClass().getSimpleName(), msg) + ", " + contentDescription;
    }

    /**
     * Static, so the caller passes the type name explicitly. It formats the ids and the status
     * shared by every message type.
     */
    private static String getCommonDebugString(String typeName, Msg msg) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{typeName, msg}, null, changeQuickRedirect, true, 12384, new Class[]{String.class, Msg.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // SparseArray.get returns null for a key that is not present. Any status value with no
        // matching MsgStatus constant therefore falls through to the numeric form.
        String status = DEBUG_MSG_STATUS_MAP.get(msg.getStatus());
        if (status == null) {
            status = "status: " + msg.getStatus();
        }
        // Output shape is "<type>: msgId: <id>, localMsgId: <id>, <status>". The status part is
        // either a mapped name or "status: <n>".
        return StringUtil.format("%s: msgId: %d, localMsgId: %d, %s",
                typeName, msg.getMsgId(), msg.getLocalMsgId(), status);
    }

    /**
     * 把MsgStatus中的static final常量值映射为去掉前5个字符的常量名, 用于调试输出
     */
    private static SparseArray<String> initDebugMsgStatusMap() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12385, new Class[0], SparseArray.class);
        if (proxy.isSupported) {
            return (SparseArray<String>) proxy.result;
        }
        // Maps each constant's int value to its name minus the first five characters. The result
        // is only read by getCommonDebugString.
        SparseArray<String> map = new SparseArray<>();
        // getFields returns only public fields, including inherited ones, so non-public constants
        // in MsgStatus never appear in the table.
        Field[] fields = MsgStatus.class.getFields();
        for (Field field : fields) {
            // Masking with FINAL|STATIC and comparing to the same mask requires both bits to be
            // set. A field that is static but not final, or final but not static, is skipped.
            if ((field.getModifiers() & (Modifier.FINAL | Modifier.STATIC)) == (Modifier.FINAL | Modifier.STATIC)) {
                String name = field.getName();
                // Names of five characters or fewer are skipped entirely. A longer name keeps
                // everything from index 5 onward; for example, a ten-character name keeps its last
                // five characters.
                if (name.length() > 5) {
                    name = name.substring(5);
                    try {
                        // getInt(null) reads the static value without needing an instance. If two
                        // constants share a value, whichever getFields returns later overwrites
                        // the earlier name under that key.
                        map.put(field.getInt(null), name);
                    } catch (IllegalAccessException e) {
                        // A field whose value cannot be read is only printed and left out of the
                        // table. Class initialisation carries on with the remaining fields.
                        e.printStackTrace();
                    }
                }
            }
        }
        return map;
    }

    /**
     * @return 需要子类实现的,获得该类型的消息的调试日志(信息越详细越好), 包括消息解析失败的情况也是调试异常的一部分, 该方法不用考虑{@link #getCommonDebugString(String, Msg)}已经输出的数据
     */
    public abstract String getDebugMsgContentDescription(Msg msg);

    /**
     * Returns the user-facing text for msg. msg must be non-null, since every handler here reads
     * its summary before anything else. conv is only consulted by WITHDRAW_MSG, which returns an
     * empty string when conv is null.
     */
    public abstract CharSequence getShortDescription(Context context, Msg msg, ConvBean conv);

    /**
     * Plain text, type -1. When there is no summary, the raw content itself is the description.
     */
    static MsgDescriptionHandler TEXT = new MsgDescriptionHandler(-1) {
        // Shadows the outer changeQuickRedirect, so PatchProxy calls inside this handler consult a
        // field belonging to this anonymous class alone. Every handler below declares its own
        // field the same way.
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12409, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            } else {
                // The raw content is returned as is and may be null when the message has no
                // content.
                return msg.getMsgContent();
            }
        }

        // A null content becomes an empty string, so this handler never reports a parse failure.
        // getDebugDescription therefore never shows "error parse content" for it.
        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12410, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            String content = msg.getMsgContent();
            if (content == null) {
                content = "";
            }
            return content;
        }
    };
    /**
     * Fallback for type 0, whose content layout this class does not know. It still prefers the
     * summary when one is present.
     */
    static MsgDescriptionHandler UNKNOWN = new MsgDescriptionHandler(0) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12387, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            }
            // In debug builds every call shows a toast and writes an error log. This happens each
            // time a description is built, not just once per message.
            if (ChatUiSdk.getChatUiDependency().isDebug()) {
                String msgStr = "未知消息类型, msgType = " + msg.getMsgType();
                ToastUtil.toast(context, msgStr);
                Logg.e(TAG, msgStr);
            }
            // Text extracted from the unknown message by MsgContentUtils. When it is non-empty, it
            // is placed into the "unknown with description" resource; otherwise a fixed
            // unknown-type string is used.
            String desc = MsgContentUtils.getUnknowMsgDesc(msg);
            if (!TextUtils.isEmpty(desc)) {
                return context.getString(R.string.chatui_chat_msg_display_type_unknown_with_desc, desc);
            } else {
                return context.getString(R.string.chatui_chat_msg_display_type_unknown);
            }
        }

        // Includes the message's own type value, because this handler's type is 0 and cannot tell
        // the reader what the message actually was.
        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12388, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            return StringUtil.format("msgType: %d, content: %s", msg.getMsgType(), msg.getMsgContent());
        }
    };
    /**
     * Voice message, type -3. When there is no summary it returns a fixed resource string, and the
     * content is never parsed.
     */
    static MsgDescriptionHandler AUDIO = new MsgDescriptionHandler(-3) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12431, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            } else {
                return context.getString(R.string.chatui_chat_msg_display_type_audio);
            }
        }

        // Returns the raw content for debugging, with null replaced by an empty string, so it
        // never signals a parse failure.
        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12432, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            String content = msg.getMsgContent();
            if (content == null) {
                content = "";
            }
            return content;
        }
    };

    /**
     * Video message, type -8. It behaves the same way as AUDIO, differing only in the fallback
     * resource string.
     */
    static MsgDescriptionHandler VIDEO = new MsgDescriptionHandler(-8) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12441, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            } else {
                return context.getString(R.string.chatui_chat_msg_display_type_video);
            }
        }

        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12442, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            String content = msg.getMsgContent();
            if (content == null) {
                content = "";
            }
            return content;
        }
    };

    /**
     * GIF emoticon, type 109. Both methods go through parseMsg, so they read the content the same
     * way. The bean is not cached between calls, so each call parses the content again.
     */
    static MsgDescriptionHandler EMOTICON_GIF = new MsgDescriptionHandler(109) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12443, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            } else {
                GifEmoticonMsgBean content = parseMsg(msg);
                if (content != null) {
                    // The emoticon's name fills the GIF resource's format argument.
                    return context.getString(R.string.chatui_chat_msg_display_type_gif,
                            content.emoticonName);
                } else {
                    // A failed parse yields an empty description rather than falling back to a
                    // generic GIF label.
                    return "";
                }
            }
        }

        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12444, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            GifEmoticonMsgBean content = parseMsg(msg);
            if (content == null) {
                // Returning null tells getDebugDescription to print the raw content instead.
                return null;
            }
            // Shows the emoticon bag id, emoticon id and name, so a wrongly rendered emoticon can
            // be traced back to its source.
            return StringUtil.format("bagId: %d, id: %d, name: %s", content.emoticonBagId,
                    content.emoticonId, content.emoticonName);
        }

        // The single point where this handler turns the message into a GifEmoticonMsgBean.
        GifEmoticonMsgBean parseMsg(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12445, new Class[]{Msg.class}, GifEmoticonMsgBean.class);
            if (proxy.isSupported) {
                return (GifEmoticonMsgBean) proxy.result;
            }
            return MsgContentUtils.getGifEmoticonMsgBean(msg);
        }
    };
    /**
     * Image message, type -2. The short description never parses the content; only the debug text
     * does.
     */
    static MsgDescriptionHandler IMAGE = new MsgDescriptionHandler(-2) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12446, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            } else {
                return context.getString(R.string.chatui_chat_msg_display_type_image);
            }
        }

        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12447, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            UserSendImageBean content = parseMsg(msg);
            if (content == null) {
                return null;
            }
            // Combines the message's local file path, read from Msg and not from the bean, with
            // the bean's original field.
            return StringUtil.format("path: %s, orig: %s", msg.getFilePath(), content.original);
        }

        // The single point where this handler turns the message into a UserSendImageBean.
        UserSendImageBean parseMsg(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12448, new Class[]{Msg.class}, UserSendImageBean.class);
            if (proxy.isSupported) {
                return (UserSendImageBean) proxy.result;
            }
            return MsgContentUtils.getImageBean(msg);
        }
    };
    /**
     * Image set, type 211. The description is built from the number of images. For example, a set
     * of 3 fills the resource's argument with 3.
     */
    static MsgDescriptionHandler IMAGE_SET = new MsgDescriptionHandler(211) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12449, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            } else {
                ImageSetMsgBean content = parseMsg(msg);
                // A null images array gives an empty description. An empty array, by contrast, is
                // still formatted with a count of 0.
                if (content != null && content.images != null) {
                    return context.getString(R.string.chatui_chat_msg_display_type_image_set,
                            content.images.length);
                } else {
                    return "";
                }
            }
        }

        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12450, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            ImageSetMsgBean content = parseMsg(msg);
            if (content == null) {
                return null;
            }
            // A null or empty array is reported the same way, which keeps the index read of
            // images[0] below from running on an empty array.
            if (content.images == null || content.images.length <= 0) {
                return "images null";
            }
            return StringUtil.format("%d, first: ", content.images.length, content.images[0]);
        }

        // The single point where this handler turns the message into an ImageSetMsgBean.
        ImageSetMsgBean parseMsg(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12451, new Class[]{Msg.class}, ImageSetMsgBean.class);
            if (proxy.isSupported) {
                return (ImageSetMsgBean) proxy.result;
            }
            return MsgContentUtils.getImageSetBean(msg);
        }
    };
    /**
     * Public account card, type 310.
     */
    static MsgDescriptionHandler PUBLIC_CARD = new MsgDescriptionHandler(310) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12452, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            }
            PublicCardMsgBean content = parseMsg(msg);
            if (content != null) {
                // Prefers the card's title. When the title is null or empty it returns the card
                // body, which is returned as is even if it is null.
                return TextUtils.isEmpty(content.title) ? content.content : content.title;
            } else {
                return "";
            }
        }

        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12453, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            // Reports title, url and body, so a card can be compared with what the sender
            // composed.
            PublicCardMsgBean content = parseMsg(msg);
            if (content == null) {
                return null;
            }
            return StringUtil.format("title: %s, url: %s, content: %s", content.title, content.url,
                    content.content);
        }

        // The single point where this handler turns the message into a PublicCardMsgBean.
        PublicCardMsgBean parseMsg(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12454, new Class[]{Msg.class}, PublicCardMsgBean.class);
            if (proxy.isSupported) {
                return (PublicCardMsgBean) proxy.result;
            }
            return MsgContentUtils.getPublicCardBean(msg);
        }
    };

    /**
     * Second-hand house card, type 1. When the card has no first display line, the description is
     * assembled from the house fields.
     */
    static MsgDescriptionHandler SECOND_HAND_HOUSE = new MsgDescriptionHandler(1) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12455, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            } else {
                SecondHandHouseCardBean content = MsgContentUtils.getSecondHandHouseCardBean(msg);
                if (content == null) {
                    return "";
                }
                // Only null triggers the assembled text. A non-null but empty lineText1 is
                // returned as is, which gives an empty description.
                if (content.lineText1 == null) {
                    // Fills bedroom count, hall count, orientation, rounded area and a price
                    // string. The area goes through Math.round, so 89.6 shows as 90. HouseUtil
                    // turns the house type, price and price text into the displayed price.
                    return context.getString(R.string.chatui_chat_msg_display_type_second_hand_house,
                            content.houseBedroomCount, content.houseHallCount, content.orientation,
                            Math.round(content.area),
                            HouseUtil.getHousePriceDisplayString(context, content.houseType,
                                    content.price, content.price_text));
                } else {
                    return content.lineText1;
                }
            }
        }

        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12456, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            SecondHandHouseCardBean content = MsgContentUtils.getSecondHandHouseCardBean(msg);
            if (content == null) {
                return null;
            }
            // Uses the same format string as the two card handlers that follow. The "%d室%d厅" part
            // receives the bedroom and hall counts, and the area is printed unrounded with %f.
            return StringUtil.format("%s, type: %d, state: %d, %d室%d厅, %s, %fm^2, %d, " +
                            "code: %s, scheme: %s, img: %s",
                    content.houseName, content.houseType, content.houseState,
                    content.houseBedroomCount, content.houseHallCount, content.orientation, content
                            .area,
                    content.price, content.houseCode, content.schemeUrl, content.houseImgUrl);
        }
    };

    /**
     * Online viewing house card, type 2. It parses the same SecondHandHouseCardBean as type 1 but
     * never builds text from the house fields.
     */
    static MsgDescriptionHandler SECOND_HAND_HOUSE_ONLINE_KANFANG = new MsgDescriptionHandler(2) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12389, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            } else {
                SecondHandHouseCardBean content = MsgContentUtils.getSecondHandHouseCardBean(msg);
                // houseName and lineText1 must both be non-null, otherwise the result is empty.
                // When lineText1 is "" the house name is shown; any other lineText1 wins over the
                // name.
                if (content != null && content.houseName != null && content.lineText1 != null) {
                    if (TextUtils.isEmpty(content.lineText1)) {
                        return content.houseName;
                    } else {
                        return content.lineText1;
                    }
                } else {
                    return "";
                }
            }
        }

        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12390, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            // Debug output matches the type 1 handler, since both read the same bean.
            SecondHandHouseCardBean content = MsgContentUtils.getSecondHandHouseCardBean(msg);
            if (content == null) {
                return null;
            }
            return StringUtil.format("%s, type: %d, state: %d, %d室%d厅, %s, %fm^2, %d, " +
                            "code: %s, scheme: %s, img: %s",
                    content.houseName, content.houseType, content.houseState,
                    content.houseBedroomCount, content.houseHallCount, content.orientation, content
                            .area,
                    content.price, content.houseCode, content.schemeUrl, content.houseImgUrl);
        }
    };

    /**
     * On-site viewing house card, type 3. Its logic is identical to type 2: a non-empty lineText1
     * is shown, an empty one falls back to houseName, and a null field gives an empty string.
     */
    static MsgDescriptionHandler SECOND_HAND_HOUSE_RUSHI_KANFANG = new MsgDescriptionHandler(3) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12391, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            } else {
                SecondHandHouseCardBean content = MsgContentUtils.getSecondHandHouseCardBean(msg);
                if (content != null && content.houseName != null && content.lineText1 != null) {
                    if (TextUtils.isEmpty(content.lineText1)) {
                        return content.houseName;
                    } else {
                        return content.lineText1;
                    }
                } else {
                    return "";
                }
            }
        }

        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12392, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            SecondHandHouseCardBean content = MsgContentUtils.getSecondHandHouseCardBean(msg);
            if (content == null) {
                return null;
            }
            return StringUtil.format("%s, type: %d, state: %d, %d室%d厅, %s, %fm^2, %d, " +
                            "code: %s, scheme: %s, img: %s",
                    content.houseName, content.houseType, content.houseState,
                    content.houseBedroomCount, content.houseHallCount, content.orientation, content
                            .area,
                    content.price, content.houseCode, content.schemeUrl, content.houseImgUrl);
        }
    };

    /**
     * New house card, type 6. The building name and address fill the two format arguments of the
     * resource.
     */
    static MsgDescriptionHandler NEW_HOUSE = new MsgDescriptionHandler(6) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12393, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            } else {
                NewHouseMsgBean content = MsgContentUtils.getNewHouseCardBean(msg);
                if (content == null) {
                    return "";
                } else {
                    return context.getString(R.string.chatui_chat_msg_display_type_new_house,
                            content.buildingName, content.address);
                }
            }
        }

        // Prints the raw content instead of the parsed bean, with null turned into an empty
        // string, so it never reports a parse failure.
        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12394, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            String content = msg.getMsgContent();
            if (content == null) {
                content = "";
            }
            return content;
        }
    };

    /**
     * Link card, type 99. The card's title is placed into the link resource string.
     */
    static MsgDescriptionHandler URL_CARD = new MsgDescriptionHandler(99) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12395, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            } else {
                UrlCardBean content = MsgContentUtils.getUrlCardBean(msg);
                if (content == null) {
                    return "";
                } else {
                    return context.getString(R.string.chatui_chat_msg_display_type_url_card,
                            content.title);
                }
            }
        }

        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12396, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            UrlCardBean content = MsgContentUtils.getUrlCardBean(msg);
            if (content == null) {
                return null;
            }
            // Includes the cover image url alongside title, url and body, since all four come from
            // the parsed card.
            return StringUtil.format("title: %s, url: %s, content: %s, cover: %s", content.title,
                    content.url, content.content, content.coverUrl);
        }
    };


    /**
     * File message, type -6. The file name is placed into the file resource string.
     */
    static MsgDescriptionHandler FILE_MSG = new MsgDescriptionHandler(-6) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12397, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            } else {
                FileMsgBean content = MsgContentUtils.getFileBean(msg);
                if (content == null) {
                    return "";
                } else {
                    return context.getString(R.string.chatui_chat_msg_display_type_file_msg,
                            content.name);
                }
            }
        }

        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12398, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            FileMsgBean content = MsgContentUtils.getFileBean(msg);
            if (content == null) {
                return null;
            }
            // The size is converted to a string by concatenation so it fits a %s slot.
            return StringUtil.format("name: %s, url: %s, type: %s, cover: %s", content.name,
                    content.url, content.type, "" + content.size);
        }
    };


    /**
     * Schedule card, type 5. It shows a fixed resource string and never parses the content.
     */
    static MsgDescriptionHandler SCHEDULE_CARD = new MsgDescriptionHandler(5) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12399, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            } else {
                return context.getString(R.string.chatui_chat_msg_display_type_schedule_card);
            }
        }

        // Returns the raw content unchanged. When it is null, getDebugDescription treats that as a
        // parse failure and prints "error parse content: null".
        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12400, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            return msg.getMsgContent();
        }
    };

    /**
     * Community card, type 7. The community title fills the resource's argument.
     */
    static MsgDescriptionHandler COMMUNITY_CARD = new MsgDescriptionHandler(7) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12401, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            } else {
                CommunityCardBean content = MsgContentUtils.getCommunityCardBean(msg);
                if (content != null) {
                    return context.getString(R.string.chatui_chat_msg_display_type_community_card,
                            content.communityTitle);
                } else {
                    return "";
                }
            }
        }

        // The debug text is the raw content, not the parsed CommunityCardBean fields.
        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12402, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            return msg.getMsgContent();
        }
    };

    /**
     * Business function message, type 8.
     */
    static MsgDescriptionHandler BUSINESS_FUNCTION = new MsgDescriptionHandler(8) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12403, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            } else {
                BusinessFunctionMsgBean content = MsgContentUtils.getBusinessFunctionBean(msg);
                if (content == null) {
                    return "";
                } else {
                    // Returns the bean's alert text as is, with no resource wrapping, even if it
                    // is null.
                    return content.alert;
                }
            }
        }

        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12404, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            return msg.getMsgContent();
        }
    };

    /**
     * Auto reply, type 105. The raw content is inserted into the auto-reply resource without being
     * parsed.
     */
    static MsgDescriptionHandler AUTO_REPLY = new MsgDescriptionHandler(105) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12405, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            } else {
                return context.getString(R.string.chatui_chat_msg_display_type_auto_reply, msg.getMsgContent());
            }
        }

        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12406, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            return msg.getMsgContent();
        }
    };

    /**
     * Type 320. It shows a fixed resource string and never reads the content for the description.
     */
    static MsgDescriptionHandler SECRET_CARD = new MsgDescriptionHandler(320) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12407, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            } else {
                return context.getString(R.string.chatui_chat_msg_display_type_secret_card);
            }
        }

        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12408, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            return msg.getMsgContent();
        }
    };

    /**
     * Group created, type 160. This and the four group handlers that follow differ only in the
     * bean class they parse. Each requires a non-empty desc.
     */
    static MsgDescriptionHandler GROUP_CREATE = new MsgDescriptionHandler(160) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12411, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            } else {
                GroupConvCreateMsgBean content = MsgContentUtils.fromJson(msg, GroupConvCreateMsgBean.class);
                if (content == null || TextUtils.isEmpty(content.desc)) {
                    return "";
                } else {
                    // The resource string itself serves as the format pattern, and desc is the
                    // single argument. A template with no placeholder would drop desc from the
                    // output.
                    return StringUtil.format(context.getString(R.string.chatui_chat_msg_display_type_group_status_related_template), content.desc);
                }
            }
        }

        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12412, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            return msg.getMsgContent();
        }
    };

    /**
     * Group ownership transfer, type 161. It follows the same desc-into-template rule as
     * GROUP_CREATE.
     */
    static MsgDescriptionHandler GROUP_TRANSFER = new MsgDescriptionHandler(161) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12413, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            } else {
                GroupConvTransferMsgBean content = MsgContentUtils.fromJson(msg,
                        GroupConvTransferMsgBean.class);
                if (content == null || TextUtils.isEmpty(content.desc)) {
                    return "";
                } else {
                    return StringUtil.format(context.getString(R.string.chatui_chat_msg_display_type_group_status_related_template), content.desc);
                }
            }
        }

        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12414, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            return msg.getMsgContent();
        }
    };

    /**
     * Members added, type 162. It follows the same desc-into-template rule as GROUP_CREATE.
     */
    static MsgDescriptionHandler GROUP_ADD_MEMBERS = new MsgDescriptionHandler(162) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12415, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            } else {
                GroupConvAddMembersMsgBean content = MsgContentUtils.fromJson(msg,
                        GroupConvAddMembersMsgBean.class);
                if (content == null || TextUtils.isEmpty(content.desc)) {
                    return "";
                } else {
                    return StringUtil.format(context.getString(R.string.chatui_chat_msg_display_type_group_status_related_template), content.desc);
                }
            }
        }

        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12416, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            return msg.getMsgContent();
        }
    };

    /**
     * Member left, type 163. It follows the same desc-into-template rule as GROUP_CREATE.
     */
    static MsgDescriptionHandler GROUP_LEAVE = new MsgDescriptionHandler(163) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12417, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            } else {
                GroupConvLeaveMsgBean content = MsgContentUtils.fromJson(msg,
                        GroupConvLeaveMsgBean.class);
                if (content == null || TextUtils.isEmpty(content.desc)) {
                    return "";
                } else {
                    return StringUtil.format(context.getString(R.string.chatui_chat_msg_display_type_group_status_related_template), content.desc);
                }
            }
        }

        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12418, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            return msg.getMsgContent();
        }
    };

    /**
     * Group title changed, type 164. It follows the same desc-into-template rule as GROUP_CREATE.
     */
    static MsgDescriptionHandler GROUP_CHANGE_TITLE = new MsgDescriptionHandler(164) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12419, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            } else {
                GroupConvChangeTitleMsgBean content = MsgContentUtils.fromJson(msg,
                        GroupConvChangeTitleMsgBean.class);
                if (content == null || TextUtils.isEmpty(content.desc)) {
                    return "";
                } else {
                    return StringUtil.format(context.getString(R.string.chatui_chat_msg_display_type_group_status_related_template), content.desc);
                }
            }
        }

        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12420, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            return msg.getMsgContent();
        }
    };

    /**
     * Rich text, type 121. Only the parsed desc is shown; a null or empty desc gives an empty
     * string.
     */
    static MsgDescriptionHandler NEW_RICH_TEXT = new MsgDescriptionHandler(121) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12421, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            } else {
                RichTextMsgBean content = MsgContentUtils.getRichTextMsgBean(msg);
                if (content == null || TextUtils.isEmpty(content.desc)) {
                    return "";
                } else {
                    return content.desc;
                }
            }
        }

        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12422, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            return msg.getMsgContent();
        }
    };

    /**
     * Withdrawn message, type 802. It needs conv to be non-null, and handles a withdrawal by the
     * current user differently from one by someone else.
     */
    static MsgDescriptionHandler WITHDRAW_MSG = new MsgDescriptionHandler(802) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12423, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            } else {
                // A null conversation returns an empty string before any parsing. The member
                // lookup further down reads conv.members.
                if (conv == null) {
                    return "";
                }
                WithdrawMsgBean content = MsgContentUtils.getWithdrawMsgBean(msg);
                // When no user info is available, the self branch is skipped and the message is
                // treated as withdrawn by someone else.
                MyInfoBean myInfo = ChatUiSdk.getMyInfo();
                if (myInfo != null && TextUtils.equals(msg.getMsgFrom(), myInfo.userId)) { // 自己撤回的, 把desc中自己的名字替换为"您", 否则使用"您撤回了一条消息"
                    if (content != null && content.desc != null) {
                        // Pattern.quote makes the name match literally, even if it contains regex
                        // characters. Only the first quoted occurrence is replaced. For example,
                        // with userName Name, a desc of "\"Name\" withdrew a message" becomes "您
                        // withdrew a message".
                        return content.desc.replaceFirst(Pattern.quote("\"" + myInfo.userName + "\""), "您");
                    } else {
                        // With no desc to rewrite, a fixed "you withdrew" resource string is used.
                        return context.getString(R.string.chatui_chat_msg_display_type_withdraw_from_you);
                    }
                } else if (content != null && content.desc != null) {
                    return content.desc; // desc是已经拼接好的信息
                } else if (CollectionUtil.isNotEmpty(conv.members)) {
                    // 如果没有desc, 尝试从会话成员列表里查找id相同的消息发送者, 显示该发送者撤回了一条消息
                    for (ShortUserInfo info : conv.members) {
                        // Matches the sender's id against each member's ucid and uses the first
                        // match. The display name comes from ConvUiHelper and fills the "others
                        // withdrew" resource.
                        if (info.ucid.equals(msg.getMsgFrom())) {
                            String showName = ConvUiHelper.getPeerDisplayName(info);
                            return context.getString(R.string.chatui_chat_msg_display_type_withdraw_from_others,showName);
                        }
                    }
                }

                // Reached when someone else withdrew the message, there is no desc, and either the
                // member list is empty or no member matches the sender.
                return "";
            }
        }

        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12424, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            return msg.getMsgContent();
        }
    };

    /**
     * Group invitation card, type 122. Parsing is used only as a validity check: success shows a
     * fixed resource string, failure gives an empty string.
     */
    static MsgDescriptionHandler GROUP_INVITATION_MSG = new MsgDescriptionHandler(122) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12425, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            } else {
                GroupInvitationCardMsgBean content = MsgContentUtils.getGroupInvitationCardMsgBean(msg);
                if (content == null) {
                    return "";
                }
                return context.getString(R.string.chatui_chat_msg_display_type_group_invitation_card_msg);
            }
        }

        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12426, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            GroupInvitationCardMsgBean content = MsgContentUtils.getGroupInvitationCardMsgBean(msg);
            if (content == null) {
                return null;
            }
            // convId and ts are turned into strings by concatenation so they fit %s slots,
            // whatever their numeric types.
            return StringUtil.format("shareUcid: %s, convId: %s, name: %s," +
                            "content: %s,ts: %s, sign: %s, avatar: %s", content.shareUcid,
                    content.convId + "", content.name, content.content, content.ts + "",
                    content.sign, content.avatar);
        }
    };

    /**
     * System notice, type -7.
     */
    static MsgDescriptionHandler SYSTEM_NOTICE_MSG = new MsgDescriptionHandler(-7) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12427, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            } else {
                SystemNoticeBean systemNoticeBean = MsgContentUtils.fromJson(msg, SystemNoticeBean.class);
                if (systemNoticeBean != null) {
                    // Prefers push_content. When that is empty it uses desc, and when both are
                    // empty the result is an empty string.
                    if (!TextUtils.isEmpty(systemNoticeBean.push_content)) {
                        return systemNoticeBean.push_content;
                    } else if (!TextUtils.isEmpty(systemNoticeBean.desc)) {
                        return systemNoticeBean.desc;
                    }
                }
                return "";
            }
        }

        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12428, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            SystemNoticeBean systemNoticeBean = MsgContentUtils.fromJson(msg, SystemNoticeBean.class);
            if (systemNoticeBean == null) {
                return null;
            }
            // Lists notice, desc and push_content, so it is clear which field the short
            // description would have picked.
            return StringUtil.format("notice: %s, desc: %s, push_content: %s", systemNoticeBean
                    .notice, systemNoticeBean.desc, systemNoticeBean.push_content);
        }
    };

    /**
     * Role-based system notice, type 124. Unlike SYSTEM_NOTICE it uses only push_content and never
     * falls back to desc.
     */
    static MsgDescriptionHandler ROLE_SYSTEM_NOTICE = new MsgDescriptionHandler(124) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12429, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            } else {
                RoleSystemNoticeMsgBean roleSystemNoticeMsgBean = MsgContentUtils.fromJson(msg,
                        RoleSystemNoticeMsgBean.class);
                if (roleSystemNoticeMsgBean != null && !TextUtils.isEmpty(roleSystemNoticeMsgBean.push_content)) {
                    return roleSystemNoticeMsgBean.push_content;
                }
                return "";
            }
        }

        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12430, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            RoleSystemNoticeMsgBean roleSystemNoticeMsgBean = MsgContentUtils.fromJson(msg, RoleSystemNoticeMsgBean.class);
            if (roleSystemNoticeMsgBean == null) {
                return null;
            }
            // Shows the sender and receiver texts as well. The short description never uses them,
            // but they are kept in the bean.
            return StringUtil.format("sender_content: %s, receiver_content: %s, push_content: %s, " +
                    "desc: %s", roleSystemNoticeMsgBean.sender_content, roleSystemNoticeMsgBean
                    .receiver_content, roleSystemNoticeMsgBean.push_content, roleSystemNoticeMsgBean.desc);
        }
    };

    /**
     * Universal card, type 330. It parses UniversalCardMsgBean and shows its push_content when
     * that is non-empty.
     */
    static MsgDescriptionHandler UNIVERSAL_CARD_NOTICE = new MsgDescriptionHandler(330) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12433, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            } else {
                UniversalCardMsgBean universalCardMsgBean = MsgContentUtils.fromJson(msg, UniversalCardMsgBean.class);
                if (universalCardMsgBean != null && !TextUtils.isEmpty(universalCardMsgBean.push_content)) {
                    return universalCardMsgBean.push_content;
                } else {
                    return "";
                }
            }
        }

        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12434, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            UniversalCardMsgBean universalCardMsgBean = MsgContentUtils.fromJson(msg, UniversalCardMsgBean.class);
            if (universalCardMsgBean == null) {
                return null;
            } else {
                return StringUtil.format("push_content: %s, desc: %s", universalCardMsgBean.push_content,
                        universalCardMsgBean.desc);
            }
        }
    };

    /**
     * Type 331. It parses UniversalCardBean rather than the UniversalCardMsgBean used by type 330,
     * so the field read here is the camel-case pushContent.
     */
    static MsgDescriptionHandler STATIC_UNIVERSAL_CARD_NOTICE = new MsgDescriptionHandler(331) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12435, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            } else {
                UniversalCardBean universalCardMsgBean = MsgContentUtils.fromJson(msg, UniversalCardBean.class);
                if (universalCardMsgBean != null && !TextUtils.isEmpty(universalCardMsgBean.pushContent)) {
                    return universalCardMsgBean.pushContent;
                } else {
                    return "";
                }
            }
        }

        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12436, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }

            UniversalCardBean universalCardMsgBean = MsgContentUtils.fromJson(msg, UniversalCardBean.class);
            if (universalCardMsgBean == null) {
                return null;
            } else {
                return StringUtil.format("push_content: %s, desc: %s", universalCardMsgBean.pushContent,
                        universalCardMsgBean.desc);
            }
        }
    };


    /**
     * Voice call, type 126. The text depends on which side of the call is viewing it.
     */
    static MsgDescriptionHandler VOICE_CALL = new MsgDescriptionHandler(126) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12437, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            } else {
                VoiceCallMsgBean voiceCallMsgBean = MsgContentUtils.fromJson(msg, VoiceCallMsgBean.class);
                if (voiceCallMsgBean == null) {
                    return "";
                }
                String myselfId = ConvUiHelper.getMyUserId();
                // TextUtils.equals treats two nulls as equal. So if both the current user id and
                // the sender are null, the sender-side text is chosen.
                if (TextUtils.equals(myselfId, msg.getMsgFrom())) {
                    return voiceCallMsgBean.sender_content;
                } else {
                    // Any viewer who is not the sender gets the receiver-side text, which is
                    // returned as is even when null.
                    return voiceCallMsgBean.receiver_content;
                }
            }
        }

        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12438, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            VoiceCallMsgBean voiceCallMsgBean = MsgContentUtils.fromJson(msg, VoiceCallMsgBean.class);
            if (voiceCallMsgBean == null) {
                return null;
            } else {
                return StringUtil.format("sender_content: %s, receiver_content: %s ", voiceCallMsgBean.sender_content,
                        voiceCallMsgBean.receiver_content);
            }
        }
    };


    /**
     * Common image-and-text card, type 125. It parses through its own MsgContentUtils helper and
     * shows push_content when that is non-empty.
     */
    static MsgDescriptionHandler COMMON_STATIC_IMAGE_TEXT_CARD = new MsgDescriptionHandler(125) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CharSequence getShortDescription(Context context, Msg msg, ConvBean conv) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, msg, conv}, this, changeQuickRedirect, false, 12439, new Class[]{Context.class, Msg.class, ConvBean.class}, CharSequence.class);
            if (proxy.isSupported) {
                return (CharSequence) proxy.result;
            }
            if (!TextUtils.isEmpty(msg.getMsgSummary())) {
                return msg.getMsgSummary();
            } else {
                CommonStaticImageTextCardBean commonStaticImageTextCardBean = MsgContentUtils.getCommonStaticImageTextCardBean(msg);
                if (commonStaticImageTextCardBean != null && !TextUtils.isEmpty(commonStaticImageTextCardBean.push_content)) {
                    return commonStaticImageTextCardBean.push_content;
                } else {
                    return "";
                }
            }
        }

        @Override
        public String getDebugMsgContentDescription(Msg msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12440, new Class[]{Msg.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            CommonStaticImageTextCardBean commonStaticImageTextCardBean = MsgContentUtils.getCommonStaticImageTextCardBean(msg);
            if (commonStaticImageTextCardBean == null) {
                return null;
            } else {
                // Reports push_content and desc, matching the debug shape of the two universal
                // card handlers.
                return StringUtil.format("push_content: %s, desc: %s", commonStaticImageTextCardBean.push_content,
                        commonStaticImageTextCardBean.desc);
            }
        }
    };
}
