/*
 * A RecyclerView that reports whether the user touched it recently. Every constructor starts a
 * background thread that counts down from 4000 ms in one-second ticks. Each down, move or up event
 * resets the count, and isUserWantTouch reads true while the count is above zero. The thread keeps
 * running until setFinish is called.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 复写RecyclerView 确定用户是否想要滑动
 */

public class RecyclerViewLyricsMV extends RecyclerView
{
    /**
     * Written only by the countdown thread; callers read it through isUserWantTouch.
     */
    private boolean         isUserWantTouch = false;
    private UserTouchThread userTouchThread;

    public RecyclerViewLyricsMV(Context context)
    {
        super(context);
        init();
    }

    public RecyclerViewLyricsMV(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public RecyclerViewLyricsMV(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        userTouchThread = new UserTouchThread();
        userTouchThread.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e)
    {
        switch (e.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // Other actions, such as cancel, do not reset the countdown.
                userTouchThread.userOperated();
                break;
        }
        return super.onTouchEvent(e);
    }

    public boolean isUserWantTouch(){
        return isUserWantTouch;
    }

    /**
     * Stops the countdown thread after its current sleep; without this call the thread keeps
     * looping after the view is no longer used.
     */
    public void setFinish(){
        userTouchThread.setFinish();
    }

    private class UserTouchThread extends Thread
    {
        private final int        TIME      = 4000;
        private volatile boolean isFinish  = false;
        /**
         * Starts at TIME, so the first ticks after construction set the flag true even before any
         * touch.
         */
        private volatile int     countdown = TIME;

        public void setFinish()
        {
            isFinish = true;
        }

        public void userOperated()
        {
            countdown = TIME;
        }

        @Override
        public void run()
        {
            // Worked example: a touch resets countdown to 4000, and the next four ticks leave
            // 3000, 2000, 1000 and 0. The flag therefore turns false on the fourth tick, between 3
            // and 4 seconds after the touch, depending on where in a sleep the touch came.
            while (!isFinish)
            {
                SystemClock.sleep(1000);
                countdown -= 1000;
                isUserWantTouch = countdown > 0;
            }
        }
    }

}
