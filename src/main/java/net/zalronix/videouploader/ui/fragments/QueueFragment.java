/*
 * Lists the upload queue and turns its buttons and context menu into results passed up through
 * showResult. The upload button sends a ReadyAction and the clear button an empty ItemHolder. For
 * a single item, the menu sends a ProcessVideoEvent or an ItemHolder containing that item. The
 * VideoListView callbacks setVideos and setButtonsEnabled refresh the list and the button states;
 * setButtonsEnabled reads the adapter's count, so it expects setVideos to have installed an
 * adapter first.
 */
package net.zalronix.videouploader.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.inject.Inject;

import net.zalronix.videouploader.R;
import net.zalronix.videouploader.adapter.QueueAdapter;
import net.zalronix.videouploader.events.ItemHolder;
import net.zalronix.videouploader.events.ProcessVideoEvent;
import net.zalronix.videouploader.views.VideoListView;
import net.zalronix.videouploader.model.UploadItem;
import net.zalronix.videouploader.services.ActivityLifecycleDispatcher;
import net.zalronix.videouploader.services.NetworkChecker;
import net.zalronix.videouploader.upload.UploadController;

import roboguice.inject.ContextSingleton;
import roboguice.inject.InjectView;

@ContextSingleton
public class QueueFragment extends BaseFragment implements VideoListView {
	@Inject UploadController queuePresenter;
	/**
	 * Package-visible for QueueContextMenuListener, which uses it to enable the upload entry.
	 */
	@Inject NetworkChecker networkActivityService;
	@Inject Context context;
	/**
	 * Package-visible for QueueContextMenuListener, which uses it to suppress the menu during an
	 * upload.
	 */
	@Inject ActivityLifecycleDispatcher progressEvents;
    @InjectView(R.id.uploadQueue) Button uploadButton;
    @InjectView(R.id.clearQueue) Button clearButton;
    /**
     * Package-visible so the context menu listener can read the pressed item from its adapter.
     */
    @InjectView(R.id.queueList) ListView queueList;
    @InjectView(R.id.queue_progress_filler) RelativeLayout queueProgressFiller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.queue_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first so that RoboGuice has injected the views used below.
        super.onViewCreated(view, savedInstanceState);

        queueList.setOnCreateContextMenuListener(new QueueContextMenuListener(this));
        uploadButton.setOnClickListener(new QueueUploadClickListener(this));
        clearButton.setOnClickListener(new QueueClearClickListener(this));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The position comes from the menu info of the long-pressed row.
        UploadItem uploadItem = (UploadItem) queueList.getAdapter()
                .getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);

        switch (item.getItemId()) {
        case 10:
            // Processes only this item, unlike the upload button's ReadyAction.
            showResult(new ProcessVideoEvent(uploadItem));
            return true;
        case 11:
            // A holder that contains the item serves the remove entry, while the clear button
            // sends an empty holder.
            showResult(new ItemHolder(uploadItem));
            return true;
        default:
            return false;
        }
    }

    @Override
    public final void setVideos(UploadItem[] items) {
        // Every call hides the progress filler and shows the list before installing a new adapter.
        queueProgressFiller.setVisibility(View.GONE);
        queueList.setVisibility(View.VISIBLE);
        queueList.setAdapter(new QueueAdapter(context, items));
    }

    @Override
    public final void setButtonsEnabled(boolean isEnabled, boolean isUploading) {
        // An empty queue disables both buttons whatever the flags say. Otherwise upload follows
        // isEnabled, and clear is off while uploading. For example, (true, true) with items turns
        // upload on and clear off.
        if (queueList.getAdapter().getCount() == 0) {
            uploadButton.setEnabled(false);
            clearButton.setEnabled(false);
        } else {
            uploadButton.setEnabled(isEnabled);
            clearButton.setEnabled(!isUploading);
        }
    }
}
