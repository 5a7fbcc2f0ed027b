package com.microsoft.schemas.office.visio.x2012.main.impl;

/**
 * An XML Data(@http://schemas.microsoft.com/office/visio/2012/main).
 *
 * This is an atomic type that is a restriction of com.microsoft.schemas.office.visio.x2012.main.DataType.
 */
public class DataTypeImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements com.microsoft.schemas.office.visio.x2012.main.DataType
{
    
    /**
     * The false flag passed to the superclass marks this holder as a simple-content value of its
     * schema type, not a complex one.
     */
    public DataTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType, false);
    }
    
    /**
     * Lets subclasses pick the complex-content flag themselves; the public constructor always
     * passes false.
     */
    protected DataTypeImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
