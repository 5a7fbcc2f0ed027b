/*
 * Gives access to the child under the name "ink" in the office namespace as an x object. Each
 * method locks on monitor() and calls check_orphaned() before using get_store(). getInk and setInk
 * both look up index 0 with b, and setInk calls N only when that lookup is null. addNewInk calls N
 * unconditionally.
 */
package com.microsoft.schemas.office.office.impl;

import com.microsoft.schemas.office.office.bm;
import com.microsoft.schemas.office.office.x;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;

public class InkDocumentImpl extends XmlComplexContentImpl implements bm {
    private static final QName INK_QNAME = new QName("urn:schemas-microsoft-com:office:office", "ink");

    public InkDocumentImpl(z sType) {
        super(sType);
    }

    @Override
    public x getInk() {
        synchronized (monitor()) {
            check_orphaned();
            x target = (x) get_store().b(INK_QNAME, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    @Override
    public void setInk(x ink) {
        synchronized (monitor()) {
            check_orphaned();
            x target = (x) get_store().b(INK_QNAME, 0);
            if (target == null) {
                // N is called only when b found nothing at index 0, so the value goes into a fresh
                // object.
                target = (x) get_store().N(INK_QNAME);
            }
            target.set(ink);
        }
    }

    @Override
    public x addNewInk() {
        x target;
        synchronized (monitor()) {
            check_orphaned();
            // Unlike setInk, N is called here without first checking index 0.
            target = (x) get_store().N(INK_QNAME);
        }
        return target;
    }
}
