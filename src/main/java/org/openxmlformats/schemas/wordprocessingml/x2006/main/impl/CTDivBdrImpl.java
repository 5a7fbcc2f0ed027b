/*
 * Manages four child values of an XML-bound element through its XMLBeans store: top, left, bottom
 * and right in the wordprocessingml main namespace, each typed as k. Every accessor locks on
 * monitor() and calls check_orphaned before reaching the store. Reads, the lookup inside each
 * setter and removal all use index 0 of a name, so they see only the first occurrence. The addNew
 * methods call N directly, while setters call N only when index 0 yields null; presence is decided
 * by comparing M's result to zero.
 */
package org.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.z;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.ai;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.k;

public class CTDivBdrImpl extends XmlComplexContentImpl implements ai {
    /**
     * Each side's get, set, addNew, isSet and unset methods all pass the same one of these four
     * constants, so the sides never share a key.
     */
    private static final QName TOP$0 = new QName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "top");
    private static final QName LEFT$2 = new QName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "left");
    private static final QName BOTTOM$4 = new QName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bottom");
    private static final QName RIGHT$6 = new QName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "right");

    public CTDivBdrImpl(z store) {
        super(store);
    }

    /**
     * N is called without looking at index 0 first, unlike in setBottom, so this path skips the
     * reuse branch; getBottom, setBottom and unsetBottom still address only index 0.
     */
    public k addNewBottom() {
        k target;
        synchronized (monitor()) {
            check_orphaned();
            target = (k) get_store().N(BOTTOM$4);
        }
        return target;
    }

    public k addNewLeft() {
        k target;
        synchronized (monitor()) {
            check_orphaned();
            target = (k) get_store().N(LEFT$2);
        }
        return target;
    }

    public k addNewRight() {
        k target;
        synchronized (monitor()) {
            check_orphaned();
            target = (k) get_store().N(RIGHT$6);
        }
        return target;
    }

    public k addNewTop() {
        k target;
        synchronized (monitor()) {
            check_orphaned();
            target = (k) get_store().N(TOP$0);
        }
        return target;
    }

    /**
     * Reads index 0 of bottom only; a null result is returned unchanged, so an absent bottom reads
     * as null.
     */
    public k getBottom() {
        synchronized (monitor()) {
            check_orphaned();
            k target = (k) get_store().b(BOTTOM$4, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    public k getLeft() {
        synchronized (monitor()) {
            check_orphaned();
            k target = (k) get_store().b(LEFT$2, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    public k getRight() {
        synchronized (monitor()) {
            check_orphaned();
            k target = (k) get_store().b(RIGHT$6, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    public k getTop() {
        synchronized (monitor()) {
            check_orphaned();
            k target = (k) get_store().b(TOP$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Any nonzero value from M counts as set; only zero means unset.
     */
    public boolean isSetBottom() {
        boolean result;
        synchronized (monitor()) {
            check_orphaned();
            result = get_store().M(BOTTOM$4) != 0;
        }
        return result;
    }

    public boolean isSetLeft() {
        boolean result;
        synchronized (monitor()) {
            check_orphaned();
            result = get_store().M(LEFT$2) != 0;
        }
        return result;
    }

    public boolean isSetRight() {
        boolean result;
        synchronized (monitor()) {
            check_orphaned();
            result = get_store().M(RIGHT$6) != 0;
        }
        return result;
    }

    public boolean isSetTop() {
        boolean result;
        synchronized (monitor()) {
            check_orphaned();
            result = get_store().M(TOP$0) != 0;
        }
        return result;
    }

    /**
     * Index 0 is reused when present; otherwise N's result for bottom becomes the target, and
     * set(bottom) writes into whichever one was chosen.
     */
    public void setBottom(k bottom) {
        synchronized (monitor()) {
            check_orphaned();
            k target = (k) get_store().b(BOTTOM$4, 0);
            if (target == null) {
                target = (k) get_store().N(BOTTOM$4);
            }
            target.set(bottom);
        }
    }

    public void setLeft(k left) {
        synchronized (monitor()) {
            check_orphaned();
            k target = (k) get_store().b(LEFT$2, 0);
            if (target == null) {
                target = (k) get_store().N(LEFT$2);
            }
            target.set(left);
        }
    }

    public void setRight(k right) {
        synchronized (monitor()) {
            check_orphaned();
            k target = (k) get_store().b(RIGHT$6, 0);
            if (target == null) {
                target = (k) get_store().N(RIGHT$6);
            }
            target.set(right);
        }
    }

    public void setTop(k top) {
        synchronized (monitor()) {
            check_orphaned();
            k target = (k) get_store().b(TOP$0, 0);
            if (target == null) {
                target = (k) get_store().N(TOP$0);
            }
            target.set(top);
        }
    }

    /**
     * Passes index 0 straight to d with no isSetBottom check, matching the index that the getters
     * and setters use.
     */
    public void unsetBottom() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().d(BOTTOM$4, 0);
        }
    }

    public void unsetLeft() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().d(LEFT$2, 0);
        }
    }

    public void unsetRight() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().d(RIGHT$6, 0);
        }
    }

    /**
     * Like the other three unset methods, this passes index 0 of TOP$0 to d unchecked, so a later
     * getTop reads whatever the store then holds at index 0.
     */
    public void unsetTop() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().d(TOP$0, 0);
        }
    }
}
