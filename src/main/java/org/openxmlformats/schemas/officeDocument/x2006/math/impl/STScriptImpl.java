/*
 * Implements STScript on the XmlBeans JavaStringEnumerationHolderEx and inherits all of its value
 * handling.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.officeDocument.x2006.math.STScript;

public class STScriptImpl extends JavaStringEnumerationHolderEx implements STScript {
    public STScriptImpl(z sType) {
        super(sType, false);
    }

    /**
     * Forwards the caller's boolean, while the public constructor always fixes it to false.
     */
    protected STScriptImpl(z sType, boolean b) {
        super(sType, b);
    }
}
