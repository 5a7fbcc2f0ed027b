/*
 * Manages a single optional "ctrlPr" child element in the math namespace, typed as CTCtrlPr. The
 * getter, setCtrlPr and unsetCtrlPr all address index 0 through get_store(). isSetCtrlPr compares
 * M(CTRLPR) with zero. Every method runs check_orphaned inside the monitor() lock first.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.officeDocument.x2006.math.CTCtrlPr;
import org.openxmlformats.schemas.officeDocument.x2006.math.CTLimLowPr;

public class CTLimLowPrImpl extends XmlComplexContentImpl implements CTLimLowPr {
    private static final QName CTRLPR = new QName("http://schemas.openxmlformats.org/officeDocument/2006/math", "ctrlPr");

    public CTLimLowPrImpl(z type) {
        super(type);
    }

    public CTCtrlPr getCtrlPr() {
        CTCtrlPr result;
        synchronized (monitor()) {
            check_orphaned();
            CTCtrlPr found = (CTCtrlPr) get_store().b(CTRLPR, 0);
            // The ternary returns found in both cases, so null comes back exactly when b(CTRLPR,
            // 0) is null.
            result = found == null ? (CTCtrlPr) null : found;
        }
        return result;
    }

    public boolean isSetCtrlPr() {
        boolean isSet;
        synchronized (monitor()) {
            check_orphaned();
            // A value of 0 means unset; any other value, such as 1, means set.
            if (get_store().M(CTRLPR) != 0) {
                isSet = true;
            } else {
                isSet = false;
            }
        }
        return isSet;
    }

    public void setCtrlPr(CTCtrlPr ctrlPr) {
        synchronized (monitor()) {
            check_orphaned();
            // Reusing the index-0 result here keeps setCtrlPr from calling N when an element is
            // already returned by b.
            CTCtrlPr target = (CTCtrlPr) get_store().b(CTRLPR, 0);
            // add the element when it is not present yet
            if (target == null) {
                target = (CTCtrlPr) get_store().N(CTRLPR);
            }
            target.set(ctrlPr);
        }
    }

    public CTCtrlPr addNewCtrlPr() {
        CTCtrlPr added;
        synchronized (monitor()) {
            check_orphaned();
            // This calls N(CTRLPR) on every call, with no prior b(CTRLPR, 0) check.
            added = (CTCtrlPr) get_store().N(CTRLPR);
        }
        return added;
    }

    public void unsetCtrlPr() {
        synchronized (monitor()) {
            check_orphaned();
            // This passes index 0, the same position that getCtrlPr and setCtrlPr use.
            get_store().d(CTRLPR, 0);
        }
    }
}
