/*
 * Reads and writes five unqualified attributes of a document sheet element: Name, NameU and
 * UniqueID as text, and IsCustomName and IsCustomNameU as booleans. The attributes live in the
 * XmlBeans store this class inherits. Each accessor takes the object's monitor, checks the object
 * is still attached, and then looks the attribute up by one of the QName constants. Plain getters
 * turn the attribute into a Java value and fall back to false or null when it is missing, while
 * x-getters return the typed XML value itself. Setters find or create the attribute before
 * writing, isSet tests whether it is present, and unset removes it.
 */
package com.microsoft.schemas.office.visio.x2012.main.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;

/**
 * An XML DocumentSheetType(@http://schemas.microsoft.com/office/visio/2012/main).
 *
 * This is a complex type.
 */
public class DocumentSheetTypeImpl extends com.microsoft.schemas.office.visio.x2012.main.impl.SheetTypeImpl implements com.microsoft.schemas.office.visio.x2012.main.DocumentSheetType
{
    /**
     * The empty namespace URI makes these names match attributes written without a prefix, so a
     * Name attribute in any namespace would not be found.
     */
    private static final QName NAME$0 = new QName("", "Name");
    private static final QName NAMEU$2 = new QName("", "NameU");
    private static final QName ISCUSTOMNAME$4 = new QName("", "IsCustomName");
    private static final QName ISCUSTOMNAMEU$6 = new QName("", "IsCustomNameU");
    private static final QName UNIQUEID$8 = new QName("", "UniqueID");
    
    /**
     * The schema type is passed straight to the sheet base class, which supplies the store and
     * monitor that every accessor below uses.
     */
    public DocumentSheetTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    
    /**
     * Returns false both when IsCustomName is written as false and when it is absent, so callers
     * that need to tell these apart must call isSetIsCustomName first.
     */
    public boolean getIsCustomName()
    {
        // Every accessor locks the same monitor, so a find-then-add in a setter cannot interleave
        // with another thread's read or write on this element.
        synchronized (monitor())
        {
            // Runs before the store is touched, so that a value detached from its document fails
            // early instead of reading stale data.
            check_orphaned();
            SimpleValue target = null;
            // The cast to SimpleValue is what lets the next lines read the attribute as a boolean
            // or a string regardless of its declared XML type.
            target = (SimpleValue)get_store().find_attribute_user(ISCUSTOMNAME$4);
            // A null lookup result means the attribute is not on the element; this is the only
            // case that takes the default branch.
            if (target == null)
            {
                // The missing-attribute default is false. The schema may declare its own default
                // value, and it is not consulted here.
                return false;
            }
            // Converts the attribute's text to a boolean; text that is not a valid boolean lexical
            // form is left for XmlBeans to reject.
            return target.getBooleanValue();
        }
    }
    
    
    /**
     * Mirrors getIsCustomName for the IsCustomNameU attribute, with the same false-when-absent
     * result.
     */
    public boolean getIsCustomNameU()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(ISCUSTOMNAMEU$6);
            if (target == null)
            {
                // As with IsCustomName, an absent IsCustomNameU reads as false, the same result as
                // an explicit false.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    
    /**
     * Gets the "Name" attribute
     */
    public java.lang.String getName()
    {
        // String getters share the same lookup as the boolean ones but return the raw text of the
        // attribute.
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(NAME$0);
            if (target == null)
            {
                // Unlike the boolean getters, a missing text attribute yields null, so null here
                // always means the attribute is absent.
                return null;
            }
            // An attribute that is present but empty comes back as an empty string, not null.
            return target.getStringValue();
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
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(NAMEU$2);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets the "UniqueID" attribute
     */
    public java.lang.String getUniqueID()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(UNIQUEID$8);
            // Null here means UniqueID is not set, the same signal isSetUniqueID gives as a
            // boolean.
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * True if has "IsCustomName" attribute
     */
    public boolean isSetIsCustomName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence is tested by lookup alone, without reading the value, so an attribute with
            // empty text still counts as set.
            return get_store().find_attribute_user(ISCUSTOMNAME$4) != null;
        }
    }
    
    /**
     * True if has "IsCustomNameU" attribute
     */
    public boolean isSetIsCustomNameU()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().find_attribute_user(ISCUSTOMNAMEU$6) != null;
        }
    }
    
    /**
     * True if has "Name" attribute
     */
    public boolean isSetName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().find_attribute_user(NAME$0) != null;
        }
    }
    
    /**
     * True if has "NameU" attribute
     */
    public boolean isSetNameU()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().find_attribute_user(NAMEU$2) != null;
        }
    }
    
    /**
     * True if has "UniqueID" attribute
     */
    public boolean isSetUniqueID()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().find_attribute_user(UNIQUEID$8) != null;
        }
    }
    
    /**
     * Sets the "IsCustomName" attribute
     */
    public void setIsCustomName(boolean isCustomName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Setters look the attribute up before adding it, so calling a setter again overwrites
            // the existing attribute instead of creating a duplicate.
            target = (SimpleValue)get_store().find_attribute_user(ISCUSTOMNAME$4);
            if (target == null)
            {
                // The attribute is created only when the lookup found nothing; the new attribute
                // gets its value on the next line.
                target = (SimpleValue)get_store().add_attribute_user(ISCUSTOMNAME$4);
            }
            // Writes the boolean through the simple-value interface, which stores its XML text
            // form in the attribute.
            target.setBooleanValue(isCustomName);
        }
    }
    
    /**
     * Sets the "IsCustomNameU" attribute
     */
    public void setIsCustomNameU(boolean isCustomNameU)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(ISCUSTOMNAMEU$6);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(ISCUSTOMNAMEU$6);
            }
            target.setBooleanValue(isCustomNameU);
        }
    }
    
    /**
     * Sets the "Name" attribute
     */
    public void setName(java.lang.String name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(NAME$0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(NAME$0);
            }
            // Replaces the attribute text with the given string; the same find-or-add step as the
            // boolean setters comes before it.
            target.setStringValue(name);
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
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(NAMEU$2);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(NAMEU$2);
            }
            target.setStringValue(nameU);
        }
    }
    
    /**
     * Sets the "UniqueID" attribute
     */
    public void setUniqueID(java.lang.String uniqueID)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(UNIQUEID$8);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(UNIQUEID$8);
            }
            target.setStringValue(uniqueID);
        }
    }
    
    /**
     * Unsets the "IsCustomName" attribute
     */
    public void unsetIsCustomName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes IsCustomName from the element, after which getIsCustomName reads false and
            // isSetIsCustomName reads false.
            get_store().remove_attribute(ISCUSTOMNAME$4);
        }
    }
    
    /**
     * Unsets the "IsCustomNameU" attribute
     */
    public void unsetIsCustomNameU()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_attribute(ISCUSTOMNAMEU$6);
        }
    }
    
    /**
     * Unsets the "Name" attribute
     */
    public void unsetName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_attribute(NAME$0);
        }
    }
    
    /**
     * Unsets the "NameU" attribute
     */
    public void unsetNameU()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_attribute(NAMEU$2);
        }
    }
    
    /**
     * Unsets the "UniqueID" attribute
     */
    public void unsetUniqueID()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_attribute(UNIQUEID$8);
        }
    }
    
    /**
     * Gets (as xml) the "IsCustomName" attribute
     */
    public XmlBoolean xgetIsCustomName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            // Returns the live typed attribute object, not a copy, so later changes made through
            // it show up in the element.
            target = (XmlBoolean)get_store().find_attribute_user(ISCUSTOMNAME$4);
            // Null is returned as is when the attribute is missing; there is no false default as
            // in getIsCustomName.
            return target;
        }
    }
    
    /**
     * Gets (as xml) the "IsCustomNameU" attribute
     */
    public XmlBoolean xgetIsCustomNameU()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(ISCUSTOMNAMEU$6);
            return target;
        }
    }
    
    /**
     * Gets (as xml) the "Name" attribute
     */
    public XmlString xgetName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            // The cast to XmlString relies on the store producing a string-typed value for the
            // Name attribute.
            target = (XmlString)get_store().find_attribute_user(NAME$0);
            return target;
        }
    }
    
    /**
     * Gets (as xml) the "NameU" attribute
     */
    public XmlString xgetNameU()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(NAMEU$2);
            return target;
        }
    }
    
    /**
     * Gets (as xml) the "UniqueID" attribute
     */
    public XmlString xgetUniqueID()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(UNIQUEID$8);
            return target;
        }
    }
    
    /**
     * Sets (as xml) the "IsCustomName" attribute
     */
    public void xsetIsCustomName(XmlBoolean isCustomName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(ISCUSTOMNAME$4);
            if (target == null)
            {
                target = (XmlBoolean)get_store().add_attribute_user(ISCUSTOMNAME$4);
            }
            // set copies the value of the passed XmlBoolean into this element's own attribute, so
            // the argument stays separate from the element afterwards.
            target.set(isCustomName);
        }
    }
    
    /**
     * Sets (as xml) the "IsCustomNameU" attribute
     */
    public void xsetIsCustomNameU(XmlBoolean isCustomNameU)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(ISCUSTOMNAMEU$6);
            if (target == null)
            {
                target = (XmlBoolean)get_store().add_attribute_user(ISCUSTOMNAMEU$6);
            }
            target.set(isCustomNameU);
        }
    }
    
    /**
     * Sets (as xml) the "Name" attribute
     */
    public void xsetName(XmlString name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(NAME$0);
            if (target == null)
            {
                target = (XmlString)get_store().add_attribute_user(NAME$0);
            }
            // Copies the given XmlString's value into the Name attribute, which was found or just
            // created by the lines above.
            target.set(name);
        }
    }
    
    /**
     * Sets (as xml) the "NameU" attribute
     */
    public void xsetNameU(XmlString nameU)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(NAMEU$2);
            if (target == null)
            {
                target = (XmlString)get_store().add_attribute_user(NAMEU$2);
            }
            target.set(nameU);
        }
    }
    
    /**
     * Sets (as xml) the "UniqueID" attribute
     */
    public void xsetUniqueID(XmlString uniqueID)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(UNIQUEID$8);
            if (target == null)
            {
                target = (XmlString)get_store().add_attribute_user(UNIQUEID$8);
            }
            // Last of the x-setters; like the others, it writes into an existing UniqueID
            // attribute when one is present rather than adding a second one.
            target.set(uniqueID);
        }
    }
}
