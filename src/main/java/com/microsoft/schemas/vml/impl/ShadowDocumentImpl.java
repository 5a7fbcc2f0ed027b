/*
 * Gives bean access to the VML "shadow" element as XmlBeans complex content. Every method holds
 * the monitor() lock, calls check_orphaned() and then uses SHADOW$0 with the store. getShadow
 * returns the child at index 0, or null. setShadow writes into that child, first making one
 * through N when the lookup is null, and copies the argument in with set.
 */
package com.microsoft.schemas.vml.impl;

import com.microsoft.schemas.vml.t;
import com.microsoft.schemas.vml.ShadowDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.SchemaType;

/**
 * An XML shadow(@urn:schemas-microsoft-com:vml).
 *
 * This is a complex type.
 */
public class ShadowDocumentImpl extends XmlComplexContentImpl implements ShadowDocument
{
    /**
     * The one key used for every store call here.
     */
    private static final QName SHADOW$0 = 
        new QName("urn:schemas-microsoft-com:vml", "shadow");
    
    public ShadowDocumentImpl(SchemaType parent)
    {
        super(parent);
    }
    
    /**
     * Appends and returns a new empty "shadow" element
     */
    public t addNewShadow()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return (t)get_store().N(SHADOW$0);
        }
    }
    
    /**
     * Gets the "shadow" element
     */
    public t getShadow()
    {
        synchronized (monitor())
        {
            check_orphaned();
            t target = (t)get_store().b(SHADOW$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "shadow" element
     */
    public void setShadow(t shadow)
    {
        synchronized (monitor())
        {
            check_orphaned();
            t target = null;
            target = (t)get_store().b(SHADOW$0, 0);
            if (target == null)
            {
                // This fallback for a null lookup gives set below a target.
                target = (t)get_store().N(SHADOW$0);
            }
            target.set(shadow);
        }
    }
}
