/*
 * Gives typed access to the math-namespace "val" attribute as an STLimLoc value. The enum pair
 * getVal and setVal, and the object pair xgetVal and xsetVal, all call get_store().O(VAL). Both
 * setters call P(VAL) only when O returns null, and do so inside the same monitor() lock after
 * check_orphaned.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.ac;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.officeDocument.x2006.math.CTLimLoc;
import org.openxmlformats.schemas.officeDocument.x2006.math.STLimLoc;

public class CTLimLocImpl extends XmlComplexContentImpl implements CTLimLoc {
    private static final QName VAL = new QName("http://schemas.openxmlformats.org/officeDocument/2006/math", "val");

    public CTLimLocImpl(z type) {
        super(type);
    }

    public STLimLoc.Enum getVal() {
        STLimLoc.Enum result;
        synchronized (monitor()) {
            check_orphaned();
            ac attribute = (ac) get_store().O(VAL);
            // A null from O(VAL) becomes a null enum. Otherwise the getEnumValue result is cast to
            // STLimLoc.Enum.
            result = attribute == null ? (STLimLoc.Enum) null : (STLimLoc.Enum) attribute.getEnumValue();
        }
        return result;
    }

    public STLimLoc xgetVal() {
        STLimLoc result;
        synchronized (monitor()) {
            check_orphaned();
            // The result is returned without a null check, so an absent attribute gives null here
            // just as getVal does.
            result = (STLimLoc) get_store().O(VAL);
        }
        return result;
    }

    public void setVal(STLimLoc.Enum value) {
        synchronized (monitor()) {
            check_orphaned();
            ac attribute = (ac) get_store().O(VAL);
            // add the attribute when it is not present yet
            if (attribute == null) {
                attribute = (ac) get_store().P(VAL);
            }
            attribute.setEnumValue(value);
        }
    }

    public void xsetVal(STLimLoc value) {
        synchronized (monitor()) {
            check_orphaned();
            STLimLoc target = (STLimLoc) get_store().O(VAL);
            // add the attribute when it is not present yet
            if (target == null) {
                target = (STLimLoc) get_store().P(VAL);
            }
            // The argument's value reaches the store through set on the existing or newly obtained
            // target.
            target.set(value);
        }
    }
}
