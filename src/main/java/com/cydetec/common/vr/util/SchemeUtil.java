/*
 * Holds the string constants for a URL-scheme bridge between web pages and native code: host names
 * that select a command, paths that select an action, query-parameter keys, and two user-facing
 * texts for the recording-permission prompt. There is no logic here. Only the values matter at
 * runtime, and several names differ from their values.
 */
package com.cydetec.common.vr.util;

public class SchemeUtil {
    /**
     * Host values are bare names with no slashes, unlike the PATH_ values, which start with a
     * slash.
     */
    public static final String HOST_VRIM = "vrIM";
    public static final String HOST_COMMON = "common";
    public static final String HOST_VREXPLAIN = "vrExplain";
    //跳转登陆
    public static final String SCHEME_REQUEST_LOGIN = "lianjiabeike://login/main";

    /**
     * Holds the scheme name alone, without ://, unlike the base in RouterUri.Cydetec. The login
     * value above is the only value in this class that contains ://.
     */
    public static final String SCHEME_CYDETEC_HEAD = "cydetec";

    public static final String SCHEME_PARAM_CLOSE_COMMAND = "command";

    /**
     * The hosts from here to SCHEME_HOST_LJIMEnableMic name commands. Several come in pairs or
     * sets, such as the unread-count callback set and unset, and room create, join and quit.
     */
    public static final String SCHEME_HOST_LJVRBACKBUTTONCLICKCONFIG = "LJVRBackButtonClickConfig";
    public static final String SCHEME_HOST_LJIMLoadConversationUnreadCount= "LJIMLoadConversationUnreadCount";
    public static final String SCHEME_HOST_LJIMConversationUnreadCountCallBackSet= "LJIMConversationUnreadCountCallBackSet";
    public static final String SCHEME_HOST_LJIMConversationUnreadCountCallBackUnSet= "LJIMConversationUnreadCountCallBackUnSet";
    public static final String SCHEME_HOST_SendVRLiveHouseCardCommand= "sendVRLiveHouseCardCommand";
    public static final String SCHEME_HOST_SendVRCommonHouseCardCommand = "sendVRCommonHouseCardCommand";
    public static final String SCHEME_HOST_SetLJClosePageCommand = "setLJClosePageCommand";
    public static final String SCHEME_HOST_LJVRNotifyVRBusinessType = "LJVRNotifyVRBusinessType";
    public static final String SCHEME_HOST_LJIMCreateRoom = "LJIMCreateRoom";
    public static final String SCHEME_HOST_LJIMJoinRoom = "LJIMJoinRoom";
    public static final String SCHEME_HOST_LJIMQuitRoom = "LJIMQuitRoom";
    public static final String SCHEME_HOST_SetLJIMGlobalCallback= "setLJIMGlobalCallback";
    public static final String SCHEME_HOST_STARTRECORD= "startRecord";
    public static final String SCHEME_HOST_STOPRECORD= "stopRecord";
    public static final String SCHEME_HOST_CANCELRECORD= "cancelRecord";
    public static final String SCHEME_HOST_GetLJIMMicStatus= "getLJIMMicStatus";
    public static final String SCHEME_HOST_LJIMEnableMic= "LJIMEnableMic";

    public static final String SCHEME_HOST_UserNetworkQualityCallback= "setLJIMNetworkQuality";
    public static final String SCHEME_HOST_UserStatisticsCallback= "setLJIMStatistics";
    public static final String SCHEME_HOST_UserVoiceVolumeCallback= "userVoiceVolumeCallback";



    /**
     * Voice-call state queries and toggles. Two of these hold values unlike their names:
     * IsEstablishedState maps to getLJIMVoiceIsConnected and RequestLogin maps to actionlogin.
     */
    public static final String SCHEME_HOST_IsIdleState= "isIdleState";
    public static final String SCHEME_HOST_EnterConversation= "enterConversation";
    public static final String SCHEME_HOST_IsSpeakerMode= "isSpeakerMode";
    public static final String SCHEME_HOST_EnableMic= "enableMic";
    public static final String SCHEME_HOST_GetMicState= "getMicState";
    public static final String SCHEME_HOST_EnableSpeaker= "enableSpeaker";
    public static final String SCHEME_HOST_IsEstablishedState= "getLJIMVoiceIsConnected";
    public static final String SCHEME_HOST_RequestLogin= "actionlogin";


    /**
     * PATH_ values keep a leading slash and host values do not, so an exact comparison of a host
     * against a PATH_ value can never succeed.
     */
    public static final String PATH_STARTVRWEBVIEW = "/startVrWebview";
    /**
     * User-facing Chinese texts for the recording-permission prompt: a message that points to the
     * app's permission settings, and a short title saying recording is not authorized.
     */
    public static final String DES_PERMISSION_AUDIORECODE = "为保证您的应用能正常使用录音功能，请前往设置—应用—权限管理中开启录音权限";
    public static final String TIP_PERMISSION_AUDIORECODE = "录音未授权";

    public static final String PATH_WEBVIEW_STATE = "/webViewState";

    /**
     * Path for asking native code to request a permission. The three keys below carry the
     * permission name, the explanation text and the title.
     */
    public static final String PATH_REQ_PERMISSION = "/requestPermission";
    public static final String PARAM_PERMISSION = "permission";
    public static final String PARAM_PERMISSION_TEXT = "des";
    public static final String PARAM_PERMISSION_TITLE = "title";

    //获取虚拟实景 mic 权限情况
    public static final String PATH_CHECKAUDIORECORD = "/checkAudioRecord";
    //实景 WebView 进房
    public static final String PATH_PREPAREAUDIORECORD = "/prepareAudioRecord";
    //实景进房草稿箱
    public static final String PATH_PREPAREPUBLISHAUDIORECORDD = "/preparePublishAudioRecord";
    //实景 WebView 开始录音
    public static final String PATH_STARTAUDIORECORD = "/startAudioRecord";
    //虚拟实景 WebView 暂停录音
    public static final String PATH_PAUSEAUDIORECORD = "/pauseAudioRecord";
    //虚拟实景 WebView 发布录音
    public static final String PATH_PUBLISHAUDIORECORD = "/publishAudioRecord";
    //虚拟实景 WebView 录音裁剪
    public static final String PATH_CUTAUDIORECORD = "/cutAudioRecord";
    //虚拟实景 WebView 播放语音
    public static final String PATH_STARTAUDIOPLAY = "/startAudioPlay";
    //虚拟实景 WebView 暂停播放语音
    public static final String PATH_PAUSEAUDIOPLAY = "/pauseAudioPlay";

    public static final String PATH_DELAUDIORECORD = "/delAudioRecord";

    public static final String PATH_GETWAVE = "/getWave";

    public static final String PATH_GETAUDIODURATION = "/getAudioDuration";

    /**
     * The constant name mentions a vibrator, but the path value is /shock.
     */
    public static final String PATH_STARTVIBRATOR = "/shock";

    public static final String PATH_STATUS_BAR_HEIGHT = "/statusBarHeight";

    /**
     * Volume getters come in pairs per stream, one for the maximum and one for the current level,
     * covering system, voice, ring, music and alarm.
     */
    public static final String PATH_SYSTEM_MAX_VOLUME = "/getSystemMaxVolume";

    public static final String PATH_VOICE_MAX_VOLUME = "/getVoiceMaxVolume";

    public static final String PATH_RING_MAX_VOLUME = "/getRingMaxVolume";

    public static final String PATH_MUSIC_MAX_VOLUME = "/getMusicMaxVolume";

    public static final String PATH_ALARM_MAX_VOLUME = "/getAlarmMaxVolume";

    public static final String PATH_SYSTEM_VOLUME = "/getSystemVolume";

    public static final String PATH_VOICE_VOLUME = "/getVoiceVolume";

    public static final String PATH_RING_VOLUME = "/getRingVolume";

    public static final String PATH_MUSIC_VOLUME = "/getMusicVolume";

    public static final String PATH_ALARM_VOLUME = "/getAlarmVolume";

    public static final String PATH_MEMORY_TOTAL = "/memoryTotal";

    public static final String PATH_MEMORY_NOW = "/memoryNow";

    public static final String PATH_UPLOADAUDIORECORD = "/uploadAudioRecord";

    public static final String PATH_IS_PORTRAIT = "/isPortrait";

    public static final String PARAM_SOURCE = "source";

    public static final String PARAM_CALLBACK = "callback";

    public static final String PARAM_PARAM = "param";

    /**
     * Keys for upload options: a silent-send flag and the upload URL.
     */
    public static final String PARAM_SLIENTSEND = "slientSend";
    public static final String PARAM_UPLOADURL = "uploadUrl";
    //限制录音秒数
    public static final String PARAM_DURATION = "duration";
    //语音开始的位置
    public static final String PARAM_STARTTIME = "startTime";
    //毫秒数
    public static final String PARAM_MILLISENCOND = "times";

    public static final String PARAM_DIGTEXT = "digText";

    public static final String PARAM_CLOSEPAGECONFIGTEXT = "closePageConfigText";

    /**
     * Voice-message commands, which start with a slash like the other paths. They pair start with
     * stop for both recording and playback, and add a cancel for recording plus a callback set and
     * unset.
     */
    public static final String PATH_CONVERSATIONVOICEMSGCALLBACKSET = "/ConversationVoiceMsgCallBackSet";
    public static final String PATH_CONVERSATIONVOICEMSGCALLBACKUNSET = "/ConversationVoiceMsgCallBackUnSet";
    public static final String PATH_VOICEMSGPLAYSTOPCOMMAND = "/VoiceMsgPlayStopCommand";
    public static final String PATH_VOICEMSGRECORDSTOPCOMMAND = "/VoiceMsgRecordStopCommand";
    public static final String PATH_VOICEMSGRECORDSTARTCOMMAND = "/VoiceMsgRecordStartCommand";
    public static final String PATH_VOICEMSGPLAYSTARTCOMMAND = "/VoiceMsgPlayStartCommand";
    public static final String PATH_VOICEMSGRECORDCANCELCOMMAND = "/VoiceMsgRecordCancelCommand";




    /**
     * Media and data paths: leaving or stopping media, pushing data to native code, registering a
     * global media callback, and downloading a recording.
     */
    public static final String PATH_EXITMEDIA = "/exitMedia";

    public static final String PATH_STOPMEDIA = "/stopMedia";

    public static final String PATH_UPLOAD_DATA = "/uploadDataToNative";

    public static final String PATH_SETVRMEDIAGLOBALCALLBACK = "/setVRMediaGlobalCallback";

    public static final String PATH_DOWNLOADAUDIORECORD = "/downloadAudioRecord";
    //链接相关
    public static final String PARAM_HTMLURLSTRING = "htmlurlstring";
    public static final String PARAM_MSG = "msg";
    /**
     * Together with the URL key above, these carry a message and a download address.
     */
    public static final String PARAM_DOWNLOADURL = "downloadUrl";

    //房源信息相关
    public static final String PARAM_HOUSES = "houses";
    public static final String PARAM_HOUSE = "house";
    public static final String PARAM_HOUSEID = "houseID";
    public static final String PARAM_TYPEID = "typeID";
    public static final String PARAM_UCID = "ucid";
    public static final String PARAM_USERNAME  = "username";

}
