// Stands in for Doodle's cn.hzw.doodle.DoodleParams: settings for a doodle screen.
package cn.hzw.doodle;

public class DoodleParams {

    public String mImagePath;
    public boolean mIsDrawableOutside;
    public float mMinScale = 0.25f;
    public float mMaxScale = 5f;
}
