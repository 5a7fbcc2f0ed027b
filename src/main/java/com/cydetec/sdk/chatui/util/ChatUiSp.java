/*
 * Keeps the chat UI's small persistent settings and caches in one private SharedPreferences file,
 * reached through a lazily created singleton. Each getter reads one key and returns a fixed
 * default when the key is absent. Each setter writes through apply(), so later reads see the new
 * value at once while the disk write runs in the background. Some keys are fixed. Others add a
 * menu id, phone, caller key or conversation and message ids to a prefix, so one prefix holds many
 * entries. Three topBar entries toggle per phone between a time value and -1.
 */
package com.cydetec.sdk.chatui.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.VideoLocalCacheBean;

public class ChatUiSp {

    /**
     * Name of the preferences file that holds every key below, so renaming it drops all stored
     * values.
     */
    private static final String CHATUI_PREFERENCE_FILE_NAME = "chatui_ui_settings";

    private static final String KEY_FIRST_TIME_SHOW_AUTO_REPLY_HINT = "ui.firstTimeShowAutoReplyHint";
    /**
     * 自定义菜单缓存key
     */
    private static final String CACHE_ACCOUNT_MENU_PREFIX = "ui.accountMenuId.";
    // 私聊会话列表tab右上角小红点显隐key
    private static final String KEY_SHOW_CONV_LIST_TITLE_RIGHT_RED_POINT = "ui.chat.convlist.title.right.red.point";
    // 私聊会话列表红点的引导是否显示过（首次提示启动过后不再次提示）
    private static final String KEY_SHOW_CONV_LIST_GUIDE_TIP = "ui.chat.convlist.guide.tip";
    /**
     * 检查是否关闭通知权限
     */
    private static final String KEY_CHECK_NOTIFY_PERMISSION_TIME = "ui.checkNotifyPermissionTime.";
    /**
     * 视频 - 下载或者上传图片的策略
     */
    private static final String KEY_VIDEO_POLICY = "ui.video_policy.";
    /**
     * 自定义表情包下载失败策略
     */
    private static final String KEY_CUSTOM_EMOTICON_POLICY = "ui.customEmoticonPolicy.";

    /**
     * 图片本地缓存 key 前缀
     */
    private static final String KEY_IMAGE_LOCAL_CACHE = "ui.image.localCache";

    /**
     * 视频消息本地缓存Key 前缀
     */
    private static final String KEY_VIDEO_LOCAL_CACHE = "ui.video.localCache.";
    /**
     * 红点是否已读 key 前缀
     */
    private static final String KEY_RED_POINT_SUFFIX = "ui.chat.redpoint.";
    /**
     * 红点提示是否再次提示
     */
    private static final String KEY_CHAT_QUICK_FUNCTION_GUIDE_SWITCH = "ui.chat.quick.function.guide.switch";

    /**
     * 会话列表筛选项配置
     */
    private static final String KEY_CHAT_CONV_LIST_FILTER_CONFIG = "ui.chat.conv.list.filter.config";
    /**
     * 关闭通知栏未打开提示 即关闭通知开关topBar不在展示入口，存储的包名+经纪人工号，其中一个修改，topBar都需要再次展示
     */
    private static final String KEY_TOP_BAR_NOTIFICATION_SETTING_CLOSE_CONFIG = "ui.chat.convlist.topBar.notificationSetting.close.config.";
    /**
     * 关闭电池优化开关提示 即关闭通知开关topBar不在展示入口，存储的包名+经纪人工号，其中一个修改，topBar都需要再次展示
     */
    private static final String KEY_TOP_BAR_IGNORE_BATTERY_OPTIMIZATIONS_CLOSE_CONFIG = "ui.chat.convlist.topBar.ignoringBatteryOptimizations.close.config.";
    /**
     * 关闭未开启单独提醒提示 即关闭通知开关topBar不在展示入口，存储的包名+经纪人工号，其中一个修改，topBar都需要再次展示
     */
    private static final String KEY_TOP_BAR_SILENT_VOLUME_CHECK_CLOSE_CONFIG = "ui.chat.convlist.topBar.silentVolumeCheck.close.config.";

    /**
     * Defaults to false on read, so editing common phrases stays disabled until
     * setAllowEditCommonLanguage stores true.
     */
    private static final String KEY_ALLOW_EDIT_COMMON_LANGUAGE = "ui.chat.commonLanguage.allowEdit";

    /**
     * Opened once in the constructor; every method reads and writes through this one instance.
     */
    private SharedPreferences mPreferences;

    /**
     * Runs on the first getInstance call, so ContextHolder must already hold the application
     * context by then.
     */
    private ChatUiSp() {
        mPreferences = ContextHolder.appContext().getSharedPreferences(CHATUI_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
    }


    /**
     * Holder class: the JVM creates sInstance only when getInstance first touches this class, and
     * class initialisation runs once even when several threads call at the same time.
     */
    private static class InstanceHolder {
        static ChatUiSp sInstance = new ChatUiSp();
    }

    public static ChatUiSp getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * Whether the user may add and edit common phrases (server switch, cached).
     */
    public boolean isAllowEditCommonLanguage() {
        return mPreferences.getBoolean(KEY_ALLOW_EDIT_COMMON_LANGUAGE, false);
    }

    public void setAllowEditCommonLanguage(boolean allowEdit) {
        mPreferences.edit().putBoolean(KEY_ALLOW_EDIT_COMMON_LANGUAGE, allowEdit).apply();
    }

    /**
     * 第一次显示当前经纪人开启自动决策时的提醒
     */
    public boolean isFirstTimeShowAutoReplyHint() {
        // Returns true until false has been stored, so on a fresh install the hint counts as not
        // yet shown.
        return mPreferences.getBoolean(KEY_FIRST_TIME_SHOW_AUTO_REPLY_HINT, true);
    }

    /**
     * 标记已经显示过当前经纪人开启自动决策的提醒
     */
    public void setFirstTimeShowAutoReplyHint(boolean first) {
        mPreferences.edit().putBoolean(KEY_FIRST_TIME_SHOW_AUTO_REPLY_HINT, first).apply();
    }

    /**
     * 私聊会话列表右上角是否显示红点
     */
    public boolean isShowConvListRedPoint() {
        // Defaults to true, so the red point shows until setShowConvListRedPoint(false) is called.
        return mPreferences.getBoolean(KEY_SHOW_CONV_LIST_TITLE_RIGHT_RED_POINT, true);
    }

    public void setShowConvListRedPoint(boolean isShowConvListRedPoint) {
        mPreferences.edit().putBoolean(KEY_SHOW_CONV_LIST_TITLE_RIGHT_RED_POINT,
            isShowConvListRedPoint).apply();
    }

    public boolean hasShowConvListGuideTip() {
        // Defaults to false: the guide tip counts as not shown until setShowConvListGuideTip(true)
        // runs.
        return mPreferences.getBoolean(KEY_SHOW_CONV_LIST_GUIDE_TIP, false);
    }

    public void setShowConvListGuideTip(boolean isShowConvListGuideTip) {
        mPreferences.edit().putBoolean(KEY_SHOW_CONV_LIST_GUIDE_TIP, isShowConvListGuideTip).apply();
    }

    /**
     * 缓存自定义菜单的查询结果
     *
     * @param menuId           对应配置的menuId
     * @param accountMenuJsons 对应配置的结果json
     */
    public void cacheAccountMenuResult(String menuId, String accountMenuJsons) {
        // The key is the prefix plus the menu id. For example, menuId 42 is stored under
        // ui.accountMenuId.42, so each menu keeps its own JSON and a later call for the same id
        // overwrites it.
        mPreferences.edit().putString(CACHE_ACCOUNT_MENU_PREFIX + menuId, accountMenuJsons).apply();
    }

    /**
     * 获取已经缓存的自定义菜单的结果json
     *
     * @param menuId 对应配置的menuId
     * @return 对应配置的结果json
     */
    public String getCachedAccountMenuResultJson(String menuId) {
        // Returns an empty string, not null, when nothing is cached for this menu id.
        return mPreferences.getString(CACHE_ACCOUNT_MENU_PREFIX + menuId, "");
    }

    /**
     * 获得IM上次对 经纪人是否关闭通知栏权限 检验的时间
     */
    public long getCheckNotifyPermissionTime() {
        // Returns 0 until a check time has been stored.
        return mPreferences.getLong(KEY_CHECK_NOTIFY_PERMISSION_TIME, 0L);
    }

    /**
     * 设置IM上次对 经纪人是否关闭通知栏权限 检验的时间
     */
    public void setCheckNotifyPermissionTime(long timestamp) {
        mPreferences.edit().putLong(KEY_CHECK_NOTIFY_PERMISSION_TIME, timestamp).apply();
    }

    /**
     * 获得IM上次对验证视频下载的策略
     */
    public String getVideoPolicy() {
        // Returns the string disable until a policy has been stored; getCustomEmoticonPolicy uses
        // the same default.
        return mPreferences.getString(KEY_VIDEO_POLICY, "disable");
    }

    /**
     * 设置 对验证视频下载的策略
     */
    public void setVideoPolicy(String policy) {
        mPreferences.edit().putString(KEY_VIDEO_POLICY, policy).apply();
    }

    /**
     * 获得IM上次对验证表情包下载的策略
     */
    public String getCustomEmoticonPolicy() {
        return mPreferences.getString(KEY_CUSTOM_EMOTICON_POLICY, "disable");
    }

    /**
     * 设置 自定义表情包下载失败的策略
     */
    public void setCustomEmoticonPolicy(String policy) {
        mPreferences.edit().putString(KEY_CUSTOM_EMOTICON_POLICY, policy).apply();
    }

    /**
     * 设置下载保存图片后在本地的路径，方便显示
     *
     * @param picPath   下载图片保存后的本地路径
     */
    public void setImageLocalCache(long cid, long messageId, String picPath) {
        // The key comes from buildImageLocalCacheKey, so each conversation and message pair has
        // one path slot, and saving again replaces the old path.
        mPreferences.edit().putString(buildImageLocalCacheKey(cid, messageId), picPath).apply();
    }

    /**
     * 获取下载保存到本地的图片路径
     */
    public String getImageLocalCache(long cid, long messageId) {
        // Returns null when no path was saved for this pair of ids.
        return mPreferences.getString(buildImageLocalCacheKey(cid, messageId), null);
    }

    public void setVideoLocalCache(long cid, long messageId, VideoLocalCacheBean videoCacheBean) {
        // The bean is turned into JSON with JsonUtil and stored as a string; getVideoLocalCache
        // parses it back.
        mPreferences.edit().putString(buildVideoLocalCacheKey(cid, messageId),
            JsonUtil.toJson(videoCacheBean)).apply();
    }

    /**
     * 快捷功能入口的红点提示是否显示过
     */
    public boolean isRedPointRead(String key) {
        // The key is the prefix plus the caller's key. Reads false until setHasRedPointRead has
        // run for that key.
        return mPreferences.getBoolean(KEY_RED_POINT_SUFFIX + key, false);
    }

    /**
     * 设置 快捷功能入口的红点提示已经显示过了
     */
    public void setHasRedPointRead(String key) {
        // Only ever writes true; no method here sets a red point back to unread.
        mPreferences.edit().putBoolean(KEY_RED_POINT_SUFFIX + key, true).apply();
    }

    public VideoLocalCacheBean getVideoLocalCache(long cid, long messageId) {
        String videoCacheBeanString = mPreferences.getString(buildVideoLocalCacheKey(cid, messageId),
            null);
        // A missing key yields null without calling JsonUtil; otherwise the stored JSON is parsed
        // back into a VideoLocalCacheBean.
        return videoCacheBeanString != null ? JsonUtil.fromJson(videoCacheBeanString, VideoLocalCacheBean.class) : null;
    }

    private String buildVideoLocalCacheKey(long cid, long messageId) {
        // Example: cid 12 and messageId 34 give ui.video.localCache.12.34.
        return KEY_VIDEO_LOCAL_CACHE + cid + "." + messageId;
    }

    private String buildImageLocalCacheKey(long cid, long messageId) {
        // Example: cid 12 and messageId 34 give ui.image.localCache12.34.
        return KEY_IMAGE_LOCAL_CACHE + cid + "." + messageId;
    }

    /**
     * 是否关闭、开通 topBar 通知设置入口
     */
    public void setNotificationSettingCloseConfig(String phone) {
        // Toggles per phone. A positive stored value becomes -1, while 0 (never set) or -1 becomes
        // IMManager's local calibration time. Example: the first call stores that time T, the
        // second stores -1 and the third stores a fresh time. If the time returned is not
        // positive, the next call stores a time again instead of -1.
        if (getNotificationSettingCloseConfig(phone) > 0) {
            mPreferences.edit().putLong(KEY_TOP_BAR_NOTIFICATION_SETTING_CLOSE_CONFIG + phone,
                    -1).apply();
        } else {
            mPreferences.edit().putLong(KEY_TOP_BAR_NOTIFICATION_SETTING_CLOSE_CONFIG + phone,
                    IMManager.getInstance().getLocalCalibrationTime()).apply();
        }
    }

    public long getNotificationSettingCloseConfig(String phone) {
        // Returns 0 for a phone that has never toggled, so callers can tell 0, -1 and a positive
        // time apart.
        return mPreferences.getLong(KEY_TOP_BAR_NOTIFICATION_SETTING_CLOSE_CONFIG + phone,
                0L);
    }

    /**
     * 是否关闭、开通 topBar 电池优化设置入口
     */
    public void setIgnoringBatteryOptimizationsCloseConfig(String phone) {
        // Same toggle as setNotificationSettingCloseConfig, under the battery optimization prefix.
        if (getIgnoringBatteryOptimizationsCloseConfig(phone) > 0) {
            mPreferences.edit().putLong(KEY_TOP_BAR_IGNORE_BATTERY_OPTIMIZATIONS_CLOSE_CONFIG + phone,
                    -1).apply();
        } else {
            mPreferences.edit().putLong(KEY_TOP_BAR_IGNORE_BATTERY_OPTIMIZATIONS_CLOSE_CONFIG + phone,
                    IMManager.getInstance().getLocalCalibrationTime()).apply();
        }
    }

    public long getIgnoringBatteryOptimizationsCloseConfig(String phone) {
        return mPreferences.getLong(KEY_TOP_BAR_IGNORE_BATTERY_OPTIMIZATIONS_CLOSE_CONFIG + phone,
                0L);
    }

    /**
     * 是否关闭、开通 topBar 通知角标入口
     */
    public void setSilentVolumeCheckCloseConfig(String phone) {
        // Same toggle again, under the silent volume check prefix.
        if (getSilentVolumeCheckCloseConfig(phone) > 0) {
            mPreferences.edit().putLong(KEY_TOP_BAR_SILENT_VOLUME_CHECK_CLOSE_CONFIG + phone,
                    -1).apply();
        } else {
            mPreferences.edit().putLong(KEY_TOP_BAR_SILENT_VOLUME_CHECK_CLOSE_CONFIG + phone,
                    IMManager.getInstance().getLocalCalibrationTime()).apply();
        }
    }

    public long getSilentVolumeCheckCloseConfig(String phone) {
        return mPreferences.getLong(KEY_TOP_BAR_SILENT_VOLUME_CHECK_CLOSE_CONFIG + phone,
                0L);
    }

    /**
     * 获取快捷功能引导开关
     *
     * @return false：关，true：开
     */
    public boolean getChatQuickFuncGuideSwitch() {
        // Defaults to false, so the quick function guide stays off until
        // setChatQuickFuncGuideSwitch(true) runs.
        return mPreferences.getBoolean(KEY_CHAT_QUICK_FUNCTION_GUIDE_SWITCH, false);
    }

    /**
     * 设置快捷功能引导开关
     */
    public void setChatQuickFuncGuideSwitch(boolean open) {
        mPreferences.edit().putBoolean(KEY_CHAT_QUICK_FUNCTION_GUIDE_SWITCH, open).apply();
    }

    public String getConvListFilterConfig(String key) {
        // The caller's key is appended to the prefix with no separator. Returns null when no
        // config is stored.
        return mPreferences.getString(KEY_CHAT_CONV_LIST_FILTER_CONFIG + key, null);
    }

    public void setConvListFilterConfig(String key, String config) {
        mPreferences.edit().putString(KEY_CHAT_CONV_LIST_FILTER_CONFIG + key,
            config).apply();
    }
}
