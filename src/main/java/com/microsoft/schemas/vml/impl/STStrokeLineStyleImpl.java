/*
 * Binds the VML ST_StrokeLineStyle string enumeration to the XmlBeans enumeration holder; the
 * class defines only constructors, so the base class provides all of its behaviour.
 */
package com.microsoft.schemas.vml.impl;

import com.microsoft.schemas.vml.STStrokeLineStyle;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.SchemaType;

/**
 * An XML ST_StrokeLineStyle(@urn:schemas-microsoft-com:vml).
 *
 * This is a string enumeration type.
 */
public class STStrokeLineStyleImpl extends JavaStringEnumerationHolderEx implements STStrokeLineStyle
{
    public STStrokeLineStyleImpl(SchemaType parent) {
        super(parent, false);
    }

    /**
     * Lets a subclass pass its own flag, which the public constructor fixes at false.
     */
    protected STStrokeLineStyleImpl(SchemaType parent, boolean override) {
        super(parent, override);
    }
}
