/*
 * Implements STSmartTagShow with the XMLBeans string enumeration holder, and its constructors just
 * hand the type and union flag to the superclass.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.STSmartTagShow;

public class STSmartTagShowImpl extends JavaStringEnumerationHolderEx implements STSmartTagShow {
    public STSmartTagShowImpl(z type) {
        super(type, false);
    }

    protected STSmartTagShowImpl(z type, boolean isUnion) {
        super(type, isUnion);
    }
}
