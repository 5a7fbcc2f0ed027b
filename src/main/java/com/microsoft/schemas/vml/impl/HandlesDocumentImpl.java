/*
 * Provides bean access to a VML "handles" element stored as XmlBeans complex content. The methods
 * share one recipe: take the monitor() lock, call check_orphaned(), then call the store with
 * HANDLES$0. getHandles returns whatever lies at index 0, or null. setHandles writes into that
 * same child and creates one through N first if the lookup found nothing.
 */
package com.microsoft.schemas.vml.impl;

import com.microsoft.schemas.vml.k;
import com.microsoft.schemas.vml.HandlesDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.SchemaType;

/**
 * An XML handles(@urn:schemas-microsoft-com:vml).
 *
 * This is a complex type.
 */
public class HandlesDocumentImpl extends XmlComplexContentImpl implements HandlesDocument
{
    /**
     * The only name this class passes to the store.
     */
    private static final QName HANDLES$0 = 
        new QName("urn:schemas-microsoft-com:vml", "handles");
    
    public HandlesDocumentImpl(SchemaType parent)
    {
        super(parent);
    }
    
    /**
     * Appends and returns a new empty "handles" element
     */
    public k addNewHandles()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return (k)get_store().N(HANDLES$0);
        }
    }
    
    /**
     * Gets the "handles" element
     */
    public k getHandles()
    {
        // This is the same lock the add and set methods hold, so a get never interleaves with them
        // on this object.
        synchronized (monitor())
        {
            check_orphaned();
            k target = (k)get_store().b(HANDLES$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "handles" element
     */
    public void setHandles(k handles)
    {
        synchronized (monitor())
        {
            check_orphaned();
            k target = null;
            target = (k)get_store().b(HANDLES$0, 0);
            if (target == null)
            {
                target = (k)get_store().N(HANDLES$0);
            }
            target.set(handles);
        }
    }
}
