package org.openxmlformats.schemas.drawingml.x2006.chart.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.drawingml.x2006.chart.STErrValType;

/**
 * An XML ST_ErrValType(@http://schemas.openxmlformats.org/drawingml/2006/chart).
 *
 * This is an atomic type that is a restriction of org.openxmlformats.schemas.drawingml.x2006.chart.STErrValType.
 */
public class STErrValTypeImpl extends JavaStringEnumerationHolderEx implements STErrValType
{
    public STErrValTypeImpl(z sType)
    {
        // Passing false selects the default holder behaviour; subclasses may pass another flag
        // through the protected constructor.
        super(sType, false);
    }
    
    protected STErrValTypeImpl(z sType, boolean b)
    {
        super(sType, b);
    }
}
