/*
 * Implements STRevisionAction through the XMLBeans string enumeration holder; the public
 * constructor passes false for the union flag, while subclasses may pass their own.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.STRevisionAction;

public class STRevisionActionImpl extends JavaStringEnumerationHolderEx implements STRevisionAction {
    public STRevisionActionImpl(z type) {
        super(type, false);
    }

    protected STRevisionActionImpl(z type, boolean isUnion) {
        super(type, isUnion);
    }
}
