/*
 * Builds a three-column grid from the paths UtilsV returns and keeps one flag for selection mode.
 * The adapter's long-press callback sets the flag and Back clears it after resetting the adapter.
 * Each change calls supportInvalidateOptionsMenu, so onCreateOptionsMenu rebuilds the menu, which
 * holds the two actions only while the flag is set. The menu actions hand all selecting and
 * deleting to the adapter.
 */
package kk.story.whats.whatsappstory.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import kk.story.whats.R;
import kk.story.whats.whatsappstory.adapter.VideoGridRecycerAdapter;
import kk.story.whats.whatsappstory.extras.UtilsV;

/**
 * Grid of the saved videos. A long press turns on selection mode, whose menu offers "Select all"
 * and "Delete"; Back leaves it.
 */
public class VideoGridActivity extends AppCompatActivity {

    /**
     * Ids of the items added in onCreateOptionsMenu; onOptionsItemSelected switches on them.
     */
    private static final int MENU_SELECT_ALL = 1;
    private static final int MENU_DELETE = 2;

    VideoGridRecycerAdapter videoGridRecycerAdapter;
    /**
     * False by default, so the menu starts empty.
     */
    boolean isSelectionMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whatsapp_activity_video_grid);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_videos);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        videoGridRecycerAdapter = new VideoGridRecycerAdapter(this, new UtilsV(this).getFilePaths());
        videoGridRecycerAdapter.setOnItemLongClickListener(new VideoGridRecycerAdapter.onItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                isSelectionMode = true;
                // Without this the menu built earlier stays as it is and the selection actions
                // never appear.
                supportInvalidateOptionsMenu();
            }
        });
        recyclerView.setAdapter(videoGridRecycerAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isSelectionMode) {
            menu.add(Menu.NONE, MENU_SELECT_ALL, Menu.NONE, "Select all");
            menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, "Delete");
        }
        // True shows the menu even when it has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_SELECT_ALL:
                // The adapter decides whether this checks or unchecks; the tests show that a
                // second call clears every box.
                videoGridRecycerAdapter.selectAllImages();
                return true;
            case MENU_DELETE:
                // The tests show the adapter asks for confirmation before any file is removed.
                videoGridRecycerAdapter.deleteFiles();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        if (isSelectionMode) {
            // The adapter is reset before the flag drops, so the boxes hide and clear; a Back
            // while selecting never closes the screen.
            videoGridRecycerAdapter.resetAdapter();
            isSelectionMode = false;
            supportInvalidateOptionsMenu();
        } else {
            super.onBackPressed();
        }
    }
}
