/*
 * Holds one repair record as plain fields, each read and written directly by its own getter and
 * setter with no checks or conversion. Nothing is computed here, so every field reads null, zero
 * or whatever the last setter stored, and callers fill and read it field by field.
 */
package com.priririx.amemori.ui.history.bean;

import java.util.List;

/**
 * Result of one repair: process 100 is done, -1 and -2 failed with processStr as the message.
 */
public class HistoryRepairDataBean {

    private String repairId;
    private String sessionId;
    private String type;
    private String style;
    private String destUrl;
    private String originUrl;
    /**
     * The setter stores the caller's list itself rather than a copy, and the getter hands back
     * that same list, so a change made through either side shows in the other.
     */
    private List<String> headUrlList;
    private String videoUrl;
    /**
     * An unset process reads 0, which is neither the done value nor either failure value, so a
     * record whose process was never filled matches none of those cases.
     */
    private int process;
    private String processStr;
    private String repairTime;


    public String getRepairId() {
        return repairId;
    }

    public void setRepairId(String repairId) {
        this.repairId = repairId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getDestUrl() {
        return destUrl;
    }

    public void setDestUrl(String destUrl) {
        this.destUrl = destUrl;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public List<String> getHeadUrlList() {
        return headUrlList;
    }

    public void setHeadUrlList(List<String> headUrlList) {
        this.headUrlList = headUrlList;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public String getProcessStr() {
        return processStr;
    }

    public void setProcessStr(String processStr) {
        this.processStr = processStr;
    }

    public String getRepairTime() {
        return repairTime;
    }

    public void setRepairTime(String repairTime) {
        this.repairTime = repairTime;
    }
}
