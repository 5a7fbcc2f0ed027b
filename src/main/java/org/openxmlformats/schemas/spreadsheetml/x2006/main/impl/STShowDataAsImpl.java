/*
 * Implements STShowDataAs as an XMLBeans string enumeration holder; both constructors delegate
 * straight to the superclass, the public one with the union flag false.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.STShowDataAs;

public class STShowDataAsImpl extends JavaStringEnumerationHolderEx implements STShowDataAs {
    public STShowDataAsImpl(z type) {
        super(type, false);
    }

    protected STShowDataAsImpl(z type, boolean isUnion) {
        super(type, isUnion);
    }
}
