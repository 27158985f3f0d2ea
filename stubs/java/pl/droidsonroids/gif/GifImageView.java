// Stand-in for android-gif-drawable's GifImageView. The served library needs its native library as soon
// as a GifImageView gets a src or background, and that library can't load here: this one is an
// ImageView that shows its image still.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
