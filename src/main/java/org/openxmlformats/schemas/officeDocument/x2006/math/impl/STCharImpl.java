/*
 * Implements bx as a XmlBeans JavaStringHolderEx and adds no behaviour of its own.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.officeDocument.x2006.math.bx;

public class STCharImpl extends JavaStringHolderEx implements bx {
    public STCharImpl(z sType) {
        super(sType, false);
    }

    /**
     * Forwards the caller's boolean to the superclass; the public constructor always uses false.
     */
    protected STCharImpl(z sType, boolean b) {
        super(sType, b);
    }
}
