/*
 * Holds every adapter item view in a vertical LinearLayout that this view measures, lays out and
 * draws by hand, shifted so the current item's centre plus offset sits on the wheel's centre line.
 * Position is kept as currentItem and offset; doScroll moves it by pixels, and a Scroller feeds
 * doScroll through the animationStep runnable for flings, animated jumps and the settling pass.
 * justify ends every movement by scrolling the offset back to zero and only then reports
 * onScrollingFinished. The adapter's observer marks the items invalid, and ensureItems rebuilds
 * and re-lays them out when next needed.
 */
package com.dalvilia.aispoken.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.dalvilia.aispoken.widget.wheelview.adapters.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of adapter item views with the current item at its centre. It follows drags and
 * flings, always comes to rest centred on an item, and tells the listeners about each change of
 * the current item and about the start and end of each movement.
 */
public class WheelView extends View {
    /**
     * Milliseconds for animated jumps and for the settling pass.
     */
    private static final int SCROLL_DURATION = 400;

    private AbstractWheelAdapter adapter;
    /**
     * Number of rows the wheel's height is sized for; also the divisor for the shadow height.
     */
    private int visibleItems = 5;
    private int currentItem = 0;
    /**
     * Distance in pixels from the centre of the current item down to the wheel's centre line.
     */
    private float offset;
    /**
     * Not a child of this view; its layout coordinates serve as the items' positions along the
     * wheel.
     */
    private final LinearLayout itemsLayout;
    /**
     * Item views by position, handed back to the adapter for reuse whenever the items are rebuilt.
     */
    private final List<View> cachedViews = new ArrayList<>();
    /**
     * Set when the adapter or its data changes; the next ensureItems or onMeasure rebuilds the
     * items.
     */
    private boolean itemsInvalid = true;
    private final List<WheelChangedListener> changingListeners = new ArrayList<>();
    private final List<WheelScrollListener> scrollingListeners = new ArrayList<>();
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    /**
     * Scroller position at the previous step; each animation starts the Scroller at 0, so the
     * difference per step is the pixels to scroll.
     */
    private int lastScrollerY;
    /**
     * True from the first movement until justify reports the end, so each start and each finish is
     * reported once.
     */
    private boolean scrolling;
    /**
     * True while a finger is down; the settling pass waits until it lifts.
     */
    private boolean touching;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Rebuilding is deferred; requestLayout is needed because the item heights set the
            // wheel's height.
            itemsInvalid = true;
            requestLayout();
            invalidate();
        }
    };

    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            // Each step scrolls by the change since the last one; e.g. positions 0, 37, 80 give
            // deltas 37 and 43.
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = y - lastScrollerY;
            lastScrollerY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // When the animation is over and no finger is down, justify either starts a settling
            // scroll or ends the movement.
            if (more && !scroller.isFinished()) {
                postOnAnimation(this);
            } else if (!touching) {
                justify();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        setShadowColor(0xFF111111, 0x00AAAAAA, 0x00AAAAAA);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any fling or settling, so the finger takes over where the wheel
                // stands.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is positive when the finger moves up, which moves the wheel toward
                // later items.
                doScroll(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollerY = 0;
                // Velocity is negated to match the sign doScroll uses; the bounds are huge because
                // doScroll itself clamps at the ends and stops the Scroller there.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                startScrolling();
                postOnAnimation(animationStep);
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setViewAdapter(AbstractWheelAdapter viewAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = viewAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Cached views belong to the old adapter, so none of them are reused.
        cachedViews.clear();
        dataObserver.onChanged();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setShadowColor(int start, int middle, int end) {
        int[] colors = new int[]{start, middle, end};
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        invalidate();
    }

    public void addChangingListener(WheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(WheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An animated move runs through the listeners like a scroll by hand. Before the wheel has been
     * laid out the item is set at once.
     */
    public void setCurrentItem(int index, boolean animated) {
        // Builds and lays out the items first so the count and the item centres are current.
        ensureItems();
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // Out-of-range indexes are clamped; e.g. 12 with 10 items becomes 9.
        index = Math.max(0, Math.min(index, count - 1));
        // Animating needs every item laid out, since the distance is taken from item positions.
        if (animated && itemsLayout.getChildCount() == count && itemsLayout.getHeight() > 0) {
            // Distance is measured from the point now on the centre line; e.g. 50 px items, moving
            // from item 2 with offset 10 to item 4: 225 - 125 - 10 = 90 px.
            int distance = Math.round(centerOf(index) - centerOf(currentItem) - offset);
            if (distance == 0) {
                return;
            }
            scroller.forceFinished(true);
            lastScrollerY = 0;
            // Runs through animationStep and doScroll, so each item passed fires onChanged and the
            // move ends through justify.
            scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
            startScrolling();
            postOnAnimation(animationStep);
        } else {
            offset = 0;
            setCurrent(index);
            invalidate();
        }
    }

    private void setCurrent(int index) {
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Iterates over a copy so a listener may add listeners while it is being told.
            for (WheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (WheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    // 停下后对齐到当前项中心，对齐完毕再通知滚动结束
    private void justify() {
        if (Math.abs(offset) > 1) {
            lastScrollerY = 0;
            // Scrolls back by the leftover offset, e.g. -18 for an offset of 18; animationStep
            // calls justify again when done, and then the offset is within 1 px.
            scroller.startScroll(0, 0, 0, Math.round(-offset), SCROLL_DURATION);
            postOnAnimation(animationStep);
            return;
        }
        // A remainder of a pixel or less is dropped.
        offset = 0;
        invalidate();
        if (scrolling) {
            scrolling = false;
            for (WheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }

    private void doScroll(float delta) {
        ensureItems();
        int count = itemsLayout.getChildCount();
        // Without items or before layout there are no positions to scroll between.
        if (count == 0 || itemsLayout.getHeight() == 0) {
            return;
        }
        float y = centerOf(Math.min(currentItem, count - 1)) + offset + delta;
        float min = centerOf(0);
        float max = centerOf(count - 1);
        // The target point is clamped between the first and last item centres; reaching an end
        // stops a fling at once.
        if (y < min || y > max) {
            y = Math.max(min, Math.min(y, max));
            scroller.forceFinished(true);
        }
        int item = Math.min(currentItem, count - 1);
        // Walks from the current item to the one whose bounds contain y; e.g. 50 px items, current
        // 2 with offset 10 and delta 40 gives y 175, past item 2's bottom at 150, so item 3
        // becomes current with offset 0.
        while (item < count - 1 && y >= itemsLayout.getChildAt(item).getBottom()) {
            item++;
        }
        while (item > 0 && y < itemsLayout.getChildAt(item).getTop()) {
            item--;
        }
        offset = y - centerOf(item);
        setCurrent(item);
        invalidate();
    }

    private float centerOf(int index) {
        View child = itemsLayout.getChildAt(index);
        // A missing child counts as position 0.
        return child == null ? 0 : child.getTop() + child.getHeight() / 2f;
    }

    private void buildItems() {
        itemsLayout.removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemsCount();
        for (int i = 0; i < count; i++) {
            View cached = i < cachedViews.size() ? cachedViews.get(i) : null;
            // The cached view at the same position is offered to the adapter for reuse.
            View view = adapter.getItemView(i, cached, itemsLayout);
            // A null view is skipped and neither cached nor added.
            if (view == null) {
                continue;
            }
            if (i < cachedViews.size()) {
                cachedViews.set(i, view);
            } else {
                cachedViews.add(view);
            }
            itemsLayout.addView(view);
        }
        itemsInvalid = false;
        // When the data shrank below the current item, the wheel moves to the last item, or to 0
        // when empty, and tells the listeners.
        if (currentItem >= count) {
            offset = 0;
            setCurrent(Math.max(0, count - 1));
        }
    }

    private void ensureItems() {
        if (itemsInvalid) {
            buildItems();
        }
        // Relays out only once the view has a width and the items either requested layout or were
        // measured for another width.
        if (getWidth() > 0 && (itemsLayout.isLayoutRequested() || itemsLayout.getWidth() != getWidth())) {
            layoutItems(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY));
        }
    }

    private void layoutItems(int widthSpec) {
        // Items are measured with no height limit, so the layout holds every item at its full
        // height.
        itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemsInvalid) {
            buildItems();
        }
        layoutItems(widthMeasureSpec);
        int count = itemsLayout.getChildCount();
        // Row height is the average item height; e.g. 10 items totalling 500 px with 5 visible ask
        // for 250 px.
        int itemHeight = count > 0 ? itemsLayout.getMeasuredHeight() / count : 0;
        setMeasuredDimension(resolveSize(itemsLayout.getMeasuredWidth(), widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ensureItems();
        int count = itemsLayout.getChildCount();
        if (count > 0) {
            canvas.save();
            // Shifts the items so the point offset below the current item's centre lands on the
            // vertical middle of the view.
            canvas.translate(0, getHeight() / 2f - centerOf(Math.min(currentItem, count - 1)) - offset);
            itemsLayout.draw(canvas);
            canvas.restore();
        }
        // Each shadow covers one row's height at the top and the bottom and is drawn over the
        // items.
        int shadowHeight = getHeight() / Math.max(visibleItems, 1);
        topShadow.setBounds(0, 0, getWidth(), shadowHeight);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
        bottomShadow.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without items every touch is consumed and ignored.
        if (!isEnabled() || adapter == null || adapter.getItemsCount() == 0) {
            return true;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            if (getParent() != null) {
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        gestureDetector.onTouchEvent(event);
        // A fling started by this same up event keeps running; otherwise settle now.
        if (!touching && scrolling && scroller.isFinished()) {
            justify();
        }
        return true;
    }
}
