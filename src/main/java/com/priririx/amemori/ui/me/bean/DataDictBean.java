package com.priririx.amemori.ui.me.bean;

/**
 * One data dictionary row; no field is read.
 */
public class DataDictBean {

}
