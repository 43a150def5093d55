/*
 * Holds the progress and result of one repair job, as polled by CuttingPresenter.UploadRepair. The
 * presenter branches on process and reports processStr on failure. When process reaches 100 it
 * sends type, style and repairTime to an analytics event and hands the whole bean to the view.
 */
package com.priririx.amemori.ui.home.bean;

import java.util.List;

public class UploadRepairBean {

    private String destUrl;
    private String originUrl;
    private String processStr;
    private String repairId;
    private String sessionId;
    private String type;
    private String style;
    /**
     * CuttingPresenter treats 100 as finished and -1 or -2 as failed. Any other value, including 0
     * when the field is absent, means the job is still running, and the presenter polls again five
     * seconds later.
     */
    private int process;
    private int queueNum ;
    private int waitTime ;
    private String repairTime;


    /**
     * This is null unless set directly or filled from the response.
     */
    private List<String> headUrlList;

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getRepairTime() {
        return repairTime;
    }

    public void setRepairTime(String repairTime) {
        this.repairTime = repairTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getDestUrl() {
        return destUrl;
    }

    public void setDestUrl(String destUrl) {
        this.destUrl = destUrl;
    }

    public List<String> getHeadUrlList() {
        return headUrlList;
    }

    public void setHeadUrlList(List<String> headUrlList) {
        this.headUrlList = headUrlList;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }


    public String getProcessStr() {
        return processStr;
    }

    public void setProcessStr(String processStr) {
        this.processStr = processStr;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
