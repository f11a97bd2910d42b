/*
 * Describes one step entry with branch, title, tips, road and step strings plus an open flag and
 * two int settings, built through one of three constructors that fill different subsets.
 */
package com.rendador.haoyunwang.bean;

public class StepEntity {

    /**
     * 分支步骤名称
     */
    public String branch;
    /**
     * 步骤名称
     */
    public String title;
    //标签
    public String tips;

    //志愿路径
    public String road;

    /**
     * 当前步骤
     */
    public String step = "4";
    /**
     * 是否打开
     */
    public boolean isOpen;
    /**
     * 用于是否显示例子
     */
    public int example;

    /**
     *设置类型
     */
    public int settingType;


    /**
     * Sets only step and an empty title; branch, tips and road stay null, isOpen false, and
     * example and settingType 0.
     */
    public StepEntity(String step) {
        this.step = step;
        title="";
    }

    /**
     * Sets road to an empty string instead of leaving it null, while step keeps its declared
     * default of "4".
     */
    public StepEntity(String branch, String title, String tips, boolean isOpen, int example,int settingType) {
        this.branch = branch;
        this.title = title;
        this.tips = tips;
        this.isOpen = isOpen;
        this.example = example;
        this.road="";
        this.settingType=settingType;
    }


    /**
     * Same as the previous constructor but takes road from the caller; step again stays "4" unless
     * setStep is called later.
     */
    public StepEntity(String branch, String title, String tips, String road,boolean isOpen, int example,int settingType) {
        this.branch = branch;
        this.title = title;
        this.tips = tips;
        this.isOpen = isOpen;
        this.example = example;
        this.road=road;
        this.settingType=settingType;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    /**
     * isOpen has both a public field and this getter, and setOpen writes the same field.
     */
    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public int getExample() {
        return example;
    }

    public void setExample(int example) {
        this.example = example;
    }


    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public int getSettingType() {
        return settingType;
    }

    public void setSettingType(int settingType) {
        this.settingType = settingType;
    }
}
