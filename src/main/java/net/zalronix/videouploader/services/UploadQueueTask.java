/*
 * Background task that turns each UploadItem into an Intent for UploaderService and starts the
 * service once per item. The repository supplies the Context. The access token is picked by
 * profile type, and fetchAccessToken blocks on a Graph request, so call() runs off the UI thread
 * through SafeAsyncTask.
 */
package net.zalronix.videouploader.services;

import android.content.Intent;

import com.facebook.Session;

import net.zalronix.videouploader.UploaderService;
import net.zalronix.videouploader.model.UploadItem;

import roboguice.util.SafeAsyncTask;

final class UploadQueueTask extends SafeAsyncTask {
    /**
     * Package-private field whose context is read to build and start each intent.
     */
    final VideoRepository repository;
    private final UploadItem[] videos;

    public UploadQueueTask(VideoRepository repository, final UploadItem... videos) {
        this.repository = repository;
        this.videos = videos;
    }

    @Override
    public final Object call() {
        // An empty array starts no service, and call still returns null.
        for (final UploadItem video : videos) {
            final Intent intent = new Intent(repository.context, UploaderService.class);
            final String profileId = video.getProfileId();
            final int profileType = video.getProfileType();
            // Example: a page from me/accounts has type 2, so fetchAccessToken runs. An event has
            // type 3, and type 0 with id "me" also uses session.getAccessToken(). Type 0 with any
            // other id fetches a token.
            final Session session = Session.getActiveSession();
            // Users, events and the "me" entry use the session's token; other profiles fetch their own
            intent.putExtra("accessToken",
                    profileType != 1 && profileType != 3 && (profileType != 0 || !profileId.equals("me"))
                            ? AccountLoader.fetchAccessToken(session, profileId)
                            : session.getAccessToken());
            intent.putExtra("queueId", video.getId());
            intent.putExtra("videoUri", video.getUri().toString());
            intent.putExtra("videoFileName", video.getFileName());
            intent.putExtra("mimeType", video.getMimeType());
            intent.putExtra("videoSize", video.getSize());
            intent.putExtra("videoProfileId", video.getProfileId());
            intent.putExtra("videoProfileType", video.getProfileType());
            intent.putExtra("videoTitle", video.getTitle());
            intent.putExtra("videoDescription", video.getDescription());
            intent.putExtra("videoPrivacy", video.getPrivacy());
            intent.putExtra("videoCustomPrivacy", video.getAudience());

            // Each item causes its own startService call, in array order.
            repository.context.startService(intent);
        }

        return null;
    }
}
