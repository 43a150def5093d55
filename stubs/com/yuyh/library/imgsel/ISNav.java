// Stands in for ImageSelector's com.yuyh.library.imgsel.ISNav: opens the camera screen for a result.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;

import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.ui.ISCameraActivity;

public class ISNav {

    private static ISNav sInstance;

    public static ISNav getInstance() {
        if (sInstance == null) {
            sInstance = new ISNav();
        }
        return sInstance;
    }

    /**
     * Takes a picture into a new file; the source activity's onActivityResult then gets
     * requestCode, RESULT_OK and the file's path in the "result" extra.
     */
    public void toCameraActivity(Object source, ISCameraConfig config, int requestCode) {
        // This stub ignores config, which ImageSelector hands on to the camera screen.
        Activity activity = (Activity) source;
        activity.startActivityForResult(new Intent(activity, ISCameraActivity.class), requestCode);
    }
}
