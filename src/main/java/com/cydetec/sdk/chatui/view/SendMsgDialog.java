/*
 * A message-sending dialog configured through chained setters that store values in a private
 * DialogInfo until the dialog is created. onCreate then reads that state once to fill the
 * subtitle, the summary list, the input text and the button listeners, so content setters must be
 * called before the dialog is first shown. The listener and the auto-dismiss flag are read at
 * click time instead. Both buttons pass the trimmed input to the listener. Any dismiss hides the
 * keyboard and drops the listener.
 */
package com.cydetec.sdk.chatui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.ImeHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SendMsgDialog extends Dialog implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private EditText mTextMsgEdit;

    /**
     * Holds configuration from the setters until onCreate consumes it. It is created with the
     * dialog, so every setter is valid before show().
     */
    private DialogInfo mDialogInfo = new DialogInfo();

    public SendMsgDialog(Context context) {
        super(context, R.style.chatui_dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12902, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The content view must be set before the init steps, because each of them looks up views
        // inside it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_dialog_send_msg);
        initSubTitle();
        initSummaryList();
        initEdit();
        initButton();
    }

    /**
     * Init subtitle.
     */
    private void initSubTitle() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 12903, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        TextView tvTitle = (TextView) findViewById(R.id.tv_dialog_sub_title);
        if (TextUtils.isEmpty(mDialogInfo.subTitle)) {
            tvTitle.setVisibility(View.GONE);
            return;
        }
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(mDialogInfo.subTitle);
    }

    private void initSummaryList() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 12904, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // With no summaries the method returns before touching the layout, so whatever the layout
        // file defines stays in place.
        if (mDialogInfo.summarys == null || mDialogInfo.summarys.length == 0) {
            return;
        }
        LinearLayout listLayout = (LinearLayout) findViewById(R.id.summary_list);
        // Clearing first keeps rows from being duplicated if this runs again on the same layout.
        listLayout.removeAllViews();
        for (CharSequence summary : mDialogInfo.summarys) {
            // Null or empty entries are skipped, so an array of three with one empty entry
            // produces two rows.
            if (TextUtils.isEmpty(summary)) {
                continue;
            }
            TextView tvItem = new TextView(getContext());
            tvItem.setTextSize(14f);
            tvItem.setText(summary);
            tvItem.setMaxLines(2);
            tvItem.setEllipsize(TextUtils.TruncateAt.END);
            tvItem.setTextColor(getContext().getResources().getColor(R.color.chatui_new_light_black));
            listLayout.addView(tvItem);
        }

    }

    /**
     * init inputEditText of dialog.
     */
    private void initEdit() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 12905, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        mTextMsgEdit = (EditText) findViewById(R.id.add_msg_et);

        // The field keeps its layout default unless non-empty text was supplied.
        if (!TextUtils.isEmpty(mDialogInfo.text)) {
            mTextMsgEdit.setText(mDialogInfo.text);
        }
    }

    /**
     * Init confirm and cancel button.
     */
    private void initButton() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 12906, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        TextView tvSure = (TextView) findViewById(R.id.btn_sure);
        TextView tvCancel = (TextView) findViewById(R.id.btn_cancel);
        tvSure.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 12907, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Hiding the keyboard first uses the focused view while the dialog is still attached.
        // Clearing the listener means a shown-again instance stays silent until
        // setButtonClickLIstener is called again.
        ImeHelper.hideSoftKeyBoard(getContext(), getCurrentFocus());
        mDialogInfo.buttonClickListener = null;
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // A result of 1 from the analytics bridge ends click handling before any other work.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12908, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();

        // The listener is called before any auto-dismiss, so it can still read the dialog. With
        // auto-dismiss turned off, the dialog stays open after send and the caller must close it.
        if (id == R.id.btn_sure) { // confirm
            if (null != mDialogInfo.buttonClickListener) {
                mDialogInfo.buttonClickListener.onSendClick(StringUtil.trim(mTextMsgEdit.getText().toString()), v);
            }

            if (mDialogInfo.isAutoDismis) {
                dismiss();
            }
        } else if (id == R.id.btn_cancel) {
            if (null != mDialogInfo.buttonClickListener) {
                mDialogInfo.buttonClickListener.onCancelClick(StringUtil.trim(mTextMsgEdit.getText().toString()), v);
            }
            // Cancel always closes the dialog, whatever the auto-dismiss setting. Dialog.cancel
            // leads to dismiss, so the overridden cleanup also runs here.
            cancel();
        }
    }

    /**
     * Read at each send click, so changing it while the dialog is showing takes effect on the next
     * click.
     */
    public SendMsgDialog setAutoDismiss(boolean dismiss) {
        mDialogInfo.isAutoDismis = dismiss;
        return this;
    }

    public SendMsgDialog setSubTitle(CharSequence title) {
        mDialogInfo.subTitle = title;
        return this;
    }

    public SendMsgDialog setSummarys(CharSequence[] summarys) {
        mDialogInfo.summarys = summarys;
        return this;
    }

    public SendMsgDialog setTextMsg(CharSequence text) {
        mDialogInfo.text = text;
        return this;
    }

    public SendMsgDialog setButtonClickLIstener(onButtonClickListener listener) {
        mDialogInfo.buttonClickListener = listener;
        return this;
    }

    private static class DialogInfo {
        public CharSequence subTitle;

        public CharSequence[] summarys;

        public CharSequence text;

        /**
         * Defaults to true, so a send closes the dialog unless the caller turns this off.
         */
        public boolean isAutoDismis = true;

        public onButtonClickListener buttonClickListener;
    }

    /**
     * Both callbacks receive the input trimmed by StringUtil, together with the button that was
     * clicked.
     */
    public interface onButtonClickListener {
        void onSendClick(String edit, View view);

        void onCancelClick(String edit, View view);
    }
}
