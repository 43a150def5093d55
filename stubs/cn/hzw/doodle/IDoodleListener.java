// Stands in for Doodle's cn.hzw.doodle.IDoodleListener.
package cn.hzw.doodle;

import android.graphics.Bitmap;

import cn.hzw.doodle.core.IDoodle;

public interface IDoodleListener {

    void onSaved(IDoodle doodle, Bitmap doodleBitmap, Runnable callback);

    /** Called once the view has been laid out and shows the picture. */
    void onReady(IDoodle doodle);
}
