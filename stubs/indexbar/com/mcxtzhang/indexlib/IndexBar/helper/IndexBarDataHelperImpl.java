/* Stand-in for mcxtzhang SuspensionIndexBar V1.0.0 (com.github.mcxtzhang:SuspensionIndexBar), which no registry here serves: the index beans and data helper; pinyin through pinyin4j. */
package com.mcxtzhang.indexlib.IndexBar.helper;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Collections;
import java.util.List;

public class IndexBarDataHelperImpl implements IIndexBarDataHelper {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    @Override
    public IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> datas) {
        // A null list throws a NullPointerException here, while the library returns at once for a
        // null or empty list.
        for (BaseIndexPinyinBean bean : datas) {
            if (!bean.isNeedToPinyin()) {
                continue;
            }
            String target = bean.getTarget();
            StringBuilder pinyin = new StringBuilder();
            for (int i = 0; i < target.length(); i++) {
                pinyin.append(toPinyin(target.charAt(i)));
            }
            bean.setBaseIndexPinyin(pinyin.toString());
        }
        return this;
    }

    /** The first reading of a Han character; any other character stays itself (upper-cased). */
    private static String toPinyin(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (readings != null && readings.length > 0) {
                return readings[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
        return String.valueOf(c).toUpperCase();
    }

    @Override
    public IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> datas) {
        for (BaseIndexPinyinBean bean : datas) {
            if (!bean.isNeedToPinyin()) {
                continue;
            }
            String pinyin = bean.getBaseIndexPinyin();
            char first = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
            bean.setBaseIndexTag(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
        }
        return this;
    }

    @Override
    public IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        convert(datas);
        fillInexTag(datas);
        // Items whose isNeedToPinyin is false are ordered by pinyin like the rest here, while the
        // library's comparator returns 0 whenever either item keeps its own tag.
        Collections.sort(datas, (l, r) -> {
            boolean lHash = "#".equals(l.getBaseIndexTag());
            boolean rHash = "#".equals(r.getBaseIndexTag());
            if (lHash || rHash) {
                return Boolean.compare(lHash, rHash);
            }
            return l.getBaseIndexPinyin().compareTo(r.getBaseIndexPinyin());
        });
        return this;
    }

    @Override
    public IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> sourceDatas, List<String> indexDatas) {
        for (BaseIndexPinyinBean bean : sourceDatas) {
            if (!indexDatas.contains(bean.getBaseIndexTag())) {
                indexDatas.add(bean.getBaseIndexTag());
            }
        }
        if (indexDatas.remove("#")) {
            indexDatas.add("#");
        }
        return this;
    }
}
