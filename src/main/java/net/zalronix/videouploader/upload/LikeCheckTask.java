package net.zalronix.videouploader.upload;

import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphMultiResult;

import roboguice.util.SafeAsyncTask;

/**
 * Checks on a background thread whether the active session's likes include one fixed Graph object,
 * and updates FanController's view with the answer.
 */
final class LikeCheckTask extends SafeAsyncTask<Boolean> {

	final FanController owner;

	LikeCheckTask(FanController owner) {
		this.owner = owner;
	}

	@Override
	public Boolean call() {
		Session session = Session.getActiveSession();
		// Starts as true, so a dismissed check, a missing session or a closed session all count as
		// liked and skip the request.
		boolean liked = true;

		if (!owner.session.isFanCheckDismissed() && session != null && !session.isClosed()) {
			try {
				Request request = new Request(session, "me/likes/266268713432630");
				Response response = request.executeAndWait();
				GraphMultiResult result = response.getGraphObjectAs(GraphMultiResult.class);
				// Exactly one listed entry means liked; an empty list means not liked.
				liked = result.getData().size() == 1;
			} catch (FacebookException e) {
				throw e;
			}
		}

		return liked;
	}

	@Override
	protected void onSuccess(Boolean liked) {
		Session session = Session.getActiveSession();

		if (liked && session != null && session.isOpened()) {
			owner.session.dismissFanCheck();
		}

		// setLoading gets the inverse of liked: a not-liked result turns loading on.
		owner.getFanView().setLoading(!liked);
	}

	@Override
	protected void onException(Exception error) {
	}

}
