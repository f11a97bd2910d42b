/* Stand-in for Banner 1.4.10 (com.youth.banner:banner), which no registry here serves: the style and gravity values. */
package com.youth.banner;

/**
 * The library also defines number and title indicator styles, which are absent here.
 */
public class BannerConfig {
    /** Banner style: no indicator. */
    public static final int NOT_INDICATOR = 0;
    /** Banner style: a row of dots, one per page. */
    public static final int CIRCLE_INDICATOR = 1;
    /** Indicator gravity values. */
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
