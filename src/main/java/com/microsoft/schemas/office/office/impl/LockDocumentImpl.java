/*
 * Works with the child under the name "lock" in the office namespace as a y object. Each method
 * takes the monitor() lock and calls check_orphaned() before using get_store() with LOCK_QNAME.
 * getLock and setLock both read index 0 through b. setLock falls back to N only when b returns
 * null, and addNewLock always calls N and returns its result.
 */
package com.microsoft.schemas.office.office.impl;

import com.microsoft.schemas.office.office.bp;
import com.microsoft.schemas.office.office.y;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;

public class LockDocumentImpl extends XmlComplexContentImpl implements bp {
    private static final QName LOCK_QNAME = new QName("urn:schemas-microsoft-com:office:office", "lock");

    public LockDocumentImpl(z sType) {
        super(sType);
    }

    @Override
    public y getLock() {
        synchronized (monitor()) {
            check_orphaned();
            y target = (y) get_store().b(LOCK_QNAME, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    @Override
    public void setLock(y lock) {
        synchronized (monitor()) {
            check_orphaned();
            y target = (y) get_store().b(LOCK_QNAME, 0);
            if (target == null) {
                // Used only when index 0 is empty, so setLock fills an existing entry before it
                // ever calls N.
                target = (y) get_store().N(LOCK_QNAME);
            }
            target.set(lock);
        }
    }

    @Override
    public y addNewLock() {
        y target;
        synchronized (monitor()) {
            check_orphaned();
            // N is called without checking b, unlike the guarded path in setLock.
            target = (y) get_store().N(LOCK_QNAME);
        }
        return target;
    }
}
