/*
 * Maps the spid attribute of an element onto the XmlBeans store, either as a Java String or as the
 * stored attribute object typed as is. Every accessor locks monitor(), checks orphaning and finds
 * the attribute by its unqualified name before reading or writing. The setters add the attribute
 * only when it is missing.
 */
package org.openxmlformats.schemas.presentationml.x2006.main.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.is;
import org.openxmlformats.schemas.presentationml.x2006.main.CTTLSubShapeId;

/**
 * An XML element(@http://schemas.openxmlformats.org/presentationml/2006/main).
 * <p/>
 * This is a complex type.
 */
public class CTTLSubShapeIdImpl extends XmlComplexContentImpl implements CTTLSubShapeId
{
    private static final QName SPID_QNAME = new QName("", "spid");

    public CTTLSubShapeIdImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Gets the "spid" attribute
     */
    public String getSpid()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(SPID_QNAME);
            // Absence yields null rather than an empty string, so callers must null-check the
            // result.
            return (target == null) ? null : target.getStringValue();
        }
    }

    /**
     * Sets the "spid" attribute
     */
    public void setSpid(String spid)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Looking the attribute up first means a second setSpid overwrites the existing value.
            target = (SimpleValue)get_store().find_attribute_user(SPID_QNAME);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(SPID_QNAME);
            }
            target.setStringValue(spid);
        }
    }

    /**
     * Gets (as xml) the "spid" attribute
     */
    public is xgetSpid()
    {
        synchronized (monitor())
        {
            check_orphaned();
            is target = null;
            // Returns the stored object or null; values set through it change the document
            // directly.
            target = (is)get_store().find_attribute_user(SPID_QNAME);
            return target;
        }
    }

    /**
     * Sets (as xml) the "spid" attribute
     */
    public void xsetSpid(is spid)
    {
        synchronized (monitor())
        {
            check_orphaned();
            is target = null;
            target = (is)get_store().find_attribute_user(SPID_QNAME);
            if (target == null)
            {
                target = (is)get_store().add_attribute_user(SPID_QNAME);
            }
            target.set(spid);
        }
    }
}
