/*
 * Backs two unqualified XML attributes, lang and val, with the same locked, orphan-checked
 * accessors over the XmlBeans store. When the store holds no lang, getLang and xgetLang fall back
 * to the schema default from get_default_attribute_value. isSetLang reports only whether the store
 * lookup finds lang, and unsetLang passes lang's QName to the store's Q. val has no fallback and
 * reads as null when missing. Setters write to the stored value when the lookup finds one and
 * otherwise to the store's P result.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.ca;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.drawingml.x2006.diagram.CTCTDescription;

public class CTCTDescriptionImpl extends XmlComplexContentImpl implements CTCTDescription
{
    private static final QName LANG$0 = new QName("", "lang");
    private static final QName VAL$2 = new QName("", "val");

    public CTCTDescriptionImpl(SchemaType sType)
    {
        super(sType);
    }

    public String getLang()
    {
        synchronized(monitor())
        {
            this.check_orphaned();
            SimpleValue simpleValue = (SimpleValue)this.get_store().O(CTCTDescriptionImpl.LANG$0);
            // This schema-default fallback means getLang and isSetLang can disagree: if a default
            // is declared, getLang returns it while isSetLang is false.
            if(simpleValue == null) simpleValue = (SimpleValue)this.get_default_attribute_value(CTCTDescriptionImpl.LANG$0);
            return(simpleValue == null) ? null : simpleValue.getStringValue();
        }
    }

    public String getVal()
    {
        synchronized(monitor())
        {
            this.check_orphaned();
            SimpleValue simpleValue = (SimpleValue)this.get_store().O(CTCTDescriptionImpl.VAL$2);
            // val gets no default lookup, so a missing val gives null.
            return(simpleValue == null) ? null : simpleValue.getStringValue();
        }
    }

    public boolean isSetLang()
    {
        synchronized(monitor())
        {
            this.check_orphaned();
            // Only the stored attribute counts here, and a schema default is ignored, which is how
            // this differs from a non-null getLang.
            return(this.get_store().O(CTCTDescriptionImpl.LANG$0) != null);
        }
    }

    public void setLang(String lang)
    {
        synchronized(monitor())
        {
            this.check_orphaned();
            SimpleValue simpleValue = (SimpleValue)this.get_store().O(CTCTDescriptionImpl.LANG$0);
            // When the lookup finds nothing, the P result receives the string instead.
            if(simpleValue == null) simpleValue = (SimpleValue)this.get_store().P(CTCTDescriptionImpl.LANG$0);
            simpleValue.setStringValue(lang);
        }
    }

    public void setVal(String val)
    {
        synchronized(monitor())
        {
            this.check_orphaned();
            SimpleValue simpleValue = (SimpleValue)this.get_store().O(CTCTDescriptionImpl.VAL$2);
            if(simpleValue == null) simpleValue = (SimpleValue)this.get_store().P(CTCTDescriptionImpl.VAL$2);
            simpleValue.setStringValue(val);
        }
    }

    public void unsetLang()
    {
        synchronized(monitor())
        {
            this.check_orphaned();
            // After this call, getLang and xgetLang still apply their default fallback whenever
            // the lookup yields null.
            this.get_store().Q(CTCTDescriptionImpl.LANG$0);
        }
    }

    public ca xgetLang()
    {
        synchronized(monitor())
        {
            this.check_orphaned();
            ca target = (ca)this.get_store().O(CTCTDescriptionImpl.LANG$0);
            // Uses the same fallback as getLang, so a non-null result does not prove lang is
            // stored; isSetLang separates the two cases.
            if(target == null) target = (ca)this.get_default_attribute_value(CTCTDescriptionImpl.LANG$0);
            return target;
        }
    }

    public ca xgetVal()
    {
        synchronized(monitor())
        {
            this.check_orphaned();
            // There is no fallback for val, so this returns null when it is absent.
            return(ca)this.get_store().O(CTCTDescriptionImpl.VAL$2);
        }
    }

    public void xsetLang(ca lang)
    {
        synchronized(monitor())
        {
            this.check_orphaned();
            // Follows the lookup-then-P pattern of setLang, but copies from a ca object via set.
            ca target = (ca)this.get_store().O(CTCTDescriptionImpl.LANG$0);
            if(target == null)
            {
                target = (ca)this.get_store().P(CTCTDescriptionImpl.LANG$0);
            }
            target.set(lang);
        }
    }

    public void xsetVal(ca val)
    {
        synchronized(monitor())
        {
            this.check_orphaned();
            // Uses the same lookup-then-P target as setVal before set is called with the ca value.
            ca target = (ca)this.get_store().O(CTCTDescriptionImpl.VAL$2);
            if(target == null)
            {
                target = (ca)this.get_store().P(CTCTDescriptionImpl.VAL$2);
            }
            target.set(val);
        }
    }
}
