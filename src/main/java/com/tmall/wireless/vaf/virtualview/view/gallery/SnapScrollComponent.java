/*
 * Wraps the scroller component so that its list snaps to one item when a fling or drag ends. The
 * factory builds one for each template node of this type, and the snap helper is attached once
 * during construction.
 */
package com.tmall.wireless.vaf.virtualview.view.gallery;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

import com.tmall.wireless.vaf.framework.VafContext;
import com.tmall.wireless.vaf.virtualview.core.Component;
import com.tmall.wireless.vaf.virtualview.core.ComponentNode;
import com.tmall.wireless.vaf.virtualview.view.scroller.Scroller;

public class SnapScrollComponent extends Scroller  {
    public SnapScrollComponent(VafContext context, ComponentNode node) {
        super(context, node);
        SnapHelper snapHelper = new LinearSnapHelper();
        // LinearSnapHelper aligns the item closest to the centre of mRecyclerView once scrolling
        // settles, and it does this without any other change to the scroller.
        snapHelper.attachToRecyclerView(mRecyclerView);
    }

    public static class SnapScrollFactory implements Component.ComponentFactory {
        public SnapScrollFactory() {
        }

        @Override
        public Component create(VafContext context, ComponentNode node) {
            return new SnapScrollComponent(context, node);
        }
    }
}
