/*
 * Carries the category data the app shares after startup: three RepairDataBean lists, string lists
 * derived from them, and type-code strings with preset defaults. MainActivity builds one instance
 * once all three lists have arrived, sets every list field, and hands it to TypeBaseUtils. All
 * fields are public and each setter only replaces the reference it names, so writing a field
 * directly and calling its setter have the same effect.
 */
package com.priririx.amemori;

import com.priririx.amemori.ui.home.bean.RepairDataBean;

import java.util.List;

public class BaseTypeBean {
    /**
     * Each element here yields one entry, in the same order, in a matching string list built by
     * MainActivity.setBaseTypeCache; AiList feeds both aifilterTypeList and aifilterStyleList.
     */
    public List<RepairDataBean> AiList;
    public List<RepairDataBean> AnList;
    public List<RepairDataBean> EnList;

    /**
     * These are ordinary mutable fields, not constants, so a setter call changes the value for
     * every holder of this instance.
     */
    public String enhanceType = "repair";
    public String animateType = "animate";
    public String aifilterType = "ai";

    /**
     * The combined value joins the other two codes with a hyphen: repair-colorize pairs enRepair
     * and enColorize.
     */
    public String enRepairColorize = "repair-colorize";
    public String enColorize = "colorize";
    public String enRepair = "repair";

    /**
     * Same pattern: face_animate-picture_animate joins anFaceAnimate and anPictureAnimate with a
     * hyphen.
     */
    public String anFaceAnimatePictureAnimate = "face_animate-picture_animate";
    public String anFaceAnimate = "face_animate";
    public String anPictureAnimate = "picture_animate";

    /**
     * Each holds getType() of its source list in list order: enhanceTypeList from EnList,
     * animatingTypeList from AnList, aifilterTypeList from AiList. They stay null until set.
     */
    public List<String> enhanceTypeList;
    public List<String> animatingTypeList;
    public List<String> aifilterTypeList;

    /**
     * Holds getStyle() of each AiList element and is parallel by index to aifilterTypeList; for
     * example, index 2 of both comes from AiList.get(2).
     */
    public List<String> aifilterStyleList;        //风格


    /**
     * Getters return the stored list reference itself, so changes made through the result show up
     * in this bean.
     */
    public List<RepairDataBean> getAiList() {
        return AiList;
    }

    public void setAiList(List<RepairDataBean> aiList) {
        AiList = aiList;
    }

    public List<RepairDataBean> getAnList() {
        return AnList;
    }

    public void setAnList(List<RepairDataBean> anList) {
        AnList = anList;
    }

    public List<RepairDataBean> getEnList() {
        return EnList;
    }

    public void setEnList(List<RepairDataBean> enList) {
        EnList = enList;
    }


    public String getEnhanceType() {
        return enhanceType;
    }

    public void setEnhanceType(String enhanceType) {
        this.enhanceType = enhanceType;
    }

    public String getAnimateType() {
        return animateType;
    }

    public void setAnimateType(String animateType) {
        this.animateType = animateType;
    }

    public String getAifilterType() {
        return aifilterType;
    }

    public void setAifilterType(String aifilterType) {
        this.aifilterType = aifilterType;
    }

    public String getEnRepairColorize() {
        return enRepairColorize;
    }

    public void setEnRepairColorize(String enRepairColorize) {
        this.enRepairColorize = enRepairColorize;
    }

    public String getEnColorize() {
        return enColorize;
    }

    public void setEnColorize(String enColorize) {
        this.enColorize = enColorize;
    }

    public String getEnRepair() {
        return enRepair;
    }

    public void setEnRepair(String enRepair) {
        this.enRepair = enRepair;
    }

    public String getAnFaceAnimatePictureAnimate() {
        return anFaceAnimatePictureAnimate;
    }

    public void setAnFaceAnimatePictureAnimate(String anFaceAnimatePictureAnimate) {
        this.anFaceAnimatePictureAnimate = anFaceAnimatePictureAnimate;
    }

    public String getAnFaceAnimate() {
        return anFaceAnimate;
    }

    public void setAnFaceAnimate(String anFaceAnimate) {
        this.anFaceAnimate = anFaceAnimate;
    }

    public String getAnPictureAnimate() {
        return anPictureAnimate;
    }

    public void setAnPictureAnimate(String anPictureAnimate) {
        this.anPictureAnimate = anPictureAnimate;
    }

    public List<String> getEnhanceTypeList() {
        return enhanceTypeList;
    }

    public void setEnhanceTypeList(List<String> enhanceTypeList) {
        this.enhanceTypeList = enhanceTypeList;
    }

    public List<String> getAnimatingTypeList() {
        return animatingTypeList;
    }

    public void setAnimatingTypeList(List<String> animatingTypeList) {
        this.animatingTypeList = animatingTypeList;
    }

    public List<String> getAifilterTypeList() {
        return aifilterTypeList;
    }

    public void setAifilterTypeList(List<String> aifilterTypeList) {
        this.aifilterTypeList = aifilterTypeList;
    }

    public List<String> getAifilterStyleList() {
        return aifilterStyleList;
    }

    public void setAifilterStyleList(List<String> aifilterStyleList) {
        this.aifilterStyleList = aifilterStyleList;
    }
}
