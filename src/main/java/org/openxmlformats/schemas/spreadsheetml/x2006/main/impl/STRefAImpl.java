/*
 * Implements STRefA on the plain XMLBeans string holder rather than the enumeration holder, so
 * this class adds no list of allowed values itself.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.STRefA;

public class STRefAImpl extends JavaStringHolderEx implements STRefA {
    public STRefAImpl(z type) {
        super(type, false);
    }

    protected STRefAImpl(z type, boolean isUnion) {
        super(type, isUnion);
    }
}
