/*
 * Holds one page of gallery entries. The outer class carries only the list, and each entry is a
 * nested static class of plain fields with direct getters and setters. Nothing is computed or
 * checked, so counts and flags are exactly what callers store.
 */
package com.priririx.amemori.ui.nft.bean;

import java.util.List;

/**
 * One page of the NFT gallery.
 */
public class NFTBean {

    /**
     * records reads null until set, and the setter keeps the caller's list itself, so a missing
     * page and an empty one look different to callers.
     */
    private List<NFTGallery> records;


    public List<NFTGallery> getRecords() {
        return records;
    }

    public void setRecords(List<NFTGallery> records) {
        this.records = records;
    }

    /**
     * One published NFT.
     */
    public static class NFTGallery {

        private String id;
        /**
         * repairId is a long here, while the repair record keeps its repairId as a string, so
         * matching an entry to its record needs a conversion.
         */
        private long repairId;
        private String destUrl;
        /**
         * liked and totalLiked are independent: setLiked never changes totalLiked, so a caller
         * that toggles a like must adjust the count itself.
         */
        private boolean liked;
        private int totalLiked;
        private int totalBrowsed;
        private String nickName;
        private String avatar;
        private String nftFirstUrl;


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public long getRepairId() {
            return repairId;
        }

        public void setRepairId(long repairId) {
            this.repairId = repairId;
        }

        public String getDestUrl() {
            return destUrl;
        }

        public void setDestUrl(String destUrl) {
            this.destUrl = destUrl;
        }

        public boolean isLiked() {
            return liked;
        }

        public void setLiked(boolean liked) {
            this.liked = liked;
        }

        public int getTotalLiked() {
            return totalLiked;
        }

        public void setTotalLiked(int totalLiked) {
            this.totalLiked = totalLiked;
        }

        public int getTotalBrowsed() {
            return totalBrowsed;
        }

        public void setTotalBrowsed(int totalBrowsed) {
            this.totalBrowsed = totalBrowsed;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNftFirstUrl() {
            return nftFirstUrl;
        }

        public void setNftFirstUrl(String nftFirstUrl) {
            this.nftFirstUrl = nftFirstUrl;
        }
    }
}
