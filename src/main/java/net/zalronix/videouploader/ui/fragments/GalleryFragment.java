/*
 * Shows the device's videos in a grid and turns taps and context menu choices into upload, play,
 * share or confirmed delete. Analytics events and the screen path go up through showResult. The
 * QueueListView callbacks setVideos and setRefreshing fill the grid and swap it with the progress
 * filler. Both a tap on an item and the menu's upload entry reach uploadVideo, which starts
 * UploadActivity unless the target reports it is already uploaded.
 */
package net.zalronix.videouploader.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.google.inject.Inject;

import net.zalronix.videouploader.R;
import net.zalronix.videouploader.UploadActivity;
import net.zalronix.videouploader.adapter.GalleryAdapter;
import net.zalronix.videouploader.events.AnalyticsEvent;
import net.zalronix.videouploader.events.StringHolder;
import net.zalronix.videouploader.events.UploadTarget;
import net.zalronix.videouploader.views.QueueListView;
import net.zalronix.videouploader.model.UploadItem;
import net.zalronix.videouploader.upload.GalleryController;

import roboguice.inject.ContextSingleton;
import roboguice.inject.InjectView;

@ContextSingleton
public class GalleryFragment extends BaseFragment implements QueueListView {
	@Inject GalleryController galleryPresenter;
	/**
	 * Used to build the grid adapter and the upload intent.
	 */
	@Inject Context context;
    /**
     * Package-visible so that GalleryContextMenuListener can read its adapter.
     */
    @InjectView(R.id.videos) GridView videoGrid;
    @InjectView(R.id.progress_filler) RelativeLayout progressFiller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gallery_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reports the screen path, as UploadFragment does with /Upload.
        showResult(new StringHolder("/Gallery"));

        videoGrid.setOnItemClickListener(new GalleryItemClickListener(this));
        videoGrid.setOnCreateContextMenuListener(new GalleryContextMenuListener(this));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu info and the item both come from the long-pressed cell; the ids switched on
        // below are the ones GalleryContextMenuListener added.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        UploadItem uploadItem = (UploadItem) videoGrid.getAdapter().getItem(info.position);
        Intent intent;

        switch (item.getItemId()) {
        case 1:
            showResult(new AnalyticsEvent("UI", "Click", "Upload"));
            uploadVideo(uploadItem.getUri());
            return true;
        case 2:
            showResult(new AnalyticsEvent("UI", "Click", "Play"));
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uploadItem.getUri(), uploadItem.getMimeType());
            // If no installed app can play this type, startActivity throws
            // ActivityNotFoundException, and a toast is shown in its place.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                showToast(R.string.error_cannot_play);
            }
            return true;
        case 3:
            showResult(new AnalyticsEvent("UI", "Click", "Share"));
            // The URI is set both as the intent data and as EXTRA_STREAM; a null chooser title
            // leaves the system's default title.
            intent = new Intent(Intent.ACTION_SEND);
            intent.setDataAndType(uploadItem.getUri(), uploadItem.getMimeType());
            intent.putExtra(Intent.EXTRA_STREAM, uploadItem.getUri());
            startActivity(Intent.createChooser(intent, null));
            return true;
        case 4:
            showResult(new AnalyticsEvent("UI", "Click", "Delete"));
            // Nothing is deleted here; deletion only happens in DeleteConfirmListener once the
            // user confirms.
            showConfirmDialog(R.string.menu_delete,
                    R.string.should_delete,
                    new DeleteConfirmListener(this, uploadItem),
                    new DeleteCancelListener(this)
                    );
            return true;
        default:
            // Returning false lets other handlers receive a menu item this fragment did not add.
            return false;
        }
    }

    @Override
    public final void setVideos(UploadItem[] items) {
        // Each call installs a new adapter, replacing the grid's content as a whole.
        videoGrid.setAdapter(new GalleryAdapter(context, items));
    }
    
    @Override
    public final void setRefreshing(boolean isRefreshing) {
    	// The filler and the grid are never visible together: true shows the filler and hides the
    	// grid, and false does the reverse.
    	setViewVisible(progressFiller, isRefreshing);
        setViewVisible(videoGrid, !isRefreshing);
    }

    final void uploadVideo(Uri uri) {
        // isUploaded is read only after the target has been passed up through showResult.
        UploadTarget target = new UploadTarget(uri);
        showResult(target);
        if (!target.isUploaded()) {
            Intent intent = new Intent(context, UploadActivity.class);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Request code 0; this class does not override onActivityResult.
            this.startActivityForResult(intent, 0);
        }
    }
}
