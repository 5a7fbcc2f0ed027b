// Stand-in for the picker library org.jaaksi:pickerview (not served), under the shrunk names its
// callers use. Base of a picker: a horizontal row of wheels shown in the dialog made by the global factory
// dpD (dpz: padding of the row, dpA: its background colour).
package org.jaaksi.pickerview.d;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.widget.LinearLayout;

public abstract class a {
    public static Rect dpz;
    public static int dpA = 0xFFFFFFFF;
    public static org.jaaksi.pickerview.c.b dpD;

    protected final Context mContext;
    protected final LinearLayout mRoot;

    protected a(Context context) {
        mContext = context;
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.HORIZONTAL);
        mRoot.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mRoot.setBackgroundColor(dpA);
        if (dpz != null) {
            mRoot.setPadding(dpz.left, dpz.top, dpz.right, dpz.bottom);
        }
    }

    /**
     * The picker's view (the row of wheels).
     */
    public LinearLayout als() {
        return mRoot;
    }

    /**
     * Whether the current selection may be confirmed (no wheel is still scrolling).
     */
    public boolean alr() {
        return true;
    }

    /**
     * Confirms the current selection and reports it.
     */
    public abstract void alt();

    public void show() {
        if (dpD != null) {
            org.jaaksi.pickerview.c.c dialog = dpD.V(mContext);
            if (dialog != null) {
                dialog.a(this);
                dialog.showDialog();
                return;
            }
        }
        new AlertDialog.Builder(mContext)
                .setView(mRoot)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alt();
                    }
                })
                .show();
    }
}
