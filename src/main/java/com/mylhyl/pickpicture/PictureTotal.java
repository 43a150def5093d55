/*
 * Plain value object filled by PickPictureHelper once a folder's paths are sorted. topPicturePath
 * is the first path of that sorted list.
 */
package com.mylhyl.pickpicture;

/**
 * One picture folder: its name and its newest picture.
 */
public class PictureTotal {
    private String folderName;
    private String topPicturePath;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getTopPicturePath() {
        return topPicturePath;
    }

    public void setTopPicturePath(String topPicturePath) {
        this.topPicturePath = topPicturePath;
    }
}
