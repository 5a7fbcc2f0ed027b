/*
 * Holds a long value through the XmlBeans long holder and implements fj; the class itself only
 * forwards its constructor arguments.
 */
package org.openxmlformats.schemas.presentationml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaLongHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.presentationml.x2006.main.fj;

public class STTLTimeNodeIDImpl extends JavaLongHolderEx implements fj
{
    
    public STTLTimeNodeIDImpl(z sType)
    {
        super(sType, false);
    }
    
    /**
     * Protected, so the complex flag can be chosen only by a subclass.
     */
    protected STTLTimeNodeIDImpl(z sType, boolean complex)
    {
        super(sType, complex);
    }
}
