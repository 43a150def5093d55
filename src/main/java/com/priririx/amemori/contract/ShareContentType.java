package com.priririx.amemori.contract;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 原生分享文件类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ShareContentType {
    /**
     * 纯文本
     **/
    String TEXT = "text/plain";

    /**
     * 音频
     **/
    String AUDIO = "audio/*";

    /**
     * 视频
     **/
    String VIDEO = "video/*";

    /**
     * 图片
     **/
    String IMAGE = "image/*";

    /**
     * 文件
     **/
    String FILE = "*/*";

}
