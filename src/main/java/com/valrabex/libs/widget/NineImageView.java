/*
 * Lays out a fixed set of child views as an image grid whose tile sizes depend on the total item
 * count. On the first measure or layout the view's width is captured. initWhs then computes each
 * tile's size into whs, capped by limitWidth when that is smaller, and doXY fills in x and y by
 * walking the tiles left to right and wrapping rows against the canvas width. onMeasure reports
 * the bottom of the grid as the height, and onLayout places child i into rectangle i. Children are
 * created up front by addItems, either inflated from the item layout attribute or as
 * centre-cropped ImageViews.
 */
package com.valrabex.libs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrabex.libs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片
 */
public class NineImageView extends ViewGroup {

    private int viewWidth;
    private int canvasWidth;
    /**
     * One rectangle per tile, matched by index to the children. initWhs sets the sizes and doXY
     * sets the positions, and the list is rebuilt each time initWhs runs with a known width.
     */
    private ArrayList<Rect> whs = new ArrayList<Rect>(); //重新绘制的位置，大小
    /**
     * The views added as children by addItems, in creation order; getImageViews returns this same
     * list.
     */
    private List<View> imgs = new ArrayList<>();

    private int defaultItemNum = 0;//初始控件数量
    /**
     * Gap between tiles, used both horizontally and vertically. The 3 dp default is turned into
     * pixels before the ninePadding attribute may replace it.
     */
    private int TAB = 3; //dp，初始化时转换为px

    private int allItemNum = 9;
    private int lineItemNum = 3;
    /**
     * Optional cap on the drawing width; 0 means no cap.
     */
    private int limitWidth;
    private int nineItemBackgroundColor = Color.BLACK;
    private int item_layout;
    protected LayoutInflater mInflater;

    /**
     * Order matters. The dp gap is converted first so it can serve as the attribute default, and
     * defaultItemNum must be read from the attributes before any items are created.
     */
    public void init(Context context, AttributeSet attrs){
        initDefaultValue();
        initAttrs(context, attrs);
        addItems(defaultItemNum);
    }

    public void initDefaultValue() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        TAB = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,TAB, dm);
    }

    public void initAttrs(Context context, AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NineImageView);
        TAB = a.getDimensionPixelSize(R.styleable.NineImageView_ninePadding, TAB);
        allItemNum = a.getInteger(R.styleable.NineImageView_nineAllItemNum, allItemNum);
        lineItemNum = a.getInteger(R.styleable.NineImageView_nineLineItemNum, lineItemNum);
        limitWidth = a.getDimensionPixelSize(R.styleable.NineImageView_nineMaxWidth, limitWidth);
        defaultItemNum = a.getInteger(R.styleable.NineImageView_nineDefaultItemNum, defaultItemNum);
        nineItemBackgroundColor = a.getColor(R.styleable.NineImageView_nineItemBackgroundColor, nineItemBackgroundColor);
        // 0 when the attribute is absent, which makes createView fall back to a plain ImageView.
        item_layout = a.getResourceId(R.styleable.NineImageView_nineItemLayout, 0);
        a.recycle();
    }

    public void setLimitWidth(int limitWidth){
        this.limitWidth = limitWidth;
    }

    public void setLineItemNum(int lineItemNum){
        this.lineItemNum = lineItemNum;
    }

    /**
     * Only grows the child list. If number is not larger than the current count nothing happens,
     * so addItems(9) with 4 existing views adds 5.
     */
    public void addItems(int number) {
        if (number>imgs.size()){
            int diff = number-imgs.size();
            for (int i=0;i<diff;i++){
                View view = createView();
                imgs.add(view);
                addView(view);
            }
        }
    }

    protected View createView(){
        View view = null;
        if (item_layout != 0){
            if (mInflater == null) {
                mInflater = LayoutInflater.from(getContext());
            }
            // Inflated without a parent, so layout_ attributes on the item's root are not applied.
            view = mInflater.inflate(item_layout, null, false);
        }else {
            view = new ImageView(getContext());
            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setBackgroundColor(nineItemBackgroundColor);
        }
        return view;
    }

    /**
     * Recomputes the rectangles at once when the width is already known. The number of children is
     * left as it is, so tiles without a child stay empty and children without a tile are not
     * placed by onLayout.
     */
    public void setAllItemNum(int allItemNum) {
        this.allItemNum = allItemNum;
        initWhs();
    }

    public List<View> getImageViews(){
        return imgs;
    }

    public NineImageView(Context context) {
        this(context, null);
    }

    public NineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Sizes for a 300 px canvas with a 9 px gap: one item is 300x166; two items are 145 px
     * squares; three items are one 197 px square (two small widths plus a gap) and two 94 px
     * squares; four items are 145x108; five items are two 145 px squares then three 94 px squares;
     * other counts use lineItemNum columns, e.g. 94 px squares for 3 columns.
     */
    private void initWhs() {
        // Nothing can be sized before the first measure or layout supplies a width.
        if(viewWidth == 0){
            return;
        }

        if(limitWidth !=0 && limitWidth < viewWidth){
            canvasWidth = limitWidth;
        }else{
            canvasWidth = viewWidth;
        }
        whs.clear();

        if (allItemNum == 1){
            whs.add(new Rect(0, 0, canvasWidth, (int)(canvasWidth / 1.8)));
        }else if (allItemNum == 2){
            int itemWidth = (canvasWidth - TAB) / 2;
            whs.add(new Rect(0, 0, itemWidth, itemWidth));
            whs.add(new Rect(0, 0, itemWidth, itemWidth));
        }else if (allItemNum == 3){
            int itemWidth = (canvasWidth - 2*TAB) / 3;
            whs.add(new Rect(0, 0, itemWidth * 2 + TAB, itemWidth * 2 + TAB));
            whs.add(new Rect(0, 0, itemWidth, itemWidth));
            whs.add(new Rect(0, 0, itemWidth, itemWidth));
        }else if (allItemNum == 4){
            int itemWidth = (canvasWidth - TAB) / 2;
            int itemHeight = itemWidth * 3 / 4;

            whs.add(new Rect(0, 0, itemWidth, itemHeight));
            whs.add(new Rect(0, 0, itemWidth, itemHeight));
            whs.add(new Rect(0, 0, itemWidth, itemHeight));
            whs.add(new Rect(0, 0, itemWidth, itemHeight));
        }else if (allItemNum == 5){
            int itemWidthBig = (canvasWidth - TAB) / 2;
            int itemWidthSmall = (canvasWidth - TAB - TAB) / 3;
            whs.add(new Rect(0, 0, itemWidthBig, itemWidthBig));
            whs.add(new Rect(0, 0, itemWidthBig, itemWidthBig));
            whs.add(new Rect(0, 0, itemWidthSmall, itemWidthSmall));
            whs.add(new Rect(0, 0, itemWidthSmall, itemWidthSmall));
            whs.add(new Rect(0, 0, itemWidthSmall, itemWidthSmall));
        }else {
            for (int i = 0; i < allItemNum; i++) {
                int itemWidth = (canvasWidth - ((lineItemNum - 1) * TAB)) / lineItemNum;
                whs.add(new Rect(0, 0, itemWidth, itemWidth));
            }
        }
        // Positions depend on the sizes just added, so doXY must run after them.
        doXY();
    }

    /**
     * Places each tile at the running x and starts a new row once the next tile would pass
     * canvasWidth. Each new row is lowered by the height of the tile placed just before the wrap,
     * plus the gap.
     */
    private void doXY() {
        // Traced at 300 px with a 9 px gap: the big tile sits at (0,0), the first small one at
        // (206,0), and the second wraps to (206,103), under the first small tile.
        if (allItemNum == 3){
            int lastHeight = 0;
            int x=0,y=0;
            //换行后的起始x，即第一张大图右侧
            int halfHangX = x;
            for (int i = 0; i < whs.size(); i++) {
                Rect r = whs.get(i);
                // Wraps against canvasWidth like the grid; wrapped rows restart at halfHangX so
                // small tiles stack to the right of the big first tile.
                if ((x+r.w) > canvasWidth){
                    y += lastHeight + TAB;
                    x = halfHangX;
                }

                Rect item = whs.get(i);
                setRect(item,x,y,r.w,r.h);
                lastHeight = r.h;
                x+=r.w + TAB;

                if (i == 0){
                    halfHangX = x;
                }
            }
        }else {
            int lastHeight = 0;
            int x=0,y=0;
            for (int i = 0; i < whs.size(); i++) {
                Rect r = whs.get(i);
                // With four items at 300 px, tiles go to (0,0) and (154,0). The next x of 308
                // exceeds the width, so the third wraps to (0,117) and the fourth follows at
                // (154,117).
                if ((x+r.w) > canvasWidth){
                    y += lastHeight + TAB;
                    x = 0;
                }

                Rect item = whs.get(i);
                setRect(item,x,y,r.w,r.h);
                lastHeight = r.h;
                x+=r.w + TAB;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Without children, or with a count of 0 or less, there is nothing to place.
        if (getChildCount() == 0 || allItemNum <= 0){
            return;
        }

        int tViewWidth = r - l;
        // The width is captured only once, while it is still 0; later size changes do not
        // recompute the tiles.
        if (viewWidth == 0){
            if (viewWidth != tViewWidth) {
                viewWidth = tViewWidth;
                initWhs();
            }
        }

        int i = 0;
        int myCount = getChildCount();
        int rectCount = whs.size();
        // Child i takes rectangle i. Children beyond the last rectangle are not laid out here.
        for (i = 0; i < myCount; i++) {
            View c = getChildAt(i);
            if (i < rectCount) {
                setPos(c, whs.get(i));
            } else {
                break;
            }
        }
    }

    /**
     * Height of the grid in pixels. For 1 to 3 items the first tile's height spans the whole grid.
     * For 4 and 5 it adds the first and third tile heights plus one gap, e.g. 108+108+9 = 225 for
     * four items at 300 px. Otherwise it takes the largest tile bottom, looking only at tiles that
     * have a child. Returns 0 until rectangles exist.
     */
    public int cureHeight() {
        if (allItemNum <= 0 || whs.size() <= 0)
            return 0;

        if (allItemNum == 1){
            return whs.get(0).h;
        }else if (allItemNum == 2){
            return whs.get(0).h;
        }else if (allItemNum == 3){
            return whs.get(0).h;
        }else if (allItemNum == 4){
            return whs.get(0).h  + whs.get(2).h + TAB;
        }else if (allItemNum == 5){
            return whs.get(0).h  + whs.get(2).h + TAB;
        }else {
            int maxBottom=0;
            int i = 0;
            int myCount = getChildCount();
            int rectCount = whs.size();
            for (i = 0; i < myCount; i++) {
                if (i < rectCount) {
                    int dbottom=whs.get(i).y + whs.get(i).h;
                    if (dbottom > maxBottom) {
                        maxBottom = dbottom;
                    }
                }else {
                    break;
                }
            }
            return maxBottom;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize yields the spec size for AT_MOST and EXACTLY, and the suggested minimum
        // for UNSPECIFIED.
        int defWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        if (viewWidth == 0){
            viewWidth = defWidth;
            initWhs();
        }
        int h = cureHeight();
        // Falls back to the captured width when the spec reports 0. The height adds only the
        // bottom padding to the grid height.
        setMeasuredDimension(defWidth==0?viewWidth:defWidth, h + getPaddingBottom());
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            // Only child ViewGroups get their layout params set to the tile size and get measured;
            // other children are sized solely by the layout() call in onLayout.
            if (child instanceof ViewGroup) {
                if (child != null && child.getLayoutParams() != null) {
                    if (i < whs.size()) {
                        child.getLayoutParams().width = whs.get(i).w;
                        child.getLayoutParams().height = whs.get(i).h;
                    }
                }
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    private void setPos(View v, int l, int t, int w, int h) {
        v.layout(l, t, l + w, t + h);
    }

    private void setPos(View v, Rect r) {
        v.layout(r.x, r.y, r.x + r.w, r.y + r.h);
    }

    private void setRect(Rect r, int x, int y, int w, int h) {
        r.x = x;
        r.y = y;
        r.w = w;
        r.h = h;
    }

    /**
     * Mutable tile rectangle holding the top-left x and y, width w and height h, all in pixels
     * relative to this view.
     */
    public static class Rect {
        public int x, y, w, h;

        public Rect(int x, int y, int w, int h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
        }
    }
}
