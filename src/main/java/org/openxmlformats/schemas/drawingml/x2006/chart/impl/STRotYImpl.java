/*
 * Holds an ST_RotY value as a Java int through JavaIntHolderEx, with no members of its own.
 */
package org.openxmlformats.schemas.drawingml.x2006.chart.impl;

import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.drawingml.x2006.chart.ex;

/**
 * An XML ST_RotY(@http://schemas.openxmlformats.org/drawingml/2006/chart).
 *
 * This is an atomic type.
 */
public class STRotYImpl extends JavaIntHolderEx implements ex
{
    public STRotYImpl(z sType)
    {
        super(sType, false);
    }
    
    /**
     * Lets subclasses choose the flag that the public constructor fixes at false.
     */
    protected STRotYImpl(z sType, boolean b)
    {
        super(sType, b);
    }
}
