/*
 * Holds a union value through the XmlBeans union holder and implements the three listed
 * interfaces, including STTLTimeIndefinite; apart from its constructors, all of its behaviour is
 * inherited.
 */
package org.openxmlformats.schemas.presentationml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.XmlUnionImpl;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.drawingml.x2006.main.iq;
import org.openxmlformats.schemas.presentationml.x2006.main.STTLTimeIndefinite;
import org.openxmlformats.schemas.presentationml.x2006.main.fi;

public class STTLTimeAnimateValueTimeImpl extends XmlUnionImpl implements iq, STTLTimeIndefinite, fi
{
    
    public STTLTimeAnimateValueTimeImpl(z sType)
    {
        // The complex flag is always false here; use the protected overload for any other value.
        super(sType, false);
    }
    
    protected STTLTimeAnimateValueTimeImpl(z sType, boolean complex)
    {
        super(sType, complex);
    }
}
