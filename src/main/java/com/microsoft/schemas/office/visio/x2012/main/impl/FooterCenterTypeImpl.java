/*
 * Holds an element's string content through the XmlBeans string-holder base and adds nothing more;
 * both constructors only forward the schema type and the flag.
 */
package com.microsoft.schemas.office.visio.x2012.main.impl;

import com.microsoft.schemas.office.visio.x2012.main.FooterCenterType;

import org.apache.xmlbeans.SchemaType;

public class FooterCenterTypeImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements FooterCenterType
{
    
    public FooterCenterTypeImpl(SchemaType sType)
    {
        super(sType, true);
    }
    
    protected FooterCenterTypeImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
