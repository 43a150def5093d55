/*
 * Labels for the app's feature kinds; several values contain spaces, such as AI_FILTER and
 * NFT_CATALOG, so code comparing against them should use these constants.
 */
package com.priririx.amemori.contract;

public interface Constant {
    /**
     * nft类型 后台自行配置
     */
    String NFT_CATALOG = "NFT CATALOG";
    /**
     * 动画
     */
    String ANIMATE = "ANIMATE";
    /**
     * 修复
     */
    String ENHANCE = "ENHANCE";
    /**
     * 上链
     */
    String MINT = "MINT";
    /**
     * AI滤镜
     */
    String AI_FILTER = "AI FILTER";
    /**
     * queenie
     */
    String Crypto_Queenie = "Crypto Queenie";
    /**
     * 美化
     */
    String DynamicLayer_1 = "DynamicLayer_1";
}
