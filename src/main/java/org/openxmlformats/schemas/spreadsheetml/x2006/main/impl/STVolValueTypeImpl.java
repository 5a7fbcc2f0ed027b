/*
 * Implements STVolValueType as an XMLBeans string enumeration holder; the public constructor
 * passes false for the union flag, the protected one forwards it.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.STVolValueType;

public class STVolValueTypeImpl extends JavaStringEnumerationHolderEx implements STVolValueType {
    public STVolValueTypeImpl(z type) {
        super(type, false);
    }

    protected STVolValueTypeImpl(z type, boolean isUnion) {
        super(type, isUnion);
    }
}
