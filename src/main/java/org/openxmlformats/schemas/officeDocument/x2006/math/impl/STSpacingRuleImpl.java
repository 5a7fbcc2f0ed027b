/*
 * Implements ca as a XmlBeans JavaIntHolderEx and adds nothing beyond its constructors.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.officeDocument.x2006.math.ca;

public class STSpacingRuleImpl extends JavaIntHolderEx implements ca {
    public STSpacingRuleImpl(z sType) {
        super(sType, false);
    }

    /**
     * Hands the caller's boolean through; the public constructor always uses false.
     */
    protected STSpacingRuleImpl(z sType, boolean b) {
        super(sType, b);
    }
}
