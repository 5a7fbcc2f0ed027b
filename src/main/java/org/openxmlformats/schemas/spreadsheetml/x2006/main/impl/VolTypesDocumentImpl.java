/*
 * Wraps a document whose content is a volTypes element in the spreadsheetml main namespace, with
 * add, get and set accessors. Every accessor runs under the monitor() lock and calls
 * check_orphaned() first. setVolTypes looks the element up as getVolTypes does and, if none is
 * found, uses the store call from addNewVolTypes, then sets that element from the argument.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTVolTypes;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.VolTypesDocument;

public class VolTypesDocumentImpl extends XmlComplexContentImpl implements VolTypesDocument {
    /**
     * Qualified name shared by all three accessors, so each one reaches the same volTypes element
     * in the store.
     */
    private static final QName VOLTYPES$0 = new QName("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
            "volTypes");

    public VolTypesDocumentImpl(z sType) {
        super(sType);
    }

    public CTVolTypes addNewVolTypes() {
        CTVolTypes target;
        synchronized (monitor()) {
            check_orphaned();
            // Only the store call runs under the lock; the cast result is returned after the lock
            // is released.
            target = (CTVolTypes) get_store().N(VOLTYPES$0);
        }
        return target;
    }

    public CTVolTypes getVolTypes() {
        synchronized (monitor()) {
            check_orphaned();
            CTVolTypes target = (CTVolTypes) get_store().b(VOLTYPES$0, 0);
            // A missing element is reported as null, so callers must check before use.
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    public void setVolTypes(CTVolTypes volTypes) {
        synchronized (monitor()) {
            check_orphaned();
            CTVolTypes target = (CTVolTypes) get_store().b(VOLTYPES$0, 0);
            if (target == null) {
                target = (CTVolTypes) get_store().N(VOLTYPES$0);
            }
            // Writes the argument into the element held by the store rather than storing the
            // argument object itself.
            target.set(volTypes);
        }
    }
}
