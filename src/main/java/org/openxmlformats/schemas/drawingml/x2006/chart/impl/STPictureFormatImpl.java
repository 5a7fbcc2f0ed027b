package org.openxmlformats.schemas.drawingml.x2006.chart.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.drawingml.x2006.chart.STPictureFormat;

/**
 * An XML ST_PictureFormat(@http://schemas.openxmlformats.org/drawingml/2006/chart).
 *
 * This is an atomic type that is a restriction of org.openxmlformats.schemas.drawingml.x2006.chart.STPictureFormat.
 */
public class STPictureFormatImpl extends JavaStringEnumerationHolderEx implements STPictureFormat
{
    public STPictureFormatImpl(z sType)
    {
        // The value is stored as one of a fixed set of string values; false is the plain flag, and
        // subclasses may pass another.
        super(sType, false);
    }
    
    protected STPictureFormatImpl(z sType, boolean b)
    {
        super(sType, b);
    }
}
