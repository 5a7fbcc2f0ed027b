/*
 * Binds the icon slots of the call screen to call actions. Each setter takes an IconViewHolder
 * wrapping one slot's root view, makes the root visible and fills its image and label. Every
 * setter except setFinishedIcon also installs a click listener that forwards to the matching
 * method of the VoiceCallIconCallback given to the constructor. Every method and listener first
 * calls PatchProxy.proxy and returns at once when the result reports isSupported, so none of its
 * body runs in that case. Listeners also return early when AnalyticsEventsBridge.onViewClick
 * returns 1.
 */
package com.cydetec.sdk.chatui.component.voip.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 通话界面图标操作处理器
 *
 */
public class VoiceCallIconHandler {
    /**
     * Patch hook shared by all methods of this class; each PatchProxy.proxy call passes it with
     * its own distinct constant, and when the result is supported the method body is skipped
     * entirely.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receiver of all icon clicks; it is only dereferenced inside the listeners, so a null passed
     * to the constructor shows up as a NullPointerException on the first click rather than at
     * construction.
     */
    private VoiceCallIconCallback mCallBack;

    public VoiceCallIconHandler(VoiceCallIconCallback callback) {
        this.mCallBack = callback;
    }

    /**
     * 设置接听图标
     */
    public void setAcceptIcon(IconViewHolder viewHolder) {
        if (PatchProxy.proxy(new Object[]{viewHolder}, this, changeQuickRedirect, false, 9178, new Class[]{IconViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // Visibility is forced to VISIBLE in every setter, so a slot hidden earlier reappears
        // whenever it is reassigned; none of the setters hide a slot.
        viewHolder.mRootView.setVisibility(View.VISIBLE);
        viewHolder.mIconImg.setImageResource(R.drawable.chatui_ic_answer);
        viewHolder.mIconTv.setText(R.string.chatui_voice_call_answer);
        // A new listener replaces any one bound before, so calling several setters on the same
        // holder leaves only the last action active; for example, setAcceptIcon then setRejectIcon
        // makes a click call onRejectIconClick.
        viewHolder.mRootView.setOnClickListener(new View.OnClickListener() {
            // Each anonymous listener has its own static patch hook, separate from the one on the
            // outer class.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge drops the click before the patch
                // check and before the callback.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9186, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                mCallBack.onAcceptIconClick();
            }
        });
    }

    /**
     * 设置拒绝通话图标
     */
    public void setRejectIcon(IconViewHolder viewHolder) {
        if (PatchProxy.proxy(new Object[]{viewHolder}, this, changeQuickRedirect, false, 9179, new Class[]{IconViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        viewHolder.mRootView.setVisibility(View.VISIBLE);
        // Reject, cancel and hang up share the same hang_up drawable and differ only in their
        // label and in which callback method the click reaches.
        viewHolder.mIconImg.setImageResource(R.drawable.chatui_ic_hang_up);
        viewHolder.mIconTv.setText(R.string.chatui_voice_call_reject);
        viewHolder.mRootView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9187, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                mCallBack.onRejectIconClick();
            }
        });
    }

    /**
     * 转为电话通话图标
     */
    public void setSwitchToPhoneCallIcon(IconViewHolder viewHolder) {
        if (PatchProxy.proxy(new Object[]{viewHolder}, this, changeQuickRedirect, false, 9180, new Class[]{IconViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        viewHolder.mRootView.setVisibility(View.VISIBLE);
        viewHolder.mIconImg.setImageResource(R.drawable.chatui_ic_switch_phone);
        viewHolder.mIconTv.setText(R.string.chatui_voice_call_switch_phone);
        viewHolder.mRootView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9188, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                mCallBack.onSwitchToPhoneCallIconClick();
            }
        });
    }

    /**
     * 设置取消图标
     */
    public void setConcelIcon(IconViewHolder viewHolder) {
        if (PatchProxy.proxy(new Object[]{viewHolder}, this, changeQuickRedirect, false, 9181, new Class[]{IconViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        viewHolder.mRootView.setVisibility(View.VISIBLE);
        viewHolder.mIconImg.setImageResource(R.drawable.chatui_ic_hang_up);
        viewHolder.mIconTv.setText(R.string.chatui_voice_call_concel);
        viewHolder.mRootView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9189, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                mCallBack.onConcelIconClick();
            }
        });
    }

    /**
     * 设置挂断（挂断）图标
     */
    public void setHandUpIcon(IconViewHolder viewHolder) {
        if (PatchProxy.proxy(new Object[]{viewHolder}, this, changeQuickRedirect, false, 9182, new Class[]{IconViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        viewHolder.mRootView.setVisibility(View.VISIBLE);
        viewHolder.mIconImg.setImageResource(R.drawable.chatui_ic_hang_up);
        viewHolder.mIconTv.setText(R.string.chatui_voice_call_hang_up);
        viewHolder.mRootView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9190, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                mCallBack.onHangUpIconClick();
            }
        });
    }

    /**
     * 设置扬声器图标
     *
     */
    public void setHandsFreeIcon(IconViewHolder viewHolder) {
        if (PatchProxy.proxy(new Object[]{viewHolder}, this, changeQuickRedirect, false, 9183, new Class[]{IconViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        viewHolder.mRootView.setVisibility(View.VISIBLE);
        // The slot starts with the handsfree_opening drawable, the same image
        // updateOpenHandsFreeIcon picks when open is false.
        viewHolder.mIconImg.setImageResource(R.drawable.chatui_ic_handsfree_opening);
        viewHolder.mIconTv.setText(R.string.chatui_voice_call_hands_free);
        viewHolder.mRootView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9191, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                mCallBack.onHandsFreeIconClick();
            }
        });
    }

    /**
     * 设置挂断（结束）图标
     */
    public void setFinishedIcon(IconViewHolder viewHolder) {
        if (PatchProxy.proxy(new Object[]{viewHolder}, this, changeQuickRedirect, false, 9184, new Class[]{IconViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // No click listener is set here, so a listener bound earlier to this root by another
        // setter stays attached and still fires on a click.
        viewHolder.mRootView.setVisibility(View.VISIBLE);
        viewHolder.mIconImg.setImageResource(R.drawable.chatui_ic_hang_up_over);
        viewHolder.mIconTv.setText(R.string.chatui_voice_call_hang_up);
    }

    /**
     * 更新扬声器图标
     *
     * @param open 打开扬声器
     */
    public void updateOpenHandsFreeIcon(IconViewHolder viewHolder, boolean open) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch check.
        if (PatchProxy.proxy(new Object[]{viewHolder, new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9185, new Class[]{IconViewHolder.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only the image changes: false gives chatui_ic_handsfree_opening and true gives
        // chatui_ic_handsfree; visibility, label and listener are left as they were.
        if (!open) {
            viewHolder.mIconImg.setImageResource(R.drawable.chatui_ic_handsfree_opening);
        } else {
            viewHolder.mIconImg.setImageResource(R.drawable.chatui_ic_handsfree);
        }
    }

    /**
     * 图标对应的view
     */
    static class IconViewHolder {
        /**
         * The views are looked up once in the constructor and held as final, so a holder stays
         * tied to one root for its whole life.
         */
        final View mRootView;
        final ImageView mIconImg;
        final TextView mIconTv;

        public IconViewHolder(View rootView) {
            this.mRootView = rootView;
            // The setters call methods on these two views without checks, so the slot layout is
            // expected to contain both R.id.iv_icon and R.id.tv_icon under rootView.
            this.mIconImg = ViewHelper.findView(rootView, R.id.iv_icon);
            this.mIconTv = ViewHelper.findView(rootView, R.id.tv_icon);
        }
    }
}
