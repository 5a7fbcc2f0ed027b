/*
 * Holds a single bottom element of the urn:schemas-microsoft-com:office:office namespace as a
 * Bottom object in the XML store. Each method locks monitor(), calls check_orphaned(), then passes
 * the BOTTOM$0 name to get_store(). getBottom and setBottom both look at index 0, while
 * addNewBottom calls N directly without looking first.
 */
package com.microsoft.schemas.office.office.impl;

import com.microsoft.schemas.office.office.Bottom;
import com.microsoft.schemas.office.office.BottomDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;

/**
 * A document containing one bottom(@urn:schemas-microsoft-com:office:office) element.
 *
 * This is a complex type.
 */
public class BottomDocumentImpl extends XmlComplexContentImpl implements BottomDocument
{
    /**
     * Element name that all three methods pass to the store.
     */
    private static final QName BOTTOM$0 = 
            new QName("urn:schemas-microsoft-com:office:office", "bottom");
    
    
    public BottomDocumentImpl(z parent)
    {
        super(parent);
    }
    
    public Bottom addNewBottom()
    {
        synchronized (monitor())
        {
            check_orphaned();
            Bottom target = null;
            target = (Bottom) get_store().N(BOTTOM$0);
            return target;
        }
    }
    
    public Bottom getBottom()
    {
        synchronized (monitor())
        {
            check_orphaned();
            Bottom target = null;
            // Index 0 asks for the first entry under the name, and null comes back when there is
            // none.
            target = (Bottom) get_store().b(BOTTOM$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    public void setBottom(Bottom bottom)
    {
        synchronized (monitor())
        {
            check_orphaned();
            Bottom target = null;
            target = (Bottom) get_store().b(BOTTOM$0, 0);
            // N is reached only when index 0 holds nothing, so a present Bottom is overwritten in
            // place with the argument's contents.
            if (target == null)
            {
                target = (Bottom) get_store().N(BOTTOM$0);
            }
            target.set(bottom);
        }
    }
}
