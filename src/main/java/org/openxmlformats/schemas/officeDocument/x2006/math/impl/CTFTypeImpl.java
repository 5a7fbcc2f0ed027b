/*
 * Gives typed access to the "val" attribute in the OpenXML math namespace as an STFType value.
 * getVal and setVal work with the STFType.Enum form, while xgetVal and xsetVal pass whole STFType
 * objects. All four call check_orphaned first and then go through get_store() with the same VAL
 * name, while holding the monitor() lock.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.ac;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.officeDocument.x2006.math.CTFType;
import org.openxmlformats.schemas.officeDocument.x2006.math.STFType;

public class CTFTypeImpl extends XmlComplexContentImpl implements CTFType {
    private static final QName VAL = new QName("http://schemas.openxmlformats.org/officeDocument/2006/math", "val");

    public CTFTypeImpl(z type) {
        super(type);
    }

    public STFType.Enum getVal() {
        STFType.Enum result;
        synchronized (monitor()) {
            check_orphaned();
            ac attribute = (ac) get_store().O(VAL);
            // When O(VAL) gives null, the result is a null enum rather than an exception, so
            // callers must handle a missing val.
            result = attribute == null ? (STFType.Enum) null : (STFType.Enum) attribute.getEnumValue();
        }
        return result;
    }

    public STFType xgetVal() {
        STFType result;
        synchronized (monitor()) {
            check_orphaned();
            // There is no null check here, so where getVal would return null this returns null
            // too.
            result = (STFType) get_store().O(VAL);
        }
        return result;
    }

    public void setVal(STFType.Enum value) {
        // The lock covers both the null check and the P(VAL) call, so another thread locking the
        // same monitor cannot run between them.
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

    public void xsetVal(STFType value) {
        synchronized (monitor()) {
            check_orphaned();
            STFType target = (STFType) get_store().O(VAL);
            // add the attribute when it is not present yet
            if (target == null) {
                target = (STFType) get_store().P(VAL);
            }
            target.set(value);
        }
    }
}
