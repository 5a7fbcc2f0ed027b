// Stand-in for the picker library org.jaaksi:pickerview (not served), under the shrunk names its
// callers use. Dialog hosting a picker: a(picker) lays the picker out, showDialog() shows it.
package org.jaaksi.pickerview.c;

public interface c {
    void a(org.jaaksi.pickerview.d.a picker);

    void showDialog();
}
