/*
 * Reads and writes three optional string values of an XML-bound element through its XMLBeans
 * store: name and shapeid in the wordprocessingml main namespace, and id in the relationships
 * namespace. Every accessor locks on monitor() and calls check_orphaned before touching the store,
 * so calls are serialized and refused once the object is disconnected. The plain accessors move
 * text with getStringValue and setStringValue, while the x-prefixed ones pass typed values.
 * Setters reuse the target that the first lookup finds and call P only when that lookup finds
 * none.
 */
package org.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.ac;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.officeDocument.x2006.relationships.k;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.km;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.z;

public class CTControlImpl extends XmlComplexContentImpl implements z {
    private static final QName NAME$0 = new QName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "name");
    private static final QName SHAPEID$2 = new QName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "shapeid");
    /**
     * Only id is in the relationships namespace, and its typed accessors use k where name and
     * shapeid use km.
     */
    private static final QName ID$4 = new QName("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");

    public CTControlImpl(org.apache.xmlbeans.z store) {
        super(store);
    }

    /**
     * A null from the store lookup is passed straight on, so null means the id is absent, not that
     * it holds empty text.
     */
    public String getId() {
        synchronized (monitor()) {
            check_orphaned();
            ac target = (ac) get_store().O(ID$4);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    public String getName() {
        synchronized (monitor()) {
            check_orphaned();
            ac target = (ac) get_store().O(NAME$0);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    public String getShapeid() {
        synchronized (monitor()) {
            check_orphaned();
            ac target = (ac) get_store().O(SHAPEID$2);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Makes the same lookup as getId but reports only whether a target exists, so an id set to
     * empty text still counts as set.
     */
    public boolean isSetId() {
        boolean result;
        synchronized (monitor()) {
            check_orphaned();
            result = get_store().O(ID$4) != null;
        }
        return result;
    }

    public boolean isSetName() {
        boolean result;
        synchronized (monitor()) {
            check_orphaned();
            result = get_store().O(NAME$0) != null;
        }
        return result;
    }

    public boolean isSetShapeid() {
        boolean result;
        synchronized (monitor()) {
            check_orphaned();
            result = get_store().O(SHAPEID$2) != null;
        }
        return result;
    }

    /**
     * When the lookup yields null, the result of P for the same QName becomes the target, so the
     * write goes to P's result instead of the missing one.
     */
    public void setId(String id) {
        synchronized (monitor()) {
            check_orphaned();
            ac target = (ac) get_store().O(ID$4);
            if (target == null) {
                target = (ac) get_store().P(ID$4);
            }
            target.setStringValue(id);
        }
    }

    public void setName(String name) {
        synchronized (monitor()) {
            check_orphaned();
            ac target = (ac) get_store().O(NAME$0);
            if (target == null) {
                target = (ac) get_store().P(NAME$0);
            }
            target.setStringValue(name);
        }
    }

    public void setShapeid(String shapeid) {
        synchronized (monitor()) {
            check_orphaned();
            ac target = (ac) get_store().O(SHAPEID$2);
            if (target == null) {
                target = (ac) get_store().P(SHAPEID$2);
            }
            target.setStringValue(shapeid);
        }
    }

    /**
     * No lookup comes before Q, so unsetId goes straight to the store even when isSetId would be
     * false.
     */
    public void unsetId() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().Q(ID$4);
        }
    }

    public void unsetName() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().Q(NAME$0);
        }
    }

    public void unsetShapeid() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().Q(SHAPEID$2);
        }
    }

    /**
     * There is no null check here: when the lookup finds nothing, the caller gets null, just as
     * getId does.
     */
    public k xgetId() {
        k target;
        synchronized (monitor()) {
            check_orphaned();
            target = (k) get_store().O(ID$4);
        }
        return target;
    }

    public km xgetName() {
        km target;
        synchronized (monitor()) {
            check_orphaned();
            target = (km) get_store().O(NAME$0);
        }
        return target;
    }

    public km xgetShapeid() {
        km target;
        synchronized (monitor()) {
            check_orphaned();
            target = (km) get_store().O(SHAPEID$2);
        }
        return target;
    }

    /**
     * Uses the same reuse-then-P order as setId, but the target takes a typed value through
     * set(id) instead of text.
     */
    public void xsetId(k id) {
        synchronized (monitor()) {
            check_orphaned();
            k target = (k) get_store().O(ID$4);
            if (target == null) {
                target = (k) get_store().P(ID$4);
            }
            target.set(id);
        }
    }

    public void xsetName(km name) {
        synchronized (monitor()) {
            check_orphaned();
            km target = (km) get_store().O(NAME$0);
            if (target == null) {
                target = (km) get_store().P(NAME$0);
            }
            target.set(name);
        }
    }

    /**
     * Mirrors xsetName with SHAPEID$2; both use km, so name and shapeid values have the same type.
     */
    public void xsetShapeid(km shapeid) {
        synchronized (monitor()) {
            check_orphaned();
            km target = (km) get_store().O(SHAPEID$2);
            if (target == null) {
                target = (km) get_store().P(SHAPEID$2);
            }
            target.set(shapeid);
        }
    }
}
