/*
 * Exposes one math-namespace "val" value of the backing element, both as a plain String and as a
 * typed cb object. Every accessor takes the monitor() lock and calls check_orphaned before it
 * touches get_store(), and all of them use the single name VAL$0. Readers and writers of one
 * instance therefore never interleave.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.ac;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.officeDocument.x2006.math.bm;
import org.openxmlformats.schemas.officeDocument.x2006.math.cb;

public class CTStringImpl extends XmlComplexContentImpl implements bm {
    /**
     * Holds the namespace plus the local name "val". Every accessor in the class passes this same
     * name to the store, so changing it moves all of them together.
     */
    private static final QName VAL$0 = new QName("http://schemas.openxmlformats.org/officeDocument/2006/math", "val");

    public String getVal() {
        synchronized (monitor()) {
            check_orphaned();
            ac target = (ac) get_store().O(VAL$0);
            // The result is null only when O returns null; getStringValue is not reached in that
            // case.
            return target == null ? null : target.getStringValue();
        }
    }

    public boolean isSetVal() {
        boolean isSet;
        synchronized (monitor()) {
            check_orphaned();
            // Uses the same non-null test on O that getVal uses to decide whether to return null.
            isSet = get_store().O(VAL$0) != null;
        }
        return isSet;
    }

    public void setVal(String val) {
        synchronized (monitor()) {
            check_orphaned();
            ac target = (ac) get_store().O(VAL$0);
            // P is called with the same name only when O returns null, so setVal works whether or
            // not a value was there before.
            if (target == null) {
                target = (ac) get_store().P(VAL$0);
            }
            target.setStringValue(val);
        }
    }

    public void unsetVal() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().Q(VAL$0);
        }
    }

    public CTStringImpl(z sType) {
        super(sType);
    }

    public cb xgetVal() {
        cb target;
        synchronized (monitor()) {
            check_orphaned();
            target = (cb) get_store().O(VAL$0);
        }
        return target;
    }

    public void xsetVal(cb val) {
        synchronized (monitor()) {
            check_orphaned();
            // Follows the same O-then-P order as setVal, but hands the typed val to set instead of
            // a String.
            cb target = (cb) get_store().O(VAL$0);
            if (target == null) {
                target = (cb) get_store().P(VAL$0);
            }
            target.set(val);
        }
    }
}
