/*
 * Exposes a VML "oval" element through an XmlBeans complex-content bean keyed by OVAL$0. Each
 * method locks on monitor() and calls check_orphaned() before working with the store. getOval
 * hands back the child at index 0, or null. setOval writes into that child and creates it through
 * N first when the lookup comes back null.
 */
package com.microsoft.schemas.vml.impl;

import com.microsoft.schemas.vml.o;
import com.microsoft.schemas.vml.OvalDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.SchemaType;

/**
 * An XML oval(@urn:schemas-microsoft-com:vml).
 *
 * This is a complex type.
 */
public class OvalDocumentImpl extends XmlComplexContentImpl implements OvalDocument
{
    private static final QName OVAL$0 = 
        new QName("urn:schemas-microsoft-com:vml", "oval");
    
    public OvalDocumentImpl(SchemaType parent)
    {
        super(parent);
    }
    
    /**
     * Appends and returns a new empty "oval" element
     */
    public o addNewOval()
    {
        synchronized (monitor())
        {
            // Runs inside the lock, before any store access.
            check_orphaned();
            return (o)get_store().N(OVAL$0);
        }
    }
    
    /**
     * Gets the "oval" element
     */
    public o getOval()
    {
        synchronized (monitor())
        {
            check_orphaned();
            o target = (o)get_store().b(OVAL$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "oval" element
     */
    public void setOval(o oval)
    {
        synchronized (monitor())
        {
            check_orphaned();
            o target = null;
            target = (o)get_store().b(OVAL$0, 0);
            if (target == null)
            {
                // Taken only when the lookup above gave null.
                target = (o)get_store().N(OVAL$0);
            }
            target.set(oval);
        }
    }
}
