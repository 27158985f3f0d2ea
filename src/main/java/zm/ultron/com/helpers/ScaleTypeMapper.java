package zm.ultron.com.helpers;

import zm.ultron.com.customViews.TextureVideoView;

/**
 * The campaign's scale number: 1 fills the view (cropping), 2 stretches it, anything else fits it
 */
public class ScaleTypeMapper {
    public static TextureVideoView.ScaleType fromValue(int value) {
        switch (value) {
            case 1:
                return TextureVideoView.ScaleType.CENTER_CROP;
            case 2:
                return TextureVideoView.ScaleType.FILL;
            default:
                return TextureVideoView.ScaleType.FIT;
        }
    }
}
