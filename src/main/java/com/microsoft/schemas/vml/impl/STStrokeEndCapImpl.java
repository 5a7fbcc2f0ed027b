/*
 * Binds the VML ST_StrokeEndCap string enumeration to the XmlBeans enumeration holder; the class
 * holds only constructors, so all of its logic is inherited.
 */
package com.microsoft.schemas.vml.impl;

import com.microsoft.schemas.vml.STStrokeEndCap;

import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.SchemaType;

/**
 * An XML ST_StrokeEndCap(@urn:schemas-microsoft-com:vml).
 *
 * This is a string enumeration type.
 */
public class STStrokeEndCapImpl extends JavaStringEnumerationHolderEx implements STStrokeEndCap
{
    public STStrokeEndCapImpl(SchemaType parent) {
        super(parent, false);
    }

    /**
     * Lets subclasses pass the flag through instead of the false used above.
     */
    protected STStrokeEndCapImpl(SchemaType parent, boolean override) {
        super(parent, override);
    }
}
