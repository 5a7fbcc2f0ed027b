/*
 * Holds an element's string content through the XmlBeans string-holder base and adds one
 * unqualified IX attribute, read and written as a long or as a cf object, with each access taken
 * under monitor() after check_orphaned().
 */
package com.microsoft.schemas.office.visio.x2012.main.impl;

import com.microsoft.schemas.office.visio.x2012.main.FldType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

public class FldTypeImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements FldType
{
    
    public FldTypeImpl(SchemaType sType)
    {
        // The public constructor always passes true as the base's flag, while subclasses can
        // choose the flag through the protected constructor below.
        super(sType, true);
    }
    
    protected FldTypeImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
    
    private static final QName IX$0 = 
        new QName("", "IX");
    
    
    /**
     * Gets the "IX" attribute
     */
    public long getIX()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.ac target = null;
            target = (org.apache.xmlbeans.ac)get_store().O(IX$0);
            // IX has no isSet or unset accessor, so a missing IX and a stored 0 both come back as
            // 0L here; a null from xgetIX is the only sign of absence.
            if (target == null)
            {
                return 0L;
            }
            return target.getLongValue();
        }
    }
    
    /**
     * Sets the "IX" attribute
     */
    public void setIX(long ix)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.ac target = null;
            target = (org.apache.xmlbeans.ac)get_store().O(IX$0);
            // P is reached only when O returned null, so any IX object that O already returns is
            // updated in place.
            if (target == null)
            {
                target = (org.apache.xmlbeans.ac)get_store().P(IX$0);
            }
            target.setLongValue(ix);
        }
    }
    
    /**
     * Gets (as xml) the "IX" attribute
     */
    public org.apache.xmlbeans.cf xgetIX()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.cf target = null;
            target = (org.apache.xmlbeans.cf)get_store().O(IX$0);
            return target;
        }
    }
    
    /**
     * Sets (as xml) the "IX" attribute
     */
    public void xsetIX(org.apache.xmlbeans.cf ix)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.cf target = null;
            target = (org.apache.xmlbeans.cf)get_store().O(IX$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.cf)get_store().P(IX$0);
            }
            target.set(ix);
        }
    }
}
