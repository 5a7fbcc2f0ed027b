/*
 * Implements STSortBy on the XMLBeans string enumeration holder; value storage is inherited and
 * the constructors only forward their arguments.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.STSortBy;

public class STSortByImpl extends JavaStringEnumerationHolderEx implements STSortBy {
    public STSortByImpl(z type) {
        super(type, false);
    }

    protected STSortByImpl(z type, boolean isUnion) {
        super(type, isUnion);
    }
}
