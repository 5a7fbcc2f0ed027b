/*
 * Gives typed access to the VML "imagedata" element through an XmlBeans complex-content base. All
 * three methods lock on monitor(), call check_orphaned() and address the child only as
 * IMAGEDATA$0. addNewImagedata calls N every time. setImagedata first looks at index 0, calls N
 * only when that returns null, and then copies the argument into the child with set.
 */
package com.microsoft.schemas.vml.impl;

import com.microsoft.schemas.vml.m;
import com.microsoft.schemas.vml.ImagedataDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.SchemaType;

/**
 * An XML imagedata(@urn:schemas-microsoft-com:vml).
 *
 * This is a complex type.
 */
public class ImagedataDocumentImpl extends XmlComplexContentImpl implements ImagedataDocument
{
    /**
     * Qualified name shared by every store call, using the same namespace URI as the other VML
     * classes in this package.
     */
    private static final QName IMAGEDATA$0 =
        new QName("urn:schemas-microsoft-com:vml", "imagedata");
    
    public ImagedataDocumentImpl(SchemaType parent)
    {
        super(parent);
    }
    
    /**
     * Appends and returns a new empty "imagedata" element
     */
    public m addNewImagedata()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return (m)get_store().N(IMAGEDATA$0);
        }
    }
    
    /**
     * Gets the "imagedata" element
     */
    public m getImagedata()
    {
        synchronized (monitor())
        {
            check_orphaned();
            m target = (m)get_store().b(IMAGEDATA$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "imagedata" element
     */
    public void setImagedata(m imagedata)
    {
        synchronized (monitor())
        {
            check_orphaned();
            m target = null;
            // Index 0 is the first matching child.
            target = (m)get_store().b(IMAGEDATA$0, 0);
            if (target == null)
            {
                target = (m)get_store().N(IMAGEDATA$0);
            }
            target.set(imagedata);
        }
    }
}
