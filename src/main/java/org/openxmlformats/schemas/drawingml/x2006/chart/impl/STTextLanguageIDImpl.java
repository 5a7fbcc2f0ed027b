/*
 * Holds an ST_TextLanguageID value as a Java string through JavaStringHolderEx, with no members of
 * its own.
 */
package org.openxmlformats.schemas.drawingml.x2006.chart.impl;

import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.drawingml.x2006.chart.fb;

/**
 * An XML ST_TextLanguageID(@http://schemas.openxmlformats.org/drawingml/2006/chart).
 *
 * This is an atomic type.
 */
public class STTextLanguageIDImpl extends JavaStringHolderEx implements fb
{
    public STTextLanguageIDImpl(z sType)
    {
        super(sType, false);
    }
    
    /**
     * Lets subclasses choose the flag that the public constructor fixes at false.
     */
    protected STTextLanguageIDImpl(z sType, boolean b)
    {
        super(sType, b);
    }
}
