/*
 * More SharedPreferences names: prefData is the file UtilsV uses, and clickCount backs the
 * adapter's tap counter.
 */
package kk.story.whats.whatsappstory.extras;

public interface Shkeys {

    String shKeyFilePath = "filePath";
    String shKeyFileName = "fileName";
    String shKeyFilePosition = "filePosition";
    String shKeyArray = "arraylist";
    String prefData = "prefData";
    String clickCount = "clickCount";
    String shkeyDefaultCount = "defaultCount";
}
