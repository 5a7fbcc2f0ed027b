package org.openxmlformats.schemas.drawingml.x2006.chart.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.drawingml.x2006.chart.STErrDir;

/**
 * An XML ST_ErrDir(@http://schemas.openxmlformats.org/drawingml/2006/chart).
 *
 * This is an atomic type that is a restriction of org.openxmlformats.schemas.drawingml.x2006.chart.STErrDir.
 */
public class STErrDirImpl extends JavaStringEnumerationHolderEx implements STErrDir
{
    public STErrDirImpl(z sType)
    {
        // Passing false selects the default holder behaviour; subclasses can choose differently
        // through the protected constructor.
        super(sType, false);
    }
    
    protected STErrDirImpl(z sType, boolean b)
    {
        super(sType, b);
    }
}
