/*
 * Reads and writes one math-namespace "val" value of the backing element as an STYAlign.Enum or as
 * a typed STYAlign object. Each method locks on monitor() and runs check_orphaned first, then
 * calls get_store() with VAL$0. The setters use P only after O returns null.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.ac;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.officeDocument.x2006.math.STYAlign;
import org.openxmlformats.schemas.officeDocument.x2006.math.bt;

public class CTYAlignImpl extends XmlComplexContentImpl implements bt {
    private static final QName VAL$0 = new QName("http://schemas.openxmlformats.org/officeDocument/2006/math", "val");

    public STYAlign.Enum getVal() {
        synchronized (monitor()) {
            check_orphaned();
            ac target = (ac) get_store().O(VAL$0);
            // Returns null when O returns null. Otherwise the getEnumValue result is cast to
            // STYAlign.Enum, and that cast throws ClassCastException for any other type.
            return target == null ? null : (STYAlign.Enum) target.getEnumValue();
        }
    }

    public void setVal(STYAlign.Enum val) {
        synchronized (monitor()) {
            check_orphaned();
            ac target = (ac) get_store().O(VAL$0);
            // Without the P fallback, setEnumValue would be called on null whenever no value
            // existed yet.
            if (target == null) {
                target = (ac) get_store().P(VAL$0);
            }
            target.setEnumValue(val);
        }
    }

    public CTYAlignImpl(z sType) {
        super(sType);
    }

    public STYAlign xgetVal() {
        STYAlign target;
        synchronized (monitor()) {
            check_orphaned();
            // The result is null whenever O returns null, because no P call is made on this path.
            target = (STYAlign) get_store().O(VAL$0);
        }
        return target;
    }

    public void xsetVal(STYAlign val) {
        synchronized (monitor()) {
            check_orphaned();
            STYAlign target = (STYAlign) get_store().O(VAL$0);
            if (target == null) {
                target = (STYAlign) get_store().P(VAL$0);
            }
            target.set(val);
        }
    }
}
