/*
 * Gives long and typed cd access to one math-namespace "val" value of the backing element. All
 * accessors synchronize on monitor(), call check_orphaned, and reach get_store() through the
 * single name VAL$0. The setters fall back to P when O returns null.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.ac;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.officeDocument.x2006.math.br;
import org.openxmlformats.schemas.officeDocument.x2006.math.cd;

public class CTUnSignedIntegerImpl extends XmlComplexContentImpl implements br {
    private static final QName VAL$0 = new QName("http://schemas.openxmlformats.org/officeDocument/2006/math", "val");

    public long getVal() {
        synchronized (monitor()) {
            check_orphaned();
            ac target = (ac) get_store().O(VAL$0);
            // A missing value yields 0, the same as a stored 0. Use xgetVal, which returns null
            // when O does, if the difference matters.
            return target == null ? 0 : target.getLongValue();
        }
    }

    public void setVal(long val) {
        synchronized (monitor()) {
            check_orphaned();
            ac target = (ac) get_store().O(VAL$0);
            // P is reached only on a null result from O, so repeated setVal calls keep writing
            // through whatever O returns.
            if (target == null) {
                target = (ac) get_store().P(VAL$0);
            }
            target.setLongValue(val);
        }
    }

    public CTUnSignedIntegerImpl(z sType) {
        super(sType);
    }

    public cd xgetVal() {
        cd target;
        synchronized (monitor()) {
            check_orphaned();
            // No creation happens on this path, so the result may be null.
            target = (cd) get_store().O(VAL$0);
        }
        return target;
    }

    public void xsetVal(cd val) {
        synchronized (monitor()) {
            check_orphaned();
            cd target = (cd) get_store().O(VAL$0);
            if (target == null) {
                target = (cd) get_store().P(VAL$0);
            }
            target.set(val);
        }
    }
}
