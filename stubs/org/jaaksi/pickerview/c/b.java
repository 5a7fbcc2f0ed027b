// Stand-in for the picker library org.jaaksi:pickerview (not served), under the shrunk names its
// callers use. Global factory of the dialog that hosts a picker.
package org.jaaksi.pickerview.c;

import android.content.Context;

public interface b {
    c V(Context context);
}
