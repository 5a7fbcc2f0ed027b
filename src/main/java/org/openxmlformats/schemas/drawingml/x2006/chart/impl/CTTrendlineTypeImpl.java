/*
 * Reads, writes, tests and removes the unqualified "val" attribute of a trendline-type element, as
 * an STTrendlineType.Enum or as an STTrendlineType value object. Every accessor locks monitor(),
 * calls check_orphaned(), then works on get_store(). When a store lookup yields null, reads fall
 * back to the schema's default attribute value. Writes in the same case take their target from a
 * second store call.
 */
package org.openxmlformats.schemas.drawingml.x2006.chart.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.ac;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.drawingml.x2006.chart.STTrendlineType;
import org.openxmlformats.schemas.drawingml.x2006.chart.dy;

/**
 * An XML CT_TrendlineType(@http://schemas.openxmlformats.org/drawingml/2006/chart).
 *
 * This is a complex type.
 */
public class CTTrendlineTypeImpl extends XmlComplexContentImpl implements dy
{
    /**
     * The empty namespace URI means the attribute name matches only an unqualified "val".
     */
    private static final QName VAL$0 = 
        new QName("", "val");
    
    public CTTrendlineTypeImpl(z sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "val" attribute
     */
    public STTrendlineType.Enum getVal()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.ac target = null;
            target = (org.apache.xmlbeans.ac)get_store().O(VAL$0);
            if (target == null)
            {
                // With this fallback, an absent attribute still reads as its schema default. The
                // method returns null only when no default exists either.
                target = (org.apache.xmlbeans.ac)get_default_attribute_value(VAL$0);
            }
            if (target == null)
            {
                return null;
            }
            // getEnumValue gives the enum form; xgetVal returns the typed value object behind the
            // same lookup.
            return (STTrendlineType.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "val" attribute
     */
    public STTrendlineType xgetVal()
    {
        synchronized (monitor())
        {
            check_orphaned();
            STTrendlineType target = null;
            target = (STTrendlineType)get_store().O(VAL$0);
            if (target == null)
            {
                // This uses the same default fallback as getVal, so the result can be a default
                // value rather than one held in the store.
                target = (STTrendlineType)get_default_attribute_value(VAL$0);
            }
            return target;
        }
    }
    
    /**
     * True if has "val" attribute
     */
    public boolean isSetVal()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only the store is consulted, so a value that exists only as the schema default still
            // reports false.
            return get_store().O(VAL$0) != null;
        }
    }
    
    /**
     * Sets the "val" attribute
     */
    public void setVal(STTrendlineType.Enum val)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.ac target = null;
            target = (org.apache.xmlbeans.ac)get_store().O(VAL$0);
            if (target == null)
            {
                // This second store call is reached only when the first one returned null, so
                // setVal works whether or not the attribute was already present.
                target = (org.apache.xmlbeans.ac)get_store().P(VAL$0);
            }
            target.setEnumValue(val);
        }
    }
    
    /**
     * Sets (as xml) the "val" attribute
     */
    public void xsetVal(STTrendlineType val)
    {
        synchronized (monitor())
        {
            check_orphaned();
            STTrendlineType target = null;
            target = (STTrendlineType)get_store().O(VAL$0);
            if (target == null)
            {
                // This follows the same two-step target choice as setVal, but the value is written
                // through set instead of setEnumValue.
                target = (STTrendlineType)get_store().P(VAL$0);
            }
            target.set(val);
        }
    }
    
    /**
     * Unsets the "val" attribute
     */
    public void unsetVal()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After this call, getVal and xgetVal report the schema default, or null if none is
            // defined.
            get_store().Q(VAL$0);
        }
    }
}
