/*
 * Implements STQualifier by inheriting XMLBeans string enumeration storage; the constructors add
 * no logic beyond choosing the union flag for the superclass.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.STQualifier;

public class STQualifierImpl extends JavaStringEnumerationHolderEx implements STQualifier {
    public STQualifierImpl(z type) {
        super(type, false);
    }

    protected STQualifierImpl(z type, boolean isUnion) {
        super(type, isUnion);
    }
}
