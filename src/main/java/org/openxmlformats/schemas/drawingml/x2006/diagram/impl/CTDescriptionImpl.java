/*
 * Backs an XML complex type with two unqualified attributes, lang and val, reading and writing
 * them through the object's store. Every accessor holds the monitor() lock and calls
 * check_orphaned before touching the store, then looks the attribute up with the store's O and the
 * matching QName constant. Setters call the store's P only when O finds nothing, then write the
 * value. Only lang falls back to the schema default when absent and has isSet and unset
 * operations; val has neither.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.ac;
import org.apache.xmlbeans.ca;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.drawingml.x2006.diagram.CTDescription;

/**
 * This is a complex type.
 */
public class CTDescriptionImpl extends XmlComplexContentImpl implements CTDescription {
    /**
     * Both QNames use the empty namespace, so the attributes are matched without a namespace.
     */
    private static final QName LANG = new QName("", "lang");
    private static final QName VAL = new QName("", "val");
    
    public CTDescriptionImpl(SchemaType target) {
        super(target);
    }

    public String getLang() {
        synchronized (monitor()) {
            check_orphaned();
            ac target = null;
            target = (ac)get_store().O(LANG);
            if (target == null) {
                // When lang is absent, the schema default (if any) is used instead, so getLang can
                // return a value even while isSetLang is false.
                target = (ac)get_default_attribute_value(LANG);
            }
            return (target == null) ? null : target.getStringValue();
        }
    }

    public String getVal() {
        synchronized (monitor()) {
            check_orphaned();
            ac target = null;
            target = (ac)get_store().O(VAL);
            // No default fallback here, so an absent val yields null.
            return (target == null) ? null : target.getStringValue();
        }
    }

    public boolean isSetLang() {
        synchronized (monitor()) {
            check_orphaned();
            // Looks only at the store and ignores any default, so true means lang is actually
            // present.
            return get_store().O(LANG) != null;
        }
    }

    public void setLang(String lang) {
        synchronized (monitor()) {
            check_orphaned();
            ac target = null;
            target = (ac)get_store().O(LANG);
            if (target == null) {
                // P is reached only when O returned null, so an attribute that is already present
                // is the one written by the setStringValue below.
                target = (ac)get_store().P(LANG);
            }
            target.setStringValue(lang);
        }
    }

    public void setVal(String val) {
        synchronized (monitor()) {
            check_orphaned();
            ac target = null;
            target = (ac)get_store().O(VAL);
            if (target == null) {
                target = (ac)get_store().P(VAL);
            }
            target.setStringValue(val);
        }
    }

    public void unsetLang() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().Q(LANG);
        }
    }

    public ca xgetLang() {
        synchronized (monitor()) {
            check_orphaned();
            ca target = null;
            target = (ca)get_store().O(LANG);
            if (target == null) {
                // Same default fallback as getLang, but returns the typed value; null if lang is
                // absent and has no default.
                target = (ca)get_default_attribute_value(LANG);
            }
            return target;
        }
    }

    public ca xgetVal() {
        synchronized (monitor()) {
            check_orphaned();
            ca target = null;
            target = (ca)get_store().O(VAL);
            // Returns null when val is absent.
            return target;
        }
    }

    public void xsetLang(ca lang) {
        synchronized (monitor()) {
            check_orphaned();
            ca target = null;
            target = (ca)get_store().O(LANG);
            if (target == null) {
                target = (ca)get_store().P(LANG);
            }
            target.set(lang);
        }
    }

    public void xsetVal(ca val) {
        synchronized (monitor()) {
            check_orphaned();
            ca target = null;
            target = (ca)get_store().O(VAL);
            if (target == null) {
                // Same lookup-then-P order as setVal, but the typed value is applied with set.
                target = (ca)get_store().P(VAL);
            }
            target.set(val);
        }
    }
}
