/*
 * Binds the VML ST_StrokeArrowWidth string enumeration to the XmlBeans enumeration holder; the
 * class has only constructors, so all of its behaviour is inherited.
 */
package com.microsoft.schemas.vml.impl;

import com.microsoft.schemas.vml.STStrokeArrowWidth;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.SchemaType;

/**
 * An XML ST_StrokeArrowWidth(@urn:schemas-microsoft-com:vml).
 *
 * This is a string enumeration type.
 */
public class STStrokeArrowWidthImpl extends JavaStringEnumerationHolderEx implements STStrokeArrowWidth
{
    public STStrokeArrowWidthImpl(SchemaType parent) {
        super(parent, false);
    }

    /**
     * Lets subclasses supply the flag, which the public constructor always sets to false.
     */
    protected STStrokeArrowWidthImpl(SchemaType parent, boolean override) {
        super(parent, override);
    }
}
