/*
 * Keeps a user's IM settings in a private SharedPreferences file through one shared instance.
 * Objects are stored as JSON strings via JsonTools, and numbers and flags are stored directly. The
 * user ID, dev flag and IMParam sit under fixed keys. Every other value goes through
 * getUserConfigKey, which adds the user ID and, in dev mode, "_dev" to the key, so each account
 * and environment keeps its own copy. Callers should set the user ID and dev flag before reading
 * or writing scoped values. Each method first hands the call to PatchProxy, and when the result
 * reports isSupported, that result is returned instead of running the local logic.
 */
package com.cydetec.sdk.im.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.net.response.AccountConfigInfo;
import com.cydetec.sdk.im.net.response.StrongeRemindOptionBean;
import com.cydetec.sdk.im.net.response.UserConfigInfo;
import com.cydetec.sdk.im.param.IMParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class UserConfigSP {

    private static final String TAG = "UserConfigSP";

    /**
     * Passed to every PatchProxy.proxy call, together with a per-method number, so the proxy can
     * decide whether to take over that call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference before the constructor has finished.
     */
    private static volatile UserConfigSP mInstance;
    private SharedPreferences mPreferences;
    /**
     * One editor is created once and reused by most setters; each setter calls apply, which
     * updates the in-memory map at once and writes to disk in the background.
     */
    private SharedPreferences.Editor mEditor;

    private UserConfigSP(Context context) {
        // The file is opened in private mode, so only this app can read it. If this ever returned
        // null, every getter would fall back to its default and every setter would do nothing.
        mPreferences = context.getSharedPreferences(IUserConfigKey.USER_CONFIG, Context.MODE_PRIVATE);
        if (mPreferences != null) {
            mEditor = mPreferences.edit();
        }
    }

    /**
     * Only the context from the first call is used; later calls return the existing instance
     * whatever context they pass.
     */
    public static UserConfigSP getInstance(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14655, new Class[]{Context.class}, UserConfigSP.class);
        if (result.isSupported) {
            return (UserConfigSP) result.result;
        }
        if (mInstance == null) {
            synchronized (UserConfigSP.class) {
                if (mInstance == null) {
                    mInstance = new UserConfigSP(context);
                }
            }
        }
        return mInstance;
    }

    public IMParam getIMParam() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14656, new Class[0], IMParam.class);
        if (result.isSupported)
            return (IMParam) result.result;

        if (mPreferences != null) {
            String json = mPreferences.getString(IUserConfigKey.IM_PARAM, null);
            return JsonTools.fromJson(json, IMParam.class);
        }

        return null;
    }

    public void setIMParam(IMParam param) {
        if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 14657, new Class[]{IMParam.class}, Void.TYPE).isSupported) {
            return;
        }

        if (mEditor != null) {
            String json = JsonTools.toJson(param);
            mEditor.putString(IUserConfigKey.IM_PARAM, json).apply();
        }
    }

    public String getUserID() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14658, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (mPreferences != null) {
            // Stored under a fixed, unscoped key, because getUserConfigKey reads this value to
            // build every scoped key.
            return mPreferences.getString(IUserConfigKey.USER_ID, null);
        }
        return null;
    }

    public void setUserID(String uid) {
        if (PatchProxy.proxy(new Object[]{uid}, this, changeQuickRedirect, false, 14659, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mEditor != null) {
            mEditor.putString(IUserConfigKey.USER_ID, uid);
            mEditor.apply();
        }
    }

    public boolean isDev() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14660, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (mPreferences != null) {
            // Also unscoped, since it decides whether scoped keys end in "_dev"; defaults to false
            // when never set.
            return mPreferences.getBoolean(IUserConfigKey.IS_DEV, false);
        }
        return false;
    }

    public void setDev(boolean dev) {
        // The flag is boxed as a Byte, 1 or 0, for the proxy's argument array; the stored value is
        // still a plain boolean.
        if (PatchProxy.proxy(new Object[]{new Byte(dev ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14661, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mEditor != null) {
            mEditor.putBoolean(IUserConfigKey.IS_DEV, dev);
            mEditor.apply();
        }
    }

    public int getLastestSeq() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14662, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (mPreferences != null) {
            // Defaults to 0 when this user and environment have no sequence stored yet, for
            // example right after switching to a new user ID.
            return mPreferences.getInt(getUserConfigKey(IUserConfigKey.LATEST_SEQ), 0);
        }
        return 0;
    }

    public void setLastestSeq(int seq) {
        if (PatchProxy.proxy(new Object[]{seq}, this, changeQuickRedirect, false, 14663, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mEditor != null) {
            mEditor.putInt(getUserConfigKey(IUserConfigKey.LATEST_SEQ), seq);
            mEditor.apply();
        }
    }

    public boolean isUnreadOpen() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14664, new Class[0], Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;

        UserConfigInfo msgConfig = getMsgConfig();
        // Gives false when no config is stored, when it has no switch section, or when unread_open
        // is false; only a stored true gives true.
        return (msgConfig != null && msgConfig.switchConfigInfo != null ? msgConfig.switchConfigInfo.unread_open : false);
    }

    public boolean isBkMOpen() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14665, new Class[0], Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;

        UserConfigInfo msgConfig = getMsgConfig();
        if (msgConfig == null)
            return false;

        // Reads the same stored config as isUnreadOpen, so all three switch getters change
        // together whenever setMsgConfig stores a new config.
        return msgConfig.mp_switch;
    }

    public boolean isAudio2textOpen() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14666, new Class[0], Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;

        UserConfigInfo msgConfig = getMsgConfig();
        if (msgConfig == null)
            return false;
        return msgConfig.audio2text;
    }

    /**
     * Parses the JSON again on every call instead of caching it, so each switch getter pays one
     * read and one parse.
     */
    public UserConfigInfo getMsgConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14667, new Class[0], UserConfigInfo.class);
        if (result.isSupported)
            return (UserConfigInfo) result.result;

        if (mPreferences != null) {
            String json = mPreferences.getString(getUserConfigKey(IUserConfigKey.MSG_CONFIG), null);
            return JsonTools.fromJson(json, UserConfigInfo.class);
        }
        return null;
    }

    public void setMsgConfig(UserConfigInfo config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 14668, new Class[]{UserConfigInfo.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null config is ignored rather than written, so the config already stored for this user
        // is kept.
        if (config == null)
            return;

        if (mEditor != null) {
            String json = JsonTools.toJson(config);
            mEditor.putString(getUserConfigKey(IUserConfigKey.MSG_CONFIG), json);
            mEditor.apply();
        }
    }

    public long getServerTimeDifference() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14669, new Class[0], Long.TYPE);
        if (result.isSupported)
            return (Long) result.result;

        // Defaults to 0, so a user with no stored difference is treated as having no offset from
        // the server clock.
        if (mPreferences != null)
            return mPreferences.getLong(getUserConfigKey(IUserConfigKey.SERVER_TIME_DIFFERENCE), 0L);

        return 0L;
    }

    public void setServerTimeDifference(long value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 14670, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (mEditor != null) {
            mEditor.putLong(getUserConfigKey(IUserConfigKey.SERVER_TIME_DIFFERENCE), value);
            mEditor.apply();
        }
    }

    public AccountConfigInfo getOfficialAccountConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14671, new Class[0], AccountConfigInfo.class);
        if (result.isSupported) {
            return (AccountConfigInfo) result.result;
        }

        if (null != mPreferences) {
            String officalAccountConfigData = mPreferences.getString(getUserConfigKey(IUserConfigKey.OFFICIAL_ACCOUNT_CONFIG), null);
            // Unlike the other JSON getters, a parse failure here is caught and logged with the
            // raw stored string, and the method then returns null.
            try {
                return JsonTools.fromJson(officalAccountConfigData, AccountConfigInfo.class);
            } catch (Exception e) {
                Logg.e(TAG, "getOfficialAccountConfig error,officalAccountConfigData[" + officalAccountConfigData + "]", e);
            }
        }
        return null;
    }

    public void setOfficialAccountConfig(AccountConfigInfo accountConfig) {
        if (PatchProxy.proxy(new Object[]{accountConfig}, this, changeQuickRedirect, false, 14672, new Class[]{AccountConfigInfo.class}, Void.TYPE).isSupported) {
            return;
        }

        // As with setMsgConfig, null leaves the stored account config unchanged rather than
        // clearing it.
        if (accountConfig == null)
            return;

        if (mEditor != null) {
            String json = JsonTools.toJson(accountConfig);
            mEditor.putString(getUserConfigKey(UserConfigSP.IUserConfigKey.OFFICIAL_ACCOUNT_CONFIG), json);
            mEditor.apply();
        }
    }

    public long getConvUpdateTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14673, new Class[0], Long.TYPE);
        if (result.isSupported)
            return (Long) result.result;

        if (null != mPreferences) {
            // A value of 0 is returned when nothing has been stored for this user and environment.
            return mPreferences.getLong(getUserConfigKey(IUserConfigKey.CONV_UPDATE_TIME), 0L);
        }
        return 0L;
    }

    public void setConvUpdateTime(long lastUpdateTime) {
        if (PatchProxy.proxy(new Object[]{lastUpdateTime}, this, changeQuickRedirect, false, 14674, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (mEditor != null) {
            mEditor.putLong(getUserConfigKey(IUserConfigKey.CONV_UPDATE_TIME), lastUpdateTime);
            mEditor.apply();
        }
    }

    public ArrayList<String> getContactsInPrirevio() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14675, new Class[0], ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        if (null != mPreferences) {
            String cclientContactsData = mPreferences.getString(getUserConfigKey(UserConfigSP.IUserConfigKey.CCLIENT_CONTACTS_LIST), null);
            // An empty or missing string returns null without calling the parser.
            if (!TextUtils.isEmpty(cclientContactsData)) {
                // The TypeToken keeps the generic type ArrayList<String>, so Gson builds a list of
                // strings rather than an untyped list.
                Type type = new TypeToken<ArrayList<String>>() {
                }.getType();
                return (ArrayList<String>) JsonTools.fromJson(cclientContactsData, type);
            }
        }

        return null;
    }

    public void setContactsInPrirevio(ArrayList<String> cclientContactsList) {
        if (PatchProxy.proxy(new Object[]{cclientContactsList}, this, changeQuickRedirect, false, 14676, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }

        // Writes only when both the editor and the list exist; a null list leaves the stored list
        // unchanged, while an empty list is stored as an empty JSON array.
        if (null != mEditor && null != cclientContactsList) {
            String json = JsonTools.toJson(cclientContactsList);
            mEditor.putString(getUserConfigKey(UserConfigSP.IUserConfigKey.CCLIENT_CONTACTS_LIST), json);
            mEditor.apply();
        }
    }

    public StrongeRemindOptionBean getMsgConfigStrongeRemind() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14677, new Class[0], StrongeRemindOptionBean.class);
        if (result.isSupported) {
            return (StrongeRemindOptionBean) result.result;
        }
        if (mPreferences != null) {
            String json = mPreferences.getString(getUserConfigKey(IUserConfigKey.MSG_CONFIG_STRONGE_REMIND), null);
            return JsonTools.fromJson(json, StrongeRemindOptionBean.class);
        }

        return null;
    }

    public void setMsgConfigStrongeRemind(StrongeRemindOptionBean strongeRemindOption) {
        if (PatchProxy.proxy(new Object[]{strongeRemindOption}, this, changeQuickRedirect, false, 14678, new Class[]{StrongeRemindOptionBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike most setters, this one opens a fresh editor instead of using the shared mEditor.
        mPreferences.edit().putString(getUserConfigKey(IUserConfigKey.MSG_CONFIG_STRONGE_REMIND), JsonTools.toJson(strongeRemindOption)).apply();
    }

    public long getLastUploadNotificationEvent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14679, new Class[0], Long.TYPE);
        if (result.isSupported)
            return (Long) result.result;

        if (null != mPreferences) {
            return mPreferences.getLong(getUserConfigKey(IUserConfigKey.INAPP_NOTIFICATION_STATIC), 0L);
        }
        return 0L;
    }

    public void setLastUploadNotificationEvent(long value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 14680, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // This one also uses its own editor, guarded by the preferences rather than by mEditor.
        if (null != mPreferences) {
            mPreferences.edit().putLong(getUserConfigKey(IUserConfigKey.INAPP_NOTIFICATION_STATIC), value).apply();
        }
    }

    /**
     * The key is built from the current user ID and dev flag on every call. For example,
     * "msgConfig" with user ID "42" and dev on becomes "msgConfig_42_dev", and with dev off it
     * becomes "msgConfig_42". Changing either value switches to a different set of keys and leaves
     * the old entries in the file.
     */
    private String getUserConfigKey(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 14681, new Class[]{String.class}, String.class);
        if (result.isSupported)
            return (String) result.result;

        StringBuilder sb = new StringBuilder(key);
        // If no user ID has been stored, StringBuilder.append writes the text "null", so values
        // saved before login are kept under keys such as "msgConfig_null".
        sb.append("_").append(getUserID());

        if (isDev()) {
            sb.append("_dev");
        }

        return sb.toString();
    }

    /**
     * These constants are stored as names inside the preferences file, so renaming one orphans any
     * values already saved under the old name.
     */
    public interface IUserConfigKey {
        /**
         * This is the preferences file name rather than a key inside it.
         */
        String USER_CONFIG = "userconfig";
        String IM_PARAM = "imParam";
        String USER_ID = "userID";
        String IS_DEV = "isDev";
        String MSG_CONFIG = "msgConfig";
        String LATEST_SEQ = "latestSeq";
        String SERVER_TIME_DIFFERENCE = "serverTimeDifference";

        String OFFICIAL_ACCOUNT_CONFIG = "im.officialAccountConfig";//公众号配置
        String OFFICIAL_ACCOUNT_LIST = "im.officialAccountList";//公众号列表
        String CONV_UPDATE_TIME = "im.convUpdateTime.v2";//最新ConversationInfo同步时间

        String CCLIENT_CONTACTS_LIST = "c.client.contacts.request.list";//联系人列表

        /**
         * Ends in a dot, so the scoped key reads as "msg.config.strongeRemind._42" for user ID
         * "42".
         */
        String MSG_CONFIG_STRONGE_REMIND = "msg.config.strongeRemind.";//消息配置 强提醒信息
        String INAPP_NOTIFICATION_STATIC = "in_app_notification";//上传应用内通知事件的标记状态

    }
}
