/*
 * Reads and writes one math-namespace "val" value of the backing element as a primitive long or as
 * a typed cc object. Every accessor holds the monitor() lock and calls check_orphaned before using
 * get_store() with VAL$0. The setters call P only when O returns null.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.ac;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.officeDocument.x2006.math.bq;
import org.openxmlformats.schemas.officeDocument.x2006.math.cc;

public class CTTwipsMeasureImpl extends XmlComplexContentImpl implements bq {
    private static final QName VAL$0 = new QName("http://schemas.openxmlformats.org/officeDocument/2006/math", "val");

    public long getVal() {
        synchronized (monitor()) {
            check_orphaned();
            ac target = (ac) get_store().O(VAL$0);
            // When O returns null this returns 0, so a stored 0 and a missing value look alike
            // here. xgetVal returns null in the missing case and can tell them apart.
            return target == null ? 0 : target.getLongValue();
        }
    }

    public void setVal(long val) {
        synchronized (monitor()) {
            check_orphaned();
            ac target = (ac) get_store().O(VAL$0);
            // The fallback to P keeps setLongValue from being called on null when no value exists
            // yet.
            if (target == null) {
                target = (ac) get_store().P(VAL$0);
            }
            target.setLongValue(val);
        }
    }

    public CTTwipsMeasureImpl(z sType) {
        super(sType);
    }

    public cc xgetVal() {
        cc target;
        synchronized (monitor()) {
            check_orphaned();
            target = (cc) get_store().O(VAL$0);
        }
        return target;
    }

    public void xsetVal(cc val) {
        synchronized (monitor()) {
            check_orphaned();
            // Uses the same lookup-then-P order as setVal before passing the typed val to set.
            cc target = (cc) get_store().O(VAL$0);
            if (target == null) {
                target = (cc) get_store().P(VAL$0);
            }
            target.set(val);
        }
    }
}
