/*
 * Backs an element with two unqualified string attributes, lang and val, each readable as a Java
 * String or as a ca value and writable the same two ways. Every accessor synchronizes on monitor()
 * and calls check_orphaned first. The two attributes are handled differently: lang falls back to
 * its schema default and has isSetLang and unsetLang, while val has no default lookup, no isSet or
 * unset, and reads return null when it is missing.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.ac;
import org.apache.xmlbeans.ca;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.drawingml.x2006.diagram.aj;

public class CTNameImpl extends XmlComplexContentImpl implements aj {
    private static final QName LANG$0 = new QName("", "lang");
    private static final QName VAL$2 = new QName("", "val");

    public CTNameImpl(z sType) {
        super(sType);
    }

    public String getLang() {
        String result;
        synchronized (monitor()) {
            check_orphaned();
            ac target = (ac) get_store().O(LANG$0);
            if (target == null) {
                target = (ac) get_default_attribute_value(LANG$0);
            }
            // Null only when lang is neither stored nor given a schema default.
            if (target == null) {
                result = null;
            } else {
                result = target.getStringValue();
            }
        }
        return result;
    }

    public String getVal() {
        String result;
        synchronized (monitor()) {
            check_orphaned();
            ac target = (ac) get_store().O(VAL$2);
            // Unlike getLang, no default is consulted, so a missing val gives null directly.
            if (target == null) {
                result = null;
            } else {
                result = target.getStringValue();
            }
        }
        return result;
    }

    public boolean isSetLang() {
        boolean isSet;
        synchronized (monitor()) {
            check_orphaned();
            isSet = get_store().O(LANG$0) != null;
        }
        return isSet;
    }

    public void setLang(String lang) {
        synchronized (monitor()) {
            check_orphaned();
            ac target = (ac) get_store().O(LANG$0);
            if (target == null) {
                target = (ac) get_store().P(LANG$0);
            }
            // Since the target comes from a second store call when lang is absent, a successful
            // set leaves isSetLang true.
            target.setStringValue(lang);
        }
    }

    public void setVal(String val) {
        synchronized (monitor()) {
            check_orphaned();
            ac target = (ac) get_store().O(VAL$2);
            if (target == null) {
                target = (ac) get_store().P(VAL$2);
            }
            target.setStringValue(val);
        }
    }

    public void unsetLang() {
        synchronized (monitor()) {
            check_orphaned();
            // Once removed, getLang and xgetLang return the schema default if one exists, else
            // null.
            get_store().Q(LANG$0);
        }
    }

    public ca xgetLang() {
        ca target;
        synchronized (monitor()) {
            check_orphaned();
            target = (ca) get_store().O(LANG$0);
            if (target == null) {
                target = (ca) get_default_attribute_value(LANG$0);
            }
        }
        return target;
    }

    public ca xgetVal() {
        ca target;
        synchronized (monitor()) {
            check_orphaned();
            // Returns null when val is absent, because there is no default fallback here.
            target = (ca) get_store().O(VAL$2);
        }
        return target;
    }

    public void xsetLang(ca lang) {
        synchronized (monitor()) {
            check_orphaned();
            ca target = (ca) get_store().O(LANG$0);
            if (target == null) {
                target = (ca) get_store().P(LANG$0);
            }
            target.set(lang);
        }
    }

    public void xsetVal(ca val) {
        synchronized (monitor()) {
            check_orphaned();
            ca target = (ca) get_store().O(VAL$2);
            if (target == null) {
                target = (ca) get_store().P(VAL$2);
            }
            target.set(val);
        }
    }
}
