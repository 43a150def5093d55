// Stands in for Doodle's cn.hzw.doodle.DoodlePen: the brush paints, the eraser rubs strokes out.
package cn.hzw.doodle;

public enum DoodlePen {
    BRUSH,
    ERASER
}
