/*
 * Implements STWebSourceType through the XMLBeans string enumeration holder; its constructors add
 * nothing beyond passing the type and union flag on.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.STWebSourceType;

public class STWebSourceTypeImpl extends JavaStringEnumerationHolderEx implements STWebSourceType {
    public STWebSourceTypeImpl(z type) {
        super(type, false);
    }

    protected STWebSourceTypeImpl(z type, boolean isUnion) {
        super(type, isUnion);
    }
}
