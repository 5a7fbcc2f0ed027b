/*
 * Gives STTLDiagramBuildType its implementation by extending the XmlBeans string-enumeration
 * holder; the two constructors differ only in who sets the complex flag.
 */
package org.openxmlformats.schemas.presentationml.x2006.main.impl;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.presentationml.x2006.main.STTLDiagramBuildType;

public class STTLDiagramBuildTypeImpl extends JavaStringEnumerationHolderEx implements STTLDiagramBuildType
{
    
    public STTLDiagramBuildTypeImpl(z sType)
    {
        // Here the complex flag is always false.
        super(sType, false);
    }
    
    protected STTLDiagramBuildTypeImpl(z sType, boolean complex)
    {
        super(sType, complex);
    }
}
