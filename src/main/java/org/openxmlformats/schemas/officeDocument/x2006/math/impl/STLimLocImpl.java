/*
 * Implements STLimLoc on top of the XmlBeans JavaStringEnumerationHolderEx and adds nothing beyond
 * its constructors.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.officeDocument.x2006.math.STLimLoc;

public class STLimLocImpl extends JavaStringEnumerationHolderEx implements STLimLoc {
    public STLimLocImpl(z sType) {
        super(sType, false);
    }

    /**
     * Passes the given boolean on unchanged, whereas the public constructor always passes false.
     */
    protected STLimLocImpl(z sType, boolean b) {
        super(sType, b);
    }
}
