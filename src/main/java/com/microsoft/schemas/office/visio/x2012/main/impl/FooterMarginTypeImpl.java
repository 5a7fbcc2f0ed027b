/*
 * Keeps an element's numeric content as a double through the XmlBeans double-holder base and adds
 * an optional unqualified Unit attribute, read and written as a String or as a ca object. Each
 * accessor locks monitor() and calls check_orphaned() before it reaches the store, and the setters
 * call O first, falling back to P only when O returned null.
 */
package com.microsoft.schemas.office.visio.x2012.main.impl;

import com.microsoft.schemas.office.visio.x2012.main.FooterMarginType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

public class FooterMarginTypeImpl extends org.apache.xmlbeans.impl.values.JavaDoubleHolderEx implements FooterMarginType
{
    
    public FooterMarginTypeImpl(SchemaType sType)
    {
        // Passes true as the base's flag, as the other generated holders here do, while the
        // protected constructor lets a subclass pass its own value.
        super(sType, true);
    }
    
    protected FooterMarginTypeImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
    
    private static final QName UNIT$0 = 
        new QName("", "Unit");
    
    
    /**
     * Gets the "Unit" attribute
     */
    public java.lang.String getUnit()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.ac target = null;
            target = (org.apache.xmlbeans.ac)get_store().O(UNIT$0);
            // A missing Unit yields null, not an empty string; isSetUnit answers the same question
            // without converting, and neither method calls P.
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * True if has "Unit" attribute
     */
    public boolean isSetUnit()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().O(UNIT$0) != null;
        }
    }
    
    /**
     * Sets the "Unit" attribute
     */
    public void setUnit(java.lang.String unit)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.ac target = null;
            target = (org.apache.xmlbeans.ac)get_store().O(UNIT$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.ac)get_store().P(UNIT$0);
            }
            target.setStringValue(unit);
        }
    }
    
    /**
     * Removes the "Unit" attribute
     */
    public void unsetUnit()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Q is called without reading the value first, so it runs the same way whether or not
            // Unit is set.
            get_store().Q(UNIT$0);
        }
    }
    
    /**
     * Gets (as xml) the "Unit" attribute
     */
    public org.apache.xmlbeans.ca xgetUnit()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.ca target = null;
            // Returns O's result unconverted and possibly null, unlike getUnit, which turns it
            // into a String.
            target = (org.apache.xmlbeans.ca)get_store().O(UNIT$0);
            return target;
        }
    }
    
    /**
     * Sets (as xml) the "Unit" attribute
     */
    public void xsetUnit(org.apache.xmlbeans.ca unit)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.ca target = null;
            target = (org.apache.xmlbeans.ca)get_store().O(UNIT$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.ca)get_store().P(UNIT$0);
            }
            target.set(unit);
        }
    }
}
