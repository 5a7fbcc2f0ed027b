/*
 * Reads and writes four unqualified XML attributes of a pivot dimension element (measure, name,
 * uniqueName and caption) through the XMLBeans store behind this object. Each accessor locks
 * monitor(), calls check_orphaned(), then looks the attribute up in get_store() by its QName.
 * String getters return null when the attribute is absent. The measure getters instead fall back
 * to the schema default value. Each setter reuses the looked-up attribute, or gets one from a
 * second store call when the lookup yields null, so no attribute has to exist before it is set.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.ac;
import org.apache.xmlbeans.aj;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.hz;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.ob;

/**
 * Plain get/set methods convert to Java String or boolean values, while the x-prefixed ones return
 * or accept the typed attribute objects themselves.
 */
public class CTPivotDimensionImpl extends XmlComplexContentImpl implements hz {
    /**
     * An empty namespace URI means these names match attributes that carry no namespace prefix;
     * each constant is the only key used for its attribute in every method below.
     */
    private static final QName MEASURE$0 = new QName("", "measure");

    private static final QName NAME$2 = new QName("", "name");

    private static final QName UNIQUENAME$4 = new QName("", "uniqueName");

    private static final QName CAPTION$6 = new QName("", "caption");

    /**
     * The schema type is handed straight to XmlComplexContentImpl, which holds it for the
     * store-backed accessors.
     */
    public CTPivotDimensionImpl(z sType) {
        super(sType);
    }

    public String getCaption() {
        synchronized (monitor()) {
            check_orphaned();
            ac target = null;
            target = (ac) get_store().O(CAPTION$6);
            return target == null ? null : target.getStringValue();
        }
    }

    /**
     * Absent attribute with a schema default gives that default; with no default either, the
     * result is false, so false here cannot tell an explicit measure="false" from a missing one.
     */
    public boolean getMeasure() {
        synchronized (monitor()) {
            check_orphaned();
            ac target = null;
            target = (ac) get_store().O(MEASURE$0);
            if (target == null) {
                // Only measure consults the schema default; name, uniqueName and caption return
                // null when missing.
                target = (ac) get_default_attribute_value(MEASURE$0);
            }
            return target == null ? false : target.getBooleanValue();
        }
    }

    public String getName() {
        synchronized (monitor()) {
            check_orphaned();
            ac target = null;
            target = (ac) get_store().O(NAME$2);
            return target == null ? null : target.getStringValue();
        }
    }

    public String getUniqueName() {
        synchronized (monitor()) {
            check_orphaned();
            ac target = null;
            target = (ac) get_store().O(UNIQUENAME$4);
            return target == null ? null : target.getStringValue();
        }
    }

    /**
     * Unlike getMeasure, this checks the stored attribute alone and ignores any default, so it is
     * the way to learn whether measure was actually written.
     */
    public boolean isSetMeasure() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().O(MEASURE$0) != null;
        }
    }

    /**
     * The lookup runs first so that repeated calls overwrite one attribute instead of going
     * through the second store call every time.
     */
    public void setCaption(String caption) {
        synchronized (monitor()) {
            check_orphaned();
            ac target = null;
            target = (ac) get_store().O(CAPTION$6);
            if (target == null) {
                target = (ac) get_store().P(CAPTION$6);
            }
            target.setStringValue(caption);
        }
    }

    public void setMeasure(boolean measure) {
        synchronized (monitor()) {
            check_orphaned();
            ac target = null;
            target = (ac) get_store().O(MEASURE$0);
            if (target == null) {
                target = (ac) get_store().P(MEASURE$0);
            }
            target.setBooleanValue(measure);
        }
    }

    public void setName(String name) {
        synchronized (monitor()) {
            check_orphaned();
            ac target = null;
            target = (ac) get_store().O(NAME$2);
            if (target == null) {
                target = (ac) get_store().P(NAME$2);
            }
            target.setStringValue(name);
        }
    }

    public void setUniqueName(String uniqueName) {
        synchronized (monitor()) {
            check_orphaned();
            ac target = null;
            target = (ac) get_store().O(UNIQUENAME$4);
            if (target == null) {
                target = (ac) get_store().P(UNIQUENAME$4);
            }
            target.setStringValue(uniqueName);
        }
    }

    /**
     * After this runs, isSetMeasure returns false and getMeasure reverts to the default-or-false
     * value.
     */
    public void unsetMeasure() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().Q(MEASURE$0);
        }
    }

    /**
     * Returns null when caption is absent, since no default is applied, unlike xgetMeasure.
     */
    public ob xgetCaption() {
        synchronized (monitor()) {
            check_orphaned();
            ob target = null;
            target = (ob) get_store().O(CAPTION$6);
            return target;
        }
    }

    /**
     * Mirrors getMeasure's fallback but hands back the typed object, which may still be null when
     * neither a stored value nor a default exists.
     */
    public aj xgetMeasure() {
        synchronized (monitor()) {
            check_orphaned();
            aj target = null;
            target = (aj) get_store().O(MEASURE$0);
            if (target == null) {
                target = (aj) get_default_attribute_value(MEASURE$0);
            }
            return target;
        }
    }

    public ob xgetName() {
        synchronized (monitor()) {
            check_orphaned();
            ob target = null;
            target = (ob) get_store().O(NAME$2);
            return target;
        }
    }

    public ob xgetUniqueName() {
        synchronized (monitor()) {
            check_orphaned();
            ob target = null;
            target = (ob) get_store().O(UNIQUENAME$4);
            return target;
        }
    }

    /**
     * The typed value is copied into the store's attribute via set, rather than the passed object
     * being attached itself.
     */
    public void xsetCaption(ob caption) {
        synchronized (monitor()) {
            check_orphaned();
            ob target = null;
            target = (ob) get_store().O(CAPTION$6);
            if (target == null) {
                target = (ob) get_store().P(CAPTION$6);
            }
            target.set(caption);
        }
    }

    /**
     * Writing through this method makes isSetMeasure true even if the value equals the default.
     */
    public void xsetMeasure(aj measure) {
        synchronized (monitor()) {
            check_orphaned();
            aj target = null;
            target = (aj) get_store().O(MEASURE$0);
            if (target == null) {
                target = (aj) get_store().P(MEASURE$0);
            }
            target.set(measure);
        }
    }

    public void xsetName(ob name) {
        synchronized (monitor()) {
            check_orphaned();
            ob target = null;
            target = (ob) get_store().O(NAME$2);
            if (target == null) {
                target = (ob) get_store().P(NAME$2);
            }
            target.set(name);
        }
    }

    public void xsetUniqueName(ob uniqueName) {
        synchronized (monitor()) {
            check_orphaned();
            ob target = null;
            target = (ob) get_store().O(UNIQUENAME$4);
            if (target == null) {
                target = (ob) get_store().P(UNIQUENAME$4);
            }
            target.set(uniqueName);
        }
    }
}
