/*
 * Implements STBreakBin on top of the XmlBeans JavaStringEnumerationHolderEx and inherits all of
 * its value handling.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.officeDocument.x2006.math.STBreakBin;

public class STBreakBinImpl extends JavaStringEnumerationHolderEx implements STBreakBin {
    public STBreakBinImpl(z sType) {
        super(sType, false);
    }

    /**
     * Lets subclasses choose the boolean that the public constructor always fixes to false.
     */
    protected STBreakBinImpl(z sType, boolean b) {
        super(sType, b);
    }
}
