/*
 * Implements STVolDepType on the XMLBeans string enumeration holder, inheriting all value handling
 * and only forwarding the type and union flag.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.STVolDepType;

public class STVolDepTypeImpl extends JavaStringEnumerationHolderEx implements STVolDepType {
    public STVolDepTypeImpl(z type) {
        super(type, false);
    }

    protected STVolDepTypeImpl(z type, boolean isUnion) {
        super(type, isUnion);
    }
}
