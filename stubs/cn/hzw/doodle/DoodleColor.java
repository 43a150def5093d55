// Stands in for Doodle's cn.hzw.doodle.DoodleColor: a plain colour.
package cn.hzw.doodle;

public class DoodleColor {

    private final int mColor;

    public DoodleColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }
}
