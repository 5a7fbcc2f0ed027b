/*
 * Manages the optional "spPr" child of an up/down-bar element and always addresses index 0 of that
 * name. Each method locks monitor() and calls check_orphaned() before using get_store(). getSpPr
 * returns null when index 0 yields nothing. setSpPr writes into that child, or into whatever a
 * second store call returns when the lookup is null. addNewSpPr goes straight to that second call.
 */
package org.openxmlformats.schemas.drawingml.x2006.chart.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.drawingml.x2006.chart.eb;
import org.openxmlformats.schemas.drawingml.x2006.main.fk;

/**
 * An XML CT_UpDownBar(@http://schemas.openxmlformats.org/drawingml/2006/chart).
 *
 * This is a complex type.
 */
public class CTUpDownBarImpl extends XmlComplexContentImpl implements eb
{
    private static final QName SPPR$0 = 
        new QName("http://schemas.openxmlformats.org/drawingml/2006/chart", "spPr");
    
    public CTUpDownBarImpl(z sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "spPr" element
     */
    public fk getSpPr()
    {
        synchronized (monitor())
        {
            check_orphaned();
            fk target = null;
            target = (fk)get_store().b(SPPR$0, 0);
            if (target == null)
            {
                // Null means no spPr child was found at index 0.
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "spPr" element
     */
    public boolean isSetSpPr()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Any nonzero result from the store counts as set.
            return get_store().M(SPPR$0) != 0;
        }
    }
    
    /**
     * Sets the "spPr" element
     */
    public void setSpPr(fk spPr)
    {
        synchronized (monitor())
        {
            check_orphaned();
            fk target = null;
            target = (fk)get_store().b(SPPR$0, 0);
            if (target == null)
            {
                // This call runs only when the index-0 lookup gave null, so an existing spPr is
                // written over instead of being followed by another.
                target = (fk)get_store().N(SPPR$0);
            }
            target.set(spPr);
        }
    }
    
    /**
     * Appends and returns a new empty "spPr" element
     */
    public fk addNewSpPr()
    {
        synchronized (monitor())
        {
            check_orphaned();
            fk target = null;
            // No lookup happens first, so an existing spPr is not reused here the way setSpPr
            // reuses it.
            target = (fk)get_store().N(SPPR$0);
            return target;
        }
    }
    
    /**
     * Unsets the "spPr" element
     */
    public void unsetSpPr()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only index 0 is targeted by this removal.
            get_store().d(SPPR$0, 0);
        }
    }
}
