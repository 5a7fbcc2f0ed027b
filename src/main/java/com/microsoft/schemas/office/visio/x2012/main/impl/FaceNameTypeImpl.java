/*
 * Gives locked, typed read and write access to six unqualified attributes of a complex XML
 * element, keeping their values in the XmlBeans store reached through get_store() rather than in
 * fields. Every accessor takes the lock from monitor() and calls check_orphaned() before touching
 * the store, then names its attribute by one of the shared QName constants. The plain getters and
 * setters convert to and from String or long, while the x-prefixed pair passes the store's value
 * objects themselves. The isSet and unset methods exist for five attributes but not for NameU, and
 * every setter calls O first and falls back to P only when O returned null.
 */
package com.microsoft.schemas.office.visio.x2012.main.impl;

import com.microsoft.schemas.office.visio.x2012.main.FaceNameType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * This is a complex type.
 */
public class FaceNameTypeImpl extends XmlComplexContentImpl implements FaceNameType
{
    
    /**
     * The schema type goes to the XmlBeans base class unchanged; the attribute values live in the
     * store that base provides, so this class keeps no per-instance fields of its own.
     */
    public FaceNameTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Each QName has an empty namespace URI, so it names an attribute with no namespace prefix,
     * and its local part is compared as written, case included; the constants are static and
     * shared by all instances.
     */
    private static final QName NAMEU$0 = 
        new QName("", "NameU");
    private static final QName UNICODERANGES$2 = 
        new QName("", "UnicodeRanges");
    private static final QName CHARSETS$4 = 
        new QName("", "CharSets");
    private static final QName PANOS$6 = 
        new QName("", "Panos");
    /**
     * Panose and Panos are two separate attributes with two separate constants, so pairing the
     * wrong constant with an accessor would read or write the other attribute.
     */
    private static final QName PANOSE$8 = 
        new QName("", "Panose");
    private static final QName FLAGS$10 = 
        new QName("", "Flags");
    
    
    /**
     * Gets the "CharSets" attribute
     */
    public java.lang.String getCharSets()
    {
        // The whole lookup runs under the monitor() lock, so it cannot interleave with a setter or
        // unset on this object that takes the same lock.
        synchronized (monitor())
        {
            // Kept ahead of get_store(), as in every accessor of this class, so its check is done
            // before the attribute is looked up.
            check_orphaned();
            org.apache.xmlbeans.ac target = null;
            target = (org.apache.xmlbeans.ac)get_store().O(CHARSETS$4);
            // A null from O is reported as null rather than as an empty string, so callers must
            // handle null; isSetCharSets gives the same answer as a boolean without converting.
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets the "Flags" attribute
     */
    public long getFlags()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.ac target = null;
            target = (org.apache.xmlbeans.ac)get_store().O(FLAGS$10);
            // Absence maps to 0L, which looks the same as a stored zero: with no Flags, getFlags()
            // returns 0 and isSetFlags() returns false, but after setFlags(0) it still returns 0
            // while isSetFlags() can return true.
            if (target == null)
            {
                return 0L;
            }
            return target.getLongValue();
        }
    }
    
    /**
     * Gets the "NameU" attribute
     */
    public java.lang.String getNameU()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.ac target = null;
            target = (org.apache.xmlbeans.ac)get_store().O(NAMEU$0);
            // NameU has no isSet or unset accessor in this class, so a null here, or a null from
            // xgetNameU, is the only way its absence shows.
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets the "Panos" attribute
     */
    public java.lang.String getPanos()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.ac target = null;
            target = (org.apache.xmlbeans.ac)get_store().O(PANOS$6);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets the "Panose" attribute
     */
    public java.lang.String getPanose()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.ac target = null;
            // Same null-when-missing rule as the other String getters, but looked up by PANOSE$8,
            // which is distinct from the Panos constant.
            target = (org.apache.xmlbeans.ac)get_store().O(PANOSE$8);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets the "UnicodeRanges" attribute
     */
    public java.lang.String getUnicodeRanges()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.ac target = null;
            target = (org.apache.xmlbeans.ac)get_store().O(UNICODERANGES$2);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * True if has "CharSets" attribute
     */
    public boolean isSetCharSets()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only tests O's result against null and never calls P, so asking does not create the
            // attribute.
            return get_store().O(CHARSETS$4) != null;
        }
    }
    
    /**
     * True if has "Flags" attribute
     */
    public boolean isSetFlags()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // This is the one way to tell a missing Flags from one that holds 0, since getFlags
            // returns 0L in both cases.
            return get_store().O(FLAGS$10) != null;
        }
    }
    
    /**
     * True if has "Panos" attribute
     */
    public boolean isSetPanos()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().O(PANOS$6) != null;
        }
    }
    
    /**
     * True if has "Panose" attribute
     */
    public boolean isSetPanose()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().O(PANOSE$8) != null;
        }
    }
    
    /**
     * True if has "UnicodeRanges" attribute
     */
    public boolean isSetUnicodeRanges()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().O(UNICODERANGES$2) != null;
        }
    }
    
    /**
     * Sets the "CharSets" attribute
     */
    public void setCharSets(java.lang.String charSets)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.ac target = null;
            // O is tried first and P is reached only when O returned null, so a value object that
            // O already hands back is overwritten rather than a second one being requested.
            target = (org.apache.xmlbeans.ac)get_store().O(CHARSETS$4);
            if (target == null)
            {
                target = (org.apache.xmlbeans.ac)get_store().P(CHARSETS$4);
            }
            // A null argument is passed to setStringValue as it is; this method does no null check
            // of its own.
            target.setStringValue(charSets);
        }
    }
    
    /**
     * Sets the "Flags" attribute
     */
    public void setFlags(long flags)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.ac target = null;
            target = (org.apache.xmlbeans.ac)get_store().O(FLAGS$10);
            if (target == null)
            {
                target = (org.apache.xmlbeans.ac)get_store().P(FLAGS$10);
            }
            // Writes through setLongValue, the counterpart of the getLongValue call in getFlags,
            // so the value stays a long on both paths.
            target.setLongValue(flags);
        }
    }
    
    /**
     * Sets the "NameU" attribute
     */
    public void setNameU(java.lang.String nameU)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.ac target = null;
            target = (org.apache.xmlbeans.ac)get_store().O(NAMEU$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.ac)get_store().P(NAMEU$0);
            }
            // Apart from xsetNameU, this is the only method in this class that gives NameU a
            // value.
            target.setStringValue(nameU);
        }
    }
    
    /**
     * Sets the "Panos" attribute
     */
    public void setPanos(java.lang.String panos)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.ac target = null;
            target = (org.apache.xmlbeans.ac)get_store().O(PANOS$6);
            if (target == null)
            {
                target = (org.apache.xmlbeans.ac)get_store().P(PANOS$6);
            }
            target.setStringValue(panos);
        }
    }
    
    /**
     * Sets the "Panose" attribute
     */
    public void setPanose(java.lang.String panose)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.ac target = null;
            target = (org.apache.xmlbeans.ac)get_store().O(PANOSE$8);
            if (target == null)
            {
                target = (org.apache.xmlbeans.ac)get_store().P(PANOSE$8);
            }
            target.setStringValue(panose);
        }
    }
    
    /**
     * Sets the "UnicodeRanges" attribute
     */
    public void setUnicodeRanges(java.lang.String unicodeRanges)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.ac target = null;
            target = (org.apache.xmlbeans.ac)get_store().O(UNICODERANGES$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.ac)get_store().P(UNICODERANGES$2);
            }
            target.setStringValue(unicodeRanges);
        }
    }
    
    /**
     * Removes the "CharSets" attribute
     */
    public void unsetCharSets()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Q is called without reading or checking the attribute first, so it runs the same way
            // whether or not isSetCharSets would return true.
            get_store().Q(CHARSETS$4);
        }
    }
    
    /**
     * Removes the "Flags" attribute
     */
    public void unsetFlags()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().Q(FLAGS$10);
        }
    }
    
    /**
     * Removes the "Panos" attribute
     */
    public void unsetPanos()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().Q(PANOS$6);
        }
    }
    
    /**
     * Removes the "Panose" attribute
     */
    public void unsetPanose()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().Q(PANOSE$8);
        }
    }
    
    /**
     * Removes the "UnicodeRanges" attribute
     */
    public void unsetUnicodeRanges()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().Q(UNICODERANGES$2);
        }
    }
    
    /**
     * Gets (as xml) the "CharSets" attribute
     */
    public org.apache.xmlbeans.ca xgetCharSets()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.ca target = null;
            // Unlike getCharSets, this returns O's result unconverted and possibly null, and it
            // never calls P, so callers must null-check it.
            target = (org.apache.xmlbeans.ca)get_store().O(CHARSETS$4);
            return target;
        }
    }
    
    /**
     * Gets (as xml) the "Flags" attribute
     */
    public org.apache.xmlbeans.cf xgetFlags()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.cf target = null;
            // Typed as cf rather than ca like the five String attributes, which matches the
            // parameter type of xsetFlags.
            target = (org.apache.xmlbeans.cf)get_store().O(FLAGS$10);
            return target;
        }
    }
    
    /**
     * Gets (as xml) the "NameU" attribute
     */
    public org.apache.xmlbeans.ca xgetNameU()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.ca target = null;
            target = (org.apache.xmlbeans.ca)get_store().O(NAMEU$0);
            return target;
        }
    }
    
    /**
     * Gets (as xml) the "Panos" attribute
     */
    public org.apache.xmlbeans.ca xgetPanos()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.ca target = null;
            target = (org.apache.xmlbeans.ca)get_store().O(PANOS$6);
            return target;
        }
    }
    
    /**
     * Gets (as xml) the "Panose" attribute
     */
    public org.apache.xmlbeans.ca xgetPanose()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.ca target = null;
            target = (org.apache.xmlbeans.ca)get_store().O(PANOSE$8);
            return target;
        }
    }
    
    /**
     * Gets (as xml) the "UnicodeRanges" attribute
     */
    public org.apache.xmlbeans.ca xgetUnicodeRanges()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.ca target = null;
            target = (org.apache.xmlbeans.ca)get_store().O(UNICODERANGES$2);
            return target;
        }
    }
    
    /**
     * Sets (as xml) the "CharSets" attribute
     */
    public void xsetCharSets(org.apache.xmlbeans.ca charSets)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.ca target = null;
            // The same O-then-P lookup as setCharSets, but the whole value object is passed to set
            // instead of a String.
            target = (org.apache.xmlbeans.ca)get_store().O(CHARSETS$4);
            if (target == null)
            {
                target = (org.apache.xmlbeans.ca)get_store().P(CHARSETS$4);
            }
            target.set(charSets);
        }
    }
    
    /**
     * Sets (as xml) the "Flags" attribute
     */
    public void xsetFlags(org.apache.xmlbeans.cf flags)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.cf target = null;
            target = (org.apache.xmlbeans.cf)get_store().O(FLAGS$10);
            if (target == null)
            {
                target = (org.apache.xmlbeans.cf)get_store().P(FLAGS$10);
            }
            // The cf argument goes to set on a cf target, so xgetFlags and xsetFlags use the same
            // type.
            target.set(flags);
        }
    }
    
    /**
     * Sets (as xml) the "NameU" attribute
     */
    public void xsetNameU(org.apache.xmlbeans.ca nameU)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.ca target = null;
            target = (org.apache.xmlbeans.ca)get_store().O(NAMEU$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.ca)get_store().P(NAMEU$0);
            }
            target.set(nameU);
        }
    }
    
    /**
     * Sets (as xml) the "Panos" attribute
     */
    public void xsetPanos(org.apache.xmlbeans.ca panos)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.ca target = null;
            target = (org.apache.xmlbeans.ca)get_store().O(PANOS$6);
            if (target == null)
            {
                target = (org.apache.xmlbeans.ca)get_store().P(PANOS$6);
            }
            target.set(panos);
        }
    }
    
    /**
     * Sets (as xml) the "Panose" attribute
     */
    public void xsetPanose(org.apache.xmlbeans.ca panose)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.ca target = null;
            target = (org.apache.xmlbeans.ca)get_store().O(PANOSE$8);
            if (target == null)
            {
                target = (org.apache.xmlbeans.ca)get_store().P(PANOSE$8);
            }
            target.set(panose);
        }
    }
    
    /**
     * Sets (as xml) the "UnicodeRanges" attribute
     */
    public void xsetUnicodeRanges(org.apache.xmlbeans.ca unicodeRanges)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.ca target = null;
            target = (org.apache.xmlbeans.ca)get_store().O(UNICODERANGES$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.ca)get_store().P(UNICODERANGES$2);
            }
            target.set(unicodeRanges);
        }
    }
}
