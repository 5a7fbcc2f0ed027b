/*
 * Implements STStyle on the XmlBeans JavaStringEnumerationHolderEx and inherits all of its value
 * handling.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.officeDocument.x2006.math.STStyle;

public class STStyleImpl extends JavaStringEnumerationHolderEx implements STStyle {
    public STStyleImpl(z sType) {
        super(sType, false);
    }

    /**
     * Subclasses supply the boolean here; the public constructor always fixes it to false.
     */
    protected STStyleImpl(z sType, boolean b) {
        super(sType, b);
    }
}
