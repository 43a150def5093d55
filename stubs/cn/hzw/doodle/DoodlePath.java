// Stands in for Doodle's cn.hzw.doodle.DoodlePath: one stroke in the picture's coordinates.
package cn.hzw.doodle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import cn.hzw.doodle.core.IDoodle;

public class DoodlePath {

    private final Path mPath;
    private final DoodlePen mPen;
    private final float mSize;
    private DoodleColor mColor;

    private DoodlePath(Path path, DoodlePen pen, float size, DoodleColor color) {
        mPath = path;
        mPen = pen;
        mSize = size;
        mColor = color;
    }

    /**
     * A stroke along the path with the doodle's current pen, size and colour. The path is kept,
     * not copied, so a path still being drawn grows with the stroke.
     */
    public static DoodlePath toPath(IDoodle doodle, Path path) {
        return new DoodlePath(path, doodle.getPen(), doodle.getSize(), doodle.getColor());
    }

    public void setColor(DoodleColor color) {
        mColor = color;
    }

    /**
     * On the picture a brush paints its colour and the eraser clears the layer; on the mask a
     * brush paints white and the eraser black.
     */
    void draw(Canvas canvas, boolean mask) {
        if (mSize <= 0) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mSize);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        if (mPen == DoodlePen.ERASER) {
            if (mask) {
                paint.setColor(Color.BLACK);
            } else {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }
        } else {
            paint.setColor(mask ? Color.WHITE : mColor.getColor());
        }
        canvas.drawPath(mPath, paint);
    }
}
