/*
 * Holds the response of the upload, upload-type and file-upload calls in CuttingPresenter. Only
 * sessionId and repairId are read there. sessionId feeds creaseRepair, and repairId becomes both
 * the polling key for UploadRepair and the preferences key for the stored bitmap.
 */
package com.priririx.amemori.ui.home.bean;

public class UploadImgBean {

    private String sessionId;
    private String uploadUrl;
    private String repairId;

    /**
     * These ints stay 0 when a response leaves them out.
     */
    private int process ;
    private int queueNum ;
    private int waitTime ;


    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }


    public String getRepairId() {
        return repairId;
    }

    public void setRepairId(String repairId) {
        this.repairId = repairId;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public int getQueueNum() {
        return queueNum;
    }

    public void setQueueNum(int queueNum) {
        this.queueNum = queueNum;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }
}
