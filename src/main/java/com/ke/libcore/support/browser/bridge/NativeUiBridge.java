/*
 * Native UI actions an H5 page can ask for: the close or back transition animation, the page title
 * and the top-right buttons. setRightButton2InNative sits beside the deprecated
 * setRightButtonInNative.
 */
package com.ke.libcore.support.browser.bridge;

import com.ke.libcore.support.net.bean.browser.BaseRightButtonBean;

import java.util.List;

public interface NativeUiBridge {
    /**
     * 关闭、后退时的转场动画
     *
     * @param closeAnim 关闭时的转场动画
     */
    void openNaviAnimation(String closeAnim);

    /**
     * 设置标题
     * title	设置导航条标题
     */
    void setPageTitleInNative(String title);

    /**
     * 设置右上角的按钮
     */
    void setRightButton2InNative(List<BaseRightButtonBean> rightList);

    /**
     * 设置右上角的按钮
     */
    @Deprecated
    void setRightButtonInNative(List<BaseRightButtonBean> rightList);
}
