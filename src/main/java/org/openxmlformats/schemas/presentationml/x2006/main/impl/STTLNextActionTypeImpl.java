/*
 * Backs STTLNextActionType with the XmlBeans string-enumeration holder, which keeps the enumerated
 * value; this class forwards its constructor arguments unchanged.
 */
package org.openxmlformats.schemas.presentationml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.presentationml.x2006.main.STTLNextActionType;

public class STTLNextActionTypeImpl extends JavaStringEnumerationHolderEx implements STTLNextActionType
{
    
    public STTLNextActionTypeImpl(z sType)
    {
        super(sType, false);
    }
    
    /**
     * Lets a subclass pass a complex flag other than false.
     */
    protected STTLNextActionTypeImpl(z sType, boolean complex)
    {
        super(sType, complex);
    }
}
