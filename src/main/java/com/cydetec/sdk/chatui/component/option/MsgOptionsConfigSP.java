/*
 * Keeps per-user message settings (vibrate, sound, auto-reply switch, delay and text, chat font
 * scale) in an SPManager store named from the current user ID. getInstance caches a singleton only
 * once a user ID is present; without one it returns a fresh instance with no store. In that case
 * every getter returns its fallback and every setter does nothing. clear drops the cached instance
 * so the next getInstance binds to whichever user is then signed in.
 */
package com.cydetec.sdk.chatui.component.option;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MsgOptionsConfigSP {

    private final static String TAG = "MsgOptionsConfigSP";
    /**
     * Set only for a signed-in user; null before that and after clear().
     */
    private static MsgOptionsConfigSP _INSTANCE;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Binds to the store named personal_info_ plus the user ID; with an empty or null ID the store
     * stays null and every accessor falls back to its default.
     */
    private MsgOptionsConfigSP() {
        String myUserId = ConvUiHelper.getMyUserId();
        if (TextUtils.isEmpty(myUserId))
            return;
        mPersonalConfigSPM = SPManager.getInstance("personal_info_" + myUserId);
    }

    public static MsgOptionsConfigSP getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8779, new Class[0], MsgOptionsConfigSP.class);
        if (result.isSupported) {
            return (MsgOptionsConfigSP) result.result;
        }
        // Checked once outside the lock and again inside, so two threads that both saw null do not
        // both build and cache an instance.
        if (null == _INSTANCE) {
            synchronized (MsgOptionsConfigSP.class) {
                if (null == _INSTANCE) {
                    MsgOptionsConfigSP spm = new MsgOptionsConfigSP();
                    // 未登录时不缓存实例
                    if (null == spm.getPersonalConfigSPM())
                        return spm;
                    // From here on the cached instance stays bound to this user's store until
                    // clear() is called, even if the signed-in user changes.
                    _INSTANCE = spm;
                }
            }
        }
        return _INSTANCE;
    }

    /**
     * Dropping the cache lets the next getInstance read the user ID current at that time; without
     * it the previous user's store keeps being read and written.
     */
    public static void clear() {
        _INSTANCE = null;
    }

    private SPManager mPersonalConfigSPM;

    public SPManager getPersonalConfigSPM() {
        return mPersonalConfigSPM;
    }

    /**
     * Keys for the per-user store; interface fields are implicitly public static final constants.
     */
    public interface IMsgOptionsConfigKey {
        // 震动消息提醒开关, true--开，false--关
        String vibrateSwitcher = "vibrateSwitcher";
        // 声音消息提醒开关, true--开，false--关
        String soundSwitcher = "soundSwitcher";
        // 自动回复开关
        String autoReplySwitcher = "autoReplySwitcher";
        // 离线或不在聊天页间隔多长时间回复
        String autoReplyTime = "autoReplyTime";
        //自动回复内容
        String autoReplyContent = "autoReplyContent";
        String KEY_FONT_SCALE = "font_scale";
    }

    /**
     * The vibrate reminder reads as on both when no user is signed in and when the key was never
     * saved.
     */
    public boolean getVibrateSwitcher() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8780, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (null == mPersonalConfigSPM) {
            return true;
        }
        return mPersonalConfigSPM.getBoolean(IMsgOptionsConfigKey.vibrateSwitcher, true);
    }

    /**
     * Setters persist only when a store is bound; with no signed-in user the value is dropped
     * without error.
     */
    public void setVibrateSwitcher(boolean bl) {
        if (PatchProxy.proxy(new Object[]{new Byte(bl ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8781, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (null == mPersonalConfigSPM) return;
        mPersonalConfigSPM.save(IMsgOptionsConfigKey.vibrateSwitcher, bl);
    }

    /**
     * The sound reminder, like vibrate, reads as on with no store and with no saved value; the
     * options screen's checkbox starts from this.
     */
    public boolean getSoundSwitcher() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8782, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (null == mPersonalConfigSPM) {
            return true;
        }
        return mPersonalConfigSPM.getBoolean(IMsgOptionsConfigKey.soundSwitcher, true);
    }

    public void setSoundSwitcher(boolean bl) {
        if (PatchProxy.proxy(new Object[]{new Byte(bl ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8783, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (null == mPersonalConfigSPM) return;
        mPersonalConfigSPM.save(IMsgOptionsConfigKey.soundSwitcher, bl);
    }

    public boolean getAutoReplySwitcher() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8784, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Unlike the other switches, auto-reply reads as off when no user is signed in, but as on
        // for a signed-in user who never saved it.
        if (null == mPersonalConfigSPM) {
            return false;
        }
        return mPersonalConfigSPM.getBoolean(IMsgOptionsConfigKey.autoReplySwitcher, true);
    }

    public void setAutoReplySwitcher(boolean bl) {
        if (PatchProxy.proxy(new Object[]{new Byte(bl ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8785, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (null == mPersonalConfigSPM) return;
        mPersonalConfigSPM.save(IMsgOptionsConfigKey.autoReplySwitcher, bl);
    }

    /**
     * The auto-reply delay falls back to 2 with or without a store.
     */
    public int getAutoReplyTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8786, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (null == mPersonalConfigSPM) {
            return 2;
        }
        return mPersonalConfigSPM.getInt(IMsgOptionsConfigKey.autoReplyTime, 2);
    }

    public void setAutoReplyTime(int time) {
        if (PatchProxy.proxy(new Object[]{new Integer(time)}, this, changeQuickRedirect, false, 8787, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (null == mPersonalConfigSPM) return;
        mPersonalConfigSPM.save(IMsgOptionsConfigKey.autoReplyTime, time);
    }

    /**
     * Falls back to the chatui_chat_reply_content_default string. The default is resolved before
     * the lookup, so context must be non-null even when a value is stored.
     */
    public String getAutoReplyContent(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 8788, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (null == mPersonalConfigSPM) return context.getResources().getString(R.string.chatui_chat_reply_content_default);
        return mPersonalConfigSPM.getString(IMsgOptionsConfigKey.autoReplyContent, context.getResources().getString(R.string.chatui_chat_reply_content_default));
    }

    public void setAutoReplyContent(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 8789, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null == mPersonalConfigSPM) return;
        mPersonalConfigSPM.save(IMsgOptionsConfigKey.autoReplyContent, content);
    }

    /**
     * A result of 0 is mapped to 1.0, so this getter never returns 0; for example, a saved 1.2
     * comes back as is, while a saved 0 reads back as 1.0.
     */
    public float getFontScale() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8790, new Class[0], Float.TYPE);
        if (result.isSupported) {
            return (Float) result.result;
        }
        if (null == mPersonalConfigSPM) {
            return 1.0f;
        }
        // Reads the literal font_scale, the same string as the KEY_FONT_SCALE key used by
        // setFontScale.
        float value = mPersonalConfigSPM.getFloat("font_scale");
        if (value == 0) {
            return 1.0f;
        }
        return value;
    }

    /**
     * Stores the scale as given, with no range check; it has no effect while no user is signed in.
     */
    public void setFontScale(float fontScale) {
        if (PatchProxy.proxy(new Object[]{new Float(fontScale)}, this, changeQuickRedirect, false, 8791, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (null == mPersonalConfigSPM) {
            return;
        }
        mPersonalConfigSPM.save(IMsgOptionsConfigKey.KEY_FONT_SCALE, fontScale);
    }

}
