package org.openxmlformats.schemas.drawingml.x2006.chart.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.drawingml.x2006.chart.STTimeUnit;

/**
 * An XML ST_TimeUnit(@http://schemas.openxmlformats.org/drawingml/2006/chart).
 *
 * This is an atomic type that is a restriction of org.openxmlformats.schemas.drawingml.x2006.chart.STTimeUnit.
 */
public class STTimeUnitImpl extends JavaStringEnumerationHolderEx implements STTimeUnit
{
    public STTimeUnitImpl(z sType)
    {
        // The value is stored as one of a fixed set of string values; false is the plain flag, and
        // subclasses may override it.
        super(sType, false);
    }
    
    protected STTimeUnitImpl(z sType, boolean b)
    {
        super(sType, b);
    }
}
