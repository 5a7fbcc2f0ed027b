/*
 * Backs a VML "rect" element with XmlBeans complex content under RECT$0. addNewRect, getRect and
 * setRect each take the monitor() lock and call check_orphaned() before any store call. setRect
 * tries the child at index 0, falls back to N when that is null, and then copies its argument into
 * the chosen child.
 */
package com.microsoft.schemas.vml.impl;

import com.microsoft.schemas.vml.r;
import com.microsoft.schemas.vml.RectDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.SchemaType;

/**
 * An XML rect(@urn:schemas-microsoft-com:vml).
 *
 * This is a complex type.
 */
public class RectDocumentImpl extends XmlComplexContentImpl implements RectDocument
{
    /**
     * Changing this name changes the element that all three accessors reach.
     */
    private static final QName RECT$0 = 
        new QName("urn:schemas-microsoft-com:vml", "rect");
    
    public RectDocumentImpl(SchemaType parent)
    {
        super(parent);
    }
    
    /**
     * Appends and returns a new empty "rect" element
     */
    public r addNewRect()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return (r)get_store().N(RECT$0);
        }
    }
    
    /**
     * Gets the "rect" element
     */
    public r getRect()
    {
        synchronized (monitor())
        {
            check_orphaned();
            r target = (r)get_store().b(RECT$0, 0);
            // Index 0 means the first rect child, and the absence of one yields null.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "rect" element
     */
    public void setRect(r rect)
    {
        synchronized (monitor())
        {
            check_orphaned();
            r target = null;
            target = (r)get_store().b(RECT$0, 0);
            if (target == null)
            {
                target = (r)get_store().N(RECT$0);
            }
            target.set(rect);
        }
    }
}
