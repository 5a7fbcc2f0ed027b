/*
 * Dialog that collects a report about a user: labels picked from a grid, text typed into an editor
 * that may be required, and an optional check box, all shaped by a DialogUiModel. onCreate copies
 * the model's panels into fields (initData) and then wires each view (initView); views whose panel
 * the model leaves null are hidden. The selected label flags and the text are checked together by
 * setSubmitClickable, which runs again on every label toggle and text edit. Submitting dismisses
 * the dialog and hands the collected values, with the button's callback scheme, to the
 * MarkAbnormalUserListener.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.CardBlockLabelItem;
import com.cydetec.sdk.chatui.conv.bean.CardBlockLabelSetting;
import com.cydetec.sdk.chatui.conv.bean.DialogButton;
import com.cydetec.sdk.chatui.conv.bean.DialogCheckPanel;
import com.cydetec.sdk.chatui.conv.bean.DialogInputPanel;
import com.cydetec.sdk.chatui.conv.bean.DialogUiModel;
import com.cydetec.sdk.chatui.conv.chat.adapter.OnItemClickListener;
import com.cydetec.sdk.chatui.conv.common.LabelAdapter;
import com.cydetec.sdk.chatui.util.DialogUtil;
import com.cydetec.sdk.chatui.util.SimpleTextWatcher;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.view.SmoothInputLayout;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class MarkAbnormalUserDialog extends Dialog implements View.OnClickListener {
    /**
     * Redirect hook passed to each PatchProxy.proxy call; a supported result skips the method body
     * and, for boolean methods, supplies the return value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Button btn_submit;
    private CheckBox cb_function;
    private EditText et_content;
    private LinearLayout ll_edit_panel;
    private DialogButton mDialogButton;
    private DialogCheckPanel mDialogCheckPanel;
    private DialogInputPanel mDialogInputPanel;
    private SmoothInputLayout mInputLayout;
    private CardBlockLabelSetting mLabelSetting;
    private List<CardBlockLabelItem> mLabels;
    private final MarkAbnormalUserListener mMarkAbnormalUserListener;
    /**
     * Stays 0 when the model has no input panel; the counter then reads 0/0 and the editor panel
     * is hidden with no length filter set.
     */
    private int mMaxInputLength;
    /**
     * Label selection bounds from the label panel setting; a value of zero or less means that side
     * is unbounded, as labelSelectInBoundary and isSelectLimit read it.
     */
    private int mMaxSelect;
    private int mMinSelect;
    /**
     * uniq_flag values of the currently selected labels, in click order; this same list object is
     * passed to the listener on submit.
     */
    private final List<String> mSelectedLabels = new ArrayList<>();
    private final DialogUiModel mUiModel;
    private RecyclerView rv_labels;
    private TextView tv_text_input_num;

    public interface MarkAbnormalUserListener {
        /**
         * labels holds label uniq_flags, content is the raw editor text, and checkFlag is the
         * check panel's uniq_flag, or null when the box is absent or unchecked.
         */
        void markAbnormalUser(String callbackScheme, List<String> labels, String content, String checkFlag);

        /**
         * Fired on every toggle of the check box, with the check panel's uniq_flag.
         */
        void onFunctionCheckChanged(String flag, boolean isChecked);
    }

    public MarkAbnormalUserDialog(Context context, DialogUiModel dialogUiModel, MarkAbnormalUserListener markAbnormalUserListener) {
        super(context, R.style.chatui_dialog_bottom);
        this.mUiModel = dialogUiModel;
        this.mMarkAbnormalUserListener = markAbnormalUserListener;
    }

    public void onCreate(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 9492, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(bundle);
            DialogUtil.setupFullScreen(this);
            setContentView(R.layout.chatui_dialog_mark_abnormal_user);
            // initData must run before initView because every init method reads the fields it
            // fills.
            initData();
            initView();
        }
    }

    /**
     * Fields left unset when a panel is missing keep their defaults: null lists, and 0 for the
     * bounds and the max length, which the other methods treat as absent limits.
     */
    private void initData() {
        if (this.mUiModel.label_panel != null) {
            this.mLabelSetting = this.mUiModel.label_panel.setting;
            this.mLabels = this.mUiModel.label_panel.items;
            if (this.mLabelSetting != null) {
                this.mMinSelect = this.mLabelSetting.min_select;
                this.mMaxSelect = this.mLabelSetting.max_select;
            }
        }
        this.mDialogInputPanel = this.mUiModel.input_panel;
        DialogInputPanel dialogInputPanel = this.mDialogInputPanel;
        if (dialogInputPanel != null) {
            this.mMaxInputLength = dialogInputPanel.max_num;
        }
        this.mDialogCheckPanel = this.mUiModel.check_panel;
        this.mDialogButton = this.mUiModel.button;
    }

    private void initView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9493, new Class[0], Void.TYPE).isSupported) {
            findViewById(R.id.btn_close).setOnClickListener(this);
            findViewById(R.id.ll_panel).setOnClickListener(this);
            // Order matters: initInputView assigns et_content before initButton calls
            // setSubmitClickable, which reads it. initButton runs last so that both btn_submit and
            // et_content exist by then.
            initTextView();
            initRecycleView();
            initInputView();
            initKeyboardView();
            initCheckBoxView();
            initButton();
        }
    }

    private void initTextView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9494, new Class[0], Void.TYPE).isSupported) {
            ((TextView) findViewById(R.id.tv_title)).setText(this.mUiModel.title);
        }
    }

    private void initCheckBoxView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9495, new Class[0], Void.TYPE).isSupported) {
            this.cb_function = (CheckBox) findViewById(R.id.cb_function);
            if (this.mDialogCheckPanel != null) {
                this.cb_function.setVisibility(View.VISIBLE);
                this.cb_function.setText(this.mDialogCheckPanel.text);
                this.cb_function.setChecked(this.mDialogCheckPanel.default_state);
                this.cb_function.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // A return of 1 from the analytics bridge stops the change from being
                        // forwarded; the box has already changed state by the time this listener
                        // runs.
                        if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(compoundButton, isChecked)) {
                            return;
                        }
                        if (!PatchProxy.proxy(new Object[]{compoundButton, new Byte(isChecked ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 9506, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported && MarkAbnormalUserDialog.this.mMarkAbnormalUserListener != null) {
                            MarkAbnormalUserDialog.this.mMarkAbnormalUserListener.onFunctionCheckChanged(MarkAbnormalUserDialog.this.mDialogCheckPanel.uniq_flag, isChecked);
                        }
                    }
                });
                return;
            }
            this.cb_function.setVisibility(View.GONE);
        }
    }

    private void initButton() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9496, new Class[0], Void.TYPE).isSupported) {
            this.btn_submit = (Button) findViewById(R.id.btn_submit);
            this.btn_submit.setOnClickListener(this);
            if (this.mDialogButton != null) {
                this.btn_submit.setVisibility(View.VISIBLE);
                this.btn_submit.setText(this.mDialogButton.text);
            } else {
                // A hidden button can't be clicked, so submit, which reads
                // mDialogButton.callback_scheme, only runs when mDialogButton is set.
                this.btn_submit.setVisibility(View.GONE);
            }
            // Sets the starting enabled state; for example, the button is disabled at first when
            // mMinSelect is 1 and nothing has been chosen yet.
            setSubmitClickable();
        }
    }

    private void initInputView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9497, new Class[0], Void.TYPE).isSupported) {
            this.ll_edit_panel = (LinearLayout) findViewById(R.id.ll_edit_panel);
            this.et_content = (EditText) findViewById(R.id.et_content);
            this.tv_text_input_num = (TextView) findViewById(R.id.tv_text_input_num);
            // The counter starts at 0 for the empty editor, for example 0/200 when max_num is 200.
            this.tv_text_input_num.setText("0/" + this.mMaxInputLength);
            this.et_content.setOnTouchListener(new View.OnTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public boolean onTouch(View view, MotionEvent motionEvent) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 9507, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                    if (proxy.isSupported) {
                        return ((Boolean) proxy.result).booleanValue();
                    }
                    // Touching the editor hides the label grid; initKeyboardView shows it again
                    // when the keyboard closes.
                    MarkAbnormalUserDialog.this.rv_labels.setVisibility(View.GONE);
                    return false;
                }
            });
            this.et_content.addTextChangedListener(new SimpleTextWatcher() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void afterTextChanged(Editable editable) {
                    if (!PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, 9508, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                        // The counter shows the length of StringUtil.trim's result, while the
                        // LengthFilter below caps the raw text.
                        String trimmed = StringUtil.trim(MarkAbnormalUserDialog.this.et_content.getText().toString());
                        MarkAbnormalUserDialog.this.tv_text_input_num.setText(trimmed.length() + "/" + MarkAbnormalUserDialog.this.mMaxInputLength);
                        // btn_submit is still null for any text change that happens before
                        // initButton runs, since initInputView comes first.
                        if (MarkAbnormalUserDialog.this.btn_submit != null) {
                            MarkAbnormalUserDialog.this.setSubmitClickable();
                        }
                    }
                }
            });
            if (this.mDialogInputPanel != null) {
                this.ll_edit_panel.setVisibility(View.VISIBLE);
                // LengthFilter truncates typed or pasted input beyond mMaxInputLength characters.
                this.et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.mMaxInputLength)});
                this.et_content.setHint(StringUtil.trim(this.mDialogInputPanel.input_placeholder));
                return;
            }
            this.ll_edit_panel.setVisibility(View.GONE);
        }
    }

    private void initKeyboardView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9498, new Class[0], Void.TYPE).isSupported) {
            this.mInputLayout = (SmoothInputLayout) findViewById(R.id.root);
            this.mInputLayout.setOnKeyboardChangeListener(new SmoothInputLayout.OnKeyboardChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onKeyboardChanged(boolean isShown) {
                    // Only the hide event matters, and only when there are labels to show; post
                    // defers the visibility change until the view's message queue runs it.
                    if (!PatchProxy.proxy(new Object[]{new Byte(isShown ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 9509, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported && !isShown) {
                        if (!CollectionUtils.isEmpty(MarkAbnormalUserDialog.this.mLabels)) {
                            MarkAbnormalUserDialog.this.rv_labels.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void run() {
                                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9510, new Class[0], Void.TYPE).isSupported) {
                                        MarkAbnormalUserDialog.this.rv_labels.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    private void initRecycleView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9499, new Class[0], Void.TYPE).isSupported) {
            this.rv_labels = (RecyclerView) findViewById(R.id.rv_labels);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            this.rv_labels.setLayoutManager(gridLayoutManager);
            final LabelAdapter labelAdapter = new LabelAdapter(getContext());
            labelAdapter.setItemClickListener(new OnItemClickListener<LabelAdapter.LabelItem>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onItemClick(int i, LabelAdapter.LabelItem labelItem, View view) {
                    // A click is refused, with a toast, when isSelectLimit says the toggle would
                    // leave the selection bounds; otherwise the item flips and its uniq_flag is
                    // added or removed.
                    if (!PatchProxy.proxy(new Object[]{new Integer(i), labelItem, view}, this, changeQuickRedirect, false, 9511, new Class[]{Integer.TYPE, LabelAdapter.LabelItem.class, View.class}, Void.TYPE).isSupported && !MarkAbnormalUserDialog.this.isSelectLimit(labelItem)) {
                        labelItem.isSelected = !labelItem.isSelected;
                        if (labelItem.isSelected) {
                            // Position i indexes both the adapter items and mLabels, because the
                            // items are built from mLabels in the same order below.
                            MarkAbnormalUserDialog.this.mSelectedLabels.add(MarkAbnormalUserDialog.this.mLabels.get(i).uniq_flag);
                        } else {
                            MarkAbnormalUserDialog.this.mSelectedLabels.remove(MarkAbnormalUserDialog.this.mLabels.get(i).uniq_flag);
                        }
                        // Redraws only the toggled cell, then checks again whether submit is
                        // allowed.
                        labelAdapter.notifyItemChanged(i);
                        MarkAbnormalUserDialog.this.setSubmitClickable();
                    }
                }
            });
            // The adapter is attached even when there are no labels, so it stays empty and the
            // grid stays hidden.
            this.rv_labels.setAdapter(labelAdapter);
            if (CollectionUtils.isEmpty(this.mLabels)) {
                this.rv_labels.setVisibility(View.GONE);
                return;
            }
            this.rv_labels.setVisibility(View.VISIBLE);
            List<LabelAdapter.LabelItem> labelItems = new ArrayList<>(this.mLabels.size());
            for (CardBlockLabelItem label : this.mLabels) {
                // Every label starts unselected, matching the empty mSelectedLabels.
                labelItems.add(new LabelAdapter.LabelItem(label.text, false));
            }
            labelAdapter.setItems(labelItems);
        }
    }

    /**
     * Enables submit only when the selection count is within bounds and, if the input panel
     * requires text, the editor is not empty. For example, with min 1 and need_input true, one
     * chosen label with empty text leaves the button disabled.
     */
    private void setSubmitClickable() {
        boolean submitEnabled = false;
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9500, new Class[0], Void.TYPE).isSupported) {
            if (!labelSelectInBoundary()) {
                this.btn_submit.setEnabled(false);
                return;
            }
            DialogInputPanel dialogInputPanel = this.mDialogInputPanel;
            // TextUtils.isEmpty checks the raw text, so text made only of spaces counts as input
            // here.
            if (dialogInputPanel == null || !dialogInputPanel.need_input || !TextUtils.isEmpty(this.et_content.getText().toString())) {
                submitEnabled = true;
            }
            this.btn_submit.setEnabled(submitEnabled);
        }
    }

    /**
     * Checks the current selection count against whichever bounds are positive. With min 2 and max
     * 0 it accepts 2 or more; with min 0 and max 3 it accepts 0 to 3; with both 0 it accepts any
     * count.
     */
    private boolean labelSelectInBoundary() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9501, new Class[0], Boolean.TYPE);
        boolean inBoundary = true;
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        int size = this.mSelectedLabels.size();
        int minSelect = this.mMinSelect;
        if (minSelect > 0 && this.mMaxSelect > 0) {
            if (size < minSelect || size > this.mMaxSelect) {
                return false;
            }
            return true;
        } else if (minSelect > 0) {
            if (size < minSelect) {
                inBoundary = false;
            }
            return inBoundary;
        } else {
            int maxSelect = this.mMaxSelect;
            if (maxSelect > 0) {
                if (size > maxSelect) {
                    inBoundary = false;
                }
                return inBoundary;
            }
            return true;
        }
    }

    /**
     * Decides before a toggle whether to refuse it, using the count before the change. Deselecting
     * at exactly mMinSelect, or selecting at exactly mMaxSelect, shows a toast and returns true.
     * With min 1 and max 3, a fourth pick is refused when three are chosen, and removing the last
     * one is refused when one is chosen.
     */
    private boolean isSelectLimit(LabelAdapter.LabelItem labelItem) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{labelItem}, this, changeQuickRedirect, false, 9502, new Class[]{LabelAdapter.LabelItem.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // No bounds at all, so every toggle is allowed.
        if (this.mMinSelect <= 0 && this.mMaxSelect <= 0) {
            return false;
        }
        int size = this.mSelectedLabels.size();
        if (labelItem.isSelected) {
            int minSelect = this.mMinSelect;
            if (minSelect <= 0 || size != minSelect) {
                return false;
            }
            ToastUtil.toast(getContext(), getContext().getResources().getString(R.string.chatui_evaluation_label_limit_min, new Object[]{Integer.valueOf(this.mMinSelect)}));
            return true;
        } else if (this.mMaxSelect <= 0 || size != this.mMaxSelect) {
            return false;
        } else {
            ToastUtil.toast(getContext(), getContext().getResources().getString(R.string.chatui_evaluation_label_limit_max, new Object[]{Integer.valueOf(this.mMaxSelect)}));
            return true;
        }
    }

    /**
     * Back, the close button and a tap on ll_panel all end in cancel; none of these paths reach
     * submit.
     */
    public void onBackPressed() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9503, new Class[0], Void.TYPE).isSupported) {
            cancel();
        }
    }

    public void onClick(View view) {
        // A return of 1 from the analytics bridge ends the click here, before any cancel or
        // submit.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9504, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ll_panel || id == R.id.btn_close) {
            cancel();
        } else if (id == R.id.btn_submit) {
            submit();
        }
    }

    /**
     * Dismisses first, then reads the selections, the check box and the editor text and passes
     * them on; with no listener the dialog just closes.
     */
    private void submit() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9505, new Class[0], Void.TYPE).isSupported) {
            dismiss();
            if (this.mMarkAbnormalUserListener != null) {
                String checkFlag = null;
                DialogCheckPanel dialogCheckPanel = this.mDialogCheckPanel;
                // checkFlag stays null unless a check panel exists and its box is ticked.
                if (!(dialogCheckPanel == null || !this.cb_function.isChecked() || dialogCheckPanel == null)) {
                    checkFlag = this.mDialogCheckPanel.uniq_flag;
                }
                // The content is the untrimmed editor text and may be empty when the input panel
                // doesn't require text.
                this.mMarkAbnormalUserListener.markAbnormalUser(this.mDialogButton.callback_scheme, this.mSelectedLabels, this.et_content.getText().toString(), checkFlag);
            }
        }
    }
}
