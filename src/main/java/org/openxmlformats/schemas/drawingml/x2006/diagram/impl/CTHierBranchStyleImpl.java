/*
 * Holds one unqualified "val" attribute of the STHierBranchStyle enumeration, readable and
 * writable as a Java enum (getVal/setVal) or as a schema-typed value (xgetVal/xsetVal). Each
 * accessor locks monitor() and calls check_orphaned before touching the store. Reads fall back to
 * the schema default when the store yields null, and writes take their target from a second store
 * call when the first yields null.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.ac;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STHierBranchStyle;
import org.openxmlformats.schemas.drawingml.x2006.diagram.ag;

public class CTHierBranchStyleImpl extends XmlComplexContentImpl implements ag {
    /**
     * The empty namespace URI makes val match as an unqualified attribute, and every accessor keys
     * on this one name.
     */
    private static final QName VAL$0 = new QName("", "val");

    public CTHierBranchStyleImpl(z sType) {
        super(sType);
    }

    public STHierBranchStyle.Enum getVal() {
        STHierBranchStyle.Enum result;
        synchronized (monitor()) {
            check_orphaned();
            ac real = (ac) get_store().O(VAL$0);
            if (real == null) {
                real = (ac) get_default_attribute_value(VAL$0);
            }
            // Null is returned only when there is neither a stored value nor a schema default.
            if (real == null) {
                result = null;
            } else {
                result = (STHierBranchStyle.Enum) real.getEnumValue();
            }
        }
        return result;
    }

    public boolean isSetVal() {
        boolean isSet;
        synchronized (monitor()) {
            check_orphaned();
            // A schema default does not count here, so isSetVal can be false while getVal still
            // returns a value.
            isSet = get_store().O(VAL$0) != null;
        }
        return isSet;
    }

    public void setVal(STHierBranchStyle.Enum val) {
        synchronized (monitor()) {
            check_orphaned();
            ac target = (ac) get_store().O(VAL$0);
            if (target == null) {
                target = (ac) get_store().P(VAL$0);
            }
            target.setEnumValue(val);
        }
    }

    public void unsetVal() {
        synchronized (monitor()) {
            check_orphaned();
            // After this, getVal and xgetVal return the schema default if one exists, else null.
            get_store().Q(VAL$0);
        }
    }

    public STHierBranchStyle xgetVal() {
        STHierBranchStyle target;
        synchronized (monitor()) {
            check_orphaned();
            target = (STHierBranchStyle) get_store().O(VAL$0);
            if (target == null) {
                target = (STHierBranchStyle) get_default_attribute_value(VAL$0);
            }
        }
        return target;
    }

    public void xsetVal(STHierBranchStyle val) {
        synchronized (monitor()) {
            check_orphaned();
            STHierBranchStyle target = (STHierBranchStyle) get_store().O(VAL$0);
            if (target == null) {
                target = (STHierBranchStyle) get_store().P(VAL$0);
            }
            target.set(val);
        }
    }
}
