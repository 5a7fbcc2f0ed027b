/*
 * Implements STTargetScreenSize with the XMLBeans string enumeration holder; nothing beyond
 * constructor forwarding is added, and the public constructor always passes false for the union
 * flag.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.STTargetScreenSize;

public class STTargetScreenSizeImpl extends JavaStringEnumerationHolderEx implements STTargetScreenSize {
    public STTargetScreenSizeImpl(z type) {
        super(type, false);
    }

    protected STTargetScreenSizeImpl(z type, boolean isUnion) {
        super(type, isUnion);
    }
}
