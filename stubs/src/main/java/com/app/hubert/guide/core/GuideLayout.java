// Part of the NewbieGuide stand-in (not served by any registry): the overlay view of one page,
// a dimmed layer with the highlighted views cut out and the page's layout on top.
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

class GuideLayout extends FrameLayout {
    private static final int DIM_COLOR = Color.argb(178, 0, 0, 0);

    private final View.OnClickListener onNext;
    private final Path holes = new Path();
    private final int[] location = new int[2];
    private GuidePage page;

    GuideLayout(Context context, View.OnClickListener onNext) {
        super(context);
        this.onNext = onNext;
        setWillNotDraw(false);
        setClickable(true);
        setOnClickListener(onNext);
    }

    void setPage(GuidePage page) {
        this.page = page;
        removeAllViews();
        if (page.getLayoutRes() != 0) {
            View layout = LayoutInflater.from(getContext()).inflate(page.getLayoutRes(), this, false);
            addView(layout);
            for (int id : page.getClickToDismissIds()) {
                View v = layout.findViewById(id);
                if (v != null) {
                    v.setOnClickListener(onNext);
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        holes.reset();
        if (page != null) {
            getLocationInWindow(location);
            int originX = location[0];
            int originY = location[1];
            for (GuidePage.Target target : page.getHighLights()) {
                target.view.getLocationInWindow(location);
                float left = location[0] - originX - target.padding;
                float top = location[1] - originY - target.padding;
                RectF r = new RectF(left, top,
                        left + target.view.getWidth() + 2 * target.padding,
                        top + target.view.getHeight() + 2 * target.padding);
                switch (target.shape) {
                    case CIRCLE:
                        holes.addCircle(r.centerX(), r.centerY(),
                                Math.max(r.width(), r.height()) / 2f, Path.Direction.CW);
                        break;
                    case OVAL:
                        holes.addOval(r, Path.Direction.CW);
                        break;
                    case ROUND_RECTANGLE:
                        float radius = Math.min(r.width(), r.height()) / 4f;
                        holes.addRoundRect(r, radius, radius, Path.Direction.CW);
                        break;
                    default:
                        holes.addRect(r, Path.Direction.CW);
                        break;
                }
            }
        }
        canvas.save();
        canvas.clipPath(holes, Region.Op.DIFFERENCE);
        canvas.drawColor(DIM_COLOR);
        canvas.restore();
    }
}
