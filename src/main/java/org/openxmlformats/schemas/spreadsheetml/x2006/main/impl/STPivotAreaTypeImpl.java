/*
 * Backs STPivotAreaType with the XMLBeans string enumeration holder; the public constructor fixes
 * the union flag to false and the protected one forwards it.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.STPivotAreaType;

public class STPivotAreaTypeImpl extends JavaStringEnumerationHolderEx implements STPivotAreaType {
    public STPivotAreaTypeImpl(z type) {
        super(type, false);
    }

    protected STPivotAreaTypeImpl(z type, boolean isUnion) {
        super(type, isUnion);
    }
}
