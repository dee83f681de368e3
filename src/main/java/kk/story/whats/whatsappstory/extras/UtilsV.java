/*
 * Static helpers read and write int values in the prefData SharedPreferences file and return 0 for
 * keys never stored. An instance built with a Context lists saved .mp4 files as unchecked
 * FileModel entries and measures the display width. Both instance methods use that Context, and
 * the listing also uses it for its alert dialogs. The static field sp is reassigned on every
 * static call.
 */
package kk.story.whats.whatsappstory.extras;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Environment;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import kk.story.whats.whatsappstory.models.FileModel;

public class UtilsV {
    private static SharedPreferences sp;


    public UtilsV(Context context) {
        this._context = context;
    }
    /**
     * For example, clickCount reads as 0 until putValue first stores it.
     */
    public static int getValue(Context context, String Keys) {
        sp = context.getSharedPreferences(Shkeys.prefData, Context.MODE_PRIVATE);
        int value = sp.getInt(Keys, 0);
        return value;
    }

    /**
     * apply writes to disk asynchronously, but a following getValue in the same process already
     * sees the new value.
     */
    public static void putValue(Context context, String Keys, int Value) {
        sp = context.getSharedPreferences(Shkeys.prefData, Context.MODE_PRIVATE);
        SharedPreferences.Editor putprefs = sp.edit();
        putprefs.putInt(Keys, Value);
        putprefs.apply();
    }
    /**
     * Returns the .mp4 entries in StorySaver/Images on external storage. It shows an alert and
     * returns an empty list when the folder is missing, can't be listed or is empty.
     */
    public ArrayList<FileModel> getFilePaths(){
        ArrayList<FileModel> filePathList = new ArrayList<>();
        File directory = new File(Environment.getExternalStorageDirectory()+ "/StorySaver/Images/");
        File[] listFiles=directory.listFiles();
        if(listFiles != null){
            // Sorts in reverse of File's pathname ordering, so later names come first.
            Arrays.sort(listFiles, Collections.reverseOrder());//to sort listfiles
            // A folder holding only non-.mp4 files skips this alert and returns an empty list
            // without any dialog.
            if(listFiles.length > 0){
                for (File listFile : listFiles) {
                    String filPath = listFile.getAbsolutePath();
                    String filename = listFile.getName();
                    if(IsSupportedFile(filPath)){
                        FileModel imageFile = new FileModel();
                        imageFile.setImageChecked(false);
                        imageFile.setImageFilePath(filPath);
                        imageFile.setImageFileName(filename);
                        filePathList.add(imageFile);
                    }
                }
            } else{
                AlertDialog.Builder alert = new AlertDialog.Builder(_context);
                alert.setTitle("No videos found !");
                alert.setMessage("Your saved videos will appear here");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }else{
            AlertDialog.Builder alert = new AlertDialog.Builder(_context);
            alert.setTitle("Error!");
            alert.setMessage("Sorry, this is embarrasing!!\nLet us know about this via email");
            alert.setPositiveButton("OK", null);
            alert.show();
        }
        return filePathList;
    }
    /**
     * Matches .mp4 anywhere in the path and case-sensitively, so clip.mp4.bak counts but CLIP.MP4
     * does not.
     */
    private boolean IsSupportedFile(String filePath){
        return filePath.contains(".mp4");
    }
    private Context _context;
    /**
     * Returns the display width in pixels. getSize is tried first, and the catch falls back to
     * getWidth and getHeight when that method is absent.
     */
    public int getScreenWidth() {
        int columnWidth;
        WindowManager wm = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);

        final Display display = wm.getDefaultDisplay();

        Point point = new Point();
        try {
            display.getSize(point);
        } catch (java.lang.NoSuchMethodError ignore) { // Older device
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        columnWidth = point.x;
        return columnWidth;
    }


}
