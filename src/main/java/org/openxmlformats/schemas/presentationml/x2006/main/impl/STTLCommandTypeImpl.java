/*
 * Holds an STTLCommandType value in the XmlBeans string-enumeration holder, whose inherited code
 * does all of the work.
 */
package org.openxmlformats.schemas.presentationml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.presentationml.x2006.main.STTLCommandType;

public class STTLCommandTypeImpl extends JavaStringEnumerationHolderEx implements STTLCommandType
{
    
    public STTLCommandTypeImpl(z sType)
    {
        super(sType, false);
    }
    
    /**
     * Protected, so only a subclass chooses the complex flag passed upward.
     */
    protected STTLCommandTypeImpl(z sType, boolean complex)
    {
        super(sType, complex);
    }
}
