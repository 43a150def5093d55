/*
 * Plain data holders: the outer class carries the list and the nested class describes each repair,
 * with getters and setters and no logic. Nothing is validated or defaulted, so any field not set
 * reads as null for strings and lists and 0 for numbers.
 */
package com.priririx.amemori.ui.history.bean;

import java.util.List;

/**
 * One page of the repair album; only records is read.
 */
public class HistoryDataBean {

    private List<RepairEntity> records;


    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it change this
     * page.
     */
    public List<RepairEntity> getRecords() {
        return records;
    }

    public void setRecords(List<RepairEntity> records) {
        this.records = records;
    }

    /**
     * One repair record; process 100 is done, -1 and -2 failed.
     */
    public static class RepairEntity {

        /**
         * The repairId of this record.
         */
        private long id;
        /**
         * Kept as the string it was given; nothing here parses it as a date.
         */
        private String gmtCreate;
        /**
         * Holds the raw status number; any int is accepted, and processStr is a separate field
         * that nothing here keeps in step with it.
         */
        private int process;
        private String processStr;
        private String type;
        private String style;
        private String sessionId;
        private String destThumbUrl;
        private String destUrl;
        private String originThumbUrl;
        private String originUrl;
        /**
         * Plain int flag with no range check; an unset value reads as 0.
         */
        private int nft;


        public long getId() {
            return id;
        }

        /**
         * Accepts any long, including 0, which is also the value of a record whose id was never
         * set.
         */
        public void setId(long id) {
            this.id = id;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(String gmtCreate) {
            this.gmtCreate = gmtCreate;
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

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getDestThumbUrl() {
            return destThumbUrl;
        }

        public void setDestThumbUrl(String destThumbUrl) {
            this.destThumbUrl = destThumbUrl;
        }

        public String getDestUrl() {
            return destUrl;
        }

        public void setDestUrl(String destUrl) {
            this.destUrl = destUrl;
        }

        public String getOriginThumbUrl() {
            return originThumbUrl;
        }

        public void setOriginThumbUrl(String originThumbUrl) {
            this.originThumbUrl = originThumbUrl;
        }

        public String getOriginUrl() {
            return originUrl;
        }

        public void setOriginUrl(String originUrl) {
            this.originUrl = originUrl;
        }

        public int getNft() {
            return nft;
        }

        public void setNft(int nft) {
            this.nft = nft;
        }
    }
}
