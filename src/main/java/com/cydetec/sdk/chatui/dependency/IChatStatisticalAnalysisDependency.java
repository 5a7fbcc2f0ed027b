package com.cydetec.sdk.chatui.dependency;

import com.cydetec.sdk.chatui.conv.bean.CardModelNine;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.itf.IStatisticalDependency;

import java.util.Map;

/**
 * This is the statistics hook the chat UI calls. It extends IStatisticalDependency, so an
 * implementer must also satisfy that interface. Each method maps to one or more EVENT_* ids.
 */
public interface IChatStatisticalAnalysisDependency extends IStatisticalDependency {

    /**
     * show dialog item click event
     *
     * @param action
     * @param layer_id
     * @param exposure_ucid
     */
    void onShowDialogItemClick(String action, String layer_id, String exposure_ucid);

    /**
     * 营销卡片点击事件展示
     * 当点击标记异常联系人的时候使用
     *
     * @param conv_id
     */
    void onMarkAbnormalUserDialogExposure(long conv_id);

    /**
     * 营销卡片点击事件确定
     * 当点击标记异常联系人的时候使用
     *
     * @param conv_id
     * @param isChecked
     * @param selectedCheckBoxMessage
     */
    void onMarkAbnormalUserDialogSheild(long conv_id, boolean isChecked, String selectedCheckBoxMessage);


    /**
     * 营销卡片点击事件点击跳转
     * 当点击标记异常联系人的时候使用
     *
     * @param conv_id
     */
    void onMarkAbnormalUserDialogSubmit(long conv_id, String shield_type, String phone, String remark);

    /**
     * 营销卡片点击事件点击框外
     * 当点击标记异常联系人的时候使用
     *
     * @param conv_id
     */
    void onMarkAbnormalUserDialogClose(long conv_id);

    /**
     * 营销卡片点击事件
     *
     * @param layer_id
     */
    void onStrongeRemindClick(String layer_id);

    /**
     * 营销卡片曝光事件
     */
    void onStrongeRemindExposure();

    /**
     * 营销卡片点击事件进入新页面的item点击事件
     *
     * @param action 弹出弹窗的action
     * @param item   进入的item点击事件
     * @param url    要跳转的新页面的url
     */
    void onStrongeRemindOptionPageItemClick(String action, String item, String url);

    /**
     * 在营销卡片点击事件进入的新界面上埋点
     *
     * @param action 弹出弹窗的action
     * @param item   进入的item点击事件
     * @param url    要跳转的新页面的url
     */
    void onMsgOptionPageItemClick(String action, String item, String url);

    /**
     * 聊天功能弹窗点击事件
     */
    void onMenuOptionBtnClick();

    /**
     * 转发弹窗项目点击处埋点
     *
     * @param msg
     * @param sharTarget
     * @param leaveMessage
     * @param checkbox
     */
    void onRelayMsgDailogButtonClickEvent(Msg msg, String sharTarget, String leaveMessage, String checkbox);


    /**
     * 全部转发经纪人圈点击事件
     *
     * @param msg
     * @param grouplist
     * @param exposureUcid
     */
    void onRelayMsgGroupExpandClickEvent(Msg msg, String grouplist, boolean exposureUcid);

    /**
     * 转发复选框点击埋点
     */
    void onRelayMsgCheckBoxClickEvent(Msg msg, String checkbox, boolean sharTarget);

    /**
     * 搜索框点击事件
     *
     * @param msg
     */
    void onRelayMsgSearchBarClickEvent(Msg msg);


    /**
     * 发送按钮点击事件
     *
     * @param mMsg
     * @param convType
     */
    void onRelayMsgConfirmButtonClickEvent(Msg mMsg, int convType);

    /**
     * 转发失败时上报
     *
     * @param msg
     * @param sendUcid
     */
    void onRelayMsgErrorUploadEvent(Msg msg, String sendUcid);

    /**
     * 多选按钮进入多选模式
     *
     * @param msg
     */
    void onRelayMsgMutiSelectionButtonClick(Msg msg);

    /**
     * 单聊详情页面，占位/联系人、转移客户、新建客户
     * 占位时，点击转移客户/新建客户
     * 占位时，点击确定弹窗确定
     * 新建客户，点击
     * 转移客户，点击
     *
     * @param convId
     * @param sendUcid
     */
    void onQuickAddContactDialogEntranceClick(long convId, String sendUcid);

    /**
     * This is the confirm step after onQuickAddContactDialogEntranceClick, and it takes the same
     * conv id and ucid.
     */
    void onQuickAddContactDialogConfirmClick(long convId, String sendUcid);

    /**
     * 单聊详情页面，屏蔽开关点击
     */
    void onSetBlockSwitchClickEvent(String sendUcid, int btnToControl);

    /**
     * 单聊详情页面，点击上传证据
     */
    void onSetBlockUploadEvidenceClickEvent(String sendUcid, long convId);


    /**
     * 单聊详情页面，点击聊天详情页的修改备注/标签
     */
    void onEditUserCardSaveClick(long convId, String sendUcid);

    /**
     * 我的名片发送点击
     */
    void onMyUserCardSendClick();

    /**
     * 我的名片编辑点击
     */
    void onMyUserCardEditClick();


    /**
     * 会话设置页免打扰开关
     */
    void onConvSettingPageDisturbSwitchEvent(long convId, String toWho, int btnToControl);


    /**
     * This is the generic sink for events that have no dedicated method. The annotation only marks
     * that eventId is an EVENT_* constant; any string compiles. level1 is an extra argument that
     * the two-argument overload does not carry.
     */
    void onEvent(@ChatStatisticalAnalysisEvent String eventId, String level1, Map<String, String> map);

    /**
     * This is the same as the three-argument form, but without level1. Map keys are ACTION_*
     * values from the matching action interface.
     */
    void onEvent(@ChatStatisticalAnalysisEvent String eventId, Map<String, String> map);

    /**
     * 进入进行埋点
     *
     * @param convId
     */
    void onConvSettingPageEnterEvent(long convId);

    /**
     * This is the click on the user info from the settings page, paired with
     * EVENT_CONV_SETTING_PAGE_USER_INFO_CLICK.
     */
    void onConvSettingPageUserInfoClickEvent(long convId, String bundleIdentifier);
    /**
     * 会话设置页屏蔽确认
     *
     * @param convId
     * @param bundleName
     * @param bundleIdentifier
     * @param targetId
     */
    void onConvSettingPageShieldConfirmEvent(long convId, String bundleName, String bundleIdentifier, String targetId);

    /**
     * 会话设置页屏蔽开关
     */
    void onConvSettingPageShieldSwitchEvent(long convId, String bundleName, int btnToControl);

    /**
     * This is reported as EVENT_ID_CONV_ITEM_CLICK. action is sent under the ACTION_ACTION key of
     * ConvItemClickAction.
     */
    void onConvItemClickEvent(ConvBean conv, String action);

    /**
     * 消息转发事件
     *
     * @param msg
     * @param conv
     */
    void onMsgItemRelayEvent(Msg msg, ConvBean conv);

    /**
     * 撤回消息
     *
     * @param msg
     * @param conv
     */
    void onMsgItemWithdrawEvent(Msg msg, ConvBean conv);

    /**
     * 消息条目点击事件
     *
     * @param msg
     * @param conv
     */
    void onMsgItemClickEvent(Msg msg, ConvBean conv);

    /**
     * 消息条目曝光事件
     *
     * @param msg
     * @param conv
     */
    void onMsgItemExposureEvent(Msg msg, ConvBean conv);

    /**
     * IM会话列表折叠账号条目点击
     *
     * @param foldKey
     * @param foldName
     */
    void onFoldAccountConvItemClick(String foldKey, String foldName);

    /**
     * IM会话点击消息体链接
     *
     * @param url
     */
    void onRichTextLinkClickEvent(ConvBean mIMConv, String url);

    /**
     * IM会话点击底部小黄条icon
     *
     * @param url
     */
    void onGuidanceIconClickEvent(String url);

    /**
     * IM联系人界面账号分类置顶点击
     *
     * @param staticToppingKey
     * @param staticToppingEnName
     */
    void onOfficialAccountStickTopClickEvent(String staticToppingKey, boolean staticToppingEnName);

    /**
     * IM联系人界面账号分类接收消息点击
     *
     * @param staticToppingEnName
     * @param open
     */
    void onOfficialAccountReceiveMsgClickEvent(String staticToppingEnName, boolean open);

    /**
     * IM联系人界面账号分类设置点击
     *
     * @param staticToppingKey
     */
    void onOfficialAccountSettingClickEvent(String staticToppingKey);

    /**
     * 系统富文本点击事件
     *
     * @param conv
     * @param url
     */
    void onSystemRichTextClickEvent(ConvBean conv, String url);

    /**
     * These account-flow methods match EVENT_ACCOUNT_FLOW_CONTENT_CLICK, HEAD_CLICK and
     * MSG_EXPOSURE in that order, each receiving the conversation and message involved.
     */
    void onAccountFlowContentClickEvent(ConvBean conv, Msg msg);

    void onAccountFlowHeadClickEvent(ConvBean conv, Msg msg);

    void onAccountFlowMsgExposureEvent(ConvBean conv, Msg msg);

    /**
     * This matches EVENT_ACCOUNT_FLOW_LIST_ICON_CLICK and takes no parameters.
     */
    void onAccountFlowPageListIconClickEvent();

    /**
     * This matches EVENT_FAST_POSITION_UNREAD_CONV_CLICK.
     */
    void onFastPositionUnreadConvClickEvent();

    /**
     * The button click and the dialog confirm are separate events, so a cancelled dialog leaves
     * only the first one recorded.
     */
    void onClearUnreadAllNotifyConvBtnClickEvent();

    /**
     * This matches EVENT_CLEAR_ALL_NOTIY_CONV_UNREAD_DIAOG_CONIRM_CLICK.
     */
    void onClearUnreadAllNotifyConvDialogConfirmClickEvent();

    /**
     * This matches EVENT_IM_CARD_BUTTON_CLICK. paramTitle goes under the button_title key of
     * IMCardButtonClickAction.
     */
    void onIMCardButtonClickEvent(Msg msg, ConvBean conv, String paramTitle, String paramUcid);

    /**
     * 位置信息搜索按钮点击事件
     *
     * @param convId
     */
    void onLocationSearchClickEvent(long convId);

    /**
     * 常用语条目点击
     *
     * @param conv
     * @param language
     */
    void onCommonLanguageItemClick(ConvBean conv, String language);

    /**
     * 聊天输入工具emotion tab按钮点击事件
     */
    void onEmoticonTabClickEvent(ConvBean conv);


    /**
     * 解散群聊按钮点击事件
     */
    void onDismissGroupConvClickEvent(ConvBean conv);

    /**
     * 解散群聊对话框确定点击事件
     */
    void onDismissGroupConvDialogConfirmEvent(ConvBean conv);

    /**
     * This is the account-category counterpart of onClearUnreadAllNotifyConvBtnClickEvent and is
     * reported as EVENT_CLEAR_ACCOUNT_CONV_UNREAD_BTN_CLICK.
     */
    void onClearUnreadAccountConvBtnClickEvent();

    /**
     * This is the dialog confirm that follows the button click, reported as
     * EVENT_CLEAR_ACCOUNT_CONV_UNREAD_DIAOG_CONIRM_CLICK.
     */
    void onClearUnreadAccountConvDialogConfirmClickEvent();

    /**
     * 开始录制视频埋点
     */
    void onVideoStartRecord(int convType, long convId);

    /**
     * 会话设置页置顶开关
     */
    void onConvSettingPageToppingSwitchEvent(long convId, String bundleName, int btnToControl);

    /**
     * 经纪人圈标题点击事件
     *
     * @param convType 会话类型
     * @param convId   会话id
     * @param bundleId 聊天界面的ucid（会话id）
     */
    void onCommunityTitleClickEvent(int convType, long convId, String bundleId);

    /**
     * 聊天界面出现自定义功能按钮（商机功能按钮、添加联系人按钮、VR功能按钮、修改备注按钮）点击事件
     *
     * @param convtype 会话类型
     * @param convId   会话id
     *                 使用格式：{"conv_id":111,"conv_type":1}
     *                 {"conv_id":欲埋点的会话id,"conv_type":会话类型}
     *                 一对一：1
     *                 群聊：2
     */
    void onChatFuncIconClickEvent(int convtype, long convId);

    /**
     * 聊天界面自定义功能点击事件
     */
    void onChatFuncItemClickEvent(ConvBean conv, int type, String label);

    /**
     * 聊天界面快捷功能点击事件
     */
    void onChatQuickFuncItemClickEvent(int convtype, long convId, int type, String label);

    /**
     * 聊天界面语音传输失败事件
     *
     * @param convtype
     * @param convId
     * @param bundleIdentifier
     */
    void onVoiceTransmitFailedEvent(int convtype, long convId, String bundleIdentifier);

    /**
     * 聊天界面语音传输时长事件
     *
     * @param convtype
     * @param convId
     * @param audioUrl
     * @param fileSize
     * @param timeConsuming
     */
    void onTransmitVoiceTimeConsumingEvent(int convtype, long convId, String audioUrl, int fileSize, long timeConsuming, String bundleIdentifier);

    /**
     * 头部绿色按钮点击事件
     *
     * @param convId
     * @param scheme
     */
    void onChatTopBarClickEvent(long convId, String scheme, String desc);

    /**
     * 头部绿色按钮出现事件
     *
     * @param convId
     * @param scheme
     */
    void onChatTopBarAppearEvent(long convId, String scheme, String desc);

    /**
     * 关闭按钮点击事件
     *
     * @param convId
     * @param scheme
     */
    void onChatTopBarCloseBtnClickEvent(long convId, String scheme);

    /**
     * 头部按钮点击事件
     *
     * @param convId
     * @param scheme
     * @param desc
     */
    void onChatTopBarBtnClickEvent(long convId, String scheme, String desc);

    /**
     * 聊天界面文本消息拨号点击事件
     *
     * @param convType
     * @param convId
     * @param msgType
     * @param msgId
     * @param bundleIdentifier
     */
    void onTextMsgTelClickEvent(int convType, long convId, int msgType, long msgId, String bundleIdentifier);

    /**
     * 形象卡片点击事件
     *
     * @param businessId
     * @param answerId
     * @param answerType
     * @param answerContent
     * @param msgAttr
     * @param answerPostion
     * @param viewType
     */
    void onSmartAssistantNoticeItemClickEvent(String businessId, int answerId, String answerType, String answerContent, long msgAttr, String answerPostion, int viewType, String enName, int msgId, String msgType);

    /**
     * 核心词 合并弹窗的点击事件
     */
    void onUniversalCardNineListItemCLickEvent(String businessId, int answerId, CardModelNine.Item msgPayload, long msgAttr, long msgId);

    /**
     * 核心词 用户离开会话界面事件
     */
    void onUserLeaveConvPageEvent(ConvBean conv, long useTime);

    /**
     * 核心词自定义名片保存并发送点击事件
     */
    void onCreateUserCardSaveAndSendClick(long convId, String sendUcid);


    /**
     * 核心词自定义名片保存点击事件
     */
    void onCreateUserCardSaveClick(long convId, String sendUcid);

    /**
     * VR 在线率底部提示框展示曝光点击事件
     *
     * @param convtype
     * @param convId
     */
    void onVrOnlinePromptAppearEvent(int convtype, long convId, long msgId);

    /**
     * VR 在线率底部提示框点击事件
     *
     * @param convId
     * @param convtype
     * @param msgId
     * @param bundleIdentifier
     */
    void onVrOnlinePromptClickEvent(int convtype, long convId, long msgId, String bundleIdentifier);

    /**
     * 折叠消息点击事件
     *
     * @param msg
     * @param conv
     * @param bundleIdentifier
     */
    void onMsgCollapsedItemClickEvent(Msg msg, ConvBean conv, String bundleIdentifier);


    /**
     * 第二次问是否发送,点击后打点
     *
     * @param convId
     * @param convType
     * @param issue
     */
    void onSecondConfirmFakeMsgCardSendBtnClickEvent(long convId, String convType, String issue);

    /**
     * 证书弹窗消息曝光
     */
    void onPostLoginExposureEvent();
    /**
     * 证书弹窗登录点击
     */
    void onPostLoginClickEvent();
    /**
     * 证书弹窗去聊天
     * @param convId
     */
    void onPostLoginGotoChat(long convId);

    /**
     * 卡片八点击事件
     */
    void onCardEightExternalLabelClickEvent(long convId,long msgId, String convType);
    /**
     * 形象卡片发送事件
     */
    void onSmartAssistantNoticeSendEvent(String businessId, int answerId, String answerType, String answerContent, String answerPostion, long msgAttr, String msgType, int msgId,
                                         String ifModify, int viewType, String modifyContent);
}
