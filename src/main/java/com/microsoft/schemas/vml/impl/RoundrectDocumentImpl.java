/*
 * Holds one VML "roundrect" element as XmlBeans complex content, addressed through ROUNDRECT$0 in
 * every store call. Each accessor locks on monitor() and runs check_orphaned() first, so a
 * detached bean is rejected before the store is used. setRoundrect reuses the child at index 0 and
 * calls N only if that lookup yields null, then copies the argument in.
 */
package com.microsoft.schemas.vml.impl;

import com.microsoft.schemas.vml.s;
import com.microsoft.schemas.vml.RoundrectDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.SchemaType;

/**
 * An XML roundrect(@urn:schemas-microsoft-com:vml).
 *
 * This is a complex type.
 */
public class RoundrectDocumentImpl extends XmlComplexContentImpl implements RoundrectDocument
{
    private static final QName ROUNDRECT$0 = 
        new QName("urn:schemas-microsoft-com:vml", "roundrect");
    
    public RoundrectDocumentImpl(SchemaType parent)
    {
        super(parent);
    }
    
    /**
     * Appends and returns a new empty "roundrect" element
     */
    public s addNewRoundrect()
    {
        // All three methods hold the shared lock from monitor(), so add, get and set on this
        // object never run at the same time.
        synchronized (monitor())
        {
            check_orphaned();
            return (s)get_store().N(ROUNDRECT$0);
        }
    }
    
    /**
     * Gets the "roundrect" element
     */
    public s getRoundrect()
    {
        synchronized (monitor())
        {
            check_orphaned();
            s target = (s)get_store().b(ROUNDRECT$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "roundrect" element
     */
    public void setRoundrect(s roundrect)
    {
        synchronized (monitor())
        {
            check_orphaned();
            s target = null;
            target = (s)get_store().b(ROUNDRECT$0, 0);
            if (target == null)
            {
                // Reached only after a null lookup.
                target = (s)get_store().N(ROUNDRECT$0);
            }
            target.set(roundrect);
        }
    }
}
