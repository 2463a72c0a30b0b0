/*
 * A ListView that turns a sideways drag on a row into a left, right or no-op trigger. onTouchEvent
 * stores the latest move point. checkSlide starts a slide once the finger has moved more than
 * xRange sideways and less than yRange vertically from the down point. From then on, sliding
 * handles events until the finger lifts. While isSliding is set, drawChild paints a gradient
 * overlay and label over the touched row. On ACTION_UP, the release x, measured against the row's
 * thirds, is reported with the row's position and adapter id to the TriggerListener.
 */
package com.day.salecrm.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class TouchListView extends ListView {

    private float startX, startY, moveX, moveY;

    /**
     * Row under the down point, with its adapter id in id, both fixed when the slide starts.
     */
    private int position;

    /**
     * 此处表示位于touchlistview区域的左右两边1/3的区域内
     */
    private final float leftOffset = 1 / 3f;
    private final float rightOffset = 2 / 3f;
    /**
     * 手指在X轴上侧滑距离阀值
     */
    private final float xRange = 20;

    /**
     * 手指在Y轴上的上下漂移阀值
     */
    private final float yRange = 100;

    private boolean isSliding = false;

    private float releaseX;

    private long id;
    private Paint textPaint;
    private Paint mPaint;
    private View touchedView;
    /**
     * 滑动监听事件
     */
    private TriggerListener triggerListener;


    public TouchListView(Context context) {
        super(context);
        init();
    }

    /**
     * 控制当前位于touchListview左右两侧的背景色和文字属性
     */
    public TouchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(70);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Recorded before dispatch so checkSlide and drawChild both see the current finger
        // position.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            moveX = ev.getX();
            moveY = ev.getY();
        }
        if (isSliding) {
            sliding(ev);
            // Once sliding, events reach the ListView as cancels so it neither scrolls nor clicks
            // the row; sliding has already read the real action.
            ev.setAction(MotionEvent.ACTION_CANCEL);
        } else {
            checkSlide(ev);
        }
        return super.onTouchEvent(ev);
    }

    private void checkSlide(MotionEvent ev) {
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                //手指按住时候的XY坐标
                startX = ev.getX();
                startY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = Math.abs(moveX - startX);
                float y = Math.abs(moveY - startY);
                //如果X轴上的值大于20，Y轴位于正常范围值，则说明此时出现拖动行为
                if (x > xRange && y < yRange) {
                    // The row comes from the down point, not the current one; an invalid position
                    // or off-screen row leaves touchedView null, so detection retries on the next
                    // move.
                    this.position = pointToPosition((int) startX, (int) startY);
                    int firstPosition = this.getFirstVisiblePosition();
                    touchedView = this.getChildAt(position - firstPosition);
                    if (touchedView!=null){
                        isSliding=true;
                        id=getAdapter().getItemId(this.position);
                        postInvalidate();
                    }
                }
                break;
            }
        }

    }

    private void sliding(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            isSliding = false;
            releaseX = ev.getX();
            int width = touchedView.getWidth();
            int triggerFlag = TriggerListener.NONE;


            // With a 900 px row, releasing beyond 600 gives RIGHT, below 300 gives LEFT, and
            // anything between still reports NONE.
            if (releaseX > width * rightOffset) {
                triggerFlag = TriggerListener.RIGHT;
            } else {
                if (releaseX < width * leftOffset) {
                    triggerFlag = TriggerListener.LEFT;
                }
            }
            if (triggerListener != null) {
                triggerListener.onTrigger(triggerFlag, position, id);
            }

        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancel ends the slide without calling the listener.
            isSliding = false;
            postInvalidate();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean b = super.drawChild(canvas, child, drawingTime);

        if (isSliding) {
            if (touchedView == child) {
                int top = touchedView.getTop();

                int width = touchedView.getWidth();
                int height = touchedView.getHeight();
                // The green-to-red gradient spans one row width centred on the finger and is
                // clamped beyond it.
                LinearGradient shader = new LinearGradient(moveX - width / 2, 0, moveX + width / 2,
                        0, Color.rgb(0x0b, 0x73, 0x06), Color.RED, Shader.TileMode.CLAMP);
                mPaint.setShader(shader);

                // 0 with the finger mid-row, 1 at either edge: on a 900 px row at x 750 it is
                // 300/450, about 0.67, giving text alpha 170 and overlay alpha 236.
                float alpha_value = Math.abs(moveX - width / 2f) / (width / 2f);

                textPaint.setAlpha((int) (255 * alpha_value));
                mPaint.setAlpha((int) (200 + 55 * alpha_value));
                canvas.save();
                canvas.translate(0, top);
                canvas.drawRect(0, 0, width, height, mPaint);
                // The right third shows the call label, the left third the SMS label, the middle
                // none.
                String text = "";
                if (moveX > width * rightOffset) {
                    text = "拨打电话";
                } else if (moveX < width * leftOffset) {
                    text = "发送短信";
                }

                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                float fontHeight = fontMetrics.bottom - fontMetrics.top;
                // Baseline that vertically centres the font's top-to-bottom box within the row.
                float textBaseY = height - (height - fontHeight) / 2 - fontMetrics.bottom;


                canvas.drawText(text, width / 2f, textBaseY, textPaint);
                canvas.restore();
                // Requests another frame so the overlay keeps following the finger while the slide
                // lasts.
                postInvalidate();
            }
        }
        return b;
    }

    public void setTriggerListener(TriggerListener triggerListener) {
        this.triggerListener = triggerListener;
    }

    public interface TriggerListener {
        /**
         * touchListView滑动的点左右滑动的监听标记
         */
        int NONE = -1;
        int LEFT = 0;
        int RIGHT = 1;

        /**
         * side is NONE, LEFT or RIGHT; position and id are those of the row under the down point.
         */
        void onTrigger(int side, int position, long id);
    }
}
