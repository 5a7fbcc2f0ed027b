/*
 * Provides add, get and set for one VML "polyline" element held as XmlBeans complex content. Each
 * method synchronizes on monitor(), calls check_orphaned() and then calls the store with
 * POLYLINE$0. getPolyline reads index 0 and may return null. setPolyline writes into that same
 * child and creates one with N only when the read gives null.
 */
package com.microsoft.schemas.vml.impl;

import com.microsoft.schemas.vml.q;
import com.microsoft.schemas.vml.PolylineDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.SchemaType;

/**
 * An XML polyline(@urn:schemas-microsoft-com:vml).
 *
 * This is a complex type.
 */
public class PolylineDocumentImpl extends XmlComplexContentImpl implements PolylineDocument
{
    private static final QName POLYLINE$0 = 
        new QName("urn:schemas-microsoft-com:vml", "polyline");
    
    public PolylineDocumentImpl(SchemaType parent)
    {
        super(parent);
    }
    
    /**
     * Appends and returns a new empty "polyline" element
     */
    public q addNewPolyline()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // No lookup comes first, so N is called on every add.
            return (q)get_store().N(POLYLINE$0);
        }
    }
    
    /**
     * Gets the "polyline" element
     */
    public q getPolyline()
    {
        synchronized (monitor())
        {
            check_orphaned();
            q target = (q)get_store().b(POLYLINE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "polyline" element
     */
    public void setPolyline(q polyline)
    {
        synchronized (monitor())
        {
            check_orphaned();
            q target = null;
            target = (q)get_store().b(POLYLINE$0, 0);
            if (target == null)
            {
                target = (q)get_store().N(POLYLINE$0);
            }
            // set copies polyline into target rather than keeping a reference to it.
            target.set(polyline);
        }
    }
}
