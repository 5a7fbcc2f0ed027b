/*
 * Reads, writes, tests and removes one STBWMode value stored under the name bwmode in the
 * urn:schemas-microsoft-com:office:office namespace. Each accessor locks monitor() and calls
 * check_orphaned() before any get_store() call keyed on the single QName field. getBwmode and
 * setBwmode handle the STBWMode.Enum constant through getEnumValue and setEnumValue. xgetBwmode
 * and xsetBwmode handle the STBWMode object. The pattern matches the STTrueFalse accessors, but
 * the enum type is STBWMode, so casts assume the stored value is of that type.
 */
package com.microsoft.schemas.office.office.impl;

import com.microsoft.schemas.office.office.STBWMode;
import com.microsoft.schemas.office.office.BwmodeAttribute;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.ac;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;

/**
 * An XML bwmode(@urn:schemas-microsoft-com:office:office).
 *
 * This is a complex type.
 */
public class BwmodeAttributeImpl extends XmlComplexContentImpl implements BwmodeAttribute
{
    /**
     * The one key used by all six accessors here.
     */
    private static final QName BWMODE$0 = 
            new QName("urn:schemas-microsoft-com:office:office", "bwmode");
    
    
    public BwmodeAttributeImpl(z parent)
    {
        super(parent);
    }
    
    public STBWMode.Enum getBwmode()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ac target = null;
            target = (ac) get_store().O(BWMODE$0);
            // When nothing is stored the result is null rather than a default mode.
            if (target == null)
            {
                return null;
            }
            return (STBWMode.Enum) target.getEnumValue();
        }
    }
    
    public boolean isSetBwmode()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True exactly when the getter's lookup succeeds, so false here matches a null from
            // getBwmode.
            return get_store().O(BWMODE$0) != null;
        }
    }
    
    public void setBwmode(STBWMode.Enum bwmode)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ac target = null;
            target = (ac) get_store().O(BWMODE$0);
            // P is used only after a failed lookup, so an existing target keeps being reused
            // across sets.
            if (target == null)
            {
                target = (ac) get_store().P(BWMODE$0);
            }
            target.setEnumValue(bwmode);
        }
    }
    
    public void unsetBwmode()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().Q(BWMODE$0);
        }
    }
    
    public STBWMode xgetBwmode()
    {
        synchronized (monitor())
        {
            check_orphaned();
            STBWMode target = null;
            // Returns the STBWMode object from the lookup, cast but not converted, or null.
            target = (STBWMode) get_store().O(BWMODE$0);
            return target;
        }
    }
    
    public void xsetBwmode(STBWMode bwmode)
    {
        synchronized (monitor())
        {
            check_orphaned();
            STBWMode target = null;
            target = (STBWMode) get_store().O(BWMODE$0);
            // Same lookup-or-P step as setBwmode, then set copies the whole STBWMode argument into
            // the target.
            if (target == null)
            {
                target = (STBWMode) get_store().P(BWMODE$0);
            }
            target.set(bwmode);
        }
    }
}
