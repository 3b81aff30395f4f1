/*
 * Shows a full-screen translucent overlay window with a draggable bar, used to pick a height
 * measured down from the bottom of the action bar. show records the starting height and the action
 * bar height, then adds the view to the window manager; the first useful measure derives the
 * limits and places the bar. Dragging the bar clamps the touch position into those limits, moves
 * the bar and reports each value through EventListener.onChange. Releasing the bar, pressing back
 * or touching the overlay outside the bar calls hide, which reports onComplete and removes the
 * window.
 */
package com.ixrino.calculator.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnTouch;

import com.ixrino.calculator.app.R;

public class HeightAdjuster extends FrameLayout {
    /*Bar的过小高度,等于Bar高度*/
    private int minHeight;

    /*Bar的过大高度,等于ScreenHeight - ActionBarHeight - minHeight*/
    private int maxHeight;

    /*Bar的高度的二分之一*/
    private int mHalfBarHeight;

    /*ActionBar的高度*/
    private int  mActionbarHeight;

    /*初始化的高度*/
    private int height;

    @InjectView(R.id.bar)
    protected Button mBar;

    private WindowManager mWindowManager;

    private EventListener listener;
    private WindowManager.LayoutParams mLayoutParams;



    public HeightAdjuster(Context context) {
        super(context);

        inflate(context, R.layout.view_height_adjuster, this);

        ButterKnife.inject(this);

        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        mLayoutParams = new WindowManager.LayoutParams();

        // The window is not marked not-focusable, so it can take key focus and receive the back
        // key in dispatchKeyEvent.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        /*将宽度、高度均设置为FILL_PARENT*/
        mLayoutParams.width = LayoutParams.MATCH_PARENT;
        mLayoutParams.height = LayoutParams.MATCH_PARENT;
    }

    /**
     * The context must be an Activity with an action bar. Its height is read before addView
     * because adding the window leads to the measure pass that uses it.
     */
    public void show(int height){
        this.height = height;
        mActionbarHeight = ((Activity)getContext()).getActionBar().getHeight();
        mWindowManager.addView(this, mLayoutParams);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // mHalfBarHeight stays zero until the first measure that finds a bar taller than one
        // pixel, so the limits are computed once. The initial height is applied here because
        // centering needs the bar's measured height.
        if(mHalfBarHeight == 0){
            Point size = new Point();
            Activity activity = (Activity)getContext();
            activity.getWindowManager().getDefaultDisplay().getSize(size);
            minHeight = mBar.getMeasuredHeight();
            maxHeight = size.y - mActionbarHeight - minHeight;
            mHalfBarHeight = minHeight/2;
            setHeight(height);
        }
    }

    public void hide() {
        listener.onComplete();
        mWindowManager.removeView(this);
    }


    @OnTouch(R.id.bar)
    protected boolean onTouch(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_UP:
                hide();
                break;

            case MotionEvent.ACTION_MOVE:
                // event.getY() is relative to the bar, so adding the bar's Y gives the touch in
                // overlay coordinates. For example, bar Y 400, touch 10 and action bar 56 give
                // 354. That value is then clamped: with a 40 px bar on a 1920 px screen the range
                // is 40 to 1824.
                int heightTemp = (int) (mBar.getY() + event.getY()) - mActionbarHeight;
                if (heightTemp < minHeight) {
                    heightTemp = minHeight;
                } else if (heightTemp > maxHeight) {
                    heightTemp = maxHeight;
                }
                setHeight(heightTemp);

                listener.onChange(heightTemp);

                break;
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            hide();
            return true;
        }else{
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            hide();
            return true;
        }else{
            return super.onTouchEvent(event);
        }
    }

    /**
     * Centers the bar on the given height below the action bar. With height 300, half bar 20 and
     * action bar 56 the top margin is 336, so the bar spans 336 to 376 around 356.
     */
    private void setHeight(int height) {
        LayoutParams layoutParams = (LayoutParams) mBar.getLayoutParams();
        layoutParams.topMargin = height - mHalfBarHeight + mActionbarHeight;
        mBar.setLayoutParams(layoutParams);
    }

    /**
     * Must be called before any drag, release, back press or outside touch, since those paths call
     * the listener without a null check.
     */
    public void setListener(EventListener l){
        this.listener = l;
    }

    public interface EventListener{

        void onChange(int height);
        void onComplete();
    }
}
