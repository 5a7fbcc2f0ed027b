/*
 * Implements STTableType on the XMLBeans string enumeration holder; the constructors forward the
 * type, with the public one fixing the union flag to false.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.STTableType;

public class STTableTypeImpl extends JavaStringEnumerationHolderEx implements STTableType {
    public STTableTypeImpl(z type) {
        super(type, false);
    }

    protected STTableTypeImpl(z type, boolean isUnion) {
        super(type, isUnion);
    }
}
