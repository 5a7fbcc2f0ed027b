/*
 * Implements STType by extending the XMLBeans string enumeration holder; both constructors simply
 * forward the type and union flag upward.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.STType;

public class STTypeImpl extends JavaStringEnumerationHolderEx implements STType {
    public STTypeImpl(z type) {
        super(type, false);
    }

    protected STTypeImpl(z type, boolean isUnion) {
        super(type, isUnion);
    }
}
