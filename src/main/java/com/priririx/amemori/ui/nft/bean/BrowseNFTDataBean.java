package com.priririx.amemori.ui.nft.bean;

/**
 * Reply of browseNFTData; no field is read.
 */
public class BrowseNFTDataBean {

}
