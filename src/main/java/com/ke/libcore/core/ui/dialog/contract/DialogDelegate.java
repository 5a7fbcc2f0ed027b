/*
 * Settings a dialog implementation supplies: init receives the view for getViewId, and the getters
 * give style, window and cancel behaviour.
 */
package com.ke.libcore.core.ui.dialog.contract;

import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

public interface DialogDelegate {
    //dialog中的view id
    int getViewId();

    //dialog的样式
    int getDialogStyle();

    //初始化dialog
    void init(View view);

    //系统window的一个属性，用来控制窗口的显示和消失效果。
    int getAnimID();

    //是否允许dialog 的外部可以被触摸，不允许的话点击dialog外面不会dismiss
    boolean getCanceledOnTouchOutside();

    //是否能取消这个dialog
    boolean getCancelable();

    //调整窗口属性
    void changeWindowParams(Window window);

    //dialog消失之后的回调
    DialogInterface.OnDismissListener getOnDismissListener();

    /**
     * Hands over the dismiss handle; implementations that close themselves must store it here.
     */
    void setCore(DialogCore core);
}
