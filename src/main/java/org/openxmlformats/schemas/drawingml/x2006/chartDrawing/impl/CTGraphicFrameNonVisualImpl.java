/*
 * Gives typed access to two child elements of the chartDrawing namespace, cNvPr and
 * cNvGraphicFramePr, through the inherited XML store. Every method holds monitor() and calls
 * check_orphaned() before touching the store. The setters first look up with index 0 and reuse
 * that result when it is not null, otherwise they take the result of N, and then pass the argument
 * to set.
 */
package org.openxmlformats.schemas.drawingml.x2006.chartDrawing.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.drawingml.x2006.chartDrawing.f;
import org.openxmlformats.schemas.drawingml.x2006.main.dp;
import org.openxmlformats.schemas.drawingml.x2006.main.dr;

public class CTGraphicFrameNonVisualImpl extends XmlComplexContentImpl implements f {
    /**
     * Both QNames share one namespace URI and differ only in local name, so swapping the constants
     * would cross the cNvPr and cNvGraphicFramePr accessors.
     */
    private static final QName CNV_PR = new QName("http://schemas.openxmlformats.org/drawingml/2006/chartDrawing", "cNvPr");
    private static final QName CNV_GRAPHIC_FRAME_PR = new QName("http://schemas.openxmlformats.org/drawingml/2006/chartDrawing", "cNvGraphicFramePr");

    public CTGraphicFrameNonVisualImpl(z sType) {
        super(sType);
    }

    public dr addNewCNvGraphicFramePr() {
        dr target;
        // Locking around the orphan check and the store call keeps them together against other
        // threads sharing this monitor.
        synchronized (monitor()) {
            check_orphaned();
            target = (dr) get_store().N(CNV_GRAPHIC_FRAME_PR);
        }
        return target;
    }

    public dp addNewCNvPr() {
        dp target;
        synchronized (monitor()) {
            check_orphaned();
            target = (dp) get_store().N(CNV_PR);
        }
        return target;
    }

    public dr getCNvGraphicFramePr() {
        synchronized (monitor()) {
            check_orphaned();
            dr target = (dr) get_store().b(CNV_GRAPHIC_FRAME_PR, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    public dp getCNvPr() {
        synchronized (monitor()) {
            check_orphaned();
            dp target = (dp) get_store().b(CNV_PR, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    public void setCNvGraphicFramePr(dr cNvGraphicFramePr) {
        synchronized (monitor()) {
            check_orphaned();
            dr target = (dr) get_store().b(CNV_GRAPHIC_FRAME_PR, 0);
            // A null lookup falls back to N's result, so set is not called on null here.
            if (target == null) {
                target = (dr) get_store().N(CNV_GRAPHIC_FRAME_PR);
            }
            target.set(cNvGraphicFramePr);
        }
    }

    public void setCNvPr(dp cNvPr) {
        synchronized (monitor()) {
            check_orphaned();
            dp target = (dp) get_store().b(CNV_PR, 0);
            // Same fallback as the other setter, applied to CNV_PR.
            if (target == null) {
                target = (dp) get_store().N(CNV_PR);
            }
            target.set(cNvPr);
        }
    }
}
