// Stands in for uCrop's CropImageView: loads a picture from a Uri in the background (telling its
// TransformImageView base's listener whether it loaded), shows it under a crop rectangle of the
// target aspect ratio, keeps it covering the rectangle when rotated or zoomed, and crops what the
// rectangle shows to the output Uri.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class CropImageView extends TransformImageView {

    private static final String TAG = "CropImageView";

    /** 0 lets the view pick the decode limit (FALLBACK_MAX_BITMAP_SIZE). */
    public static final int DEFAULT_MAX_BITMAP_SIZE = 0;
    public static final int DEFAULT_IMAGE_TO_CROP_BOUNDS_ANIM_DURATION = 500;
    public static final float DEFAULT_MAX_SCALE_MULTIPLIER = 10.0f;
    public static final float SOURCE_IMAGE_ASPECT_RATIO = 0f;

    private static final int FALLBACK_MAX_BITMAP_SIZE = 4096;

    /** Picture-to-view transform. */
    private final Matrix mMatrix = new Matrix();
    private final RectF mCropRect = new RectF();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap mBitmap;
    private boolean mFitted;
    private Uri mOutputUri;
    private float mTargetAspectRatio = SOURCE_IMAGE_ASPECT_RATIO;
    private float mMaxScaleMultiplier = DEFAULT_MAX_SCALE_MULTIPLIER;
    private int mMaxBitmapSize = DEFAULT_MAX_BITMAP_SIZE;
    private int mMaxResultImageSizeX;
    private int mMaxResultImageSizeY;
    private OverlayView.OnCropRectChangeListener mCropRectListener;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts loading the picture (file, content or http(s) Uri) on a worker thread; getViewBitmap
     * stays null until it is shown. The crop is later written to outputUri.
     */
    public void setImageUri(Uri imageUri, Uri outputUri) throws Exception {
        mOutputUri = outputUri;
        mBitmap = null;
        mFitted = false;
        Context context = getContext().getApplicationContext();
        new Thread(() -> {
            Bitmap bitmap = null;
            Exception error = null;
            try {
                bitmap = decode(context, imageUri);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "Cannot load " + imageUri, e);
                error = e;
            }
            Bitmap loaded = bitmap;
            Exception failure = bitmap != null ? null
                    : error != null ? error : new IllegalArgumentException("Bitmap could not be decoded from the Uri: [" + imageUri + "]");
            mMainHandler.post(() -> onBitmapLoaded(loaded, failure));
        }).start();
    }

    /**
     * The picture is decoded without reading its EXIF orientation, so a photo saved rotated shows
     * rotated; uCrop's loader reads the EXIF data and turns the picture upright.
     */
    private Bitmap decode(Context context, Uri uri) throws IOException {
        byte[] data;
        try (InputStream in = openInput(context, uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16 * 1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int max = mMaxBitmapSize > 0 ? mMaxBitmapSize : FALLBACK_MAX_BITMAP_SIZE;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > max) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static InputStream openInput(Context context, Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return new URL(uri.toString()).openStream();
        }
        if ("file".equals(scheme)) {
            return new FileInputStream(new File(uri.getPath()));
        }
        return context.getContentResolver().openInputStream(uri);
    }

    private static OutputStream openOutput(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileOutputStream(new File(uri.getPath()));
        }
        return context.getContentResolver().openOutputStream(uri);
    }

    private void onBitmapLoaded(Bitmap bitmap, Exception failure) {
        if (bitmap == null) {
            if (mTransformImageListener != null) {
                mTransformImageListener.onLoadFailure(failure);
            }
            return;
        }
        mBitmap = bitmap;
        updateCropRect();
        fitIfReady();
        if (mTransformImageListener != null) {
            mTransformImageListener.onLoadComplete();
        }
    }

    public Bitmap getViewBitmap() {
        return mBitmap;
    }

    public void setMaxBitmapSize(int maxBitmapSize) {
        mMaxBitmapSize = maxBitmapSize;
    }

    public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        mMaxScaleMultiplier = maxScaleMultiplier;
    }

    /** The picture is moved into the crop bounds at once, so the duration is not used. */
    public void setImageToWrapCropBoundsAnimDuration(long imageToWrapCropBoundsAnimDuration) {
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        mMaxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        mMaxResultImageSizeY = maxResultImageSizeY;
    }

    /** Width divided by height; SOURCE_IMAGE_ASPECT_RATIO (0) takes the picture's own ratio. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        updateCropRect();
        fitIfReady();
    }

    void setCropRectListener(OverlayView.OnCropRectChangeListener listener) {
        mCropRectListener = listener;
    }

    /** A crop rectangle drawn by the user on the overlay. */
    void setCropRect(RectF cropRect) {
        mCropRect.set(cropRect);
        setImageToWrapCropBounds();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCropRect();
        if (mFitted) {
            setImageToWrapCropBounds();
        } else {
            fitIfReady();
        }
    }

    /** The largest rectangle of the target ratio centred in the view. */
    private void updateCropRect() {
        float ratio = mTargetAspectRatio > 0 ? mTargetAspectRatio
                : mBitmap != null ? mBitmap.getWidth() / (float) mBitmap.getHeight() : 0;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (ratio <= 0 || width <= 0 || height <= 0) {
            return;
        }
        float cropWidth = width;
        float cropHeight = width / ratio;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * ratio;
        }
        float left = getPaddingLeft() + (width - cropWidth) / 2;
        float top = getPaddingTop() + (height - cropHeight) / 2;
        mCropRect.set(left, top, left + cropWidth, top + cropHeight);
        if (mCropRectListener != null) {
            mCropRectListener.onCropRectChanged(new RectF(mCropRect));
        }
    }

    /** The first time both the picture and the crop rectangle exist, centres the picture over it. */
    private void fitIfReady() {
        if (mFitted || mBitmap == null || mCropRect.isEmpty()) {
            return;
        }
        mFitted = true;
        mMatrix.reset();
        float scale = getMinScale();
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate(mCropRect.centerX() - mBitmap.getWidth() * scale / 2,
                mCropRect.centerY() - mBitmap.getHeight() * scale / 2);
        invalidate();
    }

    public float getCurrentScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    public float getCurrentAngle() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return (float) Math.toDegrees(Math.atan2(-values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]));
    }

    /** The smallest scale at which the picture, at its current angle, covers the crop rectangle. */
    public float getMinScale() {
        if (mBitmap == null || mCropRect.isEmpty()) {
            return 1f;
        }
        // The minimum scale here depends on the current angle. In uCrop it is fixed, computed once
        // from the unrotated picture and crop size.
        double angle = Math.toRadians(getCurrentAngle());
        float cos = (float) Math.abs(Math.cos(angle));
        float sin = (float) Math.abs(Math.sin(angle));
        float width = mCropRect.width();
        float height = mCropRect.height();
        return Math.max((width * cos + height * sin) / mBitmap.getWidth(),
                (width * sin + height * cos) / mBitmap.getHeight());
    }

    public float getMaxScale() {
        return getMinScale() * mMaxScaleMultiplier;
    }

    public void postRotate(float deltaAngle) {
        mMatrix.postRotate(deltaAngle, mCropRect.centerX(), mCropRect.centerY());
        invalidate();
    }

    protected void postScale(float deltaScale, float px, float py) {
        // Any factor is applied without checking the minimum and maximum scale. uCrop's
        // CropImageView.postScale ignores a step that would take the scale past either limit.
        mMatrix.postScale(deltaScale, deltaScale, px, py);
        invalidate();
    }

    protected void postTranslate(float dx, float dy) {
        mMatrix.postTranslate(dx, dy);
        invalidate();
    }

    /** Zooms, around the crop centre, to the given scale but not below the minimum. */
    public void zoomOutImage(float scale) {
        // A scale below the minimum is raised to the minimum here. uCrop's zoomOutImage does
        // nothing when the scale given is below the minimum.
        float target = Math.max(scale, getMinScale());
        postScale(target / getCurrentScale(), mCropRect.centerX(), mCropRect.centerY());
    }

    /** Scales the picture up and moves it, if needed, until it covers the crop rectangle. */
    public void setImageToWrapCropBounds() {
        if (mBitmap == null || mCropRect.isEmpty()) {
            return;
        }
        float minScale = getMinScale();
        if (getCurrentScale() < minScale) {
            postScale(minScale / getCurrentScale(), mCropRect.centerX(), mCropRect.centerY());
        }
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        RectF cropInImage = new RectF(mCropRect);
        inverse.mapRect(cropInImage);
        float[] shift = new float[2];
        if (cropInImage.left < 0) {
            shift[0] = cropInImage.left;
        } else if (cropInImage.right > mBitmap.getWidth()) {
            shift[0] = cropInImage.right - mBitmap.getWidth();
        }
        if (cropInImage.top < 0) {
            shift[1] = cropInImage.top;
        } else if (cropInImage.bottom > mBitmap.getHeight()) {
            shift[1] = cropInImage.bottom - mBitmap.getHeight();
        }
        mMatrix.mapVectors(shift);
        postTranslate(shift[0], shift[1]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        }
    }

    /**
     * Writes what the crop rectangle shows, at the picture's resolution (within the max result
     * size), to the output Uri on a worker thread, then reports on the main thread.
     */
    public void cropAndSaveImage(Bitmap.CompressFormat compressFormat, int compressQuality, BitmapCropCallback callback) {
        if (mBitmap == null || mCropRect.isEmpty() || mOutputUri == null) {
            callback.onCropFailure(new IllegalStateException("No picture to crop"));
            return;
        }
        setImageToWrapCropBounds();
        float scale = getCurrentScale();
        int width = Math.max(1, Math.round(mCropRect.width() / scale));
        int height = Math.max(1, Math.round(mCropRect.height() / scale));
        if (mMaxResultImageSizeX > 0 && mMaxResultImageSizeY > 0
                && (width > mMaxResultImageSizeX || height > mMaxResultImageSizeY)) {
            float factor = Math.min(mMaxResultImageSizeX / (float) width, mMaxResultImageSizeY / (float) height);
            width = Math.max(1, Math.round(width * factor));
            height = Math.max(1, Math.round(height * factor));
        }
        Matrix matrix = new Matrix(mMatrix);
        matrix.postTranslate(-mCropRect.left, -mCropRect.top);
        matrix.postScale(width / mCropRect.width(), height / mCropRect.height());
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        RectF cropInImage = new RectF(mCropRect);
        inverse.mapRect(cropInImage);
        // The offsets and the size reported to the callback are in pixels of the decoded bitmap,
        // which may be downsampled. uCrop crops from the original file and reports its values in
        // the original picture's pixels.
        int offsetX = Math.round(cropInImage.left);
        int offsetY = Math.round(cropInImage.top);
        int imageWidth = width;
        int imageHeight = height;
        Bitmap source = mBitmap;
        Uri output = mOutputUri;
        Context context = getContext().getApplicationContext();
        new Thread(() -> {
            try {
                Bitmap cropped = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
                new Canvas(cropped).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
                try (OutputStream out = openOutput(context, output)) {
                    cropped.compress(compressFormat, compressQuality, out);
                }
                mMainHandler.post(() -> callback.onBitmapCropped(output, offsetX, offsetY, imageWidth, imageHeight));
            } catch (IOException | RuntimeException | OutOfMemoryError e) {
                mMainHandler.post(() -> callback.onCropFailure(e));
            }
        }).start();
    }
}
