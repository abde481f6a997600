/*
 * ListView whose rows can be dragged left to reveal a delete area deleteActionLen wide. The view
 * is its own touch listener: onTouch feeds a GestureDetector, whose onDown picks the row and whose
 * onScroll drags it, and onTouch itself decides on ACTION_UP or ACTION_CANCEL whether the row
 * snaps open or closed. The gesture flags directionChecked, tappedOpened and pendingClose are
 * reset at each up or cancel, while itemOpened, slideLayout and currentPosition carry over to the
 * next gesture. A dragged row is painted white, and on restore only rows whose child index is
 * below noRemindEventCount get the selector drawable back.
 */
package com.garbebex.sharkey.main.custom.view.deleteSlide;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.garbebex.sharkeyII.R;

public class DelSlideListView extends ListView implements GestureDetector.OnGestureListener, View.OnTouchListener {
    private GestureDetector gestureDetector;
    /**
     * A child index (adapter position minus first visible position), not an adapter position; set
     * to -1 by resetSlide.
     */
    private int currentPosition;//记录滑动到的控件所在parent的位置
    private int noRemindEventCount = 0;
    private float downX;
    /**
     * Pixels from a dimension resource; also the largest dx a drag can reach.
     */
    private int deleteActionLen = 0;//删除操作控件显示长度
    public boolean itemOpened = false;
    private ScrollLinerLayout slideLayout = null;
    private boolean scrolling = false;
    private boolean directionChecked = false;//该次滑动方向是否已经检测
    private boolean tappedOpened = false;//点击动作发生是否在已开启的delete区域
    private boolean pendingClose = false;//响应完点击后再关闭

    public DelSlideListView(Context context) {
        super(context);
        initView(context);
    }


    public DelSlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        gestureDetector = new GestureDetector(context, this);
        deleteActionLen = (int) getResources().getDimension(R.dimen.delete_action_len);
        // onTouch runs before onTouchEvent, and when it returns true onTouchEvent is skipped.
        this.setOnTouchListener(this);
    }

    public void setNoRemindEventCount(int data){
        noRemindEventCount = data;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        downX = e.getX();
        int position = this.pointToPosition((int) e.getX(), (int) e.getY());
        // pointToPosition gives -1 off any row, which makes this negative; getChildAt returns null
        // for such an index, so the row code below skips it.
        position = position - this.getFirstVisiblePosition();//这里要减掉ListView的起始位置
        if(itemOpened) {//如果delete已经展开
            // A down on another row while one is open only arms pendingClose; returning true makes
            // onTouch consume the whole gesture until the up closes the open row.
            if(position!=currentPosition)
            {
                pendingClose = true;//在其他地方点击，先做关闭操作
                return true;
            }
            // Marks a tap on the open row so the up closes it instead of passing it on as a click.
            tappedOpened = true;//在打开的地方点击事件不继续响应
        }
        currentPosition = position;
        scrolling = false;
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        int dx;
        if(scrolling)
        {
            // Once dragging, dx is how far the finger is left of downX, shifted by deleteActionLen
            // when the row started open, and the row's scrollX is set to exactly dx. With
            // deleteActionLen 200 and an open row, a 50 px move right gives dx 150; a dx outside
            // 0..200 is ignored and the row stays put.
            dx = (int) (downX - e2.getX());
            if(itemOpened) dx += deleteActionLen; //如果已经打开了，从打开的地方继续算
            if(dx<0||dx>deleteActionLen) return true;
            if(slideLayout!=null)
            {
                slideLayout.scrollBy(dx-slideLayout.getScrollX(), 0);
            }
            return true;
        }
        else if(!directionChecked)//检测是否为Delete的滑动而不是上下的滑动
            {
                // Only the first scroll event of a gesture decides direction; if it is mostly
                // vertical, scrolling stays false and no row is dragged for the rest of the
                // gesture.
                directionChecked=true;
                //distance为 down点减去move点，上滑距离为正数，下滑距离为负数
                if(Math.abs(distanceX)>Math.abs(distanceY))
                {
                    // Every row view must be a ScrollLinerLayout for this cast to succeed.
                    slideLayout = (ScrollLinerLayout) getChildAt(currentPosition);//记录滑动到的控件
                    scrolling = true;
                    if(slideLayout!=null){
                        dx = (int) (downX - e2.getX());
                        if(itemOpened) dx += deleteActionLen; //如果已经打开了，从打开的地方继续算
                        if(dx<0||dx>deleteActionLen) return false;
                        // Scrolling by the raw distance from the down point moves a closed row
                        // from 0, or an open row from deleteActionLen, to the same scrollX as dx.
                        slideLayout.scrollBy((int) (e1.getX() - e2.getX()), 0);
                    }
                }
            }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if(slideLayout == null){
            slideLayout = (ScrollLinerLayout) getChildAt(currentPosition);
            if(slideLayout!=null)
            {
                if(currentPosition < noRemindEventCount)
                {
                    slideLayout.setBackgroundResource(R.drawable.selector_main_can_choose_item);
                }
                slideLayout = null;
            }
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
    @Override
    public boolean onTouchEvent(MotionEvent e)
    {
        // While a row is dragged or open, the ListView's own scrolling and item clicks get no
        // events.
        return scrolling||itemOpened?true:super.onTouchEvent(e);
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Runs on every event: a dragged row is kept white; otherwise the row under the last down
        // gets its selector back if its index is below noRemindEventCount.
        if(slideLayout != null){
            slideLayout.setBackgroundColor(Color.WHITE);
        }else{
            slideLayout = (ScrollLinerLayout) getChildAt(currentPosition);
            if(slideLayout!=null)
            {
                if(currentPosition < noRemindEventCount)
                {
                    slideLayout.setBackgroundResource(R.drawable.selector_main_can_choose_item);
                }
                slideLayout = null;
            }
        }
        if(event.getAction() == event.ACTION_UP || event.getAction() == event.ACTION_CANCEL)//取消该次可能发生的滑动
        {
            // The flags are copied before being reset so this up still sees them while the next
            // gesture starts clean.
            boolean wasPendingClose = pendingClose;
            boolean wasTappedOpened = tappedOpened;
            directionChecked = false;
            tappedOpened = false;
            pendingClose = false;
            if(wasPendingClose)
            {
                closeOpened();
                return true;
            }
            int dx = (int) (downX - event.getX());
            // A drag left of at least half the delete width opens the row; with deleteActionLen
            // 200 that is 100 px.
            if(scrolling&&dx>=deleteActionLen/2&&slideLayout!=null){//显示删除动作
                slideLayout.startScrollTo(deleteActionLen);
                itemOpened = true;
                scrolling = false;
                return true;
            }
            // An open row that is dragged stays open unless it moved right by more than half the
            // width: a move of 80 px right (dx -80) stays open, and one of 120 px (dx -120) closes
            // it.
            if(itemOpened&&scrolling&&dx>=-deleteActionLen/2&&slideLayout!=null){//返回原位置
                slideLayout.startScrollTo(deleteActionLen);
                itemOpened = true;
                scrolling = false;
                return true;
                }
            if(wasTappedOpened||scrolling){
                closeOpened();
                return true;
            }
            // A plain tap clears any slide state and falls through, so the up still reaches the
            // GestureDetector and the list's own click handling.
            closeOpened();
        }
        // Moves during a pending close are consumed before the GestureDetector, so no drag can
        // start.
        if(pendingClose) return true;//preventing the click evat working
        return gestureDetector.onTouchEvent(event);
    }

    public void closeSlideImmediately() {
        resetSlide(true);
    }

    public void closeOpened() {
        resetSlide(false);
    }

    /**
     * With immediately set, scrollX jumps to 0; otherwise it animates there. With no slid row, the
     * row at currentPosition gets its selector back when below noRemindEventCount.
     */
    public void resetSlide(boolean immediately) {
        if (slideLayout != null) {
            if (!immediately)
                slideLayout.startScrollTo(0);
            else
                slideLayout.scrollTo(0, 0);
            slideLayout.setBackgroundColor(Color.WHITE);
            slideLayout = null;
        } else {
            slideLayout = (ScrollLinerLayout) getChildAt(currentPosition);
            if(slideLayout!=null)
            {
                if(currentPosition < noRemindEventCount)
                {
                    slideLayout.setBackgroundResource(R.drawable.selector_main_can_choose_item);
                }
                slideLayout = null;
            }
        }
        currentPosition = -1;
        itemOpened = false;
        scrolling = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest size
        // that fits; with AT_MOST, ListView measures its rows and takes their total height.
        int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightSpec);

    }

}
