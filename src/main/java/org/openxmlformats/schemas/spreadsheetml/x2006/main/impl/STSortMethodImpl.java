/*
 * Implements STSortMethod through the XMLBeans string enumeration holder; the public constructor
 * passes false as the union flag, the protected one passes the caller's.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.STSortMethod;

public class STSortMethodImpl extends JavaStringEnumerationHolderEx implements STSortMethod {
    public STSortMethodImpl(z type) {
        super(type, false);
    }

    protected STSortMethodImpl(z type, boolean isUnion) {
        super(type, isUnion);
    }
}
