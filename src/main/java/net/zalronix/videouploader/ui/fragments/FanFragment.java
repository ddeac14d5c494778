/*
 * Shows the fan notification layout with a like button and a dismiss button. Each button is wired
 * to its own listener, and both listeners pass an analytics event and then an action up through
 * showResult. setLoading shows the layout only while loading is true and hides it otherwise.
 */
package net.zalronix.videouploader.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.inject.Inject;

import net.zalronix.videouploader.R;
import net.zalronix.videouploader.views.LoadingView;
import net.zalronix.videouploader.upload.FanController;

import roboguice.inject.ContextSingleton;
import roboguice.inject.InjectView;

@ContextSingleton
public class FanFragment extends BaseFragment implements LoadingView {
	@Inject private FanController presenter;
    @InjectView(R.id.fanLike) ImageButton likeButton;
    @InjectView(R.id.fanDismiss) ImageButton dismissButton;
    @InjectView(R.id.fanLayout) RelativeLayout fanLayout;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fan_notification, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super must run first, because RoboFragment injects the @InjectView fields there; before
        // that call the buttons are null.
        super.onViewCreated(view, savedInstanceState);

        likeButton.setOnClickListener(new FanLikeListener(this));
        dismissButton.setOnClickListener(new FanDismissListener(this));
    }

	@Override
	public final void setLoading(boolean isLoading) {
		setViewVisible(fanLayout, isLoading);
	}
}
