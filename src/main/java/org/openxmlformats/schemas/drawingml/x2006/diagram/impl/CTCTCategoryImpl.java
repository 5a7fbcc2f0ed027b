/*
 * Backs two unqualified XML attributes, type and pri, with typed accessors over this element's
 * XmlBeans store. Each accessor takes the instance's monitor lock and calls check_orphaned. It
 * then looks the attribute up in the store by its QName. Getters map a null lookup to a fallback,
 * while setters write to the existing value or, when there is none, to the store's P result. The
 * get/set pair converts through SimpleValue to long or String, and the x-prefixed pair passes the
 * store's objects as cf and af.
 */
package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.af;
import org.apache.xmlbeans.cf;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.drawingml.x2006.diagram.CTCTCategory;

public class CTCTCategoryImpl extends XmlComplexContentImpl implements CTCTCategory
{
    /**
     * The empty namespace URI matches both attributes unqualified, and these QNames are shared by
     * every instance.
     */
    private static final QName TYPE$0 = new QName("", "type");
    private static final QName PRI$2 = new QName("", "pri");

    public CTCTCategoryImpl(SchemaType sType)
    {
        super(sType);
    }

    public long getPri()
    {
        // Holding monitor() keeps the lookup and the read together for other threads that use the
        // same store lock.
        synchronized(monitor())
        {
            this.check_orphaned();
            SimpleValue simpleValue = (SimpleValue)this.get_store().O(CTCTCategoryImpl.PRI$2);
            // An absent pri reads as 0, so this method cannot tell a missing attribute from an
            // explicit 0, whereas xgetPri returns null in that case.
            return(simpleValue == null) ? 0L : simpleValue.getLongValue();
        }
    }

    public String getType()
    {
        synchronized(monitor())
        {
            this.check_orphaned();
            SimpleValue simpleValue = (SimpleValue)this.get_store().O(CTCTCategoryImpl.TYPE$0);
            // Unlike getPri, a missing type gives null rather than a default value.
            return(simpleValue == null) ? null : simpleValue.getStringValue();
        }
    }

    public void setPri(long pri)
    {
        synchronized(monitor())
        {
            this.check_orphaned();
            SimpleValue simpleValue = (SimpleValue)this.get_store().O(CTCTCategoryImpl.PRI$2);
            // Falls back to the P result only when no value was found, so setLongValue then writes
            // to that object.
            if(simpleValue == null) simpleValue = (SimpleValue)this.get_store().P(CTCTCategoryImpl.PRI$2);
            simpleValue.setLongValue(pri);
        }
    }

    public void setType(String type)
    {
        synchronized(monitor())
        {
            this.check_orphaned();
            SimpleValue simpleValue = (SimpleValue)this.get_store().O(CTCTCategoryImpl.TYPE$0);
            if(simpleValue == null) simpleValue = (SimpleValue)this.get_store().P(CTCTCategoryImpl.TYPE$0);
            simpleValue.setStringValue(type);
        }
    }

    public cf xgetPri()
    {
        synchronized(monitor())
        {
            this.check_orphaned();
            // No default is applied here, so this returns null whenever the lookup finds no pri.
            return(cf)this.get_store().O(CTCTCategoryImpl.PRI$2);
        }
    }

    public af xgetType()
    {
        synchronized(monitor())
        {
            this.check_orphaned();
            return(af)this.get_store().O(CTCTCategoryImpl.TYPE$0);
        }
    }

    public void xsetPri(cf pri)
    {
        synchronized(monitor())
        {
            this.check_orphaned();
            // Same find-then-P pattern as setPri, but the whole cf object is passed to set instead
            // of a long.
            cf target = (cf)this.get_store().O(CTCTCategoryImpl.PRI$2);
            if(target == null)
            {
                target = (cf)this.get_store().P(CTCTCategoryImpl.PRI$2);
            }
            target.set(pri);
        }
    }

    public void xsetType(af type)
    {
        synchronized(monitor())
        {
            this.check_orphaned();
            // Mirrors xsetPri for type, writing the af object through the same lookup-or-P target.
            af target = (af)this.get_store().O(CTCTCategoryImpl.TYPE$0);
            if(target == null)
            {
                target = (af)this.get_store().P(CTCTCategoryImpl.TYPE$0);
            }
            target.set(type);
        }
    }
}
