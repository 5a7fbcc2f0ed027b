/*
 * Reads and writes one value stored under the name "hr" in the office namespace, either unwrapped
 * as an STTrueFalse.Enum or as the typed STTrueFalse object. Each accessor takes the lock from
 * monitor(), calls check_orphaned() and then works through get_store() with the single HR_QNAME
 * constant. The setters share one pattern: they reuse the object O returns and call P only when O
 * returns null, so they behave the same whether or not a value was present before.
 */
package com.microsoft.schemas.office.office.impl;

import com.microsoft.schemas.office.office.STTrueFalse;
import com.microsoft.schemas.office.office.bg;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.ac;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;

public class HrAttributeImpl extends XmlComplexContentImpl implements bg {
    private static final QName HR_QNAME = new QName("urn:schemas-microsoft-com:office:office", "hr");

    public HrAttributeImpl(z sType) {
        super(sType);
    }

    @Override
    public STTrueFalse.Enum getHr() {
        STTrueFalse.Enum enumVal;
        synchronized (monitor()) {
            check_orphaned();
            ac target = (ac) get_store().O(HR_QNAME);
            // A null from O becomes a null return; otherwise the stored enum value is cast to
            // STTrueFalse.Enum.
            enumVal = target == null ? null : (STTrueFalse.Enum) target.getEnumValue();
        }
        return enumVal;
    }

    @Override
    public boolean isSetHr() {
        boolean isSet;
        synchronized (monitor()) {
            check_orphaned();
            isSet = get_store().O(HR_QNAME) != null;
        }
        return isSet;
    }

    @Override
    public void setHr(STTrueFalse.Enum hr) {
        synchronized (monitor()) {
            check_orphaned();
            ac target = (ac) get_store().O(HR_QNAME);
            if (target == null) {
                // Reached only when O found nothing, so the value is written into the object P
                // returns.
                target = (ac) get_store().P(HR_QNAME);
            }
            target.setEnumValue(hr);
        }
    }

    @Override
    public void unsetHr() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().Q(HR_QNAME);
        }
    }

    @Override
    public STTrueFalse xgetHr() {
        STTrueFalse target;
        synchronized (monitor()) {
            check_orphaned();
            // Unlike getHr, the typed object is returned as is, or null when O returns null.
            target = (STTrueFalse) get_store().O(HR_QNAME);
        }
        return target;
    }

    @Override
    public void xsetHr(STTrueFalse hr) {
        synchronized (monitor()) {
            check_orphaned();
            STTrueFalse target = (STTrueFalse) get_store().O(HR_QNAME);
            if (target == null) {
                target = (STTrueFalse) get_store().P(HR_QNAME);
            }
            // set copies the value of hr into the held object instead of storing the hr reference.
            target.set(hr);
        }
    }
}
