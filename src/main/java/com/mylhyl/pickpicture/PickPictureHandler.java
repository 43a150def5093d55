/*
 * Passes picture-scan results to the callback on this Handler's thread: SCAN_OK hands msg.obj, as
 * a List of PictureTotal, to onSuccess, SCAN_ERROR calls onError, and any other message code is
 * ignored.
 */
package com.mylhyl.pickpicture;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * @Description 消息处理类
 */
class PickPictureHandler extends Handler {

    /**
     * 扫描完成
     */
    static final int SCAN_OK = 1;
    /**
     * 扫描错误
     */
    static final int SCAN_ERROR = 2;

    private PickPictureCallback mCallback;

    public PickPictureHandler(PickPictureCallback callback) {
        mCallback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SCAN_OK:// 扫描结束，显示图片结果
                mCallback.onSuccess((List<PictureTotal>) msg.obj);
                break;
            case SCAN_ERROR:
                mCallback.onError();
                break;
        }
    }

}
