// Stands in for uCrop's TransformImageView, the base of CropImageView: here only its listener,
// told when the picture set by setImageUri has loaded or cannot be loaded.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Unlike uCrop's class, this extends View, not ImageView.
 */
public class TransformImageView extends View {

    protected TransformImageListener mTransformImageListener;

    public TransformImageView(Context context) {
        super(context);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransformImageListener(TransformImageListener transformImageListener) {
        mTransformImageListener = transformImageListener;
    }

    /** Rotation and scale are not reported here. */
    public interface TransformImageListener {

        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }
}
