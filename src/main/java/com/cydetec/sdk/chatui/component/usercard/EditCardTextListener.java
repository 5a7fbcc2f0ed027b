/*
 * Turns edits in a user card text field into calls on UserCardOperateCallback, trimming the text
 * first. With no id, the field counts as the introduction. With id "wechat" or "phone", the
 * matching callback method is called, and any other id is ignored.
 */
package com.cydetec.sdk.chatui.component.usercard;

import android.text.Editable;
import android.text.TextUtils;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.chatui.util.SimpleTextWatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EditCardTextListener extends SimpleTextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mId;
    private UserCardOperateCallback mCallback;

    /**
     * No id is set here, so afterTextChanged sends every change to onEditIntroduce.
     */
    public EditCardTextListener(UserCardOperateCallback callback) {
        mCallback = callback;
    }

    public EditCardTextListener(String id, UserCardOperateCallback callback) {
        mId = id;
        mCallback = callback;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 8873, new Class[]{Editable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (s == null) {
            return;
        }
        String value = StringUtil.trim(s.toString());
        // mCallback is called without a null check, so both constructors need a non-null callback.
        if (TextUtils.isEmpty(mId)) {
            mCallback.onEditIntroduce(value);
            return;
        }
        switch (mId) {
            case "wechat":
                mCallback.onEditWeChat(value);
                break;
            case "phone":
                mCallback.onEditPhone(value);
                break;
        }
    }
}
