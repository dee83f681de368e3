/*
 * Shows saved videos as a grid of thumbnails and runs a selection mode over them. Each item's
 * checked flag lives in the FileModel list. The shared checkBoxVisibility field decides, for every
 * bound row, whether the checkbox shows and whether a tap plays the video or toggles the checkbox.
 * A long press enters the mode through setVisible and tells the host through
 * onItemLongClickListener. selectAllImages, deleteFiles, resetAdapter and hideAllCheckbox act on
 * the whole list and then rebind all rows. Most methods index the list directly, so they need the
 * two-argument constructor or a list assigned before use.
 */
package kk.story.whats.whatsappstory.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import droidninja.filepicker.views.SmoothCheckBox;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import kk.story.whats.R;
import kk.story.whats.whatsappstory.activity.VideoPlayer;
import kk.story.whats.whatsappstory.extras.Constants;
import kk.story.whats.whatsappstory.extras.PrefKeys;
import kk.story.whats.whatsappstory.extras.Shkeys;
import kk.story.whats.whatsappstory.extras.UtilsV;
import kk.story.whats.whatsappstory.models.FileModel;

@SuppressLint("WrongConstant")
public class VideoGridRecycerAdapter extends RecyclerView.Adapter<VideoGridRecycerAdapter.ViewHolderImages> {

    /**
     * Backing list whose positions match adapter positions; several methods replace entries with
     * new FileModel objects instead of editing the existing ones.
     */
    ArrayList<FileModel> fileModelArrayList;
    private Context context;
    int selectedImageCount;
    boolean isAllSelected;
    /**
     * Shared by every row: GONE means normal browsing and VISIBLE means selection mode; it starts
     * as GONE.
     */
    int checkBoxVisibility = View.GONE;

    /**
     * Must be set through setOnItemLongClickListener before a long press, otherwise the call in
     * onLongClick throws and is only logged.
     */
    onItemLongClickListener onItemLongClickListener;

    public interface onItemLongClickListener {
        public void onItemLongClick(int position);

    }


    /**
     * Leaves the list null, so getItemCount reports 0 while the other list methods would throw
     * until a list is assigned.
     */
    public VideoGridRecycerAdapter(Context context) {
        this.context = context;
    }

    public VideoGridRecycerAdapter(Context context, ArrayList<FileModel> fileModelArrayList) {
        this.context = context;
        this.fileModelArrayList = fileModelArrayList;
    }

    @Override
    public ViewHolderImages onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolderImages(LayoutInflater.from(parent.getContext()).inflate(R.layout.whatsapp_custom_row_for_image_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolderImages holder, final int position) {

        // The context must be an Activity, since it is cast to read the screen size; the size is
        // read again on every bind.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        final int height = displaymetrics.heightPixels;
        final int width = displaymetrics.widthPixels;

        FileModel checkedImage = fileModelArrayList.get(position);

        final String imageFilePath = checkedImage.getImageFilePath();
        final Boolean isImageFileChecked = checkedImage.getImageChecked();


        if (imageFilePath != null) {
            // The thumbnail is requested at a third of the screen width less 10 px, by 180 px; on
            // a 1080 px wide screen that is (1080 - 10) / 3 = 356.
            Glide.with(context).load(new File(imageFilePath)).override((width - 10) / 3, 180).fitCenter().centerCrop().into(holder.img);
            holder.smChkbx.setVisibility(checkBoxVisibility);
            // Clears the old listener before restoring the checked state, so a recycled holder
            // does not push that state into the list at a former position.
            holder.smChkbx.setOnCheckedChangeListener((SmoothCheckBox.OnCheckedChangeListener) null);
            holder.smChkbx.setChecked(isImageFileChecked);
            holder.smChkbx.setTag(imageFilePath);

            // set long click listener
            holder.img.setOnLongClickListener(new View.OnLongClickListener() {
                @SuppressLint("LongLogTag")
                @Override
                public boolean onLongClick(View v) {
                    try {

                        // Switches every row into selection mode and marks this item checked
                        // before the host is notified.
                        setVisible(position, View.VISIBLE);
                        onItemLongClickListener.onItemLongClick(position);

                    } catch (Exception e) {
                        // Any exception, including one from a missing listener, is logged and the
                        // press is still consumed.
                        Log.e("Exception in filemodel arrat list", "");
                    }
                    return true;
                }
            });


            // The listener is attached only in selection mode; otherwise the checkbox is hidden
            // and left without a listener.
            if (checkBoxVisibility == View.VISIBLE) {
                holder.smChkbx.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {

                        // Replaces the list entry with a fresh model carrying just the path and
                        // the new flag.
                        FileModel fileModel = new FileModel();
                        fileModel.setImageFilePath(fileModelArrayList.get(position).getImageFilePath()); // change checkBox state in FileModel ArrayList
                        if (isChecked) {
                            fileModel.setImageChecked(true);
                            fileModelArrayList.set(position, fileModel);
                        } else {

                            fileModel.setImageChecked(false);
                            fileModelArrayList.set(position, fileModel);
                        }
                    }
                });


            }


            //OnClickListener
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Counts the tap toward the ad counter before either branch runs.
                    showFullScreenAd(context);
                    // Outside selection mode a tap opens the player with the file path under the
                    // extra Vplay; inside it, the tap flips the checkbox, which fires the listener
                    // above and updates the list.
                    if (checkBoxVisibility != View.VISIBLE) {
                        Intent intent = new Intent(context, VideoPlayer.class);
                        intent.putExtra("Vplay", fileModelArrayList.get(position).getImageFilePath());
                        context.startActivity(intent);
                    } else {

                        if (holder.smChkbx.isChecked()) {
                            holder.smChkbx.setChecked(false);
                        } else {
                            holder.smChkbx.setChecked(true);
                        }
                    }

                }
            });


        }


    }


    @Override
    public int getItemCount() {

        // Null-safe so that the one-argument constructor yields an empty grid.
        return fileModelArrayList != null ? fileModelArrayList.size() : 0;
    }

    public void refreshadapter() {
        this.notifyDataSetChanged();
    }

    /**
     * Stores the count in the PrefData preferences file; apply writes it asynchronously.
     */
    public void putArrayCountInSharedPref(int arrayCount) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PrefKeys.shKeyPrefData, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PrefKeys.shKeyArrayListCount, arrayCount);
        editor.apply();

    }

    /**
     * Unlike the other bulk methods, this edits the existing models in place, then leaves
     * selection mode and rebinds all rows.
     */
    public void resetAdapter() {
        Iterator<FileModel> it = fileModelArrayList.iterator();
        while (it.hasNext()) {
            FileModel fileModel = it.next();
            fileModel.isImageChecked = false;
        }
        isAllSelected = false;
        checkBoxVisibility = View.GONE;
        selectedImageCount = 0;
        notifyDataSetChanged();
    }

    public void setOnItemLongClickListener(onItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }


    /**
     * Marks every item checked without changing checkbox visibility.
     */
    public void setAsAllSelected() {
        for (int i = 0; i < fileModelArrayList.size(); i++) {
            FileModel fileModel = new FileModel();
            fileModel.setImageFilePath(fileModelArrayList.get(i).getImageFilePath());
            fileModel.setImageChecked(true); //set selected
            fileModelArrayList.set(i, fileModel);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the mode for every row, not just one; only the entry at position is marked checked.
     */
    public void setVisible(int position, int visibleView) {
        checkBoxVisibility = visibleView;
        FileModel fileModel = new FileModel();
        fileModel.setImageFilePath(fileModelArrayList.get(position).getImageFilePath()); // change checkBox state in FileModel ArrayList
        fileModel.setImageChecked(true);
        fileModelArrayList.set(position, fileModel);
        notifyDataSetChanged();
    }


    /**
     * Toggles the whole list: if every item is already checked, all are unchecked, otherwise all
     * become checked. For example, 3 of 3 checked clears all, and 2 of 3 checks all. An empty list
     * counts as all checked, and nothing changes.
     */
    public void selectAllImages() {

        int checkBoxStatuscount = 0;
        for (int i = 0; i < fileModelArrayList.size(); i++) {
            if (fileModelArrayList.get(i).getImageChecked()) {
                checkBoxStatuscount++;
            }
        }
        if (checkBoxStatuscount == fileModelArrayList.size()) {
            for (int i = 0; i < fileModelArrayList.size(); i++) {
                FileModel fileModel = new FileModel();
                fileModel.setImageFilePath(fileModelArrayList.get(i).getImageFilePath());
                fileModel.setImageChecked(false);
                fileModelArrayList.set(i, fileModel);
            }

        }
        else {
            for (int i = 0; i < fileModelArrayList.size(); i++) {
                FileModel fileModel = new FileModel();
                fileModel.setImageFilePath(fileModelArrayList.get(i).getImageFilePath());
                fileModel.setImageChecked(true); //set selected
                fileModelArrayList.set(i, fileModel);
            }

        }
        notifyDataSetChanged();
    }

    /**
     * Counts the checked items only for the message; deletion waits for the OK button, which
     * DeleteConfirmListener handles.
     */
    public void deleteFiles() {
        int checkBoxStatuscount = 0;
        for (int i = 0; i < fileModelArrayList.size(); i++) {
            if (fileModelArrayList.get(i).getImageChecked()) {
                checkBoxStatuscount++;

            }
        }


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(Constants.titleConfirm)
                .setMessage("Are you sure to delete " + checkBoxStatuscount + " Videos ?")
                .setCancelable(true)
                .setPositiveButton("Ok", new DeleteConfirmListener())
                .setNegativeButton("Cancel", new CancelDialogListener())
                .show();
    }

    class DeleteConfirmListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

            showFullScreenAd(context);
            // Example with [A checked, B checked, C]: A is deleted and removed at 0, j drops to -1
            // and the loop's j++ brings it back to 0, so B, now at index 0, is checked next, then
            // C. A file that is still on disk after delete stays in the list, still checked.
            for (int j = 0; j < fileModelArrayList.size(); j++) {
                String imgPath = fileModelArrayList.get(j).getImageFilePath();
                if (fileModelArrayList.get(j).getImageChecked()) {
                    File fileToDelete = new File(imgPath);
                    fileToDelete.delete();
                    if (!fileToDelete.exists()) {
                        fileModelArrayList.remove(j--);
                    }
                }

            }
            notifyDataSetChanged();


        }
    }

    /**
     * Only closes the dialog; the selection is left as it was.
     */
    class CancelDialogListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
        }
    }

    /**
     * Leaves selection mode and rebuilds each model with its path and name kept and its flag
     * cleared.
     */
    public void hideAllCheckbox() {
        checkBoxVisibility = View.GONE;
        for (int i = 0; i < fileModelArrayList.size(); i++) {
            FileModel fileModel = new FileModel();
            fileModel.setImageFilePath(fileModelArrayList.get(i).getImageFilePath());
            fileModel.setImageFileName(fileModelArrayList.get(i).getImageFileName());
            fileModel.setImageChecked(false);
            fileModelArrayList.set(i, fileModel);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the thumbnail and checkbox views found in the row layout.
     */
    public class ViewHolderImages extends RecyclerView.ViewHolder {

        ImageView img;

        SmoothCheckBox smChkbx;


        public ViewHolderImages(View view) {
            super(view);

            img = (ImageView) view.findViewById(R.id.img);
            smChkbx = (SmoothCheckBox) view.findViewById(R.id.chkbox);
        }
    }

    /**
     * Counts taps in the prefData store and returns true on every sixteenth call. Counts 0 to 14
     * are incremented; when the stored count reaches 15, the next call returns true and resets it
     * to 0. Only the flag is returned.
     */
    public boolean showFullScreenAd(Context mcontext) {

        boolean isFullScreenShown = false;
        int clickCount = UtilsV.getValue(mcontext, Shkeys.clickCount);
        int defaultCount = UtilsV.getValue(mcontext, Shkeys.shkeyDefaultCount);
        if (clickCount >= 15) {
            isFullScreenShown = true;
            UtilsV.putValue(mcontext, Shkeys.clickCount, 0);
        } else {
            clickCount++;
            UtilsV.putValue(mcontext, Shkeys.clickCount, clickCount);
        }


        return isFullScreenShown;
    }



}
