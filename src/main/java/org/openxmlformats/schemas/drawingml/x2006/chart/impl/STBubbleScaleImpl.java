/*
 * Holds an ST_BubbleScale value as a Java int through JavaIntHolderEx, with no members of its own.
 */
package org.openxmlformats.schemas.drawingml.x2006.chart.impl;

import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.drawingml.x2006.chart.ei;

/**
 * An XML ST_BubbleScale(@http://schemas.openxmlformats.org/drawingml/2006/chart).
 *
 * This is an atomic type.
 */
public class STBubbleScaleImpl extends JavaIntHolderEx implements ei
{
    public STBubbleScaleImpl(z sType)
    {
        super(sType, false);
    }
    
    /**
     * Lets subclasses choose the flag that the public constructor fixes at false.
     */
    protected STBubbleScaleImpl(z sType, boolean b)
    {
        super(sType, b);
    }
}
