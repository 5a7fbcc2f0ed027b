/*
 * Gives access to the math-namespace "mathPr" child of the backing document as an al object.
 * getMathPr and setMathPr both call b(MATHPR$0, 0). setMathPr calls N only when b returns null,
 * while addNewMathPr calls N on every call. All three run under monitor() after check_orphaned.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.officeDocument.x2006.math.al;
import org.openxmlformats.schemas.officeDocument.x2006.math.bu;

public class MathPrDocumentImpl extends XmlComplexContentImpl implements bu {
    private static final QName MATHPR$0 = new QName("http://schemas.openxmlformats.org/officeDocument/2006/math", "mathPr");

    public MathPrDocumentImpl(z sType) {
        super(sType);
    }

    public al getMathPr() {
        synchronized (monitor()) {
            check_orphaned();
            // Both branches below return target, so the result equals whatever b returns, null
            // included.
            al target = (al) get_store().b(MATHPR$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    public void setMathPr(al mathPr) {
        synchronized (monitor()) {
            check_orphaned();
            // The mathPr argument is then passed to set on the object from b, or on the object
            // from N when b returned null.
            al target = (al) get_store().b(MATHPR$0, 0);
            if (target == null) {
                target = (al) get_store().N(MATHPR$0);
            }
            target.set(mathPr);
        }
    }

    public al addNewMathPr() {
        al target;
        synchronized (monitor()) {
            check_orphaned();
            // Unlike setMathPr, b is not checked first, so each call returns the result of a fresh
            // N call.
            target = (al) get_store().N(MATHPR$0);
        }
        return target;
    }
}
