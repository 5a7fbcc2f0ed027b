/*
 * Gives STTLBehaviorAdditiveType a concrete class by extending the XmlBeans string-enumeration
 * holder, which holds the value and checks it.
 */
package org.openxmlformats.schemas.presentationml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.presentationml.x2006.main.STTLBehaviorAdditiveType;

public class STTLBehaviorAdditiveTypeImpl extends JavaStringEnumerationHolderEx implements STTLBehaviorAdditiveType
{
    
    public STTLBehaviorAdditiveTypeImpl(z sType)
    {
        // Callers of the public constructor always get false for the complex flag.
        super(sType, false);
    }
    
    protected STTLBehaviorAdditiveTypeImpl(z sType, boolean complex)
    {
        super(sType, complex);
    }
}
