/*
 * Manages one optional "ctrlPr" child element in the math namespace as a CTCtrlPr. getCtrlPr and
 * setCtrlPr reach it through get_store() at index 0. isSetCtrlPr tests the value of M(CTRLPR), and
 * unsetCtrlPr calls d at that same index. Each method calls check_orphaned under the monitor()
 * lock before touching the store.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.officeDocument.x2006.math.CTCtrlPr;
import org.openxmlformats.schemas.officeDocument.x2006.math.CTFuncPr;

public class CTFuncPrImpl extends XmlComplexContentImpl implements CTFuncPr {
    private static final QName CTRLPR = new QName("http://schemas.openxmlformats.org/officeDocument/2006/math", "ctrlPr");

    public CTFuncPrImpl(z type) {
        super(type);
    }

    public CTCtrlPr getCtrlPr() {
        CTCtrlPr result;
        synchronized (monitor()) {
            check_orphaned();
            CTCtrlPr found = (CTCtrlPr) get_store().b(CTRLPR, 0);
            // Both branches yield found, so the result is null exactly when b(CTRLPR, 0) returns
            // null.
            result = found == null ? (CTCtrlPr) null : found;
        }
        return result;
    }

    public boolean isSetCtrlPr() {
        boolean isSet;
        synchronized (monitor()) {
            check_orphaned();
            // Any nonzero value counts as set: 1 or 2 give true, and only 0 gives false.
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
            // Unlike setCtrlPr, this calls N(CTRLPR) without first checking b(CTRLPR, 0), and
            // hands the result straight back.
            added = (CTCtrlPr) get_store().N(CTRLPR);
        }
        return added;
    }

    public void unsetCtrlPr() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().d(CTRLPR, 0);
        }
    }
}
