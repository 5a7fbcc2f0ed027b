/*
 * Rewrites the content of type-330 messages with card data saved locally for one conversation. It
 * loads the MsgCardConfig rows stored for the conversation id given at construction and rebuilds a
 * UniversalCardBean from each one. For each message in the list whose type is 330 and whose msgId
 * equals the config's, it re-serializes the content with the rebuilt card as cardData. Messages
 * are changed in place and the same list is returned; an empty input or an absence of stored
 * configs returns the list untouched.
 */
package com.cydetec.sdk.im.function;

import com.google.gson.JsonParser;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.bean.msg.UniversalCardMsgBean;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.db.table.MsgCardConfig;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import rx.functions.Func1;

public class ImproveUniversalCardMsgFunc implements Func1<List<Msg>, List<Msg>> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Selects which stored card configs are loaded; incoming messages are matched to them by msgId
     * only, not by conversation.
     */
    private final long mConvId;

    public ImproveUniversalCardMsgFunc(long convId) {
        mConvId = convId;
    }

    @Override
    public List<Msg> call(List<Msg> msgList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msgList}, this, changeQuickRedirect, false, 14429,
                new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List<Msg>) result.result;
        }
        if (CollectionUtils.isEmpty(msgList)) {
            return msgList;
        }
        List<MsgCardConfig> oldMsgCardConfigList = DBManager.getInstance().getMsgCardConfigDaoHelper()
                .getConvCardConfigs(mConvId);
        if (CollectionUtils.isEmpty(oldMsgCardConfigList)) {
            return msgList;
        }
        // 用MsgCardConfig中保存的卡片数据修正对应卡片消息的内容
        for (MsgCardConfig msgCardConfig : oldMsgCardConfigList) {
            UniversalCardBean universalCardBean = new UniversalCardBean();
            universalCardBean.cardID = msgCardConfig.getCardId();
            universalCardBean.expiresTime = msgCardConfig.getExpiresTime();
            universalCardBean.forwardable = msgCardConfig.getForwardable();
            universalCardBean.withdraw = msgCardConfig.getWithdraw();
            universalCardBean.nativeScheme = msgCardConfig.getNativeScheme();
            universalCardBean.webScheme = msgCardConfig.getWebScheme();
            // The stored uiModel string is parsed with Gson and must be a JSON object, since
            // getAsJsonObject throws for any other element.
            universalCardBean.uiModel = new JsonParser().parse(msgCardConfig.getUiModel()).getAsJsonObject();
            for (Msg msg : msgList) {
                // Every config is checked against every message, so the work grows with configs
                // times messages. A message matched by several configs ends up with the last one's
                // card.
                if (msg.getMsgType() != 330 || msgCardConfig.getMsgId() != msg.getMsgId()) {
                    continue;
                }
                UniversalCardMsgBean universalCardMsgBean = JsonTools.fromJson(msg.getMsgContent(), UniversalCardMsgBean.class);
                // Content that does not parse as a UniversalCardMsgBean is left unchanged.
                if (universalCardMsgBean == null) {
                    continue;
                }
                // The card is stored as a nested JSON string in cardData, and the outer bean is
                // then serialized back into the message content.
                universalCardMsgBean.cardData = JsonTools.toJson(universalCardBean);
                msg.setMsgContent(JsonTools.toJson(universalCardMsgBean));
            }
        }
        return msgList;
    }
}
