// Stands in for ImageSelector's ISCameraActivity: creates a picture file, has the camera app
// (MediaStore.ACTION_IMAGE_CAPTURE) write into it, and returns its path in the "result" extra.
// Manifest: <activity android:name="com.yuyh.library.imgsel.ui.ISCameraActivity"
// android:theme="@android:style/Theme.Translucent.NoTitleBar" /> and the ISFileProvider entry.
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.yuyh.library.imgsel.utils.ISFileProvider;

import java.io.File;

public class ISCameraActivity extends Activity {

    private static final int REQUEST_CAPTURE = 1;
    private static final String KEY_FILE = "file";

    private File mFile;

    /** Where the pictures are taken into; the provider serves only this folder. */
    public static File photoDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return dir != null ? dir : context.getFilesDir();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mFile = new File(savedInstanceState.getString(KEY_FILE));
            return;
        }
        File dir = photoDir(this);
        dir.mkdirs();
        mFile = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, ISFileProvider.uriFor(this, mFile));
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_FILE, mFile.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && mFile.length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra("result", mFile.getAbsolutePath()));
        } else {
            mFile.delete();
        }
        finish();
    }
}
