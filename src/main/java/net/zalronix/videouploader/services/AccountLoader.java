package net.zalronix.videouploader.services;

import android.content.res.Resources;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphMultiResult;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import net.zalronix.videouploader.R;
import net.zalronix.videouploader.model.GraphGroupOrPage;
import net.zalronix.videouploader.model.ProfileEntry;
import net.zalronix.videouploader.util.ArrayUtils;

/**
 * Builds the list of Facebook profiles a video can be posted to, each tagged with a profile type.
 */
public final class AccountLoader {
    private final Resources resources;

    @Inject
    public AccountLoader(Resources resources) {
        this.resources = resources;
    }

    /**
     * Get the Facebook profiles that are available and publishable: the user's profile and, where permission
     * was granted, the user's pages and events. The page and event requests are sent as a single batch request.
     *
     * @return The {@link ProfileEntry}s found
     */
    public final ProfileEntry[] loadAccounts() {
        // An active session is required here; it is used below without a null check.
        final Session session = Session.getActiveSession();
        final List<ProfileEntry> entryList = new ArrayList<>();
        // Maps each Graph path to the type its results get: 2 for pages, 3 for events.
        final Hashtable<String, Integer> pages = new Hashtable<>();

        if (session.isPermissionGranted("manage_pages")) {
            pages.put("me/accounts", 2);
        } else {
            // Without the permission, a placeholder with an empty token and type 0 is listed
            // instead of the pages.
            entryList.add(new ProfileEntry(
                    resources.getString(R.string.load_pages),
                    "LOAD_PAGES",
                    "",
                    0
            ));
        }

        if (session.isPermissionGranted("user_events")) {
            pages.put("me/events", 3);
        } else {
            entryList.add(new ProfileEntry(
                    resources.getString(R.string.load_events),
                    "LOAD_EVENTS",
                    "",
                    0
            ));
        }

        addPageAccounts(session, entryList, pages);

        // Sort the entries, then put the user's own profile at the top
        Collections.sort(entryList);

        // The user's own profile is type 1 and carries the session token, so it needs no token
        // lookup later.
        entryList.add(
                0,
                new ProfileEntry(
                        resources.getString(R.string.my_profile),
                        "me",
                        session.getAccessToken(),
                        1
                )
        );

        return entryList.toArray(new ProfileEntry[0]);
    }

    /**
     * Adds one entry per page or event returned for the requested paths, typed by the map value.
     */
    private static void addPageAccounts(
            final Session session, final List<ProfileEntry> entryList, final Hashtable<String, Integer> pages
    ) {
        if (pages.size() == 0) {
            // We didn't get any permission to get pages or events so we won't have to make any additional requests
            return;
        }

        // A FacebookException stops loading; entries added before it stay in the list.
        try {
            final RequestBatch batch = new RequestBatch();

            // Responses come back in request order. Matching them to types below relies on
            // entrySet() and values() walking the unchanged Hashtable in the same order.
            for (Map.Entry<String, Integer> page : pages.entrySet()) {
                batch.add(new Request(session, page.getKey()));
            }

            final List<Response> responses = batch.executeAndWait();

            int index = 0;
            for (Integer type : pages.values()) {
                final GraphMultiResult result = responses.get(index).getGraphObjectAs(GraphMultiResult.class);
                if (result == null)
                    throw responses.get(index).getError().getException();

                for (final GraphGroupOrPage page : result.getData().castToListOf(GraphGroupOrPage.class)) {
                    // Results without a name or an id are never listed.
                    if (ArrayUtils.isEmpty(page.getName()) || ArrayUtils.isEmpty(page.getId())) {
                        continue;
                    }

                    // A page without its own token falls back to the session token.
                    entryList.add(
                            new ProfileEntry(
                                    page.getName(),
                                    page.getId(),
                                    ArrayUtils.isEmpty(page.getAccessToken())
                                            ? session.getAccessToken()
                                            : page.getAccessToken(),
                                    type
                            )
                    );
                }
                index++;
            }
        } catch (FacebookException ignored) {
            // Entries that could not be loaded are left out.
        }
    }

    /**
     * Fetches the access token for the given profile id. Will fall back to the active user's access token
     * in the case of an error or a missing token.
     *
     * @param profileId The profile ID to fetch an access token for
     * @return The access token
     */
    static String fetchAccessToken(final Session session, final String profileId) {
        String accessToken;

        try {
            Bundle params = new Bundle();
            // Only the access_token field of the profile is requested.
            params.putString("fields", "access_token");

            Request request = new Request(session, profileId, params, null);
            // This blocks until the Graph API responds, so it belongs off the UI thread.
            Response response = request.executeAndWait();

            GraphGroupOrPage user = response.getGraphObjectAs(GraphGroupOrPage.class);

            accessToken = (user == null || ArrayUtils.isEmpty(user.getAccessToken()))
                    ? session.getAccessToken()
                    : user.getAccessToken();
        } catch (final FacebookException ignored) {
            accessToken = session.getAccessToken();
        }

        return accessToken;
    }
}
