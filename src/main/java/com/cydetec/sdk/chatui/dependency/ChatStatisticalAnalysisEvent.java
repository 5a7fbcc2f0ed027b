/*
 * Defines a marker annotation that carries the analytics vocabulary of the chat UI as string
 * constants: a page id, action values, numeric-string event ids, and nested interfaces that group
 * the parameter keys for each kind of event. Because the annotation is retained only in source, it
 * is used as a compile-time tag on String parameters, such as the eventId argument of the onEvent
 * methods in IChatStatisticalAnalysisDependency. It declares no elements, so it does not restrict
 * which String a caller passes; callers should pass one of the constants here. Most key groups
 * extend IMBaseAction and so also expose the shared conversation and bundle keys. Some groups
 * redeclare a shared key with the same text, so either reference yields the same string.
 */
package com.cydetec.sdk.chatui.dependency;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention means the annotation is dropped at compile time, so reflection or any other
 * runtime code can never read it from a parameter; it documents the allowed values and does not
 * enforce them.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ChatStatisticalAnalysisEvent {

    String PID_IM_APP = "im_app";


    /**
     * The action values below are plain strings; the success and failure variants of upload and
     * download are separate constants, not one value with a status flag.
     */
    String ACTION_CLICK = "click";
    // 上传
    String ACTION_UPLOAD = "upload";
    String ACTION_UPLOAD_FAILED = "upload_failed";
    // 下载
    String ACTION_DOWNLOAD = "downlaod";
    String ACTION_DOWNLOAD_FAILED = "download_failed";

    /**
     * Keys shared by every event whose key group extends this interface. Interface fields are
     * implicitly public static final, so subinterfaces inherit them and can reach them by their
     * own name, e.g. TextMsgTelClickAction.ACTION_CONV_ID.
     */
    interface IMBaseAction {
        String ACTION_CONV_ID = "conv_id";
        String ACTION_CLICK_UCID = "click_ucid";
        /**
         * This key and the next use camelCase text while most keys use snake_case, so they cannot
         * be built from a naming pattern and must be taken from the constant.
         */
        String ACTION_BUNDLEIDENTIFIER = "bundleIdentifier";
        String ACTION_BUNDLENAME = "bundleName";
        String ACTION_SWITCH_TYPE = "switch_type";
        String ACTION_ACTION = "action";
    }

    /**
     * ACTION_CLICK_UCID is redeclared here with the same text as in IMBaseAction. The new field
     * hides the inherited one, but both resolve to "click_ucid", so switching between them changes
     * nothing.
     */
    interface TextMsgTelClickAction extends IMBaseAction {
        String ACTION_MSG_TYPE = "msg_type";
        String ACTION_SEND_UCID = "send_ucid";
        String ACTION_MSG_ID = "msg_id";
        String ACTION_CONV_TYPE = "conv_type";
        String ACTION_CLICK_UCID = "click_ucid";
    }

    /**
     * Keys for conversation-list clicks. fold_key and fold_name are the only keys here that
     * IMBaseAction lacks besides conv_type and en_name; ACTION_ACTION and ACTION_CLICK_UCID are
     * redeclared with unchanged text.
     */
    interface ConvItemClickAction extends IMBaseAction {
        String ACTION_CONV_TYPE = "conv_type";
        String ACTION_EN_NAME = "en_name";
        String ACTION_FOLD_KEY = "fold_key";
        String ACTION_FOLD_NAME = "fold_name";
        String ACTION_ACTION = "action";
        String ACTION_CLICK_UCID = "click_ucid";
    }


    /**
     * Keys for message clicks; msg_id and msg_local_id are separate keys, so both can be sent for
     * one message.
     */
    interface MsgItemClickAction extends IMBaseAction {
        String ACTION_CONV_TYPE = "conv_type";
        String ACTION_MSG_TYPE = "msg_type";
        String ACTION_PAYLOAD = "payload";
        String ACTION_CLICK_URL = "click_url";
        /**
         * The constant name is ACTION_MAG_ATTR, but its text is "msg_attr", the same string as
         * ACTION_MSG_ATTR in other groups.
         */
        String ACTION_MAG_ATTR = "msg_attr";
        String ACTION_EN_NAME = "en_name";
        String ACTION_FROM_UCID = "from_ucid";
        String ACTION_MSG_ID = "msg_id";
        String ACTION_MSG_LOCAL_ID = "msg_local_id";
        String ACTION_CLICK_UCID = "click_ucid";
    }

    /**
     * Extends MsgItemClickAction rather than IMBaseAction directly, so through that chain it
     * inherits every message-click key and every shared key, and adds only exposure_ucid.
     */
    interface MsgItemExposureAction extends MsgItemClickAction {
        String ACTION_EXPOSURE_UCID = "exposure_ucid";
    }


    /**
     * One key group serves both the appear and the click events of the top bar; exposure_ucid and
     * click_ucid sit side by side here, so the caller picks the one that matches the event being
     * sent.
     */
    interface ChatTopBarClickAndAppearAction extends IMBaseAction {
        String ACTION_SCHEME = "scheme";
        String ACTION_DESC = "desc";
        String ACTION_EXPOSURE_UCID = "exposure_ucid";
        String ACTION_BTN_SCHEME = "btn_scheme";
        String ACTION_CLICK_UCID = "click_ucid";
    }


    interface ChatFuncIconAndItemClickAction extends IMBaseAction {
        String ACTION_CONV_TYPE = "conv_type";
        /**
         * "funcType" is camelCase while its siblings are snake_case; the constant holds the exact
         * text to put in the map.
         */
        String ACTION_FUNC_TYPE = "funcType";
        String ACTION_URL = "url";
        String ACTION_CLICK_UCID = "click_ucid";

    }

    /**
     * Adds only conv_type to the shared keys; the bundle identifier passed to
     * onVoiceTransmitFailedEvent can use the inherited ACTION_BUNDLEIDENTIFIER.
     */
    interface ChatVoiceTransmitFailedAction extends IMBaseAction {
        String ACTION_CONV_TYPE = "conv_type";
    }

    /**
     * Map values in onEvent are Strings, while onTransmitVoiceTimeConsumingEvent takes fileSize as
     * int and timeConsuming as long, so these keys pair with values that have to be turned into
     * text first.
     */
    interface ChatVoiceTransmitTimeConsumingAction extends IMBaseAction {
        String ACTION_CONV_TYPE = "conv_type";
        String ACTION_FILE_SIZE = "file_size";
        String ACTION_TIME_CONSUMING = "time_consuming";
        String ACTION_AUDIO_URL = "audio_url";

    }

    /**
     * leave_time lines up with the useTime argument of onUserLeaveConvPageEvent.
     */
    interface UserLeaveConvPageAction extends IMBaseAction {
        String ACTION_CONV_TYPE = "conv_type";
        String ACTION_LEAVE_TIME = "leave_time";
        String ACTION_EN_NAME = "en_name";
        String ACTION_SEND_UCID = "send_ucid";
    }

    interface StartRecordVideoAction extends IMBaseAction {
        String ACTION_CONV_TYPE = "conv_type";
        String ACTION_CLICK_UCID = "click_ucid";
    }

    interface ChatCommunityTitleClickAction extends IMBaseAction {
        String ACTION_TITLE = "title";
        String ACTION_CONV_TYPE = "conv_type";
        String ACTION_CLICK_UCID = "click_ucid";
    }

    interface IMCardButtonClickAction extends IMBaseAction {
        String ACTION_BUTTON_TITLE = "button_title";
    }

    /**
     * ACTION_CONV_ID and ACTION_CLICK_UCID are redeclared here with the same text as the inherited
     * ones.
     */
    interface ChatSecondConfirmSendBtnClickAction extends IMBaseAction {
        String ACTION_ISSUE = "issue";
        String ACTION_PORT = "port";
        String ACTION_CLICK_UCID = "click_ucid";
        String ACTION_CONV_ID = "conv_id";
    }

    /**
     * Does not extend IMBaseAction, so conv_id, bundleName and the other shared keys are not
     * reachable through this interface.
     */
    interface SmartAssistantNoticeSendAction {
        /**
         * The text is "massage_id", not the "msg_id" used by the message groups, so ACTION_MSG_ID
         * from this interface and from MsgItemClickAction produce different keys.
         */
        String ACTION_MSG_ID = "massage_id";
        String ACTION_ANSWER_ID = "answer_id";
        String ACTION_MSG_TYPE = "msg_type";
        /**
         * The constant is named ACTION_QUESTION_TYPE, but its text is "answer_type".
         */
        String ACTION_QUESTION_TYPE = "answer_type";
        String ACTION_ANSWER_CONTENT = "answer_content";
        /**
         * The key text is exactly "answer_positon"; callers must use the constant rather than
         * retyping the word.
         */
        String ACTION_ANSWER_POSITION = "answer_positon";
        String ACTION_MSG_ATTR = "msg_attr";
        String ACTION_BUSINESS_ID = "business_id";
        String ACTION_MODIFY_CONTENT = "modify_content";
        String ACTION_IF_MODIFY = "if_modify";
        String ACTION_VIEW_TYPE = "view_type";
    }

    /**
     * Shares most keys with the send group above, with the same "massage_id" text, but drops
     * modify_content and if_modify and adds en_name; like the send group, it does not extend
     * IMBaseAction.
     */
    interface SmartAssistantNoticeItemClickAction {

        String ACTION_MSG_ID = "massage_id";
        String ACTION_ANSWER_ID = "answer_id";
        String ACTION_MSG_TYPE = "msg_type";
        String ACTION_QUESTION_TYPE = "answer_type";
        String ACTION_ANSWER_CONTENT = "answer_content";
        String ACTION_ANSWER_POSITION = "answer_positon";
        String ACTION_MSG_ATTR = "msg_attr";
        String ACTION_BUSINESS_ID = "business_id";
        String ACTION_VIEW_TYPE = "view_type";
        String ACTION_EN_NAME = "en_name";
    }

    /**
     * The click group adds click_url, action and click_ucid; the appear group below carries only
     * conv_id, msg_id and msg_type.
     */
    interface VROnlinePromptClickAction extends IMBaseAction {
        String ACTION_CONV_ID = "conv_id";
        String ACTION_MSG_ID = "msg_id";
        String ACTION_MSG_TYPE = "msg_type";
        String ACTION_CLICK_URL = "click_url";
        String ACTION_ACTION = "action";
        String ACTION_CLICK_UCID = "click_ucid";
    }

    interface VROnlinePromptAppearAction extends IMBaseAction {
        String ACTION_CONV_ID = "conv_id";
        String ACTION_MSG_ID = "msg_id";
        String ACTION_MSG_TYPE = "msg_type";
    }

    /**
     * Uses "msg_payload" where MsgItemClickAction uses "payload", so the two groups send different
     * keys for their payload field.
     */
    interface UniveralCardNineListItemCLickAction extends IMBaseAction {
        String ACTION_CONV_ID = "conv_id";
        String ACTION_MSG_ATTR = "msg_attr";
        String ACTION_MSG_PAYLOAD = "msg_payload";
        String ACTION_MSG_ID = "msg_id";
        String ACTION_ACTION = "action";
        /**
         * The plain "id" key is separate from msg_id above, so both can appear in one event.
         */
        String ACTION_ID = "id";
    }

    //卡片八点击
    interface CardEightExternalLabelClickAction extends IMBaseAction {
        /**
         * business_id here has the same text as in the smart-assistant groups, but this interface
         * also inherits the IMBaseAction keys, which those groups do not.
         */
        String ACTION_BUSINESS_ID = "business_id";
        String ACTION_MSG_ID = "msg_id";
        String ACTION_CLICK_UCID = "click_ucid";
    }

    /**
     * Key group for message relay; error, selection and share keys are collected in one interface.
     */
    interface RelayMsgAction extends IMBaseAction {
        String ACTION_LEAVE_MESSAGE = "leave_message";
        String ACTION_ERRORMSG = "errorMsg";
        String ACTION_SELECT_NUMBER = "select_number";
        String ACTION_SELECT_TARGET = "select_target";
        /**
         * The constant is named ACTION_GROUP_LIST, but its text is "im_list_group".
         */
        String ACTION_GROUP_LIST = "im_list_group";
        String ACTION_EXPOSURE_UCID = "exposure_ucid";
        String ACTION_SHARE_TARGET = "share_target";


    }

    /**
     * 形象卡片点击事件
     */
    String EVENT_ID_SMART_ASSISTANT_NOTICE_CLICK = "11665";
    /**
     * 形象卡片发送事件
     */
    String EVENT_ID_SMART_ASSISTANT_NOTICE_SEND = "13945";
    /**
     * 开始录制视频
     */
    String EVENT_ID_VIDEO_START_RECORD = "16617";

    /**
     * 聊天界面出现自定义功能按钮（商机功能按钮、添加联系人按钮、VR功能按钮、修改备注按钮）点击事件
     */
    String EVENT_CHAT_FUNC_ICON_CLICK = "12329";
    /**
     * 聊天界面自定义功能点击事件
     */
    String EVENT_CHAT_FUNC_ITEM_CLICK = "12330";
    /**
     * 聊天界面快捷功能点击事件
     */
    String EVENT_CHAT_QUICK_FUNC_ITEM_CLICK = "16059";

    /**
     * 聊天界面语音传输失败事件
     */
    String EVENT_CHAT_VOICE_TRANSMIT_FAILED = "12332";
    /**
     * 聊天界面语音传输时长事件
     */
    String EVENT_CHAT_VOICE_TRANSMIT_TIME_CONSUMING = "12331";

    /**
     * 消息转发事件
     */
    String EVENT_ID_MSG_ITEM_RELAY = "26486";

    /**
     * 撤回消息
     */
    String EVENT_ID_MSG_ITEM_WITHDRAW = "26487";


    /**
     * 位置信息搜索按钮点击事件
     */
    String EVENT_LOCATION_SEARCH_CLICK = "23223";

    /**
     * 聊天界面消息条目点击事件(除文本消息)
     */
    String EVENT_ID_MSG_ITEM_CLICK = "12135";
    /**
     * 聊天界面折叠消息点击事件
     */
    String EVENT_CHAT_MSG_COLLAPSED_CLICK = "21048";
    /**
     * 聊天界面消息曝光事件
     */
    String EVENT_MSG_ITEM_EXPOSURE = "24540";
    /**
     * 会话条目点击事件
     */
    String EVENT_ID_CONV_ITEM_CLICK = "12149";
    /**
     * 折叠账号会话条目点击事件
     */
    String EVENT_ID_FOLDED_ACCOUNT_CONV_ITEM_CLICK = "22971";
    /**
     * 聊天界面文本消息拨号点击事件
     */
    String EVENT_CHAT_TEXT_MSG_TEL_CLICK = "13676";

    /**
     * 会话列表出现置顶运营区按钮埋点参数
     */
    String EVENT_CHAT_TOP_BAR_APPEAR = "12147";
    /**
     * 会话列表置顶运营区按钮点击埋点参数
     */
    String EVENT_CHAT_TOP_BAR_CLICK = "12148";

    /**
     * 会话列表出现置顶运营区关闭按钮点击埋点参数
     */
    String EVENT_CHAT_TOP_BAR_CLOSE_BTN_CLICK = "25806";

    /**
     * 会话列表出现置顶运营区按钮点击埋点参数
     */
    String EVENT_CHAT_TOP_BAR_BTN_CLICK = "25805";


    /**
     * 聊天界面richText 链接点击事件
     */
    String EVENT_CHAT_RICH_TEXT_LINK_CLICK = "20294";

    /**
     * 在未开启IM开关下，点击聊天界面能看到之前消息，点击该消息点击事件
     */
    String EVENT_CHAT_WITHOUT_OPEN_IM_ERROR = "20050";

    /**
     * 点击底部小黄条icon
     */
    String EVENT_GUIDANCE_ICON_CLICK = "23125";

    /**
     * 账号分类未读会话清除按钮点击
     */
    String EVENT_CLEAR_ACCOUNT_CONV_UNREAD_BTN_CLICK = "23070";

    /**
     * 账号分类未读会话清除对话框确定按钮点击
     */
    String EVENT_CLEAR_ACCOUNT_CONV_UNREAD_DIAOG_CONIRM_CLICK = "23073";

    /**
     * 账号分类页面消息列表条目点击
     */
    String EVENT_ACCOUNT_FLOW_CONTENT_CLICK = "23207";

    /**
     * 账号分类页面消息列表视窗点击头像事件
     */
    String EVENT_ACCOUNT_FLOW_HEAD_CLICK = "23206";

    /**
     * 账号分类页面消息列表视窗出现埋点事件
     */
    String EVENT_ACCOUNT_FLOW_MSG_EXPOSURE = "26493";

    /**
     * 侧边栏按钮点击
     */
    String EVENT_ACCOUNT_FLOW_LIST_ICON_CLICK = "23074";

    /**
     * 未读会话快速定位按钮点击事件
     */
    String EVENT_FAST_POSITION_UNREAD_CONV_CLICK = "22503";
    /**
     * 服务通知清除按钮点击
     */
    String EVENT_CLEAR_ALL_NOTIY_CONV_UNREAD_BTN_CLICK = "22504";
    /**
     * 服务通道清除对话框确定按钮点击
     */
    String EVENT_CLEAR_ALL_NOTIY_CONV_UNREAD_DIAOG_CONIRM_CLICK = "22505";
    /**
     * 账号分类页面置顶 取消置顶操作
     */
    String EVENT_OFFICIAL_ACCOUNT_STICK_TOP_CLICK = "23108";

    /**
     * 账号分类页面接收消息 不接收消息操作
     */
    String EVENT_OFFICIAL_ACCOUNT_RECEIVE_MSG_CLICK = "23109";


    /**
     * 账号分类页面设置点击
     */
    String EVENT_OFFICIAL_ACCOUNT_SETTING_CLICK = "23075";

    /**
     * 经纪人圈标题点击事件
     */
    String EVENT_COMMUNITY_TITLE_CLICK = "17679";

    /**
     * 聊天界面(IM卡片)，点击/长按聊天界面卡片出现的按钮触发点击事件，用来上报线索
     */
    String EVENT_IM_CARD_BUTTON_CLICK = "19994";
    /**
     * 聊天输入工具emotion tab按钮点击事件
     */
    String EVENT_CHAT_EMOTION_TAB_CLICK = "16612";
    /**
     * 解散群聊对话框确定按钮点击
     */
    String EVENT_DISMISS_GROUP_CONV_DIALOG_CONFIRM_CLICK = "26071";
    /**
     * 解散群聊按钮点击
     */
    String EVENT_DISMISS_GROUP_CONV_CLICK = "25809";
    /**
     * 会话设置页屏蔽确认
     */
    String EVENT_CONV_SETTING_PAGE_SHIELD_CONFIRM = "25853";
    /**
     * 二次确认发送按钮点击事件
     */
    String EVENT_CHAT_SECOND_CONFIRM_FAKE_MSG_SEND_CLICK = "20908";
    /**
     * 会话设置页免打扰开关
     */
    String EVENT_CONV_SETTING_PAGE_DISTURB_SWITCH = "24408";
    /**
     * 系统富文本点击事件
     */
    String EVENT_SYSTEM_RICH_TEXT_CLICK = "17353";
    /**
     * 强提醒点击
     */
    String EVENT_STRONGE_REMIND_CLICK = "25108";
    /**
     * 强提醒曝光
     */
    String EVENT_STRONGE_REMIND_EXPOSURE = "25107";

    /**
     * 单聊详情页面，屏蔽开关点击
     */
    String EVENT_SET_BLOCKED_SWITCH_CLICK = "26491";
    /**
     * 单聊详情页面，点击上传证据
     */
    String EVENT_SET_BLOCKED_UPLOAD_EVIDENCE_CLICK = "26492";
    /**
     * 单聊详情页面，点击聊天详情页的修改备注/标签
     */
    String EVENT_EDIT_USER_CARD_SAVE_CLICK = "26580";

    /**
     * 单聊详情页面，占位/联系人、转移客户、新建客户
     * 占位时，点击转移客户/新建客户
     * 占位时，点击确定弹窗确定
     * 新建客户，点击
     * 转移客户，点击
     */
    String EVENT_QUICK_ADD_CONTACT_DIALOG_ENTRANCE_CLICK = "26758";

    /**
     * Has no doc comment of its own. Its numeric string differs from the entrance id above, and
     * nothing here derives one id from the other.
     */
    String EVENT_QUICK_ADD_CONTACT_DIALOG_CONFIRM_CLICK = "26759";

    /**
     * IM聊天列表页面，点击营销卡片点击可跳转的第二个界面展示了埋点曝光（标记异常联系人/IM离职短信/强提醒）
     */
    String EVENT_STRONGE_REMIND_OPTION_PAGE_ITEM_CLICK = "25020";

    /**
     * 转发复选框点击
     */
    String EVENT_RELAY_MSG_CHECKBOX_CLICK = "25969";
    /**
     * 转发弹窗项目点击
     */
    String EVENT_RELAY_MSG_DIALOG_BUTTON_CLICK = "25967";
    /**
     * 多选按钮点击事件
     */
    String EVENT_RELAY_MSG_MUTI_SELECTION_BUTTON_CLICK = "25966";
    /**
     * 营销卡片点击可跳转的第二个界面展示了埋点曝光（标记异常联系人/IM离职短信/强提醒）
     */
    String EVENT_MSG_OPTION_PAGE_ITEM_CLICK = "25382";
    /**
     * 营销卡片点击事件二级弹窗点击事件（标记异常联系人/IM离职短信/强提醒）
     * 当点击标记异常联系人的时候使用参数
     */
    String EVENT_MARK_ABNORMAL_USER_DIALOG_SHIELD = "25824";
    /**
     * 营销卡片点击事件展示
     * 当点击标记异常联系人的时候使用参数
     */
    String EVENT_MARK_ABNORMAL_USER_DIALOG_EXPOSURE = "25842";
    /**
     * 营销卡片点击事件二级弹窗点击事件（标记异常联系人/IM离职短信/强提醒）
     * 当点击标记异常联系人的时候使用参数
     */
    String EVENT_MARK_ABNORMAL_USER_DIALOG_SUBMIT = "25814";
    /**
     * 营销卡片点击事件二级弹窗点击事件（标记异常联系人/IM离职短信/强提醒）
     * 当点击标记异常联系人的时候使用参数
     */
    String EVENT_MARK_ABNORMAL_USER_DIALOG_CLOSE = "25825";
    /**
     * 全部转发经纪人圈点击事件
     */
    String EVENT_RELAY_MSG_GROUP_EXPAND_CLICK = "25970";

    /**
     * 搜索框点击事件
     */
    String EVENT_RELAY_MSG_SEARCH_BAR_CLICK = "25968";

    /**
     * 转发失败上报事件
     */
    String EVENT_RELAY_MSG_ERROR_UPLOAD = "25972";

    /**
     * 发送按钮点击事件
     */
    String EVENT_RELAY_MSG_CONFIRM_BUTTON_CLICK = "25971";

    /**
     * 聊天列表更多弹窗出现后，感知到用户点击某项功能
     */
    String EVENT_MSG_OPTION_MENU_CLICK = "25018";

    /**
     * 单聊详情页面点击头像跳转到详情页
     */
    String EVENT_CONV_SETTING_PAGE_USER_INFO_CLICK = "24396";
    /**
     * 会话设置页置顶开关
     */
    String EVENT_CONV_SETTING_PAGE_TOPPING_SWITCH = "24397";
    /**
     * 进入会话设置页
     */
    String EVENT_CONV_SETTING_PAGE_ENTER = "24403";

    /**
     * 会话设置页屏蔽开关
     */
    String EVENT_CONV_SETTING_PAGE_SHIELD_SWITCH = "24410";
    /**
     * 消息发送失败事件
     */
    String EVENT_MSG_SEND_FAILED = "24382";
    /**
     * 会话同步时长事件
     */
    String EVENT_CONV_SYNC_DURATION = "26117";
    /**
     * 消息同步时长事件
     */
    String EVENT_MSG_SYNC_DURATION = "26114";
    /**
     * 核心词自定义名片保存点击事件
     */
    String EVENT_CREATE_USER_CARD_SAVE_CLICK = "26484";

    /**
     * 核心词自定义名片保存并发送点击事件
     */
    String EVENT_CREATE_USER_CARD_SAVE_AND_SEND_CLICK = "26489";

    /**
     * 我的名片编辑点击事件
     */
    String EVENT_MY_USER_CARD_EDIT_CLICK = "26485";

    /**
     * 我的名片发送点击事件
     */
    String EVENT_MY_USER_CARD_SEND_CLICK = "26581";
    /**
     * 核心词 用户卡片点击事件
     */
    String EVENT_USER_CARD_DIALOG_ITEM_CLICK = "26488";
    /**
     * 核心词 用户离开会话界面事件
     */
    String EVENT_USER_LEAVE_CONV_PAGE = "15269";
    /**
     *线索插入活动 活动入口按钮点击
     */
    String EVENT_POST_LOGIN_ACTIVITY_CLICK = "26041";
    /**
     *线索插入活动 活动卡片曝光
     */
    String EVENT_POST_LOGIN_ACTIVITY_EXPOSURE = "26045";
    /**
     *线索插入活动 跳转聊天界面
     */
    String EVENT_POST_LOGIN_GO_TO_CHAT = "26046";

    /**
     * VR 在线率底部提示框点击事件
     */
    String EVENT_VR_ONLINE_PROMPT_CLICK = "22827";
    /**
     * VR 在线率底部提示框展示曝光点击事件
     */
    String EVENT_VR_ONLINE_PROMPT_APPEAR = "22826";

    /**
     * 卡片八外部标签点击事件
     */
    String EVENT_CARD_EIGHT_EXTERNAL_LABEL_CLICK = "22012";

    /**
     * 常用语条目点击
     */
    String EVENT_COMMON_LANGUAGE_ITEM_CLICK = "27297";

    /**
     * Option-menu keys. before_value and after_value let one event carry both the old and the new
     * value. ACTION_ACTION and ACTION_CLICK_UCID are redeclared with unchanged text.
     */
    interface MsgOptionAction extends IMBaseAction {
        String ACTION_ACTION = "action";
        String ACTION_BEFORE_VALUE = "before_value";
        String ACTION_AFTER_VALUE = "after_value";
        String ACTION_CLICK_ITEM = "click_item";
        String ACTION_CLICK_UCID = "click_ucid";
        String ACTION_EXPOSURE_UCID = "exposure_ucid";
    }

    /**
     * errorMsg has the same text as RelayMsgAction.ACTION_ERRORMSG. errorCode is camelCase like
     * it, unlike the snake_case msg_type and send_ucid beside them.
     */
    interface MsgSendFailedAction extends IMBaseAction {
        String ACTION_MSG_TYPE = "msg_type";
        String ACTION_ERRORMSG = "errorMsg";
        String ACTION_ERRORCODE = "errorCode";
        String ACTION_PAYLOAD = "payload";
        String ACTION_SEND_UCID = "send_ucid";
    }

}
