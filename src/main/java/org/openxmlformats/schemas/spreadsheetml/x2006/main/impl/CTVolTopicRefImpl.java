/*
 * Stores and reads two unqualified attributes, r and s, on an XMLBeans element through its
 * underlying store. Each accessor locks the object's monitor and calls check_orphaned before it
 * touches the store, so accesses to one instance are serialized. The plain getters and setters
 * convert the attribute to a Java String or long, while the x-prefixed methods work with the typed
 * attribute object, cast to nm or cf. The setters create an attribute on its first write, so
 * reading before any write finds it absent.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.cf;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTVolTopicRef;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.nm;

public class CTVolTopicRefImpl extends XmlComplexContentImpl implements CTVolTopicRef {
    private static final QName rAttrName;
    private static final QName sAttrName;

    static {
        // The empty namespace URI makes these names match only attributes written without a
        // prefix.
        rAttrName = new QName("", "r");
        sAttrName = new QName("", "s");
    }

    public CTVolTopicRefImpl(SchemaType type) {
        super(type);
    }

    public String getR() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue attr = (SimpleValue) get_store().find_attribute_user(rAttrName);
            if (attr == null) {
                return null;
            }
            return attr.getStringValue();
        }
    }

    public long getS() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue attr = (SimpleValue) get_store().find_attribute_user(sAttrName);
            if (attr == null) {
                // If s is absent this returns 0, so it cannot be told apart from a stored 0; an
                // absent r gives null instead.
                return 0;
            }
            return attr.getLongValue();
        }
    }

    public void setR(String r) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue attr = (SimpleValue) get_store().find_attribute_user(rAttrName);
            // Looking up before adding keeps a single r attribute, so a second setR overwrites the
            // earlier value rather than adding a duplicate.
            if (attr == null) {
                attr = (SimpleValue) get_store().add_attribute_user(rAttrName);
            }
            attr.setStringValue(r);
        }
    }

    public void setS(long s) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue attr = (SimpleValue) get_store().find_attribute_user(sAttrName);
            if (attr == null) {
                attr = (SimpleValue) get_store().add_attribute_user(sAttrName);
            }
            attr.setLongValue(s);
        }
    }

    public nm xgetR() {
        synchronized (monitor()) {
            check_orphaned();
            // Unlike getR, no conversion takes place, and this returns null when r was never set.
            return (nm) get_store().find_attribute_user(rAttrName);
        }
    }

    public cf xgetS() {
        synchronized (monitor()) {
            check_orphaned();
            // As with xgetR, this is null when s is absent rather than the 0 that getS reports.
            return (cf) get_store().find_attribute_user(sAttrName);
        }
    }

    public void xsetR(nm r) {
        synchronized (monitor()) {
            check_orphaned();
            nm attr = (nm) get_store().find_attribute_user(rAttrName);
            if (attr == null) {
                attr = (nm) get_store().add_attribute_user(rAttrName);
            }
            attr.set(r);
        }
    }

    public void xsetS(cf s) {
        synchronized (monitor()) {
            check_orphaned();
            cf attr = (cf) get_store().find_attribute_user(sAttrName);
            if (attr == null) {
                // This creates s on first use, as setS does, so xsetS works before any plain
                // setter has run.
                attr = (cf) get_store().add_attribute_user(sAttrName);
            }
            attr.set(s);
        }
    }
}
