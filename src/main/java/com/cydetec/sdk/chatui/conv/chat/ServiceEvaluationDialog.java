/*
 * Shows a full-screen bottom dialog that gathers a service rating: an optional row of switch
 * items, a grid of labels whose selected count may be bounded per switch, and an optional
 * free-text field. onCreate runs initDatas, which picks the switch list, the current switch, its
 * labels and the min/max bounds from the card data, and only then initView, which builds the views
 * from those fields. Tapping a switch swaps in its labels and bounds and clears earlier label
 * picks, and every change in selection recomputes whether submit is enabled. On submit the dialog
 * closes and hands the chosen flags, label flags and text to the listener.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.CardBlock;
import com.cydetec.sdk.chatui.conv.bean.CardBlockItem;
import com.cydetec.sdk.chatui.conv.bean.CardBlockLabel;
import com.cydetec.sdk.chatui.conv.bean.CardBlockLabelItem;
import com.cydetec.sdk.chatui.conv.bean.CardDialogModel;
import com.cydetec.sdk.chatui.conv.chat.adapter.OnItemClickListener;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.UniversalCardElevenCardSwitchBlockAdapter;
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

public class ServiceEvaluationDialog extends Dialog implements View.OnClickListener {
    /**
     * Shown only as the denominator of the character counter, e.g. "12/60".
     */
    private static final int TOTAL_NUM = 60;
    /**
     * Passed to every PatchProxy.proxy call below; whenever a call reports isSupported, the method
     * returns at once (with the proxy's result if it has one) and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final CardDialogModel mCardDialogModel;
    private final CardBlock mBasicCardBlock;
    private final ServiceEvaluationListener mServiceEvaluationListener;
    //评价开关
    private RecyclerView rv_evaluation_switch;
    /**
     * Filled either from mBasicCardBlock (switch_block) or from mCardDialogModel.card_block
     * (text_block); the click handler rewrites each item's status in place.
     */
    private List<CardBlockItem> mSwitchs;
    private CardBlockLabel mCurrentBlockLabel;
    //评价标签
    private RecyclerView rv_evaluation_labels;
    private List<CardBlockLabelItem> mLabels;
    private LabelAdapter mLabelAdapter;
    /**
     * Holds the uniq_flag of each selected label in tap order; resetLabels clears it, and
     * submitEvaluation passes this same list object to the listener.
     */
    private List<String> mSelectedLabels = new ArrayList<>();
    //评价内容
    private LinearLayout ll_edit_panel;
    private EditText et_content;
    private TextView tv_text_input_num;
    //评价按钮
    private Button btn_submit_evaluation;
    private SmoothInputLayout mInputLayout;
    /**
     * Set only in the text_block branch of initDatas, to the first item whose status is 1.
     */
    private CardBlockItem mCurrentBlockText;
    private CardBlockItem mCurrentBlockSwitch;
    /**
     * A value of 0 means no bound on that side; resetCurrentCardBlockItem reloads both whenever
     * the current switch changes.
     */
    private int mMinSelect;
    private int mMaxSelect;

    public ServiceEvaluationDialog(Context context, CardBlock blockCard, CardDialogModel cardDialogModel, ServiceEvaluationListener listener) {
        super(context, R.style.chatui_dialog_bottom);
        mBasicCardBlock = blockCard;
        mCardDialogModel = cardDialogModel;
        mServiceEvaluationListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9528, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        DialogUtil.setupFullScreen(this);
        setContentView(R.layout.chatui_dialog_service_evaluation);
        // Must come before initView, because the view setup reads mSwitchs, mLabels and the bounds
        // that initDatas fills.
        initDatas();
        initView();
    }

    private void initDatas() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9529, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no block, every data field stays null or 0, so the switch row and labels are hidden
        // and submit ends up enabled (both bounds are 0).
        if (mBasicCardBlock == null) {
            return;
        }

        if (TextUtils.equals(mBasicCardBlock.type, "switch_block")) {
            mSwitchs = mBasicCardBlock.items;
            for (CardBlockItem switchItem : mSwitchs) {
                // status 1 marks the selected item
                if (switchItem.status == 1) {
                    // Only the first item with status 1 becomes current; if none has it,
                    // mCurrentBlockSwitch stays null and submit starts disabled while switches
                    // exist.
                    resetCurrentCardBlockItem(switchItem);
                    return;
                }
            }
        } else if (TextUtils.equals(mBasicCardBlock.type, "text_block")) {
            for (CardBlockItem cardBlockItem : mBasicCardBlock.items) {
                if (cardBlockItem.status == 1) {
                    mCurrentBlockText = cardBlockItem;
                    break;
                }
            }
            // In this branch no switch is made current, so mLabels stays null and the label list
            // stays hidden until the user taps a switch.
            if (mCardDialogModel.card_block != null && TextUtils.equals(mCardDialogModel.card_block.type, "switch_block")) {
                mSwitchs = mCardDialogModel.card_block.items;
            }
        }
    }

    /**
     * Zeroes the bounds and mLabels before reading the new label config, so a switch with no label
     * or no setting leaves no stale limits behind; it does not clear mSelectedLabels, which
     * resetLabels does.
     */
    private void resetCurrentCardBlockItem(CardBlockItem switchItem) {
        mCurrentBlockSwitch = switchItem;
        mCurrentBlockLabel = mCurrentBlockSwitch.label;
        mLabels = null;
        mMinSelect = 0;
        mMaxSelect = 0;
        if (mCurrentBlockLabel != null) {
            if (mCurrentBlockLabel.setting != null) {
                mMinSelect = mCurrentBlockLabel.setting.min_select;
                mMaxSelect = mCurrentBlockLabel.setting.max_select;
            }
            mLabels = mCurrentBlockLabel.items;
        }
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9530, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.ll_panel).setOnClickListener(this);
        initRecycleView();
        initInputView();
        initKeyboardView();
        btn_submit_evaluation = (Button) findViewById(R.id.btn_submit_evaluation);
        btn_submit_evaluation.setOnClickListener(this);
        setSubmitClickable();
    }

    /**
     * Enabled only when a switch has been chosen (or there are no switches) and the label count is
     * within bounds; e.g. three switches, none chosen, gives disabled whatever the labels.
     */
    private void setSubmitClickable() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9531, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        btn_submit_evaluation.setEnabled(true);
        if (!CollectionUtils.isEmpty(mSwitchs) && mCurrentBlockSwitch == null) {
            btn_submit_evaluation.setEnabled(false);
        } else {
            btn_submit_evaluation.setEnabled(labelSelectInBoundary());
        }
    }

    /**
     * Checks only the bounds that are positive: with min 1 and max 3, 0 labels gives false, 2
     * gives true, 4 gives false; with both 0 any count passes.
     */
    private boolean labelSelectInBoundary() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9532, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        int size = mSelectedLabels.size();
        boolean result = false;
        if (mMinSelect > 0 && mMaxSelect > 0) {
            result = size >= mMinSelect && size <= mMaxSelect;
        } else if (mMinSelect > 0) {
            result = size >= mMinSelect;
        } else if (mMaxSelect > 0) {
            result = size <= mMaxSelect;
        } else {
            result = true;
        }

        return result;
    }

    private void initRecycleView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9533, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        rv_evaluation_switch = (RecyclerView) findViewById(R.id.rv_evaluation_level);
        if (CollectionUtils.isEmpty(mSwitchs)) {
            rv_evaluation_switch.setVisibility(View.GONE);
        } else {
            rv_evaluation_switch.setVisibility(View.VISIBLE);
            // Span count equals the number of switches, so every switch sits in a single row.
            GridLayoutManager switchLayoutManager = new GridLayoutManager(getContext(), mSwitchs.size());
            rv_evaluation_switch.setLayoutManager(switchLayoutManager);
            final UniversalCardElevenCardSwitchBlockAdapter switchBlockAdapter = new UniversalCardElevenCardSwitchBlockAdapter(getContext());
            switchBlockAdapter.setItemClickListener(new OnItemClickListener<CardBlockItem>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(int position, CardBlockItem item, View view) {
                    if (PatchProxy.proxy(new Object[]{new Integer(position), item, view}, this, changeQuickRedirect, false, 9541, new Class[]{Integer.TYPE, CardBlockItem.class, View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The new switch is made current first so that resetLabels below reads its
                    // labels; then exactly the tapped position gets status 1 and all others 0.
                    resetCurrentCardBlockItem(item);
                    for (int i = 0; i < mSwitchs.size(); i++) {
                        CardBlockItem adjustItem = mSwitchs.get(i);
                        if (i == position) {
                            adjustItem.status = 1;
                        } else {
                            adjustItem.status = 0;
                        }
                    }
                    switchBlockAdapter.notifyDataSetChanged();
                    mInputLayout.closeKeyboard(true);

                    // Earlier picks belong to the previous switch's labels, so they are dropped
                    // before the submit state is recomputed against the new bounds.
                    resetLabels();
                    setSubmitClickable();

                }
            });
            rv_evaluation_switch.setAdapter(switchBlockAdapter);
            switchBlockAdapter.setItems(mSwitchs);
        }

        rv_evaluation_labels = (RecyclerView) findViewById(R.id.rv_evaluation_labels);
        GridLayoutManager labelLayoutManager = new GridLayoutManager(getContext(), 2);
        rv_evaluation_labels.setLayoutManager(labelLayoutManager);
        mLabelAdapter = new LabelAdapter(getContext());
        mLabelAdapter.setItemClickListener(new OnItemClickListener<LabelAdapter.LabelItem>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(int position, LabelAdapter.LabelItem item, View view) {
                if (PatchProxy.proxy(new Object[]{new Integer(position), item, view}, this, changeQuickRedirect, false, 9542, new Class[]{Integer.TYPE, LabelAdapter.LabelItem.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Checked against the item's state before the toggle, so a blocked tap changes
                // nothing and only shows a toast.
                if (isSelectLimit(item)) {
                    return;
                }
                item.isSelected = !item.isSelected;
                if (item.isSelected) {
                    // position indexes mLabels directly because resetLabels builds the adapter
                    // items in the same order as mLabels.
                    mSelectedLabels.add(mLabels.get(position).uniq_flag);
                } else {
                    mSelectedLabels.remove(mLabels.get(position).uniq_flag);
                }
                mLabelAdapter.notifyItemChanged(position);
                setSubmitClickable();
            }
        });
        rv_evaluation_labels.setAdapter(mLabelAdapter);

        resetLabels();
    }

    /**
     * Every rebuild starts all labels unselected to match the cleared mSelectedLabels; when the
     * current switch has no labels the list is just hidden and the adapter keeps its old items.
     */
    private void resetLabels() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9534, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mSelectedLabels.clear();
        if (CollectionUtils.isEmpty(mLabels)) {
            rv_evaluation_labels.setVisibility(View.GONE);
        } else {
            rv_evaluation_labels.setVisibility(View.VISIBLE);
            List<LabelAdapter.LabelItem> labelItems = new ArrayList<>(mLabels.size());
            for (CardBlockLabelItem labelItem : mLabels) {
                labelItems.add(new LabelAdapter.LabelItem(labelItem.text, false));
            }
            mLabelAdapter.setItems(labelItems);
        }
    }

    /**
     * Returns true when deselecting would drop below min or selecting would go above max; e.g.
     * with min 2 and two selected, tapping a selected label is refused, and with max 3 and three
     * selected, tapping an unselected one is refused.
     */
    private boolean isSelectLimit(LabelAdapter.LabelItem item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 9535, new Class[]{LabelAdapter.LabelItem.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        if (mMinSelect > 0 || mMaxSelect > 0) {
            int size = mSelectedLabels.size();
            if (item.isSelected) {
                // 取消选择
                if (mMinSelect > 0 && size == mMinSelect) {
                    ToastUtil.toast(getContext(), getContext().getResources().getString(R.string.chatui_evaluation_label_limit_min, mMinSelect));
                    return true;
                }
            } else {
                //选择
                if (mMaxSelect > 0 && size == mMaxSelect) {
                    ToastUtil.toast(getContext(), getContext().getResources().getString(R.string.chatui_evaluation_label_limit_max, mMaxSelect));
                    return true;
                }
            }
        }
        return false;
    }

    private void initInputView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9536, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ll_edit_panel = (LinearLayout) findViewById(R.id.ll_edit_panel);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_text_input_num = (TextView) findViewById(R.id.tv_text_input_num);
        // Starts at "0/60" because afterTextChanged only runs once text changes.
        tv_text_input_num.setText(new StringBuilder().append("0/").append(TOTAL_NUM).toString());
        et_content.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 9543, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                // Touching the text field hides the labels to make room; returning false leaves
                // the touch unconsumed so the field still gets focus and the cursor.
                rv_evaluation_labels.setVisibility(View.GONE);
                return false;
            }
        });
        et_content.addTextChangedListener(new SimpleTextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 9544, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The count uses the length after StringUtil.trim, while submitEvaluation sends
                // the raw text.
                String content = StringUtil.trim(et_content.getText().toString());
                tv_text_input_num.setText(content.length() + "/" + TOTAL_NUM);
            }
        });

        // show_input decides whether the text panel appears at all; the hint is the trimmed
        // input_placeholder.
        if (mCardDialogModel.show_input) {
            ll_edit_panel.setVisibility(View.VISIBLE);
            et_content.setHint(StringUtil.trim(mCardDialogModel.input_placeholder));
        } else {
            ll_edit_panel.setVisibility(View.GONE);
        }
    }

    private void initKeyboardView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9537, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mInputLayout = (SmoothInputLayout) findViewById(R.id.root);
        // Restores the label list hidden by the touch handler once the keyboard closes, but only
        // when the current switch has labels.
        mInputLayout.setOnKeyboardChangeListener(new SmoothInputLayout.OnKeyboardChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onKeyboardChanged(boolean isKeyboardShowing) {
                if (PatchProxy.proxy(new Object[]{new Byte(isKeyboardShowing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9545, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (isKeyboardShowing) {
                    return;
                }
                if (CollectionUtils.isEmpty(mLabels)) {
                    return;
                }
                // The visibility change is posted to the view's queue, so it runs after this
                // callback returns rather than inside it.
                rv_evaluation_labels.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9546, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        rv_evaluation_labels.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9538, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Back goes through cancel(), the same as the close button and the panel.
        cancel();
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1 the click is treated as handled and nothing else
        // runs, not even the patch check.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9539, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_panel || id == R.id.btn_close) {
            cancel();
        } else if (id == R.id.btn_submit_evaluation) {
            submitEvaluation();
        }
    }

    private void submitEvaluation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9540, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The dialog is dismissed before the listener check, so it closes even when no listener
        // was given.
        dismiss();
        if (mServiceEvaluationListener == null) {
            return;
        }
        // Each flag stays null when no item of that kind was chosen, e.g. a text_block with no
        // status-1 item.
        String textUniqFlag = null;
        if (mCurrentBlockText != null) {
            textUniqFlag = mCurrentBlockText.uniq_flag;
        }
        String switchUniqFlag = null;
        if (mCurrentBlockSwitch != null) {
            switchUniqFlag = mCurrentBlockSwitch.uniq_flag;
        }
        mServiceEvaluationListener.submitEvaluation(textUniqFlag, switchUniqFlag, mSelectedLabels, et_content.getText().toString());
    }

    /**
     * Receives the text item's uniq_flag, the switch's uniq_flag, the selected label flags and the
     * untrimmed text from the field.
     */
    public interface ServiceEvaluationListener {
        void submitEvaluation(String textValue, String switchValue, List<String> selectedLabels, String content);
    }
}
