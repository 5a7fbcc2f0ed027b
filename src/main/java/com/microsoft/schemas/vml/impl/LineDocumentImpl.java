/*
 * Backs one VML "line" element with XmlBeans complex content. getLine and setLine both look at the
 * child at index 0 under LINE$0, and setLine makes one through N only if that lookup finds
 * nothing, then copies its argument in. Every method holds the monitor() lock and calls
 * check_orphaned() before it reaches the store.
 */
package com.microsoft.schemas.vml.impl;

import com.microsoft.schemas.vml.n;
import com.microsoft.schemas.vml.LineDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.SchemaType;

/**
 * An XML line(@urn:schemas-microsoft-com:vml).
 *
 * This is a complex type.
 */
public class LineDocumentImpl extends XmlComplexContentImpl implements LineDocument
{
    private static final QName LINE$0 = 
        new QName("urn:schemas-microsoft-com:vml", "line");
    
    public LineDocumentImpl(SchemaType parent)
    {
        super(parent);
    }
    
    /**
     * Appends and returns a new empty "line" element
     */
    public n addNewLine()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Each call goes to N, whether or not a line child is already present.
            return (n)get_store().N(LINE$0);
        }
    }
    
    /**
     * Gets the "line" element
     */
    public n getLine()
    {
        synchronized (monitor())
        {
            check_orphaned();
            n target = (n)get_store().b(LINE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "line" element
     */
    public void setLine(n line)
    {
        synchronized (monitor())
        {
            check_orphaned();
            n target = null;
            target = (n)get_store().b(LINE$0, 0);
            if (target == null)
            {
                target = (n)get_store().N(LINE$0);
            }
            // Copies the content of line into target, so the argument object itself is not stored.
            target.set(line);
        }
    }
}
