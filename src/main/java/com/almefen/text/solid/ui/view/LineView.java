/*
 * Holds the volume samples and a horizontal, vertically centred container sized maxWidth by
 * maxHeight; it adds no bars itself, and callers append one child to container per sample. With
 * the defaults, 300 / (4 + 2) = 50 bars fit.
 */
package com.almefen.text.solid.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 音量条：Speech2TextActivity 的 handler 把每个音量样本加入 lines，并在 container 里为每个样本画一条竖线。
 */
public class LineView extends FrameLayout {
    public LinearLayout container;
    public List<LinePoint> lines = new ArrayList<>();
    //每条竖线的宽度和间距(px)
    public int lineWidth = 4;
    public int lineSpace = 2;
    //可显示的最大宽度(px)
    public int maxWidth = 300;
    //音量为 100% 时竖线的高度(px)
    public int maxHeight = 80;

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        // The size is read once here, so changing maxWidth or maxHeight afterwards doesn't resize
        // the container.
        addView(container, new LayoutParams(maxWidth, maxHeight));
    }

    public static class LinePoint {
        //音量百分比
        public int value;

        public LinePoint(int value) {
            this.value = value;
        }
    }
}
