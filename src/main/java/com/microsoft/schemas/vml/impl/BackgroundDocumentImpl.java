/*
 * Gives typed access to a VML "background" element held as XmlBeans complex content. Add, get and
 * set all run inside the monitor() lock and call check_orphaned() first, so a detached object is
 * rejected before the store is touched. Lookups and creation both use BACKGROUND$0. setBackground
 * writes through the element found at index 0 and creates one only if none came back.
 */
package com.microsoft.schemas.vml.impl;

import com.microsoft.schemas.vml.d;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.SchemaType;

/**
 * An XML background(@urn:schemas-microsoft-com:vml).
 *
 * This is a complex type.
 */
public class BackgroundDocumentImpl extends XmlComplexContentImpl implements com.microsoft.schemas.vml.BackgroundDocument
{
    private static final QName BACKGROUND$0 = 
        new QName("urn:schemas-microsoft-com:vml", "background");
    
    public BackgroundDocumentImpl(SchemaType parent)
    {
        super(parent);
    }
    
    /**
     * Appends and returns a new empty "background" element
     */
    public d addNewBackground()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return (d)get_store().N(BACKGROUND$0);
        }
    }
    
    /**
     * Gets the "background" element
     */
    public d getBackground()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // A null from the index-0 lookup is handed straight back to the caller.
            d target = (d)get_store().b(BACKGROUND$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "background" element
     */
    public void setBackground(d background)
    {
        synchronized (monitor())
        {
            check_orphaned();
            d target = null;
            target = (d)get_store().b(BACKGROUND$0, 0);
            if (target == null)
            {
                target = (d)get_store().N(BACKGROUND$0);
            }
            // XmlObject.set copies the argument's content into target.
            target.set(background);
        }
    }
}
