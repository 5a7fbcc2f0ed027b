/*
 * Implements STRwColActionType on the XMLBeans string enumeration holder; its two constructors
 * differ only in whether the union flag is fixed to false or supplied.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.STRwColActionType;

public class STRwColActionTypeImpl extends JavaStringEnumerationHolderEx implements STRwColActionType {
    public STRwColActionTypeImpl(z type) {
        super(type, false);
    }

    protected STRwColActionTypeImpl(z type, boolean isUnion) {
        super(type, isUnion);
    }
}
