/*
 * Wraps a VML "image" element as XmlBeans complex content, with IMAGE$0 as the one store key. Each
 * accessor synchronizes on monitor() and calls check_orphaned() before any store call. setImage
 * checks index 0 before it calls N, so it writes into an existing child when the lookup finds one,
 * and it copies the argument in with set.
 */
package com.microsoft.schemas.vml.impl;

import com.microsoft.schemas.vml.l;
import com.microsoft.schemas.vml.ImageDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.SchemaType;

/**
 * An XML image(@urn:schemas-microsoft-com:vml).
 *
 * This is a complex type.
 */
public class ImageDocumentImpl extends XmlComplexContentImpl implements ImageDocument
{
    private static final QName IMAGE$0 =
        new QName("urn:schemas-microsoft-com:vml", "image");
    
    public ImageDocumentImpl(SchemaType parent)
    {
        super(parent);
    }
    
    /**
     * Appends and returns a new empty "image" element
     */
    public l addNewImage()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return (l)get_store().N(IMAGE$0);
        }
    }
    
    /**
     * Gets the "image" element
     */
    public l getImage()
    {
        synchronized (monitor())
        {
            check_orphaned();
            l target = (l)get_store().b(IMAGE$0, 0);
            if (target == null)
            {
                // Returns null when index 0 is empty, and a get never creates a child.
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "image" element
     */
    public void setImage(l image)
    {
        synchronized (monitor())
        {
            check_orphaned();
            l target = null;
            target = (l)get_store().b(IMAGE$0, 0);
            if (target == null)
            {
                // This fallback gives set below a target.
                target = (l)get_store().N(IMAGE$0);
            }
            target.set(image);
        }
    }
}
