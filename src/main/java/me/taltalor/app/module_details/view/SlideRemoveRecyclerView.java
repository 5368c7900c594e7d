/*
 * Lets a user row slide left to reveal a move-to-whitelist button, then animates it fully open or
 * shut on release. onInterceptTouchEvent records the press point and takes over horizontal moves.
 * onTouchEvent drags the row's userInfoLayout between scrollX 0 and the button width, and on
 * release starts a 200 ms Scroller animation that computeScroll plays frame by frame. slideState
 * runs 0 closed, 1 closing, 2 opening, 3 open, and computeScroll settles 1 to 0 and 2 to 3.
 * currentView, position and menuWidth are refreshed from the user row under the finger, so every
 * handler acts on the last row touched.
 */
package me.taltalor.app.module_details.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_details.UserInfoViewHolder;

public class SlideRemoveRecyclerView extends RecyclerView {
    /**
     * Last touch point seen; moves measure dx and dy from it and onTouchEvent overwrites it at its
     * end, so dx is the step since the previous event, positive when the finger moves left.
     */
    private int downX;
    private int downY;

    private Scroller scroller;

    //记录速度用
    private VelocityTracker velocityTracker;

    //menu最大左滑偏移量，即menu的宽度
    private int menuWidth;
    /**
     * Row layout being slid; the Scroller animation and the button click both act on it.
     */
    private LinearLayout currentView;

    /**
     * Adapter position of that row, -1 until a user row is touched.
     */
    private int position = -1;
    private MoveToWhiteListListener moveListener;

    //0：关闭状态 1：将要关闭状态 2：将要打开状态 3：打开状态
    private int slideState;

    /**
     * When true, both touch handlers defer entirely to RecyclerView.
     */
    private boolean slideDisabled = false;
    /**
     * When true, every event is intercepted from the children.
     */
    private boolean intercepting = false;
    /**
     * Set when a release starts an animation, so computeScroll moves slideState to its final value
     * once the Scroller finishes.
     */
    private boolean settling;

    public SlideRemoveRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRemoveRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRemoveRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context, new LinearInterpolator());
        // The tracker is recycled in onDetachedFromWindow and obtained again in onAttachedToWindow.
        velocityTracker = VelocityTracker.obtain();
    }

    /**
     * Passing true disables sliding.
     */
    public void setSlideSwitchClosed(boolean disabled) {
        this.slideDisabled = disabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (slideDisabled) {
            return super.onTouchEvent(event);
        }
        velocityTracker.addMovement(event);
        int moveX = (int) event.getX();
        int moveY = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a closed list starts a new slide; a press on an empty area returns false
                // and goes no further here.
                if (slideState == 0) {
                    View temp = findChildViewUnder(moveX, moveY);
                    if (temp == null) {
                        return false;
                    }
                    if (getChildViewHolder(temp) instanceof UserInfoViewHolder) {
                        UserInfoViewHolder holder = (UserInfoViewHolder) getChildViewHolder(temp);
                        currentView = holder.userInfoLayout;
                        position = holder.getAdapterPosition();
                        RelativeLayout button = currentView.findViewById(R.id.move_to_white_list_rl);
                        menuWidth = button.getWidth();
                        // The click reports the row's position, snaps it shut and marks the list
                        // closed, but only when a listener is set.
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (moveListener != null) {
                                    moveListener.onMoveToWhiteList(position);
                                    currentView.scrollTo(0, 0);
                                    slideState = 0;
                                }
                            }
                        });
                    }

                } else if (slideState == 3) {
                    // An open row closes on any press: it scrolls by -menuWidth from its offset,
                    // which lands on 0 when fully open, and the state becomes 0 at once because
                    // settling stays false.
                    scroller.startScroll(currentView.getScrollX(), 0, -menuWidth, 0, 200);
                    invalidate();
                    slideState = 0;

                    return false;
                } else {
                    // While a row is animating (state 1 or 2) the press is dropped.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:

                int dx = downX - moveX;
                int dy = downY - moveY;

                View temp = findChildViewUnder(moveX, moveY);
                if (temp == null) {
                    return false;
                }
                if (getChildViewHolder(temp) instanceof UserInfoViewHolder) {
                    UserInfoViewHolder holder = (UserInfoViewHolder) getChildViewHolder(temp);
                    currentView = holder.userInfoLayout;
                    position = holder.getAdapterPosition();
                    if (currentView == null) {
                        return false;
                    }
                    RelativeLayout button = currentView.findViewById(R.id.move_to_white_list_rl);
                    menuWidth = button.getWidth();

                    int toScrollX = currentView.getScrollX();
                    // Only moves at least as horizontal as vertical slide the row, clamped to
                    // 0..menuWidth; with menuWidth 200 and scrollX 150, dx 80 gives 230 so the row
                    // pins at 200, while dx 20 scrolls by 20.
                    if (Math.abs(dx) >= Math.abs(dy)) {
                        int nextScrollX = toScrollX + dx;
                        if (nextScrollX <= 0) {
                            currentView.scrollTo(0, 0);//避免view越界
                        } else if (nextScrollX >= menuWidth) {
                            currentView.scrollTo(menuWidth, 0);
                        } else {
                            currentView.scrollBy(dx, 0);//增量
                        }
                    }

                }

                break;

            case MotionEvent.ACTION_UP:
                performClick();
                // Velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float xVelocity = velocityTracker.getXVelocity();
                float yVelocity = velocityTracker.getYVelocity();

                LinearLayout currentChild = currentView;
                if (currentChild == null) {
                    return false;
                }

                // A fling faster than 100 px/s and more horizontal than vertical decides by
                // direction, leftward opening and rightward closing; otherwise the row opens when
                // at least half revealed, so with menuWidth 200 a scrollX of 100 opens and 99
                // closes. Each animation covers the remaining distance in 200 ms.
                int scrollX = currentChild.getScrollX();

                //处理view快速滑动逻辑
                if (Math.abs(xVelocity) > 100 && Math.abs(xVelocity) > Math.abs(yVelocity)) {
                    //处理打开
                    if (xVelocity <= -100) {
                        int nextScrollX = menuWidth - scrollX;
                        scroller.startScroll(scrollX, 0, nextScrollX, 0, 200);

                        settling = true;
                        slideState = 2;

                    } else if (xVelocity > 100) {   //处理关闭动件
                        int nextScrollX = -scrollX;
                        scroller.startScroll(scrollX, 0, nextScrollX, 0, 200);

                        settling = true;
                        slideState = 1;
                    }
                    //处理view手动滑动逻辑
                } else {
                    if (scrollX >= menuWidth / 2) {   //处理打开动件
                        int nextScrollX = menuWidth - scrollX;
                        scroller.startScroll(scrollX, 0, nextScrollX, 0, 200);

                        settling = true;
                        slideState = 2;
                    } else if (scrollX < menuWidth / 2) {   //处理关闭动件
                        int nextScrollX = -scrollX;
                        scroller.startScroll(scrollX, 0, nextScrollX, 0, 200);

                        settling = true;
                        slideState = 1;
                    }
                }
                // invalidate leads to computeScroll running the animation; clearing the tracker
                // keeps this gesture's speed out of the next one.
                invalidate();
                velocityTracker.clear();

                break;
            default:
                break;
        }

        // Early returns above skip this update; RecyclerView then still gets the event for its own
        // scrolling.
        downX = moveX;
        downY = moveY;
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (slideDisabled) {
            return super.onInterceptTouchEvent(event);
        }
        if (intercepting) {
            return true;
        }
        //允许slideState==1 2时，即在menu滑动过程中的误操作
        if (slideState < 3 && slideState > 0) {
            // While a row is opening or closing, touches on user rows are kept from the children.
            View currentView = findChildViewUnder(event.getX(), event.getY());
            if (currentView != null && getChildViewHolder(currentView) instanceof UserInfoViewHolder) {
                return true;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Recorded here because a press a child handles never reaches onTouchEvent, yet later
            // moves are measured from it.
            downX = (int) event.getX();
            downY = (int) event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moves are taken from the children once horizontal motion outweighs vertical.
            return isHorizontalSlide(event.getX(), event.getY());
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Also retargets currentView, position and menuWidth to the user row under the point; ties
     * between dx and dy count as vertical, unlike the >= test in onTouchEvent, and non-user rows
     * never count.
     */
    private boolean isHorizontalSlide(float x, float y) {
        int moveX = (int) x;
        int moveY = (int) y;

        //转化成相对位移
        int dx = downX - moveX;
        int dy = downY - moveY;

        boolean flag = false;

        View currentChild = findChildViewUnder(x, y);
        if (currentChild == null) {
            return false;
        }
        if (getChildViewHolder(currentChild) instanceof UserInfoViewHolder) {
            UserInfoViewHolder holder = (UserInfoViewHolder) getChildViewHolder(currentChild);
            currentView = holder.userInfoLayout;
            position = holder.getAdapterPosition();
            LinearLayout currentLayout = currentView;

            RelativeLayout nextView = currentLayout.findViewById(R.id.move_to_white_list_rl);
            menuWidth = nextView.getWidth();

            if (Math.abs(dx) > Math.abs(dy)) {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public void computeScroll() {
        // Runs during drawing; each step applies the Scroller's position to the row and requests
        // another frame until the animation ends.
        if (scroller.computeScrollOffset()) {
            // 触发view重绘，并在接下来的绘制过程中确定自己的展示位置。在整个过程中，会回调该方法
            currentView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else if (settling) {  //触发手动控制的动画执行完成
            settling = false;
            if (slideState == 1) slideState = 0;
            if (slideState == 2) slideState = 3;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        velocityTracker.recycle();
        velocityTracker = null;

        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already obtained a tracker, so only a reattach after
        // onDetachedFromWindow needs a new one.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    public void setMoveToWhiteListClickListener(MoveToWhiteListListener listener) {
        this.moveListener = listener;
    }

    public int getCurrentPosition() {
        // Reports the last touched row while it is open or moving, else -1.
        if (slideState != 0) {
            return position;
        }
        return -1;
    }

    public void setIntercept(boolean intercept) {
        this.intercepting = intercept;
    }

    /**
     * Receives the adapter position of the row whose button was clicked.
     */
    public interface MoveToWhiteListListener {
        public void onMoveToWhiteList(int position);
    }


}
