/*
 * Gives get, set, test and unset access to a string stored under the name "href" in the office
 * namespace, as a plain String or as a ca object. Each method locks on monitor(), runs
 * check_orphaned() before touching get_store(), and addresses the value through HREF_QNAME. Both
 * setters write into the object O returns and fall back to the object P returns only when O gives
 * null.
 */
package com.microsoft.schemas.office.office.impl;

import com.microsoft.schemas.office.office.bi;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.ac;
import org.apache.xmlbeans.ca;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;

public class HrefAttributeImpl extends XmlComplexContentImpl implements bi {
    private static final QName HREF_QNAME = new QName("urn:schemas-microsoft-com:office:office", "href");

    public HrefAttributeImpl(z sType) {
        super(sType);
    }

    @Override
    public String getHref() {
        synchronized (monitor()) {
            check_orphaned();
            ac target = (ac) get_store().O(HREF_QNAME);
            // A null from O is returned as null rather than read.
            if (target == null) {
                return null;
            }
            // Returning inside the synchronized block still releases the lock when the method
            // exits.
            return target.getStringValue();
        }
    }

    @Override
    public boolean isSetHref() {
        boolean isSet;
        synchronized (monitor()) {
            check_orphaned();
            isSet = get_store().O(HREF_QNAME) != null;
        }
        return isSet;
    }

    @Override
    public void setHref(String href) {
        synchronized (monitor()) {
            check_orphaned();
            ac target = (ac) get_store().O(HREF_QNAME);
            if (target == null) {
                target = (ac) get_store().P(HREF_QNAME);
            }
            target.setStringValue(href);
        }
    }

    @Override
    public void unsetHref() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().Q(HREF_QNAME);
        }
    }

    @Override
    public ca xgetHref() {
        ca target;
        synchronized (monitor()) {
            check_orphaned();
            // The raw ca object is returned without reading its string, and is null when O returns
            // null.
            target = (ca) get_store().O(HREF_QNAME);
        }
        return target;
    }

    @Override
    public void xsetHref(ca href) {
        synchronized (monitor()) {
            check_orphaned();
            ca target = (ca) get_store().O(HREF_QNAME);
            if (target == null) {
                target = (ca) get_store().P(HREF_QNAME);
            }
            // The value of href is copied into target, so later changes to href do not reach this
            // object.
            target.set(href);
        }
    }
}
