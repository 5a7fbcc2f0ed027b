/*
 * Implements STTopBot on the XmlBeans JavaStringEnumerationHolderEx, adding nothing beyond its
 * constructors.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.officeDocument.x2006.math.STTopBot;

public class STTopBotImpl extends JavaStringEnumerationHolderEx implements STTopBot {
    public STTopBotImpl(z sType) {
        super(sType, false);
    }

    /**
     * Forwards the caller's boolean unchanged, while the public constructor always uses false.
     */
    protected STTopBotImpl(z sType, boolean b) {
        super(sType, b);
    }
}
