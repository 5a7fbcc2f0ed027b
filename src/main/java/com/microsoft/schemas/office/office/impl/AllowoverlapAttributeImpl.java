/*
 * Reads, writes, tests and removes one STTrueFalse value held in the XML store under the name
 * allowoverlap in the urn:schemas-microsoft-com:office:office namespace. Each method first locks
 * monitor() and calls check_orphaned(), and only then calls into get_store() with the one QName
 * field as key. getAllowoverlap and setAllowoverlap work with the STTrueFalse.Enum constant.
 * xgetAllowoverlap and xsetAllowoverlap work with the STTrueFalse object that holds it. Because
 * all of them look up the same key, they can be called in any order, and reads before a write
 * return null.
 */
package com.microsoft.schemas.office.office.impl;

import com.microsoft.schemas.office.office.AllowoverlapAttribute;
import com.microsoft.schemas.office.office.STTrueFalse;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.ac;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;

/**
 * An XML allowoverlap(@urn:schemas-microsoft-com:office:office).
 *
 * This is a complex type.
 */
public class AllowoverlapAttributeImpl extends XmlComplexContentImpl implements AllowoverlapAttribute
{
    /**
     * The single key shared by every accessor here, so getter, setter, test and removal always
     * agree on which stored value they mean.
     */
    private static final QName ALLOWOVERLAP$0 = 
            new QName("urn:schemas-microsoft-com:office:office", "allowoverlap");
    
    
    public AllowoverlapAttributeImpl(z parent)
    {
        super(parent);
    }
    
    public STTrueFalse.Enum getAllowoverlap()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ac target = null;
            target = (ac) get_store().O(ALLOWOVERLAP$0);
            // Absence is reported as null, so callers must check isSetAllowoverlap or null before
            // treating the result as a true/false constant.
            if (target == null)
            {
                return null;
            }
            return (STTrueFalse.Enum) target.getEnumValue();
        }
    }
    
    public boolean isSetAllowoverlap()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Uses the same lookup as the getters and only tests it against null, without reading
            // the value.
            return get_store().O(ALLOWOVERLAP$0) != null;
        }
    }
    
    public void setAllowoverlap(STTrueFalse.Enum allowoverlap)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ac target = null;
            target = (ac) get_store().O(ALLOWOVERLAP$0);
            // Looking up first and calling P only on a miss means a second set changes the found
            // target instead of going through P again.
            if (target == null)
            {
                target = (ac) get_store().P(ALLOWOVERLAP$0);
            }
            target.setEnumValue(allowoverlap);
        }
    }
    
    public void unsetAllowoverlap()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().Q(ALLOWOVERLAP$0);
        }
    }
    
    public STTrueFalse xgetAllowoverlap()
    {
        synchronized (monitor())
        {
            check_orphaned();
            STTrueFalse target = null;
            target = (STTrueFalse) get_store().O(ALLOWOVERLAP$0);
            // Returns the typed object itself, or null when the lookup finds nothing, with no enum
            // conversion.
            return target;
        }
    }
    
    public void xsetAllowoverlap(STTrueFalse allowoverlap)
    {
        synchronized (monitor())
        {
            check_orphaned();
            STTrueFalse target = null;
            target = (STTrueFalse) get_store().O(ALLOWOVERLAP$0);
            if (target == null)
            {
                // Same lookup-then-P fallback as setAllowoverlap, but the whole STTrueFalse value
                // is passed to set instead of an enum constant.
                target = (STTrueFalse) get_store().P(ALLOWOVERLAP$0);
            }
            target.set(allowoverlap);
        }
    }
}
