package com.priririx.amemori.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.priririx.amemori.contract.ShareContentType;

/**
 * Shares text or a file through the system chooser (ACTION_SEND).
 */
public class Share2 {
    private Builder builder;

    private Share2(Builder builder) {
        this.builder = builder;
    }

    /**
     * Text goes in EXTRA_TEXT, any other type as a readable EXTRA_STREAM. With a request code the
     * chooser is started for a result. Started on the main thread, as the caller may be on a
     * download thread.
     */
    public void shareBySystem() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(builder.contentType);
        // Compared as text; the default FILE type takes the stream branch.
        if (ShareContentType.TEXT.equals(builder.contentType)) {
            intent.putExtra(Intent.EXTRA_TEXT, builder.textContent);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, builder.shareFileUri);
            // Lets the receiving app read the content Uri without holding its own permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        final Intent chooser = Intent.createChooser(intent, builder.title);
        final Activity activity = builder.activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // -1 is the unset value; any other code starts the chooser for a result.
                if (builder.requestCode != -1) {
                    activity.startActivityForResult(chooser, builder.requestCode);
                } else {
                    activity.startActivity(chooser);
                }
            }
        });
    }

    public static class Builder {
        private Activity activity;
        /**
         * Defaults to FILE, so a text share must set TEXT explicitly.
         */
        private String contentType = ShareContentType.FILE;
        private String title;
        private Uri shareFileUri;
        private String textContent;
        private String imgPath;
        private int requestCode = -1;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentType(@ShareContentType String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setShareFileUri(Uri shareFileUri) {
            this.shareFileUri = shareFileUri;
            return this;
        }

        public Builder setTextContent(String textContent) {
            this.textContent = textContent;
            return this;
        }

        /**
         * The local file being shared; kept with the share (the caller deletes it on return).
         */
        public Builder setImgPath(String imgPath) {
            this.imgPath = imgPath;
            return this;
        }

        public Builder setOnActivityResult(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Share2 build() {
            return new Share2(this);
        }
    }
}
