/*
 * Binds an XML complex type in the OpenXML math namespace to a Java object that manages one
 * optional child element. Each accessor locks monitor(), calls check_orphaned() and then works on
 * the backing store through the shared CTRL_PR$0 name.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.officeDocument.x2006.math.ad;
import org.openxmlformats.schemas.officeDocument.x2006.math.l;

/**
 * An XML CT_LimUppPr(@http://schemas.openxmlformats.org/officeDocument/2006/math).
 *
 * This is a complex type.
 */
public class CTLimUppPrImpl extends XmlComplexContentImpl implements ad
{
    
    /**
     * Every accessor passes this same constant to the store, so changing it changes which child
     * element all five methods read or write.
     */
    private static final QName CTRL_PR$0 =
        new QName("http://schemas.openxmlformats.org/officeDocument/2006/math", "ctrlPr");
    
    public CTLimUppPrImpl(z sType)
    {
        super(sType);
    }
    
    /**
     * Appends and returns a new empty "ctrlPr" element
     */
    public l addNewCtrlPr()
    {
        // Holding monitor() keeps store access from different threads on this object from
        // interleaving.
        synchronized (monitor())
        {
            check_orphaned();
            return (l)get_store().N(CTRL_PR$0);
        }
    }
    
    /**
     * Gets the "ctrlPr" element
     */
    public l getCtrlPr()
    {
        synchronized (monitor())
        {
            check_orphaned();
            l target = null;
            target = (l)get_store().b(CTRL_PR$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "ctrlPr" element
     */
    public boolean isSetCtrlPr()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Any nonzero M result counts as present, not only a result of one.
            return get_store().M(CTRL_PR$0) != 0;
        }
    }
    
    /**
     * Sets the "ctrlPr" element
     */
    public void setCtrlPr(l ctrlPr)
    {
        synchronized (monitor())
        {
            check_orphaned();
            l target = null;
            // Reuses the child at index 0 when one exists, so repeated calls overwrite one element
            // instead of adding more; N is called only when the lookup returns null.
            target = (l)get_store().b(CTRL_PR$0, 0);
            if (target == null)
            {
                target = (l)get_store().N(CTRL_PR$0);
            }
            target.set(ctrlPr);
        }
    }
    
    /**
     * Unsets the "ctrlPr" element
     */
    public void unsetCtrlPr()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only index 0 is passed.
            get_store().d(CTRL_PR$0, 0);
        }
    }
}
