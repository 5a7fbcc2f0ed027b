// Stand-in for the picker library org.jaaksi:pickerview (not served), under the shrunk names its
// callers use. Dialog button listener: alp() on confirm (false keeps the dialog open), onCancel() on cancel.
package org.jaaksi.pickerview.c;

public interface d {
    boolean alp();

    void onCancel();
}
