/*
 * Binds two string attributes, name and val, of a wordprocessingml element to Java accessors.
 * Every method locks on monitor(), calls check_orphaned(), and reaches its attribute through
 * get_store() with NAME$0 or VAL$2. The two attributes share one lock but are read and written
 * independently of each other. getName and getVal return plain strings, while the x-prefixed
 * methods return or take km objects for the same attributes.
 */
package org.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.ac;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.az;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.km;

public class CTDocVarImpl extends XmlComplexContentImpl implements az {

    /**
     * Both QNames carry the same wordprocessingml namespace URI, so the name and val attributes
     * are told apart only by their local parts.
     */
    private static final QName NAME$0 = new QName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "name");

    private static final QName VAL$2 = new QName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");

    public CTDocVarImpl(z sType) {
        super(sType);
    }

    @Override
    public String getName() {
        synchronized (monitor()) {
            check_orphaned();
            ac nameAttr = (ac) get_store().O(NAME$0);
            // A null lookup result makes getName return null without calling getStringValue.
            if (nameAttr == null) {
                return null;
            }
            return nameAttr.getStringValue();
        }
    }

    @Override
    public String getVal() {
        synchronized (monitor()) {
            check_orphaned();
            ac valAttr = (ac) get_store().O(VAL$2);
            if (valAttr == null) {
                return null;
            }
            return valAttr.getStringValue();
        }
    }

    @Override
    public void setName(String name) {
        synchronized (monitor()) {
            check_orphaned();
            ac nameAttr = (ac) get_store().O(NAME$0);
            // When the first store call gives null, the object from the second call takes the
            // name, so setName works whether or not the lookup found one.
            if (nameAttr == null) {
                nameAttr = (ac) get_store().P(NAME$0);
            }
            nameAttr.setStringValue(name);
        }
    }

    @Override
    public void setVal(String val) {
        synchronized (monitor()) {
            check_orphaned();
            ac valAttr = (ac) get_store().O(VAL$2);
            if (valAttr == null) {
                valAttr = (ac) get_store().P(VAL$2);
            }
            valAttr.setStringValue(val);
        }
    }

    @Override
    public km xgetName() {
        km nameAttr;
        synchronized (monitor()) {
            check_orphaned();
            // Only the lookup runs under the lock; the km reference, which may be null, is
            // returned after the lock is released.
            nameAttr = (km) get_store().O(NAME$0);
        }
        return nameAttr;
    }

    @Override
    public km xgetVal() {
        km valAttr;
        synchronized (monitor()) {
            check_orphaned();
            valAttr = (km) get_store().O(VAL$2);
        }
        return valAttr;
    }

    @Override
    public void xsetName(km name) {
        synchronized (monitor()) {
            check_orphaned();
            km nameAttr = (km) get_store().O(NAME$0);
            if (nameAttr == null) {
                nameAttr = (km) get_store().P(NAME$0);
            }
            nameAttr.set(name);
        }
    }

    @Override
    public void xsetVal(km val) {
        synchronized (monitor()) {
            check_orphaned();
            km valAttr = (km) get_store().O(VAL$2);
            if (valAttr == null) {
                valAttr = (km) get_store().P(VAL$2);
            }
            valAttr.set(val);
        }
    }
}
