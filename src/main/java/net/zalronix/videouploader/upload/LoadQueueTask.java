package net.zalronix.videouploader.upload;

import roboguice.util.SafeAsyncTask;

/**
 * Counts the queued uploads in the background and hands the number to the view's showQueueCount.
 */
final class LoadQueueTask extends SafeAsyncTask<Integer> {

	final QueueController queue;

	LoadQueueTask(QueueController queue) {
		this.queue = queue;
	}

	@Override
	public Integer call() throws Exception {
		return queue.videoService.countQueued();
	}

	@Override
	protected void onSuccess(Integer count) {
		queue.getQueueView().showQueueCount(count);
	}

	@Override
	protected void onException(Exception error) {
		queue.getQueueView().logException(error);
	}

}
