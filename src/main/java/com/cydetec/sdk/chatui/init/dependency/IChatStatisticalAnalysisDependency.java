/*
 * Declares the tracking hooks the chat UI calls when the user clicks, views, sends or closes
 * something, plus timing and failure reports for sending and syncing. Most hooks take the ConvBean
 * of the current conversation, and message hooks also take the Msg. Others take only plain ids
 * such as convId, imId or targetUcid, often as strings. Every method returns void, so the UI gets
 * nothing back and what is recorded is left to the implementation. Two generic onEvent overloads
 * take a free event name, or a type and code, with a string map.
 */
package com.cydetec.sdk.chatui.init.dependency;

import com.cydetec.sdk.chatui.conv.bean.CardModelNine;
import com.cydetec.sdk.chatui.conv.bean.CardModelTen;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.itf.IStatisticalDependency;
import java.util.List;
import java.util.Map;

/**
 * Statistics hooks of the chat UI: one method per tracked event. Also receives the IM SDK's own statistics (IStatisticalDependency).
 */
public interface IChatStatisticalAnalysisDependency extends IStatisticalDependency {
    /**
     * Takes the same arguments as the send event below, minus modifyContent; itemPosition is the
     * tapped row and massageId the id of the message shown.
     */
    void onSmartAssistantNoticeItemClickEvent(String eventCode, ConvBean convBean, int itemPosition, String answerId, String answerContent, long massageId, String answerType, int msgType, String msgAttr, int viewType, String businessId);

    /**
     * The argument list matches the click event, with modifyContent inserted after answerContent,
     * so callers filling both from one source must keep this positional order.
     */
    void onSmartAssistantNoticeSendEvent(String eventCode, ConvBean convBean, int itemPosition, String answerId, String answerContent, String modifyContent, long massageId, String answerType, int msgType, String msgAttr, int viewType, String businessId);

    void onConvItemClickEvent(ConvBean convBean, String msgAttr);

    /**
     * From here to the collapsed-item click, each message event pairs the Msg with its ConvBean in
     * that order.
     */
    void onMsgItemClickEvent(Msg msg, ConvBean convBean);

    void onMsgItemRelayEvent(Msg msg, ConvBean convBean);

    void onMsgItemWithdrawEvent(Msg msg, ConvBean convBean);

    void onMsgItemExposureEvent(Msg msg ,ConvBean convBean);

    /**
     * Adds payloadTitle of the collapsed item to the usual Msg and ConvBean pair.
     */
    void onMsgCollapsedItemClickEvent(Msg msg, ConvBean convBean, String payloadTitle);

    /**
     * Top bar events identify the bar by scheme and barId; this overload has no eventCode.
     */
    void onChatTopBarAppearEvent(ConvBean convBean, String scheme, String barId);

    /**
     * Overload that takes an explicit eventCode first; onChatTopBarClickEvent has the same pair of
     * forms.
     */
    void onChatTopBarAppearEvent(String eventCode, ConvBean convBean, String scheme, String barId);

    void onChatTopBarClickEvent(ConvBean convBean, String scheme, String barId);

    void onChatTopBarClickEvent(String eventCode, ConvBean convBean, String scheme, String barId);

    /**
     * Button, close, unfold and fold events use the same three arguments but have no eventCode
     * overload.
     */
    void onChatTopBarBtnClickEvent(ConvBean convBean, String scheme, String barId);

    void onChatTopBarCloseEvent(ConvBean convBean, String scheme, String barId);

    void onChatTopBarUnFoldEvent(ConvBean convBean, String scheme, String barId);

    void onChatTopBarFoldEvent(ConvBean convBean, String scheme, String barId);

    /**
     * Only the typed input is passed; no conversation is involved.
     */
    void onTotalSearchClickEvent(String input);

    /**
     * Search result events pass convId and imId as strings, together with the className of the
     * result.
     */
    void onTotalSearchItemClick(String className, String convId, String imId);

    void onTotalSearchIconClick(String className, String convId, String imId);

    void onChatFuncIconClickEvent(ConvBean convBean);

    /**
     * funcType and funcUrl identify the tapped function; the quick-function variant below takes
     * the same pair.
     */
    void onChatFuncItemClickEvent(ConvBean convBean, int funcType, String funcUrl);

    void onChatQuickFuncItemClickEvent(ConvBean convBean, int funcType, String funcUrl);

    /**
     * msgType and msgId locate the message whose phone link was tapped; telUcid is a string.
     */
    void onTextMsgTelClickEvent(ConvBean convBean,int msgType, long msgId, String telUcid);

    void onVoiceTransmitFailedEvent(ConvBean convBean,String action);

    /**
     * Passes the audioUrl, fileSize and measured timeConsuming of one voice transmission, with the
     * same action string as the failure event.
     */
    void onTransmitVoiceTimeConsumingEvent(ConvBean convBean, String audioUrl, int fileSize, long timeConsuming, String action);

    void onVideoStartRecord(ConvBean convBean);

    void onUserLeaveConvPageEvent(ConvBean convBean,long duration);

    void onEmoticonTabClickEvent(ConvBean convBean);

    /**
     * Takes convType and convId directly instead of a ConvBean.
     */
    void onCommunityTitleClickEvent(int convType, long convId, String imTrack, String title);

    void onSystemRichTextClickEvent(ConvBean convBean, String url);

    void onRichTextLinkClickEvent(ConvBean convBean, String url);

    void onIMCardButtonClickEvent(Msg msg, ConvBean convBean, String buttonTitle, String url);

    /**
     * Extends the button click event with customCode and a string map of extra values.
     */
    void onIMCardUserDefineButtonClickEvent(Msg msg, ConvBean convBean, String buttonTitle, String url, String customCode, Map<String, String> map);

    /**
     * Carries only whether the conversation is a group, plus customCode and params; no ConvBean.
     */
    void onDynamicPartialUIClickEvent(boolean isGroupConv, String customCode, Map<String, String> params);

    void onConvListBannerExposureEvent(boolean isGroupConv, String trackingId);

    void onSecondConfirmFakeMsgCardSendBtnClickEvent(long convId, String port, String issue);

    /**
     * itemData is the tapped CardModelNine.Item at position, and msgId is the id of the card's
     * message.
     */
    void onUniversalCardNineListItemCLickEvent(String code, int position, CardModelNine.Item itemData, ConvBean convBean,long msgId);

    void onCardEightExternalLabelClickEvent(ConvBean convBean, long msgId, String businessId);

    void onClearUnreadAllNotifyConvBtnClickEvent();

    /**
     * The button click and its dialog confirmation are reported by two separate calls.
     */
    void onClearUnreadAllNotifyConvDialogConfirmClickEvent();

    void onFastPositionUnreadConvClickEvent();

    void onVrOnlinePromptAppearEvent(int msgType, long msgId, long convId);

    /**
     * Takes the same ids as the appear event, plus the url that was opened.
     */
    void onVrOnlinePromptClickEvent(int msgType, long msgId, long convId, String url);

    void onFoldAccountConvItemClick(String foldKey, String foldName);

    void onClearUnreadAccountConvBtnClickEvent();

    void onClearUnreadAccountConvDialogConfirmClickEvent();

    void onLocationSearchClickEvent(long convId, int convType, String imTrack);

    void onGuidanceIconClickEvent(String realUrl);

    void onConvSettingPageEnterEvent(ConvBean convBean);

    void onConvSettingPageUserInfoClickEvent(ConvBean convBean,String targetUcid);

    /**
     * switchType is an int chosen by the caller; this interface defines no values for it.
     */
    void onConvSettingPageToppingSwitchEvent(ConvBean convBean,String targetUcid, int switchType);

    void onConvSettingPageDisturbSwitchEvent(ConvBean convBean,String targetUcid, int switchType);

    void onConvSettingPageShieldSwitchEvent(ConvBean convBean,String targetUcid, int switchType);

    /**
     * clickItem and textItem are plain strings describing the confirmation choice.
     */
    void onConvSettingPageShieldConfirmEvent(ConvBean convBean,String targetUcid, String clickItem, String textItem);

    /**
     * errorCode is a String, and it follows errorMsg.
     */
    void onMsgSendFailedEvent(long convId, String toUcid, int msgType, String content, String errorMsg, String errorCode);

    /**
     * Takes both time points and consumingTime; nothing here checks that consumingTime equals
     * their difference.
     */
    void onMsgSyncDurationEvent(String ucid, long initTime, long syncCompleteTime, long consumingTime, int submitType, long submitSize, String syncFrom);

    void onConvSyncDurationEvent(long consumingTime, int convSize);

    void onMenuOptionBtnClick();

    /**
     * beforeValue and afterValue are strings, so boolean or numeric options arrive already
     * converted.
     */
    void onMsgOptionPageItemClick(String clickItem, String beforeValue, String afterValue);

    void onStrongeRemindOptionPageItemClick(String clickItem, String beforeValue, String afterValue);

    void onStrongeRemindExposure();

    void onStrongeRemindClick(String clickItem);

    void onMarkAbnormalUserDialogExposure(long convId);

    /**
     * Submit adds clickItem, textItem and targetUcid to the convId that the other dialog events
     * carry.
     */
    void onMarkAbnormalUserDialogSubmit(long convId, String clickItem, String textItem, String targetUcid);

    void onMarkAbnormalUserDialogClose(long convId);

    /**
     * isSelected gives the shield checkbox state at the moment of the call.
     */
    void onMarkAbnormalUserDialogSheild(long convId, boolean isSelected, String targetUcid);

    void onAccountFlowHeadClickEvent(ConvBean convBean, Msg msg);

    void onAccountFlowContentClickEvent(ConvBean convBean, Msg msg);

    void onAccountFlowMsgExposureEvent(ConvBean convBean, Msg msg);

    void onAccountFlowPageListIconClickEvent();

    void onOfficialAccountSettingClickEvent(ConvBean convBean, String enName);

    /**
     * Official account settings are keyed by enName and carry the new boolean state.
     */
    void onOfficialAccountStickTopClickEvent(String enName, boolean isTopIt);

    void onOfficialAccountReceiveMsgClickEvent(String enName, boolean isReceive);

    void onOfficialAccountSpecialToneClickEvent(String enName, boolean isSelected);

    void onRelayMsgMutiSelectionButtonClick(ConvBean convBean,Msg msg);

    /**
     * Besides the Msg being relayed, passes the button title, the share target and the share
     * content as strings.
     */
    void onRelayMsgDailogButtonClickEvent(ConvBean convBean,Msg msg,String buttonTitle,String shareTarget, String shareContent);

    void onRelayMsgSearchBarClickEvent(ConvBean convBean,Msg msg);

    void onRelayMsgCheckBoxClickEvent(ConvBean convBean,Msg msg,String selectedTarget, boolean isSelected);

    /**
     * session names the group row, and isExpand gives its new state.
     */
    void onRelayMsgGroupExpandClickEvent(ConvBean convBean,Msg msg,String session,boolean isExpand);

    /**
     * selectNum is the number of targets selected when confirming.
     */
    void onRelayMsgConfirmButtonClickEvent(ConvBean convBean,Msg msg,int selectNum);

    void onRelayMsgErrorUploadEvent(ConvBean convBean,Msg msg,String errorMsg);

    void onPostLoginExposureEvent();

    void onPostLoginClickEvent();

    /**
     * Takes only the convId of the chat opened after login.
     */
    void onPostLoginGotoChat(long convId);

    void onDismissGroupConvClickEvent(ConvBean convBean);

    void onDismissGroupConvDialogConfirmEvent(ConvBean convBean);

    void onSetBlockSwitchClickEvent(String targetUcid, int switchType);

    void onSetBlockUploadEvidenceClickEvent(String targetUcid, long convId);

    void onQuickAddContactDialogEntranceClick(long convId, String imId);

    void onQuickAddContactDialogConfirmClick(long convId, String imId);

    void onCreateUserCardSaveClick(long convId, String content);

    void onCreateUserCardSaveAndSendClick(long convId, String content);

    void onEditUserCardSaveClick(long convId, String content);

    void onMyUserCardEditClick();

    void onMyUserCardSendClick();

    void onShowDialogItemClick(String customCode, String text, String action);

    void onAlertDialogExposure(String customCode, String scheme);

    void onCommonLanguageItemClick(ConvBean convBean, String content);

    void onChatTitleInfoClick(ConvBean convBean, String url);

    /**
     * Exposure takes one convAttr; cancel and send below take both oldConvAttr and newConvAttr.
     */
    void onXiaoBeiCardDialogExposure(List<CardModelTen.Item> list, CardModelTen.BusinessData businessData, String convAttr, boolean isMore);

    void onXiaoBeiCardDialogCancel(List<CardModelTen.Item> list, CardModelTen.BusinessData businessData, String oldConvAttr, String newConvAttr, boolean isMore);

    void onXiaoBeiCardDialogSend(List<CardModelTen.Item> list, CardModelTen.BusinessData businessData, String oldConvAttr, String newConvAttr, boolean isMore);

    void onXiaoBeiFloatViewClick(String convAttr);

    void onXiaoBeiConvsationBackClick(String convAttr);

    /**
     * Phrase events all share convAttr, imTrack and convType; the click, the save and the success
     * of each step are separate calls.
     */
    void onAddPhraseClick(String convAttr, String imTrack, int convType);

    void onAddPhraseSaveClick(String convAttr, String imTrack, int convType);

    void onAddPhraseSaveSuccess(String convAttr, String imTrack, int convType);

    void onManagePhraseClick(String convAttr, String imTrack, int convType);

    void onEditPhraseClick(String convAttr, String imTrack, int convType);

    void onEditPhraseSaveClick(String convAttr, String imTrack, int convType);

    void onEditPhraseSaveSuccess(String convAttr, String imTrack, int convType);

    void onDeletePhraseClick(String convAttr, String imTrack, int convType);

    void onDeletePhraseSureClick(String convAttr, String imTrack, int convType);

    void onDeletePhraseCancelClick(String convAttr, String imTrack, int convType);

    void onDeletePhraseSuccess(String convAttr, String imTrack, int convType);

    /**
     * A single call covers both directions, and isTop tells them apart.
     */
    void onTopStickOrCancelPhrase(String convAttr, String imTrack, int convType,boolean isTop);

    /**
     * actions is the string map attached to the tapped menu entry.
     */
    void onPersonPageMenuClick(String customCode, Map<String, String> actions, ConvBean convBean);

    void onLocationSendMenuClick(String convAttr, int convType, String imTrack, String routeMap);

    void onCardTenOpenCloseClick(ConvBean convBean, long massageId, String businessId, boolean isFold);

    void onConvListFilterClick();

    void onConvListFilterConfirmClick(String conditionStr);

    void onConvListFilterResetClick();

    void onConvChatCustomEmojClick(ConvBean convBean, String emotionItemId, String emotionId, String emotionItemName, String emotionName);

    /**
     * Parameter names UCID and ConvId start with capitals, and the tag counts come in as strings.
     */
    void onDefineTagAddClick(String UCID, String ConvId, String addTagCount, String deleteTagCount, String tagListItem);

    void onChatQuickFunctionExplore(ConvBean convBean, String callSource);

    void onAudioMsgItemLongClickEvent(Msg msg, ConvBean convBean);

    void onAudio2TextMenuClickEvent(Msg msg, ConvBean convBean);

    void onAudio2TextCloseMenuClickEvent(Msg msg, ConvBean convBean);

    void onSpeachinputPressToSpeakClickEvent(Msg msg, ConvBean convBean);

    /**
     * clickBeforeStr and clickAfterStr give the input text before and after sending.
     */
    void onSpeachinputSendClickEvent(Msg msg, ConvBean convBean, String clickBeforeStr, String clickAfterStr);

    /**
     * Generic hook: a free event name with a string map.
     */
    void onEvent(String eventName, Map<String, String> action);

    /**
     * Second generic form, which splits the event into eventType and eventCode.
     */
    void onEvent(String eventType, String eventCode, Map<String, String> actions);
}
