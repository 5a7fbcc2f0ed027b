/*
 * Wraps an STTLAnimateMotionPathEditMode value in the XmlBeans string-enumeration holder; both
 * constructors forward sType and a complex flag to the superclass.
 */
package org.openxmlformats.schemas.presentationml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.presentationml.x2006.main.STTLAnimateMotionPathEditMode;

public class STTLAnimateMotionPathEditModeImpl extends JavaStringEnumerationHolderEx implements STTLAnimateMotionPathEditMode
{
    
    public STTLAnimateMotionPathEditModeImpl(z sType)
    {
        // The complex flag is false for every instance made through this public constructor.
        super(sType, false);
    }
    
    protected STTLAnimateMotionPathEditModeImpl(z sType, boolean complex)
    {
        super(sType, complex);
    }
}
