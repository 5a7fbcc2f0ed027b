/*
 * Holds an STTLParaBuildType value via the XmlBeans string-enumeration holder, so the class
 * consists only of forwarding constructors.
 */
package org.openxmlformats.schemas.presentationml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.presentationml.x2006.main.STTLParaBuildType;

public class STTLParaBuildTypeImpl extends JavaStringEnumerationHolderEx implements STTLParaBuildType
{
    
    public STTLParaBuildTypeImpl(z sType)
    {
        super(sType, false);
    }
    
    /**
     * A subclass can pass its own complex flag through this protected overload.
     */
    protected STTLParaBuildTypeImpl(z sType, boolean complex)
    {
        super(sType, complex);
    }
}
