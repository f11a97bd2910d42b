/* Stand-in for Banner 1.4.10 (com.youth.banner:banner), which no registry here serves: the page click callback. */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
