/*
 * Bottom dialog that lets the user pick any number of labels from a two-column grid and type free
 * text, then hands both to a BlockConfirmListener on confirm. The grid is built in onCreate from
 * the label list given to the constructor, and each tap toggles one item and keeps mSelectedLabels
 * in step with it. Touching the text field hides the grid, and the SmoothInputLayout keyboard
 * callback shows it again once the keyboard is hidden. The panel, the close button and back all
 * cancel without calling the listener, while confirm calls it and then dismisses.
 */
package com.cydetec.sdk.chatui.conv.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.adapter.OnItemClickListener;
import com.cydetec.sdk.chatui.util.DialogUtil;
import com.cydetec.sdk.chatui.view.SmoothInputLayout;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class BlockSettingDialog extends Dialog implements View.OnClickListener {
    /**
     * Read by every PatchProxy.proxy guard in this class; when a guard reports the call as
     * supported, the method returns at once and its body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private EditText et_content;

    /**
     * Labels the user has switched on, in the order they were tapped; the grid click listener
     * keeps it matching LabelItem.isSelected, and it goes to the listener as-is on confirm.
     */
    private final List<String> mSelectedLabels = new ArrayList<>();
    /**
     * May be null or empty, in which case the grid is left without items.
     */
    private final List<String> mLabels;
    private final BlockConfirmListener mBlockConfirmListener;

    public BlockSettingDialog(Context context, List<String> mLabels, BlockConfirmListener mBlockConfirmListener) {
        super(context, R.style.chatui_dialog_bottom);
        this.mLabels = mLabels;
        this.mBlockConfirmListener = mBlockConfirmListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11037, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        DialogUtil.setupFullScreen(this);
        setContentView(R.layout.chatui_dialog_block_setting);
        // Taps on the panel, the close button and the confirm button all route to onClick below.
        findViewById(R.id.ll_panel).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_block_labels);
        et_content = (EditText) findViewById(R.id.et_content);
        et_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 11041, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // Returning false leaves the touch unconsumed, so the EditText still handles it
                // and takes focus as usual; only the grid is hidden here.
                recyclerView.setVisibility(View.GONE);
                return false;
            }
        });
        // Two labels per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        final LabelAdapter adapter = new LabelAdapter(getContext());
        adapter.setItemClickListener(new OnItemClickListener<LabelAdapter.LabelItem>() {
            @Override
            public void onItemClick(int position, LabelAdapter.LabelItem labelItem, View view) {
                if (PatchProxy.proxy(new Object[]{position, labelItem, view}, this, changeQuickRedirect, false, 11042, new Class[]{int.class, LabelAdapter.LabelItem.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Flip the item and mirror the change into mSelectedLabels; for example, tapping a
                // label twice adds it and then removes it again, leaving the list as it was.
                labelItem.isSelected = !labelItem.isSelected;
                if (labelItem.isSelected) {
                    mSelectedLabels.add(labelItem.label);
                } else {
                    //noinspection SuspiciousMethodCalls
                    mSelectedLabels.remove(labelItem.label);
                }
                // Redraw only this cell so its look follows the new isSelected value.
                adapter.notifyItemChanged(position);
            }
        });
        recyclerView.setAdapter(adapter);

        // Every label starts unselected, which matches the empty mSelectedLabels.
        if (!CollectionUtils.isEmpty(mLabels)) {
            List<LabelAdapter.LabelItem> items = new ArrayList<>(mLabels.size());
            for (String label : mLabels) {
                items.add(new LabelAdapter.LabelItem(label, false));
            }
            adapter.setItems(items);
        }

        SmoothInputLayout smoothInputLayout = findViewById(R.id.root);
        smoothInputLayout.setOnKeyboardChangeListener(new SmoothInputLayout.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChanged(boolean shown) {
                if (PatchProxy.proxy(new Object[]{new Byte(shown ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11043, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Show the label list again once the keyboard is hidden
                if (!shown) {
                    // Deferred to the view's message queue, so the grid is made visible after this
                    // callback returns rather than inside it.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11044, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11038, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Back behaves like the close button: the dialog is cancelled and the listener is not
        // called.
        cancel();
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click counts as consumed and nothing below
        // runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11039, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        // Both of these only cancel; confirmBlock is reached only through the confirm button.
        if (id == R.id.ll_panel || id == R.id.btn_close) {
            cancel();
        } else if (id == R.id.btn_confirm) {
            confirmBlock();
        }
    }

    private void confirmBlock() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11040, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A null listener is allowed and the dialog still dismisses. The listener receives the
        // live mSelectedLabels list, not a copy, along with the typed text, which is an empty
        // string if nothing was entered.
        if (mBlockConfirmListener != null) {
            mBlockConfirmListener.confirmBlock(mSelectedLabels, et_content.getText().toString());
        }
        dismiss();
    }

    /**
     * Package-private callback that receives the selected labels and the entered text when the
     * user confirms.
     */
    interface BlockConfirmListener {
        void confirmBlock(List<String> labels, String content);
    }
}
