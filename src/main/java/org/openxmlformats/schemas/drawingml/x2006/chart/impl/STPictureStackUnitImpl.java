/*
 * Holds an ST_PictureStackUnit value as a Java double through JavaDoubleHolderEx, with no members
 * of its own.
 */
package org.openxmlformats.schemas.drawingml.x2006.chart.impl;

import org.apache.xmlbeans.impl.values.JavaDoubleHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.drawingml.x2006.chart.ev;

/**
 * An XML ST_PictureStackUnit(@http://schemas.openxmlformats.org/drawingml/2006/chart).
 *
 * This is an atomic type.
 */
public class STPictureStackUnitImpl extends JavaDoubleHolderEx implements ev
{
    public STPictureStackUnitImpl(z sType)
    {
        super(sType, false);
    }
    
    /**
     * Lets subclasses choose the flag that the public constructor fixes at false.
     */
    protected STPictureStackUnitImpl(z sType, boolean b)
    {
        super(sType, b);
    }
}
