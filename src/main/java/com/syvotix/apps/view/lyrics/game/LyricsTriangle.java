/*
 * Draws a small filled marker triangle at the bottom center of a LyricsTextView. It is colored red
 * or green by the host's TriangleColor, and nothing is drawn for GONE.
 */
package com.syvotix.apps.view.lyrics.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.blankj.utilcode.util.ConvertUtils;

public class LyricsTriangle {

    private Paint mPaint;
    private LyricsTextView mLyricsTextView;
    private static final int COLOR_RED = 0xFFE42D46;
    private static final int COLOR_GREED = 0xFF2CE9AD;

    public enum TriangleColor {
        GONE,
        GREED,
        RED
    }

    LyricsTriangle(LyricsTextView lyricsTextView) {
        mLyricsTextView = lyricsTextView;
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
    }

    void draw(Canvas canvas, int width, int height) {
        switch (mLyricsTextView.getTriangleColor()) {
            case GONE:
                return;
            case RED:
                mPaint.setColor(COLOR_RED);
                break;
            case GREED:
                mPaint.setColor(COLOR_GREED);
                break;
            default:
                break;
        }
        // The base spans 6 dp on either side of center along the bottom edge, and the apex sits 4
        // dp above it. For width 200 at 1 dp = 2 px, the base runs from 88 to 112 and the apex is
        // 8 px up.
        Path path = new Path();
        int center = width / 2;
        path.moveTo(center - ConvertUtils.dp2px(6), height);
        path.lineTo(center + ConvertUtils.dp2px(6), height);
        path.lineTo(center, height - ConvertUtils.dp2px(4));
        path.close();
        canvas.drawPath(path, mPaint);
    }
}
