/*
 * Shared constants: image file extensions, an album folder name and a grid column count of 2.
 */
package kk.story.whats.whatsappstory.extras;

import java.util.Arrays;
import java.util.List;

public class AppConstant {
    public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg", "png");
    public static final String PHOTO_ALBUM = "InstaGallery";
    public static final int NUM_OF_COLUMNS = 2;
}
