/*
 * Implements STScope by extending the XMLBeans string enumeration holder, leaving all value
 * handling to the superclass and only forwarding constructor arguments.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.STScope;

public class STScopeImpl extends JavaStringEnumerationHolderEx implements STScope {
    public STScopeImpl(z type) {
        super(type, false);
    }

    protected STScopeImpl(z type, boolean isUnion) {
        super(type, isUnion);
    }
}
