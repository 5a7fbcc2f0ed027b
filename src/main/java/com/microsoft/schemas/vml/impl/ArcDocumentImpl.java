/*
 * Implements a document that holds a VML "arc" element as XmlBeans complex content. Every accessor
 * locks on monitor() and runs check_orphaned() before it calls into the store, and it always names
 * the child by ARC$0. setArc looks at index 0 first, creates a child through N only when that
 * lookup yields null, and then copies the argument into the child.
 */
package com.microsoft.schemas.vml.impl;

import com.microsoft.schemas.vml.c;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.SchemaType;

/**
 * An XML arc(@urn:schemas-microsoft-com:vml).
 *
 * This is a complex type.
 */
public class ArcDocumentImpl extends XmlComplexContentImpl implements com.microsoft.schemas.vml.ArcDocument
{
    /**
     * The only element name passed to the store calls in this class.
     */
    private static final QName ARC$0 = 
        new QName("urn:schemas-microsoft-com:vml", "arc");
    
    public ArcDocumentImpl(SchemaType parent)
    {
        super(parent);
    }
    
    /**
     * Appends and returns a new empty "arc" element
     */
    public c addNewArc()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return (c)get_store().N(ARC$0);
        }
    }
    
    /**
     * Gets the "arc" element
     */
    public c getArc()
    {
        synchronized (monitor())
        {
            check_orphaned();
            c target = (c)get_store().b(ARC$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "arc" element
     */
    public void setArc(c arc)
    {
        synchronized (monitor())
        {
            check_orphaned();
            c target = null;
            target = (c)get_store().b(ARC$0, 0);
            // This fallback gives set below a target even when no arc child was found.
            if (target == null)
            {
                target = (c)get_store().N(ARC$0);
            }
            target.set(arc);
        }
    }
}
