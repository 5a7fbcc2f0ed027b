/*
 * Holds an ST_LblOffset value as a Java int through JavaIntHolderEx, with no members of its own.
 */
package org.openxmlformats.schemas.drawingml.x2006.chart.impl;

import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.drawingml.x2006.chart.eo;

/**
 * An XML ST_LblOffset(@http://schemas.openxmlformats.org/drawingml/2006/chart).
 *
 * This is an atomic type.
 */
public class STLblOffsetImpl extends JavaIntHolderEx implements eo
{
    public STLblOffsetImpl(z sType)
    {
        super(sType, false);
    }
    
    /**
     * Lets subclasses choose the flag that the public constructor fixes at false.
     */
    protected STLblOffsetImpl(z sType, boolean b)
    {
        super(sType, b);
    }
}
