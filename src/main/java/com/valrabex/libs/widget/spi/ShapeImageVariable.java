package com.valrabex.libs.widget.spi;

/**
 * 用于保存图像参数。
 *
 */
public class ShapeImageVariable {
    /**
     * 圆角半径
     */
    float mRadius = -1F;
    /**
     * 边框宽度
     */
    float mBorderWidth = 0F;
    /**
     * 边框颜色
     */
    int mBorderColor = 0;
    /**
     * 前景色颜色
     */
    int mForegroundColor = 0;
    /**
     * 实心填充颜色
     */
    int mFullColor = 0;
    /**
     * 宽高比
     */
    float mAspectRatio = 1f;
}
