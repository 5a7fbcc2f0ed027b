/*
 * Maps the VML "formulas" element onto an XmlBeans complex-content bean with three accessors. They
 * all give the store FORMULAS$0 as the only name, and each wraps its work in the monitor() lock
 * after check_orphaned(). setFormulas reuses the child at index 0 when it is present and otherwise
 * builds one with N, then copies its argument into that child.
 */
package com.microsoft.schemas.vml.impl;

import com.microsoft.schemas.vml.h;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.SchemaType;

/**
 * An XML formulas(@urn:schemas-microsoft-com:vml).
 *
 * This is a complex type.
 */
public class FormulasDocumentImpl extends XmlComplexContentImpl implements com.microsoft.schemas.vml.FormulasDocument
{
    /**
     * A shared, immutable key, so changing it redirects all three accessors at once.
     */
    private static final QName FORMULAS$0 =
        new QName("urn:schemas-microsoft-com:vml", "formulas");
    
    public FormulasDocumentImpl(SchemaType parent)
    {
        super(parent);
    }
    
    /**
     * Appends and returns a new empty "formulas" element
     */
    public h addNewFormulas()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return (h)get_store().N(FORMULAS$0);
        }
    }
    
    /**
     * Gets the "formulas" element
     */
    public h getFormulas()
    {
        synchronized (monitor())
        {
            check_orphaned();
            h target = (h)get_store().b(FORMULAS$0, 0);
            if (target == null)
            {
                // Callers must handle null when the store has nothing at index 0.
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "formulas" element
     */
    public void setFormulas(h formulas)
    {
        synchronized (monitor())
        {
            check_orphaned();
            h target = null;
            target = (h)get_store().b(FORMULAS$0, 0);
            if (target == null)
            {
                target = (h)get_store().N(FORMULAS$0);
            }
            target.set(formulas);
        }
    }
}
