/*
 * Implements cb as a XmlBeans JavaStringHolderEx, with all value handling inherited.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.officeDocument.x2006.math.cb;

public class STStringImpl extends JavaStringHolderEx implements cb {
    public STStringImpl(z sType) {
        super(sType, false);
    }

    /**
     * Passes the given boolean to the superclass, whereas the public constructor always passes
     * false.
     */
    protected STStringImpl(z sType, boolean b) {
        super(sType, b);
    }
}
