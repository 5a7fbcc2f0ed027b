/*
 * Gives typed access to the math-namespace "val" attribute, either as an int or as an STInteger2
 * object. getVal and setVal convert through getIntValue and setIntValue on the cast store value.
 * xgetVal and xsetVal exchange STInteger2 objects with get_store() directly. Each method runs
 * check_orphaned under the monitor() lock.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.ac;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.officeDocument.x2006.math.CTInteger2;
import org.openxmlformats.schemas.officeDocument.x2006.math.STInteger2;

public class CTInteger2Impl extends XmlComplexContentImpl implements CTInteger2 {
    private static final QName VAL = new QName("http://schemas.openxmlformats.org/officeDocument/2006/math", "val");

    public CTInteger2Impl(z type) {
        super(type);
    }

    public int getVal() {
        int result;
        synchronized (monitor()) {
            check_orphaned();
            ac attribute = (ac) get_store().O(VAL);
            // A missing attribute reads as 0, so getVal cannot tell an absent val from a stored 0.
            // xgetVal returns null in the absent case and can tell them apart.
            result = attribute == null ? 0 : attribute.getIntValue();
        }
        return result;
    }

    public STInteger2 xgetVal() {
        STInteger2 result;
        synchronized (monitor()) {
            check_orphaned();
            result = (STInteger2) get_store().O(VAL);
        }
        return result;
    }

    public void setVal(int value) {
        synchronized (monitor()) {
            check_orphaned();
            ac attribute = (ac) get_store().O(VAL);
            // add the attribute when it is not present yet
            if (attribute == null) {
                attribute = (ac) get_store().P(VAL);
            }
            // For example, setVal(0) obtains the attribute through P when needed and stores 0.
            // getVal would also have returned 0 before the attribute existed.
            attribute.setIntValue(value);
        }
    }

    public void xsetVal(STInteger2 value) {
        synchronized (monitor()) {
            check_orphaned();
            STInteger2 target = (STInteger2) get_store().O(VAL);
            // add the attribute when it is not present yet
            if (target == null) {
                target = (STInteger2) get_store().P(VAL);
            }
            // The STInteger2 argument is applied with set on the target rather than becoming the
            // stored node.
            target.set(value);
        }
    }
}
