// Stand-in for NewbieGuide's HighLight (not served by any registry): the shapes a highlighted
// view can be cut out of the dimmed overlay with.
package com.app.hubert.guide.model;

public interface HighLight {
    enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }
}
