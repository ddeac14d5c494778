/*
 * Splash screen that RoboSplashActivity keeps up for at least minDisplayMs, 1750 ms;
 * startNextActivity then opens GalleryActivity.
 */
package net.zalronix.videouploader;

import android.content.Intent;
import android.os.Bundle;

import roboguice.activity.RoboSplashActivity;

public class SplashActivity extends RoboSplashActivity {

	public SplashActivity() {
		minDisplayMs = 1750;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);
	}
	
	@Override
	protected void startNextActivity() {
		startActivity(new Intent(this, GalleryActivity.class));
	}
	
}
