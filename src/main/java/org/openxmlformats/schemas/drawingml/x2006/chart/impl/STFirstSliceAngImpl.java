/*
 * Holds an ST_FirstSliceAng value as a Java int through JavaIntHolderEx, with no members of its
 * own.
 */
package org.openxmlformats.schemas.drawingml.x2006.chart.impl;

import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.drawingml.x2006.chart.ek;

/**
 * An XML ST_FirstSliceAng(@http://schemas.openxmlformats.org/drawingml/2006/chart).
 *
 * This is an atomic type.
 */
public class STFirstSliceAngImpl extends JavaIntHolderEx implements ek
{
    public STFirstSliceAngImpl(z sType)
    {
        super(sType, false);
    }
    
    /**
     * Lets subclasses choose the flag that the public constructor fixes at false.
     */
    protected STFirstSliceAngImpl(z sType, boolean b)
    {
        super(sType, b);
    }
}
