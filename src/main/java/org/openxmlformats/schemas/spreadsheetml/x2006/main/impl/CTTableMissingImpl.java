/*
 * Binds CTTableMissing to the XmlBeans complex content base; it adds no accessors, so all
 * behaviour comes from the superclass and schema type.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTTableMissing;

public class CTTableMissingImpl extends XmlComplexContentImpl implements CTTableMissing {

    public CTTableMissingImpl(SchemaType sType) {
        super(sType);
    }
}
