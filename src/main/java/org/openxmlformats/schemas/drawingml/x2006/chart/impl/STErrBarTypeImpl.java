package org.openxmlformats.schemas.drawingml.x2006.chart.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.drawingml.x2006.chart.STErrBarType;

/**
 * An XML ST_ErrBarType(@http://schemas.openxmlformats.org/drawingml/2006/chart).
 *
 * This is an atomic type that is a restriction of org.openxmlformats.schemas.drawingml.x2006.chart.STErrBarType.
 */
public class STErrBarTypeImpl extends JavaStringEnumerationHolderEx implements STErrBarType
{
    public STErrBarTypeImpl(z sType)
    {
        // Passing false selects the default holder behaviour; subclasses may pass another flag
        // through the protected constructor.
        super(sType, false);
    }
    
    protected STErrBarTypeImpl(z sType, boolean b)
    {
        super(sType, b);
    }
}
