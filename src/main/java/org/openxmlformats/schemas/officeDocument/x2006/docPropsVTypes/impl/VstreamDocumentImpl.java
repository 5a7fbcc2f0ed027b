/*
 * Holds the document-level wrapper for a single vstream child element and reads and writes it
 * through the XMLBeans store while holding the object's monitor lock. Each accessor first checks
 * that the object is not orphaned, then works on vstream children matched by qualified name.
 * Setting reuses the first existing child or creates one before copying the value in, while adding
 * always creates a new empty child.
 */
package org.openxmlformats.schemas.officeDocument.x2006.docPropsVTypes.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.SchemaType;
import org.openxmlformats.schemas.officeDocument.x2006.docPropsVTypes.VstreamDocument;
import org.openxmlformats.schemas.officeDocument.x2006.docPropsVTypes.CTVstream;

public class VstreamDocumentImpl extends XmlComplexContentImpl implements VstreamDocument {
    /**
     * Qualified name in the docPropsVTypes namespace that every lookup and insert in this class
     * uses to match children.
     */
    private static final QName VSTREAM = new QName("http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes", "vstream");

    public VstreamDocumentImpl(SchemaType sType) {
        super(sType);
    }

    @Override // org.openxmlformats.schemas.officeDocument.x2006.docPropsVTypes.VstreamDocument
    public CTVstream addNewVstream() {
        CTVstream target;
        synchronized (monitor()) {
            check_orphaned();
            // Appends a new vstream child without searching for an existing one, unlike
            // setVstream.
            target = (CTVstream) get_store().add_element_user(VSTREAM);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.officeDocument.x2006.docPropsVTypes.VstreamDocument
    public CTVstream getVstream() {
        synchronized (monitor()) {
            check_orphaned();
            CTVstream target = (CTVstream) get_store().find_element_user(VSTREAM, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    @Override // org.openxmlformats.schemas.officeDocument.x2006.docPropsVTypes.VstreamDocument
    public void setVstream(CTVstream vstream) {
        synchronized (monitor()) {
            check_orphaned();
            // Index 0 selects the first matching child, and creating one when none exists ensures
            // set below always has a target.
            CTVstream target = (CTVstream) get_store().find_element_user(VSTREAM, 0);
            if (target == null) {
                target = (CTVstream) get_store().add_element_user(VSTREAM);
            }
            target.set(vstream);
        }
    }
}
