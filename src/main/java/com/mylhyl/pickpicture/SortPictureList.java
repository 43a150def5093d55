package com.mylhyl.pickpicture;

import java.io.File;
import java.util.Comparator;

/**
 * @Description 图片列表排序(默认按修改时间降序)
 */
class SortPictureList implements Comparator {

    /**
     * Sorts newest first by file modification time; equal times compare as equal.
     */
    @Override
    public int compare(Object lhs, Object rhs) {
        String name1 = lhs.toString();
        String name2 = rhs.toString();

        File fp1 = new File(name1);
        File fp2 = new File(name2);
        return Long.compare(fp2.lastModified(), fp1.lastModified());    // 修改时间倒序

    }

}
