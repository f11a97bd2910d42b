/* Stand-in for mcxtzhang SuspensionIndexBar V1.0.0 (com.github.mcxtzhang:SuspensionIndexBar), which no registry here serves: the index beans and data helper; pinyin through pinyin4j. */
package com.mcxtzhang.indexlib.suspension;

public interface ISuspensionInterface {

    boolean isShowSuspension();

    String getSuspensionTag();
}
