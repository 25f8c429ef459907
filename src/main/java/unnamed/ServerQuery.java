/*
 * Builds a GET request for one server action and runs it on a shared background pool. submit
 * discards the reply; load parses it with Gson and delivers it on the main thread. Parameters are
 * appended by param in call order, and fetch joins the server address, the action and the query
 * into one URL and reads the whole body.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A GET request to the app's server: the server's address (the system property "server.url",
 * http://localhost:8080/ by default), the action, then the parameters as the query.
 */
public class ServerQuery {
    public interface Callback<T> {
        void onSuccess(T result);
        void onError(String message);
    }

    /**
     * Every query shares this pool; a cached pool starts threads as needed, so requests run
     * concurrently.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final StringBuilder query = new StringBuilder();
    private final String action;

    private ServerQuery(String action) {
        this.action = action;
    }

    public static ServerQuery forAction(String action) {
        return new ServerQuery(action);
    }

    public ServerQuery param(String name, String value) {
        // The first parameter opens the query with '?' and later ones use '&'; only the value is
        // encoded, so param("a", "x y").param("b", 3) gives "?a=x%20y&b=3".
        query.append(query.length() == 0 ? '?' : '&').append(name).append('=')
                .append(Uri.encode(value));
        return this;
    }

    public ServerQuery param(String name, int value) {
        return param(name, String.valueOf(value));
    }

    /** Hands the answer, parsed into the callback's type, to the callback on the main thread. */
    public <T> void load(final Callback<T> callback) {
        // The response type comes from the callback's class. The callback must therefore be an
        // instance of a class that directly implements Callback with a concrete type argument,
        // like the anonymous classes passed here.
        final Type type = ((ParameterizedType) callback.getClass().getGenericInterfaces()[0])
                .getActualTypeArguments()[0];
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T answer = null;
                String failure = null;
                try {
                    answer = new Gson().fromJson(fetch(), type);
                } catch (Exception e) {
                    // String.valueOf turns a missing message into "null", so failure is set after
                    // any exception and the error branch is taken.
                    failure = String.valueOf(e.getMessage());
                }
                final T result = answer;
                final String error = failure;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(error);
                        }
                    }
                });
            }
        });
    }

    public void submit() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private String fetch() throws Exception {
        String server = System.getProperty("server.url", "http://localhost:8080/");
        HttpURLConnection connection = (HttpURLConnection) new URL(server + action + query).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException(action + ": HTTP " + connection.getResponseCode());
            }
            // "\\A" matches only at the start of input, so the one token read is the whole body.
            return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        } finally {
            connection.disconnect();
        }
    }
}
