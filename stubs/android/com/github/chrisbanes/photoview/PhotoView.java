// Stand-in for the PhotoView library (not served by any registry here): the ImageView that the
// photo viewer pages over. Pinch-zoom is the library's own feature and is not rebuilt.
package com.github.chrisbanes.photoview;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        super(context);
    }
}
