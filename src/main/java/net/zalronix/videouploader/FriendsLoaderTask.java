/*
 * Fetches the user's friends and friend lists from the Graph API in the background, then fills the
 * activity's two-way id and name maps. It attaches one shared autocomplete adapter to the
 * visible-to and hide-from fields and prefills them from the stored allow and deny id arrays. call
 * delegates to loadFriends, and onSuccess consumes the list it returns. onException instead shows
 * a connection toast and finishes the activity as cancelled.
 */
package net.zalronix.videouploader;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphMultiResult;

import java.util.ArrayList;
import java.util.List;

import net.zalronix.videouploader.model.GraphFriendOrList;
import net.zalronix.videouploader.util.ArrayUtils;

import roboguice.util.SafeAsyncTask;

/**
 * Loads friend list.
 */
final class FriendsLoaderTask extends SafeAsyncTask<List<GraphFriendOrList>> {
    /**
     * Keeps the activity whose maps and views are filled on success, and the permission names
     * still missing, which decide which Graph requests are sent.
     */
    public FriendsLoaderTask(PrivacyActivity activity,
            boolean granted, String[] permissions) {
        super();
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public final List<GraphFriendOrList> call() throws Exception {
        return loadFriends();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onSuccess(List<GraphFriendOrList> result) throws Exception {
        // Each entry is stored both ways. An id seen twice keeps its last name, and two entries
        // sharing a name leave nameToId pointing at the later id.
        for (GraphFriendOrList friendList : result) {
            activity.idToName.put(friendList.getId(), friendList.getName());
            activity.nameToId.put(friendList.getName(), friendList.getId());
        }

        // The adapter lists every name now in idToName, including any put there before this task,
        // in the map's own iteration order.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                R.layout.friend_item,
                activity.idToName.values().toArray(new String[]{}));
        activity.visibleToView.setAdapter(adapter);
        // With the comma tokenizer each field can hold several names, and completion works on the
        // text after the last comma.
        activity.visibleToView.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        activity.hideFromView.setAdapter(adapter);
        activity.hideFromView.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

        // This must run after the maps are filled, since ids are turned into names through
        // idToName.
        fillFriendNames(activity.visibleToView, activity.settings.getAllowArray());
        fillFriendNames(activity.hideFromView, activity.settings.getDenyArray());

        activity.progressPanel.setVisibility(View.GONE);
        activity.contentPanel.setVisibility(View.VISIBLE);
        activity.buttonsPanel.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void onException(Exception e) {
        Toast.makeText(activity, R.string.http_cannot_connect, Toast.LENGTH_LONG).show();
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    /**
     * Joins the names of the given ids with ", " and skips ids missing from idToName. For ids
     * {"1", "9", "2"}, with 9 unknown and 1 and 2 mapped to Ann and Bob, the text becomes "Ann,
     * Bob". An empty array yields empty text.
     */
    private void fillFriendNames(MultiAutoCompleteTextView textView, String[] idList) {
        final StringBuilder builder = new StringBuilder();
        for (final String id : idList) {
            if (activity.idToName.containsKey(id)) {
                if (builder.length() > 0)
                    builder.append(", ");
                builder.append(activity.idToName.get(id));
            }
        }
        textView.setText(builder.toString());
    }

    private List<GraphFriendOrList> loadFriends() throws FacebookException {
        final List<GraphFriendOrList> result = new ArrayList<>();
        try {
            final Session session = Session.getActiveSession();
            final RequestBatch batch = new RequestBatch();

            // A Graph request is queued only when its permission name is absent from permissions.
            // With permissions {"read_friendlists"}, only me/friends is sent.
            if (ArrayUtils.indexOf(permissions, "user_friends") == -1)
                batch.add(new Request(session, "me/friends"));
            if (ArrayUtils.indexOf(permissions, "read_friendlists") == -1)
                batch.add(new Request(session, "me/friendlists"));

            // When nothing is queued, the empty list is returned without a network call.
            if (batch.size() <= 0)
                return result;

            // executeAndWait blocks the background thread until all responses arrive. Each
            // response's data is appended in batch order, friends before lists.
            for (final Response r : batch.executeAndWait()) {
                final GraphMultiResult response = r.getGraphObjectAs(GraphMultiResult.class);
                result.addAll(response.getData().castToListOf(GraphFriendOrList.class));
            }
        } catch (FacebookException e) {
            throw e;
        }
        return result;
    }

    final PrivacyActivity activity;
    final String[] permissions;
}
