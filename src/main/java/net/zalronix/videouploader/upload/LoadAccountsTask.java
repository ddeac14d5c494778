/*
 * Fetches the account list for the upload page off the UI thread, first disabling the view and
 * showing progress. onPreExecute fixes the page index to select before the fetch runs, and
 * onSuccess applies that index along with the accounts.
 */
package net.zalronix.videouploader.upload;

import android.widget.AdapterView;

import com.facebook.Session;

import net.zalronix.videouploader.R;
import net.zalronix.videouploader.model.ProfileEntry;

import roboguice.util.SafeAsyncTask;

final class LoadAccountsTask extends SafeAsyncTask<ProfileEntry[]> {

	final UploadPageController controller;
	private boolean firstLoad;
	private int pageIndex;

	public LoadAccountsTask(UploadPageController controller, boolean firstLoad) {
		this.controller = controller;
		this.firstLoad = firstLoad;
	}

	/**
	 * Same as passing firstLoad true, so the selection resets to index 0.
	 */
	public LoadAccountsTask(UploadPageController controller) {
		this.controller = controller;
		this.firstLoad = true;
	}

	public final ProfileEntry[] call() {
		// Without an open session the fetch is skipped, and the empty array makes onSuccess change
		// nothing.
		ProfileEntry[] accounts = new ProfileEntry[0];

		Session session = Session.getActiveSession();
		if (session != null && !session.isClosed()) {
			accounts = controller.userInfoService.loadAccounts();
		}

		return accounts;
	}

	protected final void onException(Exception error) {
		controller.getUploadView().logException(error);
		controller.getUploadView().close();
	}

	protected final void onPreExecute() {
		controller.getUploadView().setEnabled(false);
		controller.getUploadView().setProgressState(true, R.string.retrieving_events_pages);
		// INVALID_POSITION means nothing is selected. That case and a first load both start at index 0.
		pageIndex = controller.getUploadView().getSelectedPosition();
		// Example: with firstLoad false and position 3 selected, pageIndex stays 3.
		if (firstLoad || pageIndex == AdapterView.INVALID_POSITION) {
			pageIndex = 0;
		}
	}

	protected final void onSuccess(ProfileEntry[] accounts) {
		// An empty result leaves the view disabled, still showing the progress state set in
		// onPreExecute.
		if (accounts.length != 0) {
			controller.getUploadView().setAccounts(accounts, pageIndex);
			controller.getUploadView().setEnabled(true);
		}
	}

}
