/*
 * Manages one STTrueFalse value stored under the name "hrstd" in the office namespace. It follows
 * the same steps as the "hr" accessor: every method synchronizes on monitor(), calls
 * check_orphaned(), and passes HRSTD_QNAME to get_store(). getHrstd and xgetHrstd differ only in
 * returning the unwrapped enum or the typed object. setHrstd and xsetHrstd write into the existing
 * object when O returns one and otherwise into the one P returns.
 */
package com.microsoft.schemas.office.office.impl;

import com.microsoft.schemas.office.office.STTrueFalse;
import com.microsoft.schemas.office.office.bl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.ac;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;

public class HrstdAttributeImpl extends XmlComplexContentImpl implements bl {
    private static final QName HRSTD_QNAME = new QName("urn:schemas-microsoft-com:office:office", "hrstd");

    public HrstdAttributeImpl(z sType) {
        super(sType);
    }

    @Override
    public STTrueFalse.Enum getHrstd() {
        STTrueFalse.Enum enumVal;
        synchronized (monitor()) {
            check_orphaned();
            ac target = (ac) get_store().O(HRSTD_QNAME);
            // Null from O gives a null enum; otherwise getEnumValue() is cast to STTrueFalse.Enum.
            enumVal = target == null ? null : (STTrueFalse.Enum) target.getEnumValue();
        }
        return enumVal;
    }

    @Override
    public boolean isSetHrstd() {
        boolean isSet;
        synchronized (monitor()) {
            check_orphaned();
            // isSetHrstd is true exactly when O returns a non-null object for HRSTD_QNAME.
            isSet = get_store().O(HRSTD_QNAME) != null;
        }
        return isSet;
    }

    @Override
    public void setHrstd(STTrueFalse.Enum hrstd) {
        synchronized (monitor()) {
            check_orphaned();
            ac target = (ac) get_store().O(HRSTD_QNAME);
            if (target == null) {
                // P is reached only on the null branch, so a set never calls both O and P unless
                // nothing was found.
                target = (ac) get_store().P(HRSTD_QNAME);
            }
            target.setEnumValue(hrstd);
        }
    }

    @Override
    public void unsetHrstd() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().Q(HRSTD_QNAME);
        }
    }

    @Override
    public STTrueFalse xgetHrstd() {
        STTrueFalse target;
        synchronized (monitor()) {
            check_orphaned();
            target = (STTrueFalse) get_store().O(HRSTD_QNAME);
        }
        return target;
    }

    @Override
    public void xsetHrstd(STTrueFalse hrstd) {
        synchronized (monitor()) {
            check_orphaned();
            STTrueFalse target = (STTrueFalse) get_store().O(HRSTD_QNAME);
            if (target == null) {
                target = (STTrueFalse) get_store().P(HRSTD_QNAME);
            }
            // set copies the value of hrstd into target rather than keeping the passed object.
            target.set(hrstd);
        }
    }
}
