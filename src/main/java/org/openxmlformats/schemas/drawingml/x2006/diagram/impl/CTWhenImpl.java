package org.openxmlformats.schemas.drawingml.x2006.diagram.impl;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.ca;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STFunctionOperator;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STFunctionType;
import org.openxmlformats.schemas.drawingml.x2006.diagram.STVariableType;
import org.openxmlformats.schemas.drawingml.x2006.diagram.af;
import org.openxmlformats.schemas.drawingml.x2006.diagram.ah;
import org.openxmlformats.schemas.drawingml.x2006.diagram.ao;
import org.openxmlformats.schemas.drawingml.x2006.diagram.at;
import org.openxmlformats.schemas.drawingml.x2006.diagram.az;
import org.openxmlformats.schemas.drawingml.x2006.diagram.bo;
import org.openxmlformats.schemas.drawingml.x2006.diagram.bp;
import org.openxmlformats.schemas.drawingml.x2006.diagram.bq;
import org.openxmlformats.schemas.drawingml.x2006.diagram.br;
import org.openxmlformats.schemas.drawingml.x2006.diagram.bs;
import org.openxmlformats.schemas.drawingml.x2006.diagram.bu;
import org.openxmlformats.schemas.drawingml.x2006.diagram.bz;
import org.openxmlformats.schemas.drawingml.x2006.diagram.c;
import org.openxmlformats.schemas.drawingml.x2006.diagram.p;
import org.openxmlformats.schemas.drawingml.x2006.diagram.v;
import org.openxmlformats.schemas.drawingml.x2006.main.dw;

public class CTWhenImpl extends XmlComplexContentImpl implements CTWhen {
    /**
     * The nine element QNames share the diagram namespace URI; each one is the only key a child
     * group's methods pass to the store, so changing a local part here silently moves that whole
     * group to a different element name on read and on write.
     */
    private static final QName ALG = new QName("http://schemas.openxmlformats.org/drawingml/2006/diagram", "alg");
    private static final QName SHAPE = new QName("http://schemas.openxmlformats.org/drawingml/2006/diagram", "shape");
    private static final QName PRESOF = new QName("http://schemas.openxmlformats.org/drawingml/2006/diagram", "presOf");
    private static final QName CONSTRLST = new QName("http://schemas.openxmlformats.org/drawingml/2006/diagram", "constrLst");
    private static final QName RULELST = new QName("http://schemas.openxmlformats.org/drawingml/2006/diagram", "ruleLst");
    private static final QName FOREACH = new QName("http://schemas.openxmlformats.org/drawingml/2006/diagram", "forEach");
    private static final QName LAYOUTNODE = new QName("http://schemas.openxmlformats.org/drawingml/2006/diagram", "layoutNode");
    private static final QName CHOOSE = new QName("http://schemas.openxmlformats.org/drawingml/2006/diagram", "choose");
    private static final QName EXTLST = new QName("http://schemas.openxmlformats.org/drawingml/2006/diagram", "extLst");
    /**
     * Attribute QNames use an empty namespace URI, meaning unqualified attributes on the element;
     * like the element keys, each constant is the sole link between its accessors and the stored
     * value.
     */
    private static final QName NAME = new QName("", "name");
    private static final QName AXIS = new QName("", "axis");
    private static final QName PTTYPE = new QName("", "ptType");
    private static final QName HIDELASTTRANS = new QName("", "hideLastTrans");
    private static final QName ST = new QName("", "st");
    private static final QName CNT = new QName("", "cnt");
    private static final QName STEP = new QName("", "step");
    private static final QName FUNC = new QName("", "func");
    private static final QName ARG = new QName("", "arg");
    private static final QName OP = new QName("", "op");
    private static final QName VAL = new QName("", "val");

    /**
     * Only hands the SchemaType to the superclass; the class declares no instance fields, so all
     * content lives in the store that XmlComplexContentImpl reaches through get_store().
     */
    public CTWhenImpl(SchemaType type) {
        super(type);
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public az[] getShapeArray() {
        az[] result;
        // Taking the monitor() lock before check_orphaned() means the orphan test and the store
        // access happen as one step; check_orphaned() throws if this object is no longer attached
        // to a document, so no stale store is read.
        synchronized (monitor()) {
            check_orphaned();
            // The raw List is filled by the store's a call and then copied into an array sized
            // from it, so the result is a fresh snapshot: with two shape children the array has
            // length 2, with none it is an empty array, never null, and later inserts or removals
            // do not change an array already returned.
            List targetList = new ArrayList();
            get_store().a(SHAPE, targetList);
            result = new az[targetList.size()];
            targetList.toArray(result);
        }
        return result;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public az getShapeArray(int i) {
        az target;
        synchronized (monitor()) {
            check_orphaned();
            // Unlike the array getter, this indexed read never hands back null: if the store's b
            // call yields null for position i, that is turned into IndexOutOfBoundsException, so a
            // caller always either gets an az or an exception.
            target = (az) get_store().b(SHAPE, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public int sizeOfShapeArray() {
        int count;
        synchronized (monitor()) {
            check_orphaned();
            // The count is read under the lock, but once the method returns another thread holding
            // no lock of its own can change the group, so a loop bound taken from here is only
            // valid while the caller keeps the document unshared.
            count = get_store().M(SHAPE);
        }
        return count;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void setShapeArray(az[] shapeArray) {
        synchronized (monitor()) {
            check_orphaned();
            // arraySetterHelper from XmlComplexContentImpl replaces the whole SHAPE group with the
            // given array's contents; running it inside the lock keeps readers from seeing the
            // group half rewritten.
            arraySetterHelper(shapeArray, SHAPE);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void setShapeArray(int i, az shape) {
        synchronized (monitor()) {
            check_orphaned();
            // The indexed setter only overwrites a position that the store already returns; it
            // never creates one, so to grow the group callers must use addNewShape or
            // insertNewShape rather than setShapeArray with the next index.
            az target = (az) get_store().b(SHAPE, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            // XmlObject.set copies the content of shape into the element already in the document;
            // the caller's object is not attached, so later edits to shape do not show up here.
            target.set(shape);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public az insertNewShape(int i) {
        az target;
        synchronized (monitor()) {
            check_orphaned();
            // The result of the store's c call is cast to az and returned without the null check
            // used by getShapeArray(int), so a caller of insertNewShape sees whatever the store
            // yields for index i.
            target = (az) get_store().c(SHAPE, i);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public az addNewShape() {
        az target;
        synchronized (monitor()) {
            check_orphaned();
            // Appending takes no index; the returned az is the new element itself, so the usual
            // pattern is to fill it in through the returned reference rather than build a separate
            // object and copy it.
            target = (az) get_store().N(SHAPE);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void removeShape(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Removal goes straight to the store's d call; no bounds check is made in this method,
            // unlike the indexed getter and setter, so what happens for a bad index depends on the
            // store alone.
            get_store().d(SHAPE, i);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public List<az> getShapeList() {
        // A live view: it keeps no elements of its own, and each call goes back to the outer
        // accessors, so it reflects every later change to the group and each call takes the lock
        // separately. AbstractList builds iterator(), contains() and add(E) on top of these five
        // overrides; add(E) becomes add(size(), e), an insert at the end.
        final class ShapeList extends AbstractList<az> {
            ShapeList() {
            }

            @Override // java.util.AbstractList, java.util.List
            public az get(int i) {
                return CTWhenImpl.this.getShapeArray(i);
            }

            @Override // java.util.AbstractList, java.util.List
            public az set(int i, az shape) {
                // The old element is read first through getShapeArray(i), which throws
                // IndexOutOfBoundsException for a missing position before any write is attempted,
                // so a failed set leaves the group untouched.
                az old = CTWhenImpl.this.getShapeArray(i);
                CTWhenImpl.this.setShapeArray(i, shape);
                return old;
            }

            @Override // java.util.AbstractList, java.util.List
            public void add(int i, az shape) {
                // A new element is created at position i and the argument's content is then copied
                // into it; the argument object itself never enters the list, matching
                // setShapeArray's copy semantics.
                CTWhenImpl.this.insertNewShape(i).set(shape);
            }

            @Override // java.util.AbstractList, java.util.List
            public az remove(int i) {
                // Reading before removing lets List.remove return the removed element as its
                // contract requires; a missing index throws from getShapeArray(i), so removeShape
                // is never reached in that case.
                az old = CTWhenImpl.this.getShapeArray(i);
                CTWhenImpl.this.removeShape(i);
                return old;
            }

            @Override // java.util.AbstractCollection, java.util.Collection, java.util.List
            public int size() {
                // Size is asked of the store on every call rather than cached, which is what keeps
                // the view consistent after changes made through the outer methods or another view
                // of the same group.
                return CTWhenImpl.this.sizeOfShapeArray();
            }
        }
        ShapeList shapeList;
        // The view is created under the lock only so check_orphaned() can reject an orphaned
        // object up front; the view's own methods each lock again when they call back into the
        // outer class.
        synchronized (monitor()) {
            check_orphaned();
            shapeList = new ShapeList();
        }
        return shapeList;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public ao[] getPresOfArray() {
        ao[] result;
        synchronized (monitor()) {
            check_orphaned();
            // Same snapshot scheme as the shape group, for presOf children typed ao; toArray fills
            // the given array because it is already exactly the list's size, and it would throw
            // ArrayStoreException if any returned child were not an ao.
            List targetList = new ArrayList();
            get_store().a(PRESOF, targetList);
            result = new ao[targetList.size()];
            targetList.toArray(result);
        }
        return result;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public ao getPresOfArray(int i) {
        ao target;
        synchronized (monitor()) {
            check_orphaned();
            // A position the store reports as empty becomes IndexOutOfBoundsException here, and
            // the list view's get, set and remove rely on that to meet the List contract for bad
            // indexes.
            target = (ao) get_store().b(PRESOF, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public int sizeOfPresOfArray() {
        int count;
        synchronized (monitor()) {
            check_orphaned();
            // Same counting call as sizeOfShapeArray with the PRESOF key; the list view's size()
            // and hence its iterator bounds come from this value.
            count = get_store().M(PRESOF);
        }
        return count;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void setPresOfArray(ao[] presOfArray) {
        synchronized (monitor()) {
            check_orphaned();
            // Passing an empty array leaves the group with no presOf children once
            // arraySetterHelper has replaced it, since the group is rewritten to match the array's
            // length.
            arraySetterHelper(presOfArray, PRESOF);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void setPresOfArray(int i, ao presOf) {
        synchronized (monitor()) {
            check_orphaned();
            // The existing ao at position i is reused and its content overwritten; the object
            // identity of that child in the document stays the same.
            ao target = (ao) get_store().b(PRESOF, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            target.set(presOf);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public ao insertNewPresOf(int i) {
        ao target;
        synchronized (monitor()) {
            check_orphaned();
            // Returns the new child at position i as produced by the store's c call; the list
            // view's add(int, ao) depends on this result being non-null, since it calls set on it
            // directly.
            target = (ao) get_store().c(PRESOF, i);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public ao addNewPresOf() {
        ao target;
        synchronized (monitor()) {
            check_orphaned();
            // The new presOf child is returned for the caller to fill; unlike insertNewPresOf no
            // position is chosen here.
            target = (ao) get_store().N(PRESOF);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void removePresOf(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Index-based removal for presOf children; the list view calls getPresOfArray(i)
            // before this, so via the view a missing index is caught earlier.
            get_store().d(PRESOF, i);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public List<ao> getPresOfList() {
        // Live presOf view built the same way as ShapeList; because equals and hashCode come from
        // AbstractList, two such views compare equal when their current elements compare equal in
        // order.
        final class PresOfList extends AbstractList<ao> {
            PresOfList() {
            }

            @Override // java.util.AbstractList, java.util.List
            public ao get(int i) {
                return CTWhenImpl.this.getPresOfArray(i);
            }

            @Override // java.util.AbstractList, java.util.List
            public ao set(int i, ao presOf) {
                // The returned value comes from a read made before the copy, following List.set's
                // contract of returning the element previously at that position.
                ao old = CTWhenImpl.this.getPresOfArray(i);
                CTWhenImpl.this.setPresOfArray(i, presOf);
                return old;
            }

            @Override // java.util.AbstractList, java.util.List
            public void add(int i, ao presOf) {
                // The list grows by one through insertNewPresOf; the copy into the new child
                // happens after insertion, so a failing set leaves a new, empty child in place.
                CTWhenImpl.this.insertNewPresOf(i).set(presOf);
            }

            @Override // java.util.AbstractList, java.util.List
            public ao remove(int i) {
                ao old = CTWhenImpl.this.getPresOfArray(i);
                CTWhenImpl.this.removePresOf(i);
                return old;
            }

            @Override // java.util.AbstractCollection, java.util.Collection, java.util.List
            public int size() {
                return CTWhenImpl.this.sizeOfPresOfArray();
            }
        }
        PresOfList presOfList;
        synchronized (monitor()) {
            check_orphaned();
            // No snapshot is taken here; the view returned stays tied to this object and sees
            // presOf children added afterwards.
            presOfList = new PresOfList();
        }
        return presOfList;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public v[] getConstrLstArray() {
        v[] result;
        synchronized (monitor()) {
            check_orphaned();
            // constrLst children typed v are collected the same way; even when the group holds one
            // element, a one-element array is built rather than returning the element directly.
            List targetList = new ArrayList();
            get_store().a(CONSTRLST, targetList);
            result = new v[targetList.size()];
            targetList.toArray(result);
        }
        return result;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public v getConstrLstArray(int i) {
        v target;
        synchronized (monitor()) {
            check_orphaned();
            // Casting to v would throw ClassCastException if the store returned another type; a
            // null is instead mapped to IndexOutOfBoundsException.
            target = (v) get_store().b(CONSTRLST, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public int sizeOfConstrLstArray() {
        int count;
        synchronized (monitor()) {
            check_orphaned();
            // Zero is a valid result and means the view returned by getConstrLstList is empty, so
            // its iterator yields nothing.
            count = get_store().M(CONSTRLST);
        }
        return count;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void setConstrLstArray(v[] constrLstArray) {
        synchronized (monitor()) {
            check_orphaned();
            // Whole-group replacement keyed by CONSTRLST, run under the lock so no concurrent read
            // observes the group mid-rewrite.
            arraySetterHelper(constrLstArray, CONSTRLST);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void setConstrLstArray(int i, v constrLst) {
        synchronized (monitor()) {
            check_orphaned();
            // As with the other indexed setters, a position that does not exist is an error here
            // rather than an implicit append.
            v target = (v) get_store().b(CONSTRLST, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            target.set(constrLst);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public v insertNewConstrLst(int i) {
        v target;
        synchronized (monitor()) {
            check_orphaned();
            // Insert keyed by CONSTRLST; the list view's add(int, v) and, through AbstractList,
            // add(v) both pass through this method.
            target = (v) get_store().c(CONSTRLST, i);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public v addNewConstrLst() {
        v target;
        synchronized (monitor()) {
            check_orphaned();
            // Appends a new v child and returns it; no content is copied in, so the returned child
            // starts as the store creates it.
            target = (v) get_store().N(CONSTRLST);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void removeConstrLst(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Removal for constrLst children; no element is read first in this method, so nothing
            // is returned.
            get_store().d(CONSTRLST, i);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public List<v> getConstrLstList() {
        // Live constrLst view; it supports everything AbstractList needs for a modifiable,
        // size-changing list because get, set, add(int, E), remove(int) and size are all
        // overridden.
        final class ConstrLstList extends AbstractList<v> {
            ConstrLstList() {
            }

            @Override // java.util.AbstractList, java.util.List
            public v get(int i) {
                return CTWhenImpl.this.getConstrLstArray(i);
            }

            @Override // java.util.AbstractList, java.util.List
            public v set(int i, v constrLst) {
                // If setConstrLstArray throws after this read, the list view propagates that
                // exception and no value is returned.
                v old = CTWhenImpl.this.getConstrLstArray(i);
                CTWhenImpl.this.setConstrLstArray(i, constrLst);
                return old;
            }

            @Override // java.util.AbstractList, java.util.List
            public void add(int i, v constrLst) {
                // Example: on a view of size 3, add(3, x) inserts at the end through
                // insertNewConstrLst(3) and then copies x's content into the new child.
                CTWhenImpl.this.insertNewConstrLst(i).set(constrLst);
            }

            @Override // java.util.AbstractList, java.util.List
            public v remove(int i) {
                // The element read here is the return value; removeConstrLst is only reached if
                // that read succeeded.
                v old = CTWhenImpl.this.getConstrLstArray(i);
                CTWhenImpl.this.removeConstrLst(i);
                return old;
            }

            @Override // java.util.AbstractCollection, java.util.Collection, java.util.List
            public int size() {
                return CTWhenImpl.this.sizeOfConstrLstArray();
            }
        }
        ConstrLstList constrLstList;
        synchronized (monitor()) {
            check_orphaned();
            // Creating the view is cheap, since it holds no data, so calling getConstrLstList
            // repeatedly costs only the lock and the orphan check.
            constrLstList = new ConstrLstList();
        }
        return constrLstList;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public at[] getRuleLstArray() {
        at[] result;
        synchronized (monitor()) {
            check_orphaned();
            // ruleLst children typed at are gathered the same way; the raw ArrayList is local and
            // discarded once the typed array is built.
            List targetList = new ArrayList();
            get_store().a(RULELST, targetList);
            result = new at[targetList.size()];
            targetList.toArray(result);
        }
        return result;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public at getRuleLstArray(int i) {
        at target;
        synchronized (monitor()) {
            check_orphaned();
            // Null from the store becomes IndexOutOfBoundsException; getRuleLstArray(int) is also
            // what the RuleLstList view's get and iterator use for each step.
            target = (at) get_store().b(RULELST, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public int sizeOfRuleLstArray() {
        int count;
        synchronized (monitor()) {
            check_orphaned();
            // The count for the RULELST key; an iterator from AbstractList over RuleLstList
            // compares its cursor with this value on each hasNext call, so a group shrinking
            // during iteration ends the loop early rather than running past the end.
            count = get_store().M(RULELST);
        }
        return count;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void setRuleLstArray(at[] ruleLstArray) {
        synchronized (monitor()) {
            check_orphaned();
            // Replaces the ruleLst group with the array's elements in array order.
            arraySetterHelper(ruleLstArray, RULELST);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void setRuleLstArray(int i, at ruleLst) {
        synchronized (monitor()) {
            check_orphaned();
            // Only an existing at child can be overwritten; its content is replaced by a copy of
            // ruleLst.
            at target = (at) get_store().b(RULELST, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            target.set(ruleLst);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public at insertNewRuleLst(int i) {
        at target;
        synchronized (monitor()) {
            check_orphaned();
            // Inserts a new at child at position i and returns it to the caller.
            target = (at) get_store().c(RULELST, i);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public at addNewRuleLst() {
        at target;
        synchronized (monitor()) {
            check_orphaned();
            // Appends a new at child; this is the method to use when the group should grow at its
            // end and no index is known.
            target = (at) get_store().N(RULELST);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void removeRuleLst(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Removal keyed by RULELST; the indexes of later children in this group are what the
            // next indexed call will see.
            get_store().d(RULELST, i);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public List<at> getRuleLstList() {
        // Live ruleLst view; like the other views it holds no copy, so the size it reports can
        // differ between two calls if the group changes in between.
        final class RuleLstList extends AbstractList<at> {
            RuleLstList() {
            }

            @Override // java.util.AbstractList, java.util.List
            public at get(int i) {
                return CTWhenImpl.this.getRuleLstArray(i);
            }

            @Override // java.util.AbstractList, java.util.List
            public at set(int i, at ruleLst) {
                // Read then write as two separately locked calls; each outer method takes the
                // monitor() lock on its own.
                at old = CTWhenImpl.this.getRuleLstArray(i);
                CTWhenImpl.this.setRuleLstArray(i, ruleLst);
                return old;
            }

            @Override // java.util.AbstractList, java.util.List
            public void add(int i, at ruleLst) {
                // Inserts then copies, so the list's new element at i has ruleLst's content but is
                // a different object from ruleLst.
                CTWhenImpl.this.insertNewRuleLst(i).set(ruleLst);
            }

            @Override // java.util.AbstractList, java.util.List
            public at remove(int i) {
                // The element is captured before removeRuleLst so it can be handed back as
                // List.remove requires.
                at old = CTWhenImpl.this.getRuleLstArray(i);
                CTWhenImpl.this.removeRuleLst(i);
                return old;
            }

            @Override // java.util.AbstractCollection, java.util.Collection, java.util.List
            public int size() {
                return CTWhenImpl.this.sizeOfRuleLstArray();
            }
        }
        RuleLstList ruleLstList;
        synchronized (monitor()) {
            // The orphan check runs once here; each later call on the returned view repeats it
            // through the outer methods.
            check_orphaned();
            ruleLstList = new RuleLstList();
        }
        return ruleLstList;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public af[] getForEachArray() {
        af[] result;
        synchronized (monitor()) {
            check_orphaned();
            // forEach children typed af, collected into a new array; callers may sort or change
            // that array without touching the document, though its elements are the live children.
            List targetList = new ArrayList();
            get_store().a(FOREACH, targetList);
            result = new af[targetList.size()];
            targetList.toArray(result);
        }
        return result;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public af getForEachArray(int i) {
        af target;
        synchronized (monitor()) {
            check_orphaned();
            // Same null-to-IndexOutOfBoundsException rule as the other indexed getters, applied to
            // the FOREACH key.
            target = (af) get_store().b(FOREACH, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public int sizeOfForEachArray() {
        int count;
        synchronized (monitor()) {
            check_orphaned();
            // Count for the FOREACH key; after addNewForEach returns, this count is what the
            // group's list view will report.
            count = get_store().M(FOREACH);
        }
        return count;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void setForEachArray(af[] forEachArray) {
        synchronized (monitor()) {
            check_orphaned();
            // Replaces all forEach children with the given array's elements.
            arraySetterHelper(forEachArray, FOREACH);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void setForEachArray(int i, af forEach) {
        synchronized (monitor()) {
            check_orphaned();
            // Looks up the existing af child; a missing one stops the method before anything is
            // written.
            af target = (af) get_store().b(FOREACH, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            target.set(forEach);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public af insertNewForEach(int i) {
        af target;
        synchronized (monitor()) {
            check_orphaned();
            // The new af child at position i is returned uncast-checked beyond the cast itself.
            target = (af) get_store().c(FOREACH, i);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public af addNewForEach() {
        af target;
        synchronized (monitor()) {
            check_orphaned();
            // New forEach child appended; the returned reference is the way to fill it in.
            target = (af) get_store().N(FOREACH);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void removeForEach(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Removes one forEach child by index through the store's d call.
            get_store().d(FOREACH, i);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public List<af> getForEachList() {
        // Live view over forEach children; it is a local class, so each instance keeps a reference
        // to this CTWhenImpl and forwards to it.
        final class ForEachList extends AbstractList<af> {
            ForEachList() {
            }

            @Override // java.util.AbstractList, java.util.List
            public af get(int i) {
                return CTWhenImpl.this.getForEachArray(i);
            }

            @Override // java.util.AbstractList, java.util.List
            public af set(int i, af forEach) {
                // The previous child is read before the content copy so List.set can return it.
                af old = CTWhenImpl.this.getForEachArray(i);
                CTWhenImpl.this.setForEachArray(i, forEach);
                return old;
            }

            @Override // java.util.AbstractList, java.util.List
            public void add(int i, af forEach) {
                // Append-through-insert: AbstractList.add(E) arrives here with i equal to size().
                CTWhenImpl.this.insertNewForEach(i).set(forEach);
            }

            @Override // java.util.AbstractList, java.util.List
            public af remove(int i) {
                // Element read first so it can be returned after removeForEach runs.
                af old = CTWhenImpl.this.getForEachArray(i);
                CTWhenImpl.this.removeForEach(i);
                return old;
            }

            @Override // java.util.AbstractCollection, java.util.Collection, java.util.List
            public int size() {
                return CTWhenImpl.this.sizeOfForEachArray();
            }
        }
        ForEachList forEachList;
        synchronized (monitor()) {
            check_orphaned();
            // The view is built only after check_orphaned() has passed under the lock.
            forEachList = new ForEachList();
        }
        return forEachList;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public ah[] getLayoutNodeArray() {
        ah[] result;
        synchronized (monitor()) {
            check_orphaned();
            // layoutNode children typed ah are snapshotted the same way as the other groups; an
            // empty group yields a zero-length ah array.
            List targetList = new ArrayList();
            get_store().a(LAYOUTNODE, targetList);
            result = new ah[targetList.size()];
            targetList.toArray(result);
        }
        return result;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public ah getLayoutNodeArray(int i) {
        ah target;
        synchronized (monitor()) {
            check_orphaned();
            // A null from the store for this index is reported as IndexOutOfBoundsException
            // instead of being returned.
            target = (ah) get_store().b(LAYOUTNODE, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public int sizeOfLayoutNodeArray() {
        int count;
        synchronized (monitor()) {
            check_orphaned();
            // Child count for the LAYOUTNODE key, read under the lock.
            count = get_store().M(LAYOUTNODE);
        }
        return count;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void setLayoutNodeArray(ah[] layoutNodeArray) {
        synchronized (monitor()) {
            check_orphaned();
            // Whole layoutNode group replaced from the array in one locked step.
            arraySetterHelper(layoutNodeArray, LAYOUTNODE);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void setLayoutNodeArray(int i, ah layoutNode) {
        synchronized (monitor()) {
            check_orphaned();
            // An existing ah child is required; setting past the end throws rather than appending.
            ah target = (ah) get_store().b(LAYOUTNODE, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            // Copies layoutNode's content into the document's ah child; layoutNode itself stays
            // detached.
            target.set(layoutNode);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public ah insertNewLayoutNode(int i) {
        ah target;
        synchronized (monitor()) {
            check_orphaned();
            // New ah child inserted at position i and returned for filling.
            target = (ah) get_store().c(LAYOUTNODE, i);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public ah addNewLayoutNode() {
        ah target;
        synchronized (monitor()) {
            check_orphaned();
            // Appends a new layoutNode child and returns it.
            target = (ah) get_store().N(LAYOUTNODE);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void removeLayoutNode(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the layoutNode child at position i.
            get_store().d(LAYOUTNODE, i);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public List<ah> getLayoutNodeList() {
        // Live layoutNode view; modifications through it and through the outer methods are the
        // same operations, so mixing them is consistent.
        final class LayoutNodeList extends AbstractList<ah> {
            LayoutNodeList() {
            }

            @Override // java.util.AbstractList, java.util.List
            public ah get(int i) {
                return CTWhenImpl.this.getLayoutNodeArray(i);
            }

            @Override // java.util.AbstractList, java.util.List
            public ah set(int i, ah layoutNode) {
                // The current child at i is read first so List.set can return it.
                ah old = CTWhenImpl.this.getLayoutNodeArray(i);
                CTWhenImpl.this.setLayoutNodeArray(i, layoutNode);
                return old;
            }

            @Override // java.util.AbstractList, java.util.List
            public void add(int i, ah layoutNode) {
                // A new child is created at i and then filled from layoutNode.
                CTWhenImpl.this.insertNewLayoutNode(i).set(layoutNode);
            }

            @Override // java.util.AbstractList, java.util.List
            public ah remove(int i) {
                // Read-then-remove so the removed ah can be returned.
                ah old = CTWhenImpl.this.getLayoutNodeArray(i);
                CTWhenImpl.this.removeLayoutNode(i);
                return old;
            }

            @Override // java.util.AbstractCollection, java.util.Collection, java.util.List
            public int size() {
                return CTWhenImpl.this.sizeOfLayoutNodeArray();
            }
        }
        LayoutNodeList layoutNodeList;
        synchronized (monitor()) {
            check_orphaned();
            // View created under the lock after the orphan check.
            layoutNodeList = new LayoutNodeList();
        }
        return layoutNodeList;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public p[] getChooseArray() {
        p[] result;
        synchronized (monitor()) {
            check_orphaned();
            // choose children typed p collected into a new p array of matching length.
            List targetList = new ArrayList();
            get_store().a(CHOOSE, targetList);
            result = new p[targetList.size()];
            targetList.toArray(result);
        }
        return result;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public p getChooseArray(int i) {
        p target;
        synchronized (monitor()) {
            check_orphaned();
            // Missing position for CHOOSE becomes IndexOutOfBoundsException.
            target = (p) get_store().b(CHOOSE, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public int sizeOfChooseArray() {
        int count;
        synchronized (monitor()) {
            check_orphaned();
            // Count of choose children as the store reports it for CHOOSE.
            count = get_store().M(CHOOSE);
        }
        return count;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void setChooseArray(p[] chooseArray) {
        synchronized (monitor()) {
            check_orphaned();
            // Replaces the choose group with the array's contents.
            arraySetterHelper(chooseArray, CHOOSE);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void setChooseArray(int i, p choose) {
        synchronized (monitor()) {
            check_orphaned();
            // Overwrite only: the p child must already exist at i.
            p target = (p) get_store().b(CHOOSE, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            target.set(choose);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public p insertNewChoose(int i) {
        p target;
        synchronized (monitor()) {
            check_orphaned();
            // Inserts a new p child at i and returns it.
            target = (p) get_store().c(CHOOSE, i);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public p addNewChoose() {
        p target;
        synchronized (monitor()) {
            check_orphaned();
            // Appends a new choose child.
            target = (p) get_store().N(CHOOSE);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void removeChoose(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the choose child at i.
            get_store().d(CHOOSE, i);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public List<p> getChooseList() {
        // Live choose view, forwarding each List call to the outer choose methods.
        final class ChooseList extends AbstractList<p> {
            ChooseList() {
            }

            @Override // java.util.AbstractList, java.util.List
            public p get(int i) {
                return CTWhenImpl.this.getChooseArray(i);
            }

            @Override // java.util.AbstractList, java.util.List
            public p set(int i, p choose) {
                // Old value read before the copy so it can be returned.
                p old = CTWhenImpl.this.getChooseArray(i);
                CTWhenImpl.this.setChooseArray(i, choose);
                return old;
            }

            @Override // java.util.AbstractList, java.util.List
            public void add(int i, p choose) {
                // Insert at i, then copy choose's content into the new child.
                CTWhenImpl.this.insertNewChoose(i).set(choose);
            }

            @Override // java.util.AbstractList, java.util.List
            public p remove(int i) {
                // The removed p is captured before removal and returned.
                p old = CTWhenImpl.this.getChooseArray(i);
                CTWhenImpl.this.removeChoose(i);
                return old;
            }

            @Override // java.util.AbstractCollection, java.util.Collection, java.util.List
            public int size() {
                return CTWhenImpl.this.sizeOfChooseArray();
            }
        }
        ChooseList chooseList;
        synchronized (monitor()) {
            // Orphan check done once before the view is handed out.
            check_orphaned();
            chooseList = new ChooseList();
        }
        return chooseList;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public c[] getAlgArray() {
        c[] result;
        synchronized (monitor()) {
            check_orphaned();
            // alg children typed c collected into a new c array; the store's a call fills the raw
            // list that sizes it.
            List targetList = new ArrayList();
            get_store().a(ALG, targetList);
            result = new c[targetList.size()];
            targetList.toArray(result);
        }
        return result;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public c getAlgArray(int i) {
        c target;
        synchronized (monitor()) {
            check_orphaned();
            // Null result for ALG at position i becomes IndexOutOfBoundsException.
            target = (c) get_store().b(ALG, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public int sizeOfAlgArray() {
        int count;
        synchronized (monitor()) {
            check_orphaned();
            // Count of alg children for the ALG key.
            count = get_store().M(ALG);
        }
        return count;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void setAlgArray(c[] algArray) {
        synchronized (monitor()) {
            check_orphaned();
            // Replaces all alg children with the array's elements.
            arraySetterHelper(algArray, ALG);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void setAlgArray(int i, c alg) {
        synchronized (monitor()) {
            check_orphaned();
            // The c child at i must already exist before its content is overwritten.
            c target = (c) get_store().b(ALG, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            target.set(alg);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public c insertNewAlg(int i) {
        c target;
        synchronized (monitor()) {
            check_orphaned();
            // Inserts a new c child at i.
            target = (c) get_store().c(ALG, i);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public c addNewAlg() {
        c target;
        synchronized (monitor()) {
            check_orphaned();
            // Appends a new alg child and returns it.
            target = (c) get_store().N(ALG);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void removeAlg(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the alg child at i via the store's d call.
            get_store().d(ALG, i);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public List<c> getAlgList() {
        // Live alg view; like the others it keeps no copy of the children.
        final class AlgList extends AbstractList<c> {
            AlgList() {
            }

            @Override // java.util.AbstractList, java.util.List
            public c get(int i) {
                return CTWhenImpl.this.getAlgArray(i);
            }

            @Override // java.util.AbstractList, java.util.List
            public c set(int i, c alg) {
                // Previous element read first so List.set can return it.
                c old = CTWhenImpl.this.getAlgArray(i);
                CTWhenImpl.this.setAlgArray(i, alg);
                return old;
            }

            @Override // java.util.AbstractList, java.util.List
            public void add(int i, c alg) {
                // Creates a child at i, then copies alg's content into it.
                CTWhenImpl.this.insertNewAlg(i).set(alg);
            }

            @Override // java.util.AbstractList, java.util.List
            public c remove(int i) {
                // The child is read before removeAlg so it can be returned.
                c old = CTWhenImpl.this.getAlgArray(i);
                CTWhenImpl.this.removeAlg(i);
                return old;
            }

            @Override // java.util.AbstractCollection, java.util.Collection, java.util.List
            public int size() {
                return CTWhenImpl.this.sizeOfAlgArray();
            }
        }
        AlgList algList;
        synchronized (monitor()) {
            // View created only after the orphan check passes.
            check_orphaned();
            algList = new AlgList();
        }
        return algList;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public dw[] getExtLstArray() {
        dw[] result;
        synchronized (monitor()) {
            check_orphaned();
            // extLst children typed dw collected into a new dw array of the list's size.
            List targetList = new ArrayList();
            get_store().a(EXTLST, targetList);
            result = new dw[targetList.size()];
            targetList.toArray(result);
        }
        return result;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public dw getExtLstArray(int i) {
        dw target;
        synchronized (monitor()) {
            check_orphaned();
            // Missing extLst position becomes IndexOutOfBoundsException.
            target = (dw) get_store().b(EXTLST, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public int sizeOfExtLstArray() {
        int count;
        synchronized (monitor()) {
            check_orphaned();
            // Count of extLst children for EXTLST.
            count = get_store().M(EXTLST);
        }
        return count;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void setExtLstArray(dw[] extLstArray) {
        synchronized (monitor()) {
            check_orphaned();
            // Replaces the extLst group with the array's elements.
            arraySetterHelper(extLstArray, EXTLST);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void setExtLstArray(int i, dw extLst) {
        synchronized (monitor()) {
            check_orphaned();
            // Existing dw child required; none is created here.
            dw target = (dw) get_store().b(EXTLST, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            target.set(extLst);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public dw insertNewExtLst(int i) {
        dw target;
        synchronized (monitor()) {
            check_orphaned();
            // Inserts a new dw child at position i.
            target = (dw) get_store().c(EXTLST, i);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public dw addNewExtLst() {
        dw target;
        synchronized (monitor()) {
            check_orphaned();
            // Appends a new extLst child.
            target = (dw) get_store().N(EXTLST);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void removeExtLst(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the extLst child at i.
            get_store().d(EXTLST, i);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public List<dw> getExtLstList() {
        // Live extLst view, the last of the nine group views, built the same way as ShapeList.
        final class ExtLstList extends AbstractList<dw> {
            ExtLstList() {
            }

            @Override // java.util.AbstractList, java.util.List
            public dw get(int i) {
                return CTWhenImpl.this.getExtLstArray(i);
            }

            @Override // java.util.AbstractList, java.util.List
            public dw set(int i, dw extLst) {
                // Read before write, so set returns the element at i before the copy.
                dw old = CTWhenImpl.this.getExtLstArray(i);
                CTWhenImpl.this.setExtLstArray(i, extLst);
                return old;
            }

            @Override // java.util.AbstractList, java.util.List
            public void add(int i, dw extLst) {
                // New child inserted at i and filled from extLst.
                CTWhenImpl.this.insertNewExtLst(i).set(extLst);
            }

            @Override // java.util.AbstractList, java.util.List
            public dw remove(int i) {
                // Captured before removal so it can be returned.
                dw old = CTWhenImpl.this.getExtLstArray(i);
                CTWhenImpl.this.removeExtLst(i);
                return old;
            }

            @Override // java.util.AbstractCollection, java.util.Collection, java.util.List
            public int size() {
                return CTWhenImpl.this.sizeOfExtLstArray();
            }
        }
        ExtLstList extLstList;
        synchronized (monitor()) {
            // View created after the orphan check, under the lock.
            check_orphaned();
            extLstList = new ExtLstList();
        }
        return extLstList;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public String getName() {
        synchronized (monitor()) {
            check_orphaned();
            // Lookup order for the attribute value: the stored value first, then the schema
            // default from get_default_attribute_value; null is returned only when neither exists.
            // Example: with no name attribute stored and no default declared, getName returns
            // null.
            SimpleValue target = (SimpleValue) get_store().O(NAME);
            if (target == null) {
                target = (SimpleValue) get_default_attribute_value(NAME);
            }
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public ca xgetName() {
        ca target;
        synchronized (monitor()) {
            check_orphaned();
            // Same fallback as getName but returns the typed ca object instead of its string, so a
            // caller may receive the schema's default object when nothing is stored.
            target = (ca) get_store().O(NAME);
            if (target == null) {
                target = (ca) get_default_attribute_value(NAME);
            }
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public boolean isSetName() {
        boolean isSet;
        synchronized (monitor()) {
            check_orphaned();
            // Tests only the stored value, not the default: isSetName can be false while getName
            // still returns a non-null default string.
            isSet = get_store().O(NAME) != null;
        }
        return isSet;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void setName(String name) {
        synchronized (monitor()) {
            check_orphaned();
            // If no value is stored yet, one is obtained from the store's P call before writing,
            // so the first setName creates the attribute and later calls overwrite it.
            SimpleValue target = (SimpleValue) get_store().O(NAME);
            if (target == null) {
                target = (SimpleValue) get_store().P(NAME);
            }
            target.setStringValue(name);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void xsetName(ca name) {
        synchronized (monitor()) {
            check_orphaned();
            // Typed counterpart of setName; target.set copies name's value into the stored
            // attribute rather than attaching name itself.
            ca target = (ca) get_store().O(NAME);
            if (target == null) {
                target = (ca) get_store().P(NAME);
            }
            target.set(name);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void unsetName() {
        synchronized (monitor()) {
            check_orphaned();
            // After this call isSetName is false and getName falls back to the default again, if
            // one exists.
            get_store().Q(NAME);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public List getAxis() {
        synchronized (monitor()) {
            check_orphaned();
            // The axis value is a list type, so getListValue returns a raw List of its items; with
            // nothing stored it falls back to the schema default, and null comes back only if
            // there is none.
            SimpleValue target = (SimpleValue) get_store().O(AXIS);
            if (target == null) {
                target = (SimpleValue) get_default_attribute_value(AXIS);
            }
            if (target == null) {
                return null;
            }
            return target.getListValue();
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public bo xgetAxis() {
        bo target;
        synchronized (monitor()) {
            check_orphaned();
            // Typed bo view of the axis value, possibly the default object when nothing is stored.
            target = (bo) get_store().O(AXIS);
            if (target == null) {
                target = (bo) get_default_attribute_value(AXIS);
            }
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public boolean isSetAxis() {
        boolean isSet;
        synchronized (monitor()) {
            check_orphaned();
            // True only when an axis value is stored; a default does not count.
            isSet = get_store().O(AXIS) != null;
        }
        return isSet;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void setAxis(List axis) {
        synchronized (monitor()) {
            check_orphaned();
            // Creates the stored axis attribute on first use, then replaces its whole list with
            // the given one.
            SimpleValue target = (SimpleValue) get_store().O(AXIS);
            if (target == null) {
                target = (SimpleValue) get_store().P(AXIS);
            }
            target.setListValue(axis);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void xsetAxis(bo axis) {
        synchronized (monitor()) {
            check_orphaned();
            // Copies the bo argument's value into the stored axis attribute, creating it first if
            // needed.
            bo target = (bo) get_store().O(AXIS);
            if (target == null) {
                target = (bo) get_store().P(AXIS);
            }
            target.set(axis);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void unsetAxis() {
        synchronized (monitor()) {
            check_orphaned();
            // Unsetting axis leaves getAxis to return the default list, or null without one.
            get_store().Q(AXIS);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public List getPtType() {
        synchronized (monitor()) {
            check_orphaned();
            // ptType, like axis, is read as a raw List with a default fallback.
            SimpleValue target = (SimpleValue) get_store().O(PTTYPE);
            if (target == null) {
                target = (SimpleValue) get_default_attribute_value(PTTYPE);
            }
            if (target == null) {
                return null;
            }
            return target.getListValue();
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public bq xgetPtType() {
        bq target;
        synchronized (monitor()) {
            check_orphaned();
            // Returns the stored bq value or the schema default; no null check is made, so it may
            // be null.
            target = (bq) get_store().O(PTTYPE);
            if (target == null) {
                target = (bq) get_default_attribute_value(PTTYPE);
            }
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public boolean isSetPtType() {
        boolean isSet;
        synchronized (monitor()) {
            check_orphaned();
            // Stored-only check for ptType.
            isSet = get_store().O(PTTYPE) != null;
        }
        return isSet;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void setPtType(List ptType) {
        synchronized (monitor()) {
            check_orphaned();
            // First write creates the attribute via the store's P call; setListValue then replaces
            // all items.
            SimpleValue target = (SimpleValue) get_store().O(PTTYPE);
            if (target == null) {
                target = (SimpleValue) get_store().P(PTTYPE);
            }
            target.setListValue(ptType);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void xsetPtType(bq ptType) {
        synchronized (monitor()) {
            check_orphaned();
            // Typed write for ptType, creating the attribute when absent.
            bq target = (bq) get_store().O(PTTYPE);
            if (target == null) {
                target = (bq) get_store().P(PTTYPE);
            }
            target.set(ptType);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void unsetPtType() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the stored ptType value.
            get_store().Q(PTTYPE);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public List getHideLastTrans() {
        synchronized (monitor()) {
            check_orphaned();
            // hideLastTrans is also a list-valued attribute read through getListValue, falling
            // back to the default.
            SimpleValue target = (SimpleValue) get_store().O(HIDELASTTRANS);
            if (target == null) {
                target = (SimpleValue) get_default_attribute_value(HIDELASTTRANS);
            }
            if (target == null) {
                return null;
            }
            return target.getListValue();
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public bp xgetHideLastTrans() {
        bp target;
        synchronized (monitor()) {
            check_orphaned();
            // Typed bp view, stored value first and default second.
            target = (bp) get_store().O(HIDELASTTRANS);
            if (target == null) {
                target = (bp) get_default_attribute_value(HIDELASTTRANS);
            }
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public boolean isSetHideLastTrans() {
        boolean isSet;
        synchronized (monitor()) {
            check_orphaned();
            // Reports whether hideLastTrans has a stored value.
            isSet = get_store().O(HIDELASTTRANS) != null;
        }
        return isSet;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void setHideLastTrans(List hideLastTrans) {
        synchronized (monitor()) {
            check_orphaned();
            // Writes the whole hideLastTrans list, creating the attribute on first use.
            SimpleValue target = (SimpleValue) get_store().O(HIDELASTTRANS);
            if (target == null) {
                target = (SimpleValue) get_store().P(HIDELASTTRANS);
            }
            target.setListValue(hideLastTrans);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void xsetHideLastTrans(bp hideLastTrans) {
        synchronized (monitor()) {
            check_orphaned();
            // Typed write for hideLastTrans with the same create-if-missing step.
            bp target = (bp) get_store().O(HIDELASTTRANS);
            if (target == null) {
                target = (bp) get_store().P(HIDELASTTRANS);
            }
            target.set(hideLastTrans);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void unsetHideLastTrans() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the stored hideLastTrans value.
            get_store().Q(HIDELASTTRANS);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public List getSt() {
        synchronized (monitor()) {
            check_orphaned();
            // st is read as a list with default fallback; its typed form bu is shared with step.
            SimpleValue target = (SimpleValue) get_store().O(ST);
            if (target == null) {
                target = (SimpleValue) get_default_attribute_value(ST);
            }
            if (target == null) {
                return null;
            }
            return target.getListValue();
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public bu xgetSt() {
        bu target;
        synchronized (monitor()) {
            check_orphaned();
            // Returns the stored bu value for st, else the default.
            target = (bu) get_store().O(ST);
            if (target == null) {
                target = (bu) get_default_attribute_value(ST);
            }
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public boolean isSetSt() {
        boolean isSet;
        synchronized (monitor()) {
            check_orphaned();
            // True only when st has a stored value.
            isSet = get_store().O(ST) != null;
        }
        return isSet;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void setSt(List st) {
        synchronized (monitor()) {
            check_orphaned();
            // Creates st if missing, then sets its list value.
            SimpleValue target = (SimpleValue) get_store().O(ST);
            if (target == null) {
                target = (SimpleValue) get_store().P(ST);
            }
            target.setListValue(st);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void xsetSt(bu st) {
        synchronized (monitor()) {
            check_orphaned();
            // Copies the bu argument into the stored st value.
            bu target = (bu) get_store().O(ST);
            if (target == null) {
                target = (bu) get_store().P(ST);
            }
            target.set(st);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void unsetSt() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the stored st value, letting the default show through.
            get_store().Q(ST);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public List getCnt() {
        synchronized (monitor()) {
            check_orphaned();
            // cnt is list-valued with a default fallback; a null return means neither stored nor
            // default.
            SimpleValue target = (SimpleValue) get_store().O(CNT);
            if (target == null) {
                target = (SimpleValue) get_default_attribute_value(CNT);
            }
            if (target == null) {
                return null;
            }
            return target.getListValue();
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public bz xgetCnt() {
        bz target;
        synchronized (monitor()) {
            check_orphaned();
            // Typed bz view of cnt, stored first and default second.
            target = (bz) get_store().O(CNT);
            if (target == null) {
                target = (bz) get_default_attribute_value(CNT);
            }
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public boolean isSetCnt() {
        boolean isSet;
        synchronized (monitor()) {
            check_orphaned();
            // Stored-only check for cnt.
            isSet = get_store().O(CNT) != null;
        }
        return isSet;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void setCnt(List cnt) {
        synchronized (monitor()) {
            check_orphaned();
            // Creates cnt on first write, then replaces its items.
            SimpleValue target = (SimpleValue) get_store().O(CNT);
            if (target == null) {
                target = (SimpleValue) get_store().P(CNT);
            }
            target.setListValue(cnt);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void xsetCnt(bz cnt) {
        synchronized (monitor()) {
            check_orphaned();
            // Typed write for cnt, creating it if absent.
            bz target = (bz) get_store().O(CNT);
            if (target == null) {
                target = (bz) get_store().P(CNT);
            }
            target.set(cnt);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void unsetCnt() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the stored cnt value.
            get_store().Q(CNT);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public List getStep() {
        synchronized (monitor()) {
            check_orphaned();
            // step uses the same list read and default fallback as st.
            SimpleValue target = (SimpleValue) get_store().O(STEP);
            if (target == null) {
                target = (SimpleValue) get_default_attribute_value(STEP);
            }
            if (target == null) {
                return null;
            }
            return target.getListValue();
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public bu xgetStep() {
        bu target;
        synchronized (monitor()) {
            check_orphaned();
            // Returns step typed as bu, the same type st uses, so the two attributes accept values
            // of one schema type.
            target = (bu) get_store().O(STEP);
            if (target == null) {
                target = (bu) get_default_attribute_value(STEP);
            }
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public boolean isSetStep() {
        boolean isSet;
        synchronized (monitor()) {
            check_orphaned();
            // Stored-only check for step.
            isSet = get_store().O(STEP) != null;
        }
        return isSet;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void setStep(List step) {
        synchronized (monitor()) {
            check_orphaned();
            // Creates step if missing, then writes the list.
            SimpleValue target = (SimpleValue) get_store().O(STEP);
            if (target == null) {
                target = (SimpleValue) get_store().P(STEP);
            }
            target.setListValue(step);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void xsetStep(bu step) {
        synchronized (monitor()) {
            check_orphaned();
            // Copies the bu argument into step.
            bu target = (bu) get_store().O(STEP);
            if (target == null) {
                target = (bu) get_store().P(STEP);
            }
            target.set(step);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void unsetStep() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the stored step value.
            get_store().Q(STEP);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public STFunctionType.Enum getFunc() {
        synchronized (monitor()) {
            check_orphaned();
            // Unlike the attributes above, func has no default fallback here: when nothing is
            // stored the result is null, otherwise the stored enum value is cast to
            // STFunctionType.Enum.
            SimpleValue target = (SimpleValue) get_store().O(FUNC);
            if (target == null) {
                return null;
            }
            return (STFunctionType.Enum) target.getEnumValue();
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public STFunctionType xgetFunc() {
        STFunctionType target;
        synchronized (monitor()) {
            check_orphaned();
            // Returns the stored STFunctionType or null; no default is consulted.
            target = (STFunctionType) get_store().O(FUNC);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void setFunc(STFunctionType.Enum func) {
        synchronized (monitor()) {
            check_orphaned();
            // Creates func on first write, then sets its enum value; no isSet or unset method for
            // func exists in this class.
            SimpleValue target = (SimpleValue) get_store().O(FUNC);
            if (target == null) {
                target = (SimpleValue) get_store().P(FUNC);
            }
            target.setEnumValue(func);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void xsetFunc(STFunctionType func) {
        synchronized (monitor()) {
            check_orphaned();
            // Typed write for func, creating the attribute when absent.
            STFunctionType target = (STFunctionType) get_store().O(FUNC);
            if (target == null) {
                target = (STFunctionType) get_store().P(FUNC);
            }
            target.set(func);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public STVariableType.Enum getArg() {
        synchronized (monitor()) {
            check_orphaned();
            // arg does fall back to the schema default, unlike func and op, before the enum value
            // is cast to STVariableType.Enum.
            SimpleValue target = (SimpleValue) get_store().O(ARG);
            if (target == null) {
                target = (SimpleValue) get_default_attribute_value(ARG);
            }
            if (target == null) {
                return null;
            }
            return (STVariableType.Enum) target.getEnumValue();
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public br xgetArg() {
        br target;
        synchronized (monitor()) {
            check_orphaned();
            // Typed br view of arg, stored first and default second.
            target = (br) get_store().O(ARG);
            if (target == null) {
                target = (br) get_default_attribute_value(ARG);
            }
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public boolean isSetArg() {
        boolean isSet;
        synchronized (monitor()) {
            check_orphaned();
            // Stored-only check for arg.
            isSet = get_store().O(ARG) != null;
        }
        return isSet;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void setArg(STVariableType.Enum arg) {
        synchronized (monitor()) {
            check_orphaned();
            // Creates arg if missing, then sets its enum value.
            SimpleValue target = (SimpleValue) get_store().O(ARG);
            if (target == null) {
                target = (SimpleValue) get_store().P(ARG);
            }
            target.setEnumValue(arg);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void xsetArg(br arg) {
        synchronized (monitor()) {
            check_orphaned();
            // Copies the br argument into the stored arg value.
            br target = (br) get_store().O(ARG);
            if (target == null) {
                target = (br) get_store().P(ARG);
            }
            target.set(arg);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void unsetArg() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the stored arg value so getArg falls back to the default.
            get_store().Q(ARG);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public STFunctionOperator.Enum getOp() {
        synchronized (monitor()) {
            check_orphaned();
            // No default fallback for op: absent means null, otherwise the stored enum cast to
            // STFunctionOperator.Enum.
            SimpleValue target = (SimpleValue) get_store().O(OP);
            if (target == null) {
                return null;
            }
            return (STFunctionOperator.Enum) target.getEnumValue();
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public STFunctionOperator xgetOp() {
        STFunctionOperator target;
        synchronized (monitor()) {
            check_orphaned();
            // Returns the stored STFunctionOperator or null.
            target = (STFunctionOperator) get_store().O(OP);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void setOp(STFunctionOperator.Enum op) {
        synchronized (monitor()) {
            check_orphaned();
            // Creates op on first write, then sets the enum value.
            SimpleValue target = (SimpleValue) get_store().O(OP);
            if (target == null) {
                target = (SimpleValue) get_store().P(OP);
            }
            target.setEnumValue(op);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void xsetOp(STFunctionOperator op) {
        synchronized (monitor()) {
            check_orphaned();
            // Typed write for op, creating it if absent.
            STFunctionOperator target = (STFunctionOperator) get_store().O(OP);
            if (target == null) {
                target = (STFunctionOperator) get_store().P(OP);
            }
            target.set(op);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public Object getVal() {
        synchronized (monitor()) {
            check_orphaned();
            // getObjectValue returns a plain Object whose Java class depends on the stored value's
            // schema type, so callers must test it with instanceof; null means no val is stored,
            // since no default is consulted.
            SimpleValue target = (SimpleValue) get_store().O(VAL);
            if (target == null) {
                return null;
            }
            return target.getObjectValue();
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public bs xgetVal() {
        bs target;
        synchronized (monitor()) {
            check_orphaned();
            // Returns the stored bs value or null, with no default.
            target = (bs) get_store().O(VAL);
        }
        return target;
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void setVal(Object val) {
        synchronized (monitor()) {
            check_orphaned();
            // Creates val on first write, then hands the Object to setObjectValue, which decides
            // how to store it.
            SimpleValue target = (SimpleValue) get_store().O(VAL);
            if (target == null) {
                target = (SimpleValue) get_store().P(VAL);
            }
            target.setObjectValue(val);
        }
    }

    @Override // org.openxmlformats.schemas.drawingml.x2006.diagram.CTWhen
    public void xsetVal(bs val) {
        synchronized (monitor()) {
            check_orphaned();
            // Typed write for val; the bs argument's value is copied into the stored attribute,
            // created first if missing.
            bs target = (bs) get_store().O(VAL);
            if (target == null) {
                target = (bs) get_store().P(VAL);
            }
            target.set(val);
        }
    }
}
