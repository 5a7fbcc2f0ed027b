/*
 * Stores an STTLPreviousActionType value in the inherited XmlBeans string-enumeration holder; both
 * constructors just hand sType and a complex flag to the superclass.
 */
package org.openxmlformats.schemas.presentationml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.presentationml.x2006.main.STTLPreviousActionType;

public class STTLPreviousActionTypeImpl extends JavaStringEnumerationHolderEx implements STTLPreviousActionType
{
    
    public STTLPreviousActionTypeImpl(z sType)
    {
        // Instances made through this public constructor always have false as the complex flag.
        super(sType, false);
    }
    
    protected STTLPreviousActionTypeImpl(z sType, boolean complex)
    {
        super(sType, complex);
    }
}
