/*
 * Wraps the VML "fill" element as XmlBeans complex content and reaches it only through FILL$0.
 * Each method locks on monitor() and calls check_orphaned() before it touches the store.
 * addNewFill always goes to N. setFill first tries the child at index 0, uses N only as a
 * fallback, and then copies the given value in with set.
 */
package com.microsoft.schemas.vml.impl;

import com.microsoft.schemas.vml.g;
import com.microsoft.schemas.vml.FillDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.SchemaType;

/**
 * An XML fill(@urn:schemas-microsoft-com:vml).
 *
 * This is a complex type.
 */
public class FillDocumentImpl extends XmlComplexContentImpl implements FillDocument
{
    private static final QName FILL$0 = 
        new QName("urn:schemas-microsoft-com:vml", "fill");
    
    public FillDocumentImpl(SchemaType parent)
    {
        super(parent);
    }
    
    /**
     * Appends and returns a new empty "fill" element
     */
    public g addNewFill()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return (g)get_store().N(FILL$0);
        }
    }
    
    /**
     * Gets the "fill" element
     */
    public g getFill()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Index 0 picks the first fill child, and an absent child comes back as null.
            g target = (g)get_store().b(FILL$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "fill" element
     */
    public void setFill(g fill)
    {
        synchronized (monitor())
        {
            check_orphaned();
            g target = null;
            target = (g)get_store().b(FILL$0, 0);
            if (target == null)
            {
                // A child is created here only when index 0 gave null, so set below has a target.
                target = (g)get_store().N(FILL$0);
            }
            target.set(fill);
        }
    }
}
