package net.zalronix.videouploader;

import com.facebook.Request;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Adapts the Facebook SDK to the JDK's HttpURLConnection: the SDK sets chunked streaming mode on
 * every connection, which Android ignores for a GET and the JDK refuses. This makes the same
 * connection without it.
 */
@Implements(value = Request.class, isInAndroidSdk = false)
public class FacebookRequestShadow {
    @Implementation
    protected static HttpURLConnection createConnection(URL url) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("User-Agent", "FBAndroidSDK");
        connection.setRequestProperty("Accept-Language", Locale.getDefault().toString());
        return connection;
    }
}
