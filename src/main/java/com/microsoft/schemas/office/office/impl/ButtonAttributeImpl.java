/*
 * Reads, writes, tests and removes one STTrueFalse value stored under the name button in the
 * urn:schemas-microsoft-com:office:office namespace. Every method takes the monitor() lock and
 * calls check_orphaned() before calling get_store(). All store calls are keyed on the single QName
 * field. The enum accessors convert through getEnumValue and setEnumValue. The x-prefixed
 * accessors pass the STTrueFalse object itself. None of them keeps state outside the store, so
 * calls may come in any order, and reads before a write return null.
 */
package com.microsoft.schemas.office.office.impl;

import com.microsoft.schemas.office.office.STTrueFalse;
import com.microsoft.schemas.office.office.ButtonAttribute;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.ac;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;

/**
 * An XML button(@urn:schemas-microsoft-com:office:office).
 *
 * This is a complex type.
 */
public class ButtonAttributeImpl extends XmlComplexContentImpl implements ButtonAttribute
{
    /**
     * Key shared by every accessor, so all of them read and write the same stored value.
     */
    private static final QName BUTTON$0 = 
            new QName("urn:schemas-microsoft-com:office:office", "button");
    
    
    public ButtonAttributeImpl(z parent)
    {
        super(parent);
    }
    
    public STTrueFalse.Enum getButton()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ac target = null;
            target = (ac) get_store().O(BUTTON$0);
            // Null marks absence; the cast below is reached only when an object was found.
            if (target == null)
            {
                return null;
            }
            return (STTrueFalse.Enum) target.getEnumValue();
        }
    }
    
    public boolean isSetButton()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence test that matches the getter's null check, without converting the value.
            return get_store().O(BUTTON$0) != null;
        }
    }
    
    public void setButton(STTrueFalse.Enum button)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ac target = null;
            target = (ac) get_store().O(BUTTON$0);
            // Lookup first, P only when it returns null, so an existing target is updated instead
            // of obtaining another.
            if (target == null)
            {
                target = (ac) get_store().P(BUTTON$0);
            }
            target.setEnumValue(button);
        }
    }
    
    public void unsetButton()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().Q(BUTTON$0);
        }
    }
    
    public STTrueFalse xgetButton()
    {
        synchronized (monitor())
        {
            check_orphaned();
            STTrueFalse target = null;
            // Returns the typed object without converting it to an enum, or null when nothing is
            // stored.
            target = (STTrueFalse) get_store().O(BUTTON$0);
            return target;
        }
    }
    
    public void xsetButton(STTrueFalse button)
    {
        synchronized (monitor())
        {
            check_orphaned();
            STTrueFalse target = null;
            target = (STTrueFalse) get_store().O(BUTTON$0);
            // Same fallback as setButton, after which set copies the given STTrueFalse value into
            // the target.
            if (target == null)
            {
                target = (STTrueFalse) get_store().P(BUTTON$0);
            }
            target.set(button);
        }
    }
}
