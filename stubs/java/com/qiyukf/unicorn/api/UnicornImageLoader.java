// Stand-in for the Qiyu (Unicorn) customer-service SDK image-loader hook: how the SDK gets pictures
// through the app's own loader.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {
    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
