/*
 * Wraps the VML "path" element as XmlBeans complex content, with PATH$0 as its only store key. The
 * accessors all lock on monitor() and call check_orphaned() first. setPath reads the child at
 * index 0 and uses N as a fallback when that read is null. It then uses set to copy the argument
 * into the child it obtained.
 */
package com.microsoft.schemas.vml.impl;

import com.microsoft.schemas.vml.p;
import com.microsoft.schemas.vml.PathDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.SchemaType;

/**
 * An XML path(@urn:schemas-microsoft-com:vml).
 *
 * This is a complex type.
 */
public class PathDocumentImpl extends XmlComplexContentImpl implements PathDocument
{
    /**
     * A constant key that add, get and set all pass to the store.
     */
    private static final QName PATH$0 = 
        new QName("urn:schemas-microsoft-com:vml", "path");
    
    public PathDocumentImpl(SchemaType parent)
    {
        super(parent);
    }
    
    /**
     * Appends and returns a new empty "path" element
     */
    public p addNewPath()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return (p)get_store().N(PATH$0);
        }
    }
    
    /**
     * Gets the "path" element
     */
    public p getPath()
    {
        synchronized (monitor())
        {
            check_orphaned();
            p target = (p)get_store().b(PATH$0, 0);
            if (target == null)
            {
                // Null whenever index 0 holds nothing.
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "path" element
     */
    public void setPath(p path)
    {
        synchronized (monitor())
        {
            check_orphaned();
            p target = null;
            target = (p)get_store().b(PATH$0, 0);
            if (target == null)
            {
                target = (p)get_store().N(PATH$0);
            }
            target.set(path);
        }
    }
}
