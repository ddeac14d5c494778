/*
 * Preference that shows the app's versionName, read from the package manager, as its summary each
 * time its view is bound. Each constructor injects members through RoboGuice right after super, so
 * application is set before onBindView runs.
 */
package net.zalronix.videouploader;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.google.inject.Inject;

import roboguice.RoboGuice;

public class VersionPreference extends Preference {
	
	@Inject
	private Application application;
	
	public VersionPreference(Context context) {
		super(context);
		RoboGuice.injectMembers(context, this);
	}

	public VersionPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		RoboGuice.injectMembers(context, this);
	}

	public VersionPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		RoboGuice.injectMembers(context, this);
    }


    @Override
    protected void onBindView(View view) {
        try {
            String version = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0).versionName;

            // The summary is set before super.onBindView so the bound view shows the version; if
            // the package lookup fails, the summary keeps its previous value.
            this.setSummary(version);
        } catch(PackageManager.NameNotFoundException e) { }

        super.onBindView(view);
    }
}
