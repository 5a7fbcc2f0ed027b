/*
 * Handle through which a dialog delegate dismisses its shown dialog.
 */
package com.ke.libcore.core.ui.dialog.contract;

public interface DialogCore {
    void dismiss();
}
