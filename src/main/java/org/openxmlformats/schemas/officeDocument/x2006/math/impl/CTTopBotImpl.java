/*
 * Reads and writes one math-namespace "val" value of the backing element, either as an
 * STTopBot.Enum or as a typed STTopBot object. Each accessor locks on monitor() and calls
 * check_orphaned, then goes through get_store() with VAL$0. The setters call O first and call P
 * only when O returns null.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.ac;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.officeDocument.x2006.math.STTopBot;
import org.openxmlformats.schemas.officeDocument.x2006.math.bp;

public class CTTopBotImpl extends XmlComplexContentImpl implements bp {
    private static final QName VAL$0 = new QName("http://schemas.openxmlformats.org/officeDocument/2006/math", "val");

    public STTopBot.Enum getVal() {
        synchronized (monitor()) {
            check_orphaned();
            ac target = (ac) get_store().O(VAL$0);
            // When O returns null, the method returns null without casting. Otherwise the
            // getEnumValue result is cast to STTopBot.Enum, and that cast throws
            // ClassCastException if the result has another type.
            return target == null ? null : (STTopBot.Enum) target.getEnumValue();
        }
    }

    public void setVal(STTopBot.Enum val) {
        synchronized (monitor()) {
            check_orphaned();
            ac target = (ac) get_store().O(VAL$0);
            // Without this fallback, a first setVal on an element with no value would call
            // setEnumValue on null.
            if (target == null) {
                target = (ac) get_store().P(VAL$0);
            }
            target.setEnumValue(val);
        }
    }

    public CTTopBotImpl(z sType) {
        super(sType);
    }

    public STTopBot xgetVal() {
        STTopBot target;
        synchronized (monitor()) {
            check_orphaned();
            // No P fallback here, so xgetVal returns null whenever O does, unlike xsetVal.
            target = (STTopBot) get_store().O(VAL$0);
        }
        return target;
    }

    public void xsetVal(STTopBot val) {
        synchronized (monitor()) {
            check_orphaned();
            STTopBot target = (STTopBot) get_store().O(VAL$0);
            if (target == null) {
                target = (STTopBot) get_store().P(VAL$0);
            }
            target.set(val);
        }
    }
}
