// Stands in for Doodle's cn.hzw.doodle.core.IDoodle: the drawing settings and history of a doodle.
package cn.hzw.doodle.core;

import android.graphics.Bitmap;

import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodlePen;

/**
 * Doodle's IDoodle also declares rotation, translation and item methods.
 */
public interface IDoodle {

    void setPen(DoodlePen pen);

    DoodlePen getPen();

    /** Stroke width in the picture's pixels; 0 or less draws nothing. */
    void setSize(float size);

    float getSize();

    void setColor(DoodleColor color);

    DoodleColor getColor();

    void setZoomerScale(float scale);

    void setIsDrawableOutside(boolean isDrawableOutside);

    void setDoodleMinScale(float minScale);

    void setDoodleMaxScale(float maxScale);

    boolean undo();

    boolean redo(int step);

    /** The strokes as a mask at the picture's size: brush white, eraser black, on black. */
    Bitmap getDoodleWhiteBitmap();
}
