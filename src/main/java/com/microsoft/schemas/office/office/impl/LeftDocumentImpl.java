/*
 * Reads and writes the child under the name "left" in the office namespace as an ak object. Every
 * method synchronizes on monitor() and calls check_orphaned() before calling get_store() with
 * LEFT_QNAME. getLeft and setLeft address index 0 through b. setLeft calls N only when b returns
 * null, while addNewLeft calls N every time.
 */
package com.microsoft.schemas.office.office.impl;

import com.microsoft.schemas.office.office.ak;
import com.microsoft.schemas.office.office.bo;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;

public class LeftDocumentImpl extends XmlComplexContentImpl implements bo {
    private static final QName LEFT_QNAME = new QName("urn:schemas-microsoft-com:office:office", "left");

    public LeftDocumentImpl(z sType) {
        super(sType);
    }

    @Override
    public ak getLeft() {
        synchronized (monitor()) {
            check_orphaned();
            ak target = (ak) get_store().b(LEFT_QNAME, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    @Override
    public void setLeft(ak left) {
        synchronized (monitor()) {
            check_orphaned();
            ak target = (ak) get_store().b(LEFT_QNAME, 0);
            if (target == null) {
                // When b finds nothing at index 0, the object from N becomes the target of set.
                target = (ak) get_store().N(LEFT_QNAME);
            }
            // set copies the value of left into target instead of storing the left reference.
            target.set(left);
        }
    }

    @Override
    public ak addNewLeft() {
        ak target;
        synchronized (monitor()) {
            check_orphaned();
            target = (ak) get_store().N(LEFT_QNAME);
        }
        return target;
    }
}
