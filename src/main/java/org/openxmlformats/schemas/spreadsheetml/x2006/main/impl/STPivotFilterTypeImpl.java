/*
 * Implements STPivotFilterType as a string enumeration held by the XMLBeans superclass, with
 * constructors that do nothing but forward the type and union flag.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.STPivotFilterType;

public class STPivotFilterTypeImpl extends JavaStringEnumerationHolderEx implements STPivotFilterType {
    public STPivotFilterTypeImpl(z type) {
        super(type, false);
    }

    protected STPivotFilterTypeImpl(z type, boolean isUnion) {
        super(type, isUnion);
    }
}
