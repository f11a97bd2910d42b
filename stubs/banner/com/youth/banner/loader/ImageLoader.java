/* Stand-in for Banner 1.4.10 (com.youth.banner:banner), which no registry here serves:
 * an image loader whose pages are plain ImageViews; subclasses load the path into them. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context, Object path) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
