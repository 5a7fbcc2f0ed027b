package com.ke.libcore.core.ui.dialog.contract;

import android.view.View;

/**
 * 自定义dialog的点击事件
 *
 */
public interface DialogClickListener {
    /**
     * dialog中的点击事件
     * @param v 被点击的view
     * @param core 当前dialog
     */
    void onDialogClick(View v, DialogCore core);
}
