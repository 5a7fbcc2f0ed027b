/*
 * Implements STPhoneticAlignment on top of the XMLBeans string enumeration holder, and both
 * constructors only pass their type and union flag to the superclass.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.STPhoneticAlignment;

public class STPhoneticAlignmentImpl extends JavaStringEnumerationHolderEx implements STPhoneticAlignment {
    public STPhoneticAlignmentImpl(z type) {
        super(type, false);
    }

    /**
     * Lets a subclass choose the union flag, which the public constructor fixes to false.
     */
    protected STPhoneticAlignmentImpl(z type, boolean isUnion) {
        super(type, isUnion);
    }
}
