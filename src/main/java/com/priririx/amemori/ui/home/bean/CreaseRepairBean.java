/*
 * Holds the crease-repair result that CuttingPresenter keeps after creaseRepair succeeds.
 * uploadFile later reads uploadData from it, and sessionId is passed on to UploadImageType.
 */
package com.priririx.amemori.ui.home.bean;

public class CreaseRepairBean {

    /**
     * uploadFile sends this as a form value, and substitutes an empty string when it is null or
     * empty.
     */
    private String uploadData;
    private String sessionId;
    private String points;


    public String getUploadData() {
        return uploadData;
    }

    public void setUploadData(String uploadData) {
        this.uploadData = uploadData;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
