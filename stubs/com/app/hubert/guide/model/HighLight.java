// Stands in for NewbieGuide's com.app.hubert.guide.model.HighLight (not served here): one highlighted view
// with its hole shape, corner radius, padding and options.
package com.app.hubert.guide.model;

import android.view.View;

/**
 * This stub makes HighLight a plain value class. NewbieGuide's HighLight is an interface, with
 * separate view and rectangle implementations.
 */
public class HighLight {

    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    private final View view;
    private final Shape shape;
    private final int round;
    private final int padding;
    private final HighlightOptions options;

    public HighLight(View view, Shape shape, int round, int padding, HighlightOptions options) {
        this.view = view;
        this.shape = shape == null ? Shape.RECTANGLE : shape;
        this.round = round;
        this.padding = padding;
        this.options = options;
    }

    public View getView() {
        return view;
    }

    public Shape getShape() {
        return shape;
    }

    public int getRound() {
        return round;
    }

    public int getPadding() {
        return padding;
    }

    public HighlightOptions getOptions() {
        return options;
    }
}
