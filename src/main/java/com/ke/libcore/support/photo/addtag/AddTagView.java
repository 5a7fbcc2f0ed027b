/*
 * Overlays an image with movable tag containers and keeps each label's point, stored in the
 * image's own pixel space, in step with the containers' on-screen margins. setImageTagBean
 * rebuilds one TagContainer per label, choosing its pointing side by the image half it sits in. A
 * posted layoutTags then turns points into margins using the rectangle last given to setImgRectF.
 * showEditDialog leads to addTag, which places a new tag at the centre; after a move, the listener
 * turns margins back into points and flips a tag that crossed the midline. getData collects the
 * visible containers' labels into the bean.
 */
package com.ke.libcore.support.photo.addtag;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ke.libcore.core.util.CollectionUtils2;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.support.base.EngineBaseActivity;
import com.ke.libcore.support.net.bean.photo.ImageTagBean;
import com.ke.libcore.support.net.bean.photo.TagInfo;
import com.cydetec.common.utils.device.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class AddTagView extends RelativeLayout {
    /**
     * Hot-patch hook for each PatchProxy.proxy call here; a supported result makes the method
     * return at once, with the patched value where one is expected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageTagBean.ListBean imageTagBean;
    /**
     * On-screen rectangle of the displayed image. While it is null, layoutTags hides this view and
     * convertContainerPosition leaves label points unchanged.
     */
    private RectF imgRectF;
    // 把添加的标签 全部放入到mTagContainerList集合中
    private List<TagContainer> tagContainers = new ArrayList<>();


    public AddTagView(Context context) {
        super(context);
    }

    public AddTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageTagBean(ImageTagBean.ListBean listBean) {
        if (PatchProxy.proxy(new Object[]{listBean}, this, changeQuickRedirect, false, 3396, new Class[]{ImageTagBean.ListBean.class}, Void.TYPE).isSupported) {
            return;
        }
        this.imageTagBean = listBean;
        // Setting a bean always discards the existing tags and builds new ones from its labels.
        renderTags();
    }

    public ImageTagBean.ListBean getData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3397, new Class[0], ImageTagBean.ListBean.class);
        if (result.isSupported) {
            return (ImageTagBean.ListBean) result.result;
        }
        // A fresh list is built, so labels of hidden containers, of containers dropped by
        // removeTagContainer, or of tag views without a label bean are left out of the bean.
        List<ImageTagBean.LabelBean> labelBeans = new ArrayList<>();
        // 读取原始位置信息
        for (TagContainer container : tagContainers) {
            if (container.getVisibility() == View.VISIBLE) {
                if (container.getCurrentTagView() != null) {
                    ImageTagBean.LabelBean labelBean = container.getCurrentTagView().getLabelBean();
                    if (labelBean != null) {
                        labelBeans.add(labelBean);
                    }
                }
            }
        }
        if (imageTagBean != null && imageTagBean.content != null) {
            // The bean's labels list is replaced in place, so the caller's bean object changes
            // too, and that same object is returned; with no content the collected list is
            // discarded.
            imageTagBean.content.labels = labelBeans;
        }
        return imageTagBean;
    }

    /**
     * 传过来PhotoView会改变Matrix变化后图片呈现的rect
     */
    public void setImgRectF(RectF rect) {
        this.imgRectF = rect;
    }

    /**
     * 根据每个标签原始位置对相关的的布局进行Layout
     */
    private void layoutTags() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3398, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hides the whole overlay rather than place tags against a missing rectangle or size; it
        // also returns before the divisions below could divide by a zero meta side.
        if (imgRectF == null || imageTagBean == null || imageTagBean.content == null || imageTagBean.content.meta == null) {
            setVisibility(View.INVISIBLE);
            return;
        }
        if (imageTagBean.content.meta.width == 0 || imageTagBean.content.meta.height == 0) {
            setVisibility(View.INVISIBLE);
            return;
        }
        setVisibility(View.VISIBLE);
        // 计算缩放比
        float widthRatio = (imgRectF.right - imgRectF.left) / imageTagBean.content.meta.width;
        float heightRatio = (imgRectF.bottom - imgRectF.top) / imageTagBean.content.meta.height;
        // 游离值 顶部 36dip 侧边 31dip
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            TagContainer container = (TagContainer) getChildAt(i);
            if (container.getCurrentTagView() != null) {
                ImageTagBean.LabelBean labelBean = container.getCurrentTagView().getLabelBean();
                if (labelBean != null) {
                    // The label point sits 36dp below the container's top, so that offset is
                    // subtracted. With top 100, positionY 400, ratio 0.5 and density 2 (36dp =
                    // 72px), the top margin is 100 + 200 - 72 = 228.
                    int topMargin = (int) (imgRectF.top + (labelBean.positionY * heightRatio) - DensityUtil.dip2px(getContext(), 36));
                    container.topMargin = topMargin;
                    int leftMargin;
                    // Right-half tags are anchored at their right side: the point sits 17dp left
                    // of the container's right edge, so the measured width is subtracted.
                    // getMeasuredWidth is zero for a container that has not been measured yet.
                    if (labelBean.na_right_half) {
                        // 在右侧区域；修正的是 标签相对控件内的内容在容器内部右侧的偏移 17dip
                        leftMargin = (int) (imgRectF.left + (labelBean.positionX * widthRatio) - container.getMeasuredWidth() + DensityUtil.dip2px(getContext(), 17));
                        container.leftMargin = leftMargin;
                    } else {
                        // 在左侧区域；修正的是 标签相对控件内的内容在容器内部左侧的偏移 31dip
                        leftMargin = (int) (imgRectF.left + (labelBean.positionX * widthRatio) - DensityUtil.dip2px(getContext(), 31));
                        container.leftMargin = leftMargin;
                    }
                    // The margins go both onto the container's own fields and onto its
                    // RelativeLayout params; convertContainerPosition later reads the container
                    // fields, not the params.
                    RelativeLayout.LayoutParams addTagParams = (LayoutParams) container.getLayoutParams();
                    addTagParams.leftMargin = leftMargin;
                    addTagParams.topMargin = topMargin;
                    container.setLayoutParams(addTagParams);
                }
            }
        }
    }

    /**
     * Rebuilds all tag views from the bean. Nothing is drawn without a nonzero meta size or any
     * labels. tagContainers is cleared together with the child views.
     */
    private void renderTags() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3399, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Children and list are cleared together, so layoutTags, which casts every child to
        // TagContainer, and getData work on the same set.
        removeAllViews();
        tagContainers.clear();
        if (imageTagBean == null || imageTagBean.content == null) {
            return;
        }
        if (imageTagBean.content.meta == null || imageTagBean.content.meta.width == 0 || imageTagBean.content.meta.height == 0) {
            return;
        }
        if (CollectionUtils2.isEmpty(imageTagBean.content.labels)) {
            return;
        }
        for (ImageTagBean.LabelBean labelBean : imageTagBean.content.labels) {
            LogUtils.errorTagged("AddTagView", "当前页面有标签：size = " + imageTagBean.content.labels.size());
            // The side is decided by positionX against half the meta width and saved for
            // layoutTags. For example, with width 1080, positionX 600 > 540 is the right half and
            // gets Direction.Right, while 540 itself counts as left.
            labelBean.na_right_half = labelBean.positionX > (imageTagBean.content.meta.width / 2);
            TagInfo tagInfo = createTagInfo(labelBean.value, !labelBean.na_right_half);
            // Created without centering, so each container keeps its starting margins until the
            // posted layoutTags sets them.
            createTagContainer(tagInfo, labelBean, false);
        }
        // All new tags start in the reset state.
        clearTagStates();
        // layoutTags runs on a later message instead of now; it needs imgRectF, and for right-half
        // tags each container's measured width.
        post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3407, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                layoutTags();
            }
        });
    }

    /**
     * left true gives Direction.Left, otherwise Direction.Right; the text becomes bname.
     */
    private TagInfo createTagInfo(String text, boolean left) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text, new Byte(left ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3400, new Class[]{String.class, Boolean.TYPE}, TagInfo.class);
        if (result.isSupported) {
            return (TagInfo) result.result;
        }
        TagInfo tagInfo = new TagInfo();
        tagInfo.bname = text;
        if (left) {
            tagInfo.direct = TagInfo.Direction.Left;
        } else {
            tagInfo.direct = TagInfo.Direction.Right;
        }
        return tagInfo;
    }

    // 展示编辑弹窗 标签输入弹窗
    public void showEditDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3401, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The context is cast to EngineBaseActivity to get its fragment manager, so this view has
        // to be hosted in such an activity.
        EditTagViewFragment.show(((EngineBaseActivity) getContext()).getSupportFragmentManager(), (TagContainer) null)
                .setCallback(new EditTagViewFragment.TextCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTextConfirmed(String text) {
                if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 3408, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                addTag(text);
            }
        });
    }

    private void addTag(String bname) {
        if (PatchProxy.proxy(new Object[]{bname}, this, changeQuickRedirect, false, 3402, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // 将全部标签的状态设置为UnCheck
        clearTagStates();
        // New tags always start pointing Left, with a LabelBean that holds only the text; its
        // point is filled in once the container is placed.
        TagInfo tagInfo = createTagInfo(bname, true);
        ImageTagBean.LabelBean labelBean = new ImageTagBean.LabelBean();
        labelBean.value = bname;
        // Creation is posted; the container is centred from this view's width and height, and its
        // margins are then converted into the label's image point.
        post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3409, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                TagContainer container = createTagContainer(tagInfo, labelBean, true);
                convertContainerPosition(container);
            }
        });
    }

    /**
     * Adds a container as a child with WRAP_CONTENT params built from its margin fields, and
     * records it in tagContainers. With setCenter it first measures the container unconstrained
     * and centres it; for example, view width 1080 and measured width 200 give a leftMargin of
     * 440.
     */
    private TagContainer createTagContainer(TagInfo tagInfo, ImageTagBean.LabelBean labelBean, boolean setCenter) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tagInfo, labelBean, new Byte(setCenter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3403, new Class[]{TagInfo.class, ImageTagBean.LabelBean.class, Boolean.TYPE}, TagContainer.class);
        if (result.isSupported) {
            return (TagContainer) result.result;
        }
        TagContainer tagContainer = new TagContainer(getContext());
        tagContainer.setup(this, tagInfo, labelBean);
        tagContainer.setTagContainerMovingListener(tagMovingListener);
        tagContainer.setEnabled(true);
        if (setCenter) {
            tagContainer.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            int leftMargin = getWidth() / 2 - tagContainer.getMeasuredWidth() / 2;
            int topMargin = getHeight() / 2 - tagContainer.getMeasuredHeight() / 2;
            tagContainer.leftMargin = leftMargin;
            tagContainer.topMargin = topMargin;
        }
        RelativeLayout.LayoutParams addTagParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addTagParams.setMargins(tagContainer.leftMargin, tagContainer.topMargin, tagContainer.rightMargin, tagContainer.bottomMargin);
        addView(tagContainer, addTagParams);
        tagContainers.add(tagContainer);
        LogUtils.error("mTagContainerList大小=" + tagContainers.size());
        return tagContainer;
    }

    /**
     * Inverse of layoutTags: turns the container's margins back into a label point in meta pixels
     * and stores it on the label bean. It returns the container untouched when there is no tag
     * view or imgRectF is unset.
     */
    public TagContainer convertContainerPosition(TagContainer container) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container}, this, changeQuickRedirect, false, 3404, new Class[]{TagContainer.class}, TagContainer.class);
        if (result.isSupported) {
            return (TagContainer) result.result;
        }
        if (container.getCurrentTagView() == null) {
            return container;
        }
        TagInfo tagInfo = container.getCurrentTagView().getData();
        if (this.imgRectF == null) {
            return container;
        }
        // Example with the layoutTags figures: a Left tag at leftMargin 38 gives (38 + 62 - 0) /
        // 0.5 = 200, which recovers the original positionX.
        float widthRatio = (imgRectF.right - imgRectF.left) / imageTagBean.content.meta.width;
        float heightRatio = (imgRectF.bottom - imgRectF.top) / imageTagBean.content.meta.height;
        // 通过 游离态的标签容器距离上边框/侧边框距离 计算原始图片上的位置。即 标签真实距离的计算原始点是 关联数据左上角
        int relativeTagHotPosX = 0;
        if (tagInfo != null) {
            // If tagInfo is null, or its direction is neither Left nor Right, positionX becomes 0.
            switch (tagInfo.direct) {
                case Left:
                    // 标签热点距左侧
                    relativeTagHotPosX = (int) (((container.leftMargin + DensityUtil.dip2px(getContext(), 31)) - this.imgRectF.left) / widthRatio);
                    break;
                case Right:
                    // 标签热点距左侧
                    relativeTagHotPosX = (int) (((container.leftMargin + container.getMeasuredWidth() - DensityUtil.dip2px(getContext(), 17)) - this.imgRectF.left) / widthRatio);
                    break;
                default:
                    break;
            }
        }
        // 标签热点距上方
        int relativeTagHotPosY = (int) (((container.topMargin + DensityUtil.dip2px(getContext(), 36)) - this.imgRectF.top) / heightRatio);
        ImageTagBean.LabelBean labelBean = container.getCurrentTagView().getLabelBean();
        labelBean.positionX = relativeTagHotPosX;
        labelBean.positionY = relativeTagHotPosY;
        // The label bean is updated in place and then set back on the tag view.
        container.getCurrentTagView().setLabelBean(labelBean);
        LogUtils.errorTagged("AddTagView", "标签相对图片的新坐标点为：（" + relativeTagHotPosX + "," + relativeTagHotPosY + "）");
        return container;
    }

    public void clearTagStates() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3405, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Resets each tracked container, which is not necessarily each child view.
        for (TagContainer padTag : tagContainers) {
            padTag.resetTagViews();
        }
    }

    public void removeTagContainer(TagContainer tagContainer) {
        if (PatchProxy.proxy(new Object[]{tagContainer}, this, changeQuickRedirect, false, 3406, new Class[]{TagContainer.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only takes the container out of the list, so getData stops reporting it; the child view
        // is not removed here.
        if (tagContainers != null && tagContainers.contains(tagContainer)) {
            LogUtils.errorTagged("AddTagView", "包含这个标签布局，将移除...");
            tagContainers.remove(tagContainer);
            LogUtils.error("mTagContainerList大小=" + tagContainers.size());
        }
    }

    /**
     * Called with a TagContainer that has moved. It recomputes the container's label point, then
     * flips the tag's direction when the point has crossed the image midline.
     */
    private TagContainer.OnTagContainerMovingListener tagMovingListener = new TagContainer.OnTagContainerMovingListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTagMoved(final View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3410, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            TagContainer container = (TagContainer) view;
            final TagContainer tagContainer = convertContainerPosition(container);
            if (tagContainer == null || tagContainer.getCurrentTagView() == null) {
                return;
            }
            ImageTagBean.LabelBean labelBean = tagContainer.getCurrentTagView().getLabelBean();
            if (labelBean == null || imageTagBean == null || imageTagBean.content == null || imageTagBean.content.meta == null) {
                return;
            }
            // 标签越过图片中线时翻转方向
            boolean relRightHalf = labelBean.positionX > (imageTagBean.content.meta.width / 2);
            TagInfo tagInfo = tagContainer.getCurrentTagView().getData();
            if (tagInfo != null) {
                // A Left tag whose point is now in the right half switches to Right, and a Right
                // tag in the left half switches to Left; a tag already on the matching side is
                // left alone.
                if (relRightHalf) {
                    if (tagInfo.direct == TagInfo.Direction.Left) {
                        LogUtils.errorTagged("AddTagView", "翻转前tag圆点坐标为：(" + labelBean.positionX + "," + labelBean.positionY + ")");
                        tagContainer.switchToRight();
                        // After the switch, the point is converted again on a later message,
                        // because Left and Right tags use different anchors and a Right tag's
                        // anchor depends on the container's measured width.
                        post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3411, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                convertContainerPosition(tagContainer);
                            }
                        });
                    }
                } else {
                    if (tagInfo.direct == TagInfo.Direction.Right) {
                        LogUtils.errorTagged("AddTagView", "翻转前tag圆点坐标为：(" + labelBean.positionX + "," + labelBean.positionY + ")");
                        tagContainer.switchToLeft();
                        post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3412, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                convertContainerPosition(tagContainer);
                            }
                        });
                    }
                }
            }
        }
    };

}
