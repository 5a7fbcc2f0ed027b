/*
 * Backs STTLBehaviorOverrideType with the XmlBeans string-enumeration holder; no behaviour is
 * added beyond forwarding sType and a complex flag.
 */
package org.openxmlformats.schemas.presentationml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.presentationml.x2006.main.STTLBehaviorOverrideType;

public class STTLBehaviorOverrideTypeImpl extends JavaStringEnumerationHolderEx implements STTLBehaviorOverrideType
{
    
    public STTLBehaviorOverrideTypeImpl(z sType)
    {
        super(sType, false);
    }
    
    /**
     * A subclass supplies the complex flag here instead of the fixed false.
     */
    protected STTLBehaviorOverrideTypeImpl(z sType, boolean complex)
    {
        super(sType, complex);
    }
}
