/* Stand-in for mcxtzhang SuspensionIndexBar V1.0.0 (com.github.mcxtzhang:SuspensionIndexBar), which no registry here serves: the index beans and data helper; pinyin through pinyin4j. */
package com.mcxtzhang.indexlib.IndexBar.bean;

/** An item indexed by the pinyin of its target text. */
public abstract class BaseIndexPinyinBean extends BaseIndexBean {

    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    /** false for items that keep the tag they were given (the helper leaves them alone). */
    public boolean isNeedToPinyin() {
        return true;
    }

    public abstract String getTarget();
}
