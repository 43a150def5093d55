/*
 * Reports a picture scan's start, its folder list or its failure.
 */
package com.mylhyl.pickpicture;

import java.util.List;

public interface PickPictureCallback {
    void onStart();

    void onSuccess(List<PictureTotal> list);

    void onError();
}
