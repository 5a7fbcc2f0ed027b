/*
 * Holds one VML "group" element as XmlBeans complex content. addNewGroup, getGroup and setGroup
 * run under the lock from monitor(), call check_orphaned() first and reach the store only through
 * GROUP$0. Setting reads the child at index 0 and falls back to N when that read is null. It then
 * copies the argument into whichever child it got.
 */
package com.microsoft.schemas.vml.impl;

import com.microsoft.schemas.vml.i;
import com.microsoft.schemas.vml.GroupDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.SchemaType;

/**
 * An XML group(@urn:schemas-microsoft-com:vml).
 *
 * This is a complex type.
 */
public class GroupDocumentImpl extends XmlComplexContentImpl implements GroupDocument
{
    private static final QName GROUP$0 = 
        new QName("urn:schemas-microsoft-com:vml", "group");
    
    public GroupDocumentImpl(SchemaType parent)
    {
        super(parent);
    }
    
    /**
     * Appends and returns a new empty "group" element
     */
    public i addNewGroup()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Goes straight to N, with no lookup for an existing child first.
            return (i)get_store().N(GROUP$0);
        }
    }
    
    /**
     * Gets the "group" element
     */
    public i getGroup()
    {
        synchronized (monitor())
        {
            check_orphaned();
            i target = (i)get_store().b(GROUP$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "group" element
     */
    public void setGroup(i group)
    {
        synchronized (monitor())
        {
            check_orphaned();
            i target = null;
            target = (i)get_store().b(GROUP$0, 0);
            if (target == null)
            {
                target = (i)get_store().N(GROUP$0);
            }
            // set copies the contents of group into target.
            target.set(group);
        }
    }
}
