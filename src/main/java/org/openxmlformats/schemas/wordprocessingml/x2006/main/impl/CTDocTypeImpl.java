/*
 * Binds the val attribute of a wordprocessingml element to a typed STDocType value. Each accessor
 * takes the lock from monitor(), calls check_orphaned(), then reaches the attribute through
 * get_store() using the shared VAL$0 name. The plain pair works with STDocType.Enum constants,
 * while the x-prefixed pair hands over whole STDocType objects.
 */
package org.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.ac;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STDocType;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.ay;

public class CTDocTypeImpl extends XmlComplexContentImpl implements ay {

    private static final QName VAL$0 = new QName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");

    public CTDocTypeImpl(z sType) {
        super(sType);
    }

    @Override
    public STDocType.Enum getVal() {
        synchronized (monitor()) {
            check_orphaned();
            ac valAttr = (ac) get_store().O(VAL$0);
            // When the lookup by VAL$0 gives null, the getter returns null rather than any default
            // enum constant.
            if (valAttr == null) {
                return null;
            }
            return (STDocType.Enum) valAttr.getEnumValue();
        }
    }

    @Override
    public void setVal(STDocType.Enum val) {
        synchronized (monitor()) {
            check_orphaned();
            ac valAttr = (ac) get_store().O(VAL$0);
            // If the first store call gives null, the setter writes into the object from the
            // second store call instead.
            if (valAttr == null) {
                valAttr = (ac) get_store().P(VAL$0);
            }
            valAttr.setEnumValue(val);
        }
    }

    @Override
    public STDocType xgetVal() {
        STDocType valAttr;
        synchronized (monitor()) {
            check_orphaned();
            valAttr = (STDocType) get_store().O(VAL$0);
        }
        return valAttr;
    }

    @Override
    public void xsetVal(STDocType val) {
        synchronized (monitor()) {
            check_orphaned();
            STDocType valAttr = (STDocType) get_store().O(VAL$0);
            if (valAttr == null) {
                valAttr = (STDocType) get_store().P(VAL$0);
            }
            valAttr.set(val);
        }
    }
}
