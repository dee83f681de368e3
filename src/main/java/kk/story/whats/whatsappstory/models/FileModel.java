/*
 * Holds a file's path, display name and checked state; the path and name stay private behind
 * accessors.
 */
package kk.story.whats.whatsappstory.models;

/**
 * One saved file in the grid and whether it is checked in selection mode.
 */
public class FileModel {
    /**
     * Public and also exposed through accessors, so it can be changed either way; false until set.
     */
    public boolean isImageChecked;
    private String imageFilePath;
    private String imageFileName;

    public boolean getImageChecked() {
        return isImageChecked;
    }

    public void setImageChecked(boolean imageChecked) {
        isImageChecked = imageChecked;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }
}
