/*
 * Reads, writes, tests and removes one string value stored under the name borderbottomcolor in the
 * urn:schemas-microsoft-com:office:office namespace. Each accessor holds the monitor() lock and
 * calls check_orphaned() before using get_store(). Every store call is keyed on one shared QName.
 * The plain pair works with Java String text through getStringValue and setStringValue. The
 * x-prefixed pair hands over the ca-typed object that the store returns, cast to ca. The text is
 * passed through as given, with no parsing or checking of colour syntax here.
 */
package com.microsoft.schemas.office.office.impl;

import com.microsoft.schemas.office.office.BorderbottomcolorAttribute;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.ac;
import org.apache.xmlbeans.ca;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;

/**
 * An XML borderbottomcolor(@urn:schemas-microsoft-com:office:office).
 *
 * This is a complex type.
 */
public class BorderbottomcolorAttributeImpl extends XmlComplexContentImpl implements BorderbottomcolorAttribute
{
    /**
     * Namespace and local name identifying the stored value; all six methods key on this one
     * constant.
     */
    private static final QName BORDERBOTTOMCOLOR$0 = 
            new QName("urn:schemas-microsoft-com:office:office", "borderbottomcolor");
    
    
    public BorderbottomcolorAttributeImpl(z parent)
    {
        super(parent);
    }
    
    public String getBorderbottomcolor()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ac target = null;
            target = (ac) get_store().O(BORDERBOTTOMCOLOR$0);
            // Null from the lookup means no value is stored, and it is returned as null instead of
            // an empty string.
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    public boolean isSetBorderbottomcolor()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Compares the getter's lookup result with null, so this is false exactly when
            // getBorderbottomcolor takes its early null return.
            return get_store().O(BORDERBOTTOMCOLOR$0) != null;
        }
    }
    
    public void setBorderbottomcolor(String borderbottomcolor)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ac target = null;
            target = (ac) get_store().O(BORDERBOTTOMCOLOR$0);
            // P is reached only on a failed lookup, so an existing value object is reused and its
            // text replaced.
            if (target == null)
            {
                target = (ac) get_store().P(BORDERBOTTOMCOLOR$0);
            }
            target.setStringValue(borderbottomcolor);
        }
    }
    
    public void unsetBorderbottomcolor()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().Q(BORDERBOTTOMCOLOR$0);
        }
    }
    
    public ca xgetBorderbottomcolor()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ca target = null;
            // Returns the stored object cast to ca without reading its text, or null when absent.
            target = (ca) get_store().O(BORDERBOTTOMCOLOR$0);
            return target;
        }
    }
    
    public void xsetBorderbottomcolor(ca borderbottomcolor)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ca target = null;
            target = (ca) get_store().O(BORDERBOTTOMCOLOR$0);
            // Mirrors setBorderbottomcolor's fallback, then copies the whole ca value in with set
            // rather than only its string.
            if (target == null)
            {
                target = (ca) get_store().P(BORDERBOTTOMCOLOR$0);
            }
            target.set(borderbottomcolor);
        }
    }
}
