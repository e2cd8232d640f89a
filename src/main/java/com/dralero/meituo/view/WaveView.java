/*
 * Keeps incoming 16-bit samples in two lists and draws the visible ones as vertical bars mirrored
 * about a horizontal centre line. addData appends to both lists, drops the oldest visible sample
 * once there are more than MAX_VISIBLE, and calls invalidate so onDraw repaints. setDatas swaps in
 * a new visible list, and clear empties both.
 */
package com.dralero.meituo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws samples as vertical bars around the centre line. Only the last MAX_VISIBLE samples are
 * kept for drawing (getDatas); getALLDatas keeps every sample since the last clear().
 */
public class WaveView extends View {

    private static final int MAX_VISIBLE = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<Short> datas = new ArrayList<>();
    private final ArrayList<Short> allDatas = new ArrayList<>();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#3F9CFF"));
        paint.setStrokeWidth(2);
    }

    public void addData(short data) {
        datas.add(data);
        // One sample in, at most one out, so datas holds at most MAX_VISIBLE entries after each
        // add; allDatas is never trimmed.
        if (datas.size() > MAX_VISIBLE) {
            datas.remove(0);
        }
        allDatas.add(data);
        invalidate();
    }

    public ArrayList<Short> getDatas() {
        return datas;
    }

    public ArrayList<Short> getALLDatas() {
        return allDatas;
    }

    public void setDatas(ArrayList<Short> datas) {
        this.datas = datas;
        invalidate();
    }

    public void clear() {
        datas.clear();
        allDatas.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        // Dividing by at least MAX_VISIBLE keeps the spacing fixed while the list is short, so
        // bars fill from the left; a longer list set through setDatas is squeezed to fit the
        // width.
        float step = getWidth() / (float) Math.max(MAX_VISIBLE, datas.size());
        canvas.drawLine(0, centerY, getWidth(), centerY, paint);
        for (int i = 0; i < datas.size(); i++) {
            // The magnitude is scaled to half the view height, so -32768 reaches the edge. With
            // height 100, centerY is 50, and a sample of 16384 gives h 25: a bar from y 25 to 75.
            float h = Math.abs(datas.get(i)) / 32768f * centerY;
            float x = i * step;
            canvas.drawLine(x, centerY - h, x, centerY + h, paint);
        }
    }
}
