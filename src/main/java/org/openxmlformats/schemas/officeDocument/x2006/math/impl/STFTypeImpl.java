/*
 * Implements STFType on the XmlBeans JavaStringEnumerationHolderEx and inherits all of its value
 * handling.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.officeDocument.x2006.math.STFType;

public class STFTypeImpl extends JavaStringEnumerationHolderEx implements STFType {
    public STFTypeImpl(z sType) {
        super(sType, false);
    }

    /**
     * Subclasses set the boolean here; the public constructor always fixes it at false.
     */
    protected STFTypeImpl(z sType, boolean b) {
        super(sType, b);
    }
}
