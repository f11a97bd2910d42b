/* Stand-in for mcxtzhang SuspensionIndexBar V1.0.0 (com.github.mcxtzhang:SuspensionIndexBar), which no registry here serves: the index beans and data helper; pinyin through pinyin4j. */
package com.mcxtzhang.indexlib.IndexBar.helper;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

public interface IIndexBarDataHelper {

    /** Sets each item's pinyin: the upper-case, tone-less pinyin of each character of its target. */
    IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> datas);

    /** Sets each item's tag: the first letter of its pinyin when it is A-Z, else "#". */
    IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> datas);

    /** convert + fillInexTag, then sorts by pinyin with the "#" items last. */
    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas);

    /** Fills indexDatas with the distinct tags of sourceDatas, in order, "#" last. */
    IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> sourceDatas, List<String> indexDatas);
}
