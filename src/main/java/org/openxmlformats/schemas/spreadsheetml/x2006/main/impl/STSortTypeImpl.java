/*
 * Implements STSortType by inheriting XMLBeans string enumeration storage, with constructors that
 * only choose the union flag for the superclass.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.STSortType;

public class STSortTypeImpl extends JavaStringEnumerationHolderEx implements STSortType {
    public STSortTypeImpl(z type) {
        super(type, false);
    }

    protected STSortTypeImpl(z type, boolean isUnion) {
        super(type, isUnion);
    }
}
