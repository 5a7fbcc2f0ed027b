/*
 * Reads, writes, tests and removes one STTrueFalse value kept in the XML store under the name
 * allowincell in the urn:schemas-microsoft-com:office:office namespace. Every accessor takes the
 * monitor() lock and calls check_orphaned() before it touches get_store(). Each store call is
 * keyed on the single QName field. The enum pair (getAllowincell, setAllowincell) and the typed
 * pair (xgetAllowincell, xsetAllowincell) look up the same key. No call order is needed, since a
 * read before any write just returns null.
 */
package com.microsoft.schemas.office.office.impl;

import com.microsoft.schemas.office.office.AllowincellAttribute;
import com.microsoft.schemas.office.office.STTrueFalse;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.ac;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;

/**
 * An XML allowincell(@urn:schemas-microsoft-com:office:office).
 *
 * This is a complex type.
 */
public class AllowincellAttributeImpl extends XmlComplexContentImpl implements AllowincellAttribute
{
    /**
     * Namespace plus local name form the only key the six accessors pass to the store, so editing
     * either part moves all of them to a different name at once.
     */
    private static final QName ALLOWINCELL$0 = 
            new QName("urn:schemas-microsoft-com:office:office", "allowincell");
    
    
    public AllowincellAttributeImpl(z parent)
    {
        super(parent);
    }
    
    public STTrueFalse.Enum getAllowincell()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ac target = null;
            target = (ac) get_store().O(ALLOWINCELL$0);
            // A null lookup means nothing is stored yet, so null is returned to mean unset rather
            // than some default value.
            if (target == null)
            {
                return null;
            }
            return (STTrueFalse.Enum) target.getEnumValue();
        }
    }
    
    public boolean isSetAllowincell()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True exactly when the lookup that getAllowincell uses yields an object, which is the
            // case where the getter skips its early null return.
            return get_store().O(ALLOWINCELL$0) != null;
        }
    }
    
    public void setAllowincell(STTrueFalse.Enum allowincell)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ac target = null;
            target = (ac) get_store().O(ALLOWINCELL$0);
            // P is consulted only when the lookup finds nothing, so an existing target is reused
            // and overwritten in place.
            if (target == null)
            {
                target = (ac) get_store().P(ALLOWINCELL$0);
            }
            target.setEnumValue(allowincell);
        }
    }
    
    public void unsetAllowincell()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().Q(ALLOWINCELL$0);
        }
    }
    
    public STTrueFalse xgetAllowincell()
    {
        synchronized (monitor())
        {
            check_orphaned();
            STTrueFalse target = null;
            // Unlike getAllowincell, this returns the typed STTrueFalse object instead of its
            // enum, and null when nothing is stored.
            target = (STTrueFalse) get_store().O(ALLOWINCELL$0);
            return target;
        }
    }
    
    public void xsetAllowincell(STTrueFalse allowincell)
    {
        synchronized (monitor())
        {
            check_orphaned();
            STTrueFalse target = null;
            target = (STTrueFalse) get_store().O(ALLOWINCELL$0);
            if (target == null)
            {
                target = (STTrueFalse) get_store().P(ALLOWINCELL$0);
            }
            // The value is copied from the argument through set into either the found target or
            // the one obtained from P.
            target.set(allowincell);
        }
    }
}
