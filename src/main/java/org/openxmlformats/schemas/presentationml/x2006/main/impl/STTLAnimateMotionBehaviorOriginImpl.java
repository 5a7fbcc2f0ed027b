/*
 * Represents STTLAnimateMotionBehaviorOrigin as an XmlBeans string enumeration, leaving the
 * storage and checking of the value to the inherited holder.
 */
package org.openxmlformats.schemas.presentationml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.presentationml.x2006.main.STTLAnimateMotionBehaviorOrigin;

public class STTLAnimateMotionBehaviorOriginImpl extends JavaStringEnumerationHolderEx implements STTLAnimateMotionBehaviorOrigin
{
    
    public STTLAnimateMotionBehaviorOriginImpl(z sType)
    {
        super(sType, false);
    }
    
    /**
     * Unlike the public constructor, which fixes the flag at false, this one lets a subclass pass
     * its own complex flag.
     */
    protected STTLAnimateMotionBehaviorOriginImpl(z sType, boolean complex)
    {
        super(sType, complex);
    }
}
