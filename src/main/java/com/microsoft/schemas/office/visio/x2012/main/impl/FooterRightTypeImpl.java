/*
 * Wraps an element's string content in the XmlBeans string-holder base with no further members;
 * both constructors simply pass the schema type and flag to it.
 */
package com.microsoft.schemas.office.visio.x2012.main.impl;

import com.microsoft.schemas.office.visio.x2012.main.FooterRightType;

import org.apache.xmlbeans.SchemaType;

public class FooterRightTypeImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements FooterRightType
{
    
    public FooterRightTypeImpl(SchemaType sType)
    {
        super(sType, true);
    }
    
    protected FooterRightTypeImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
