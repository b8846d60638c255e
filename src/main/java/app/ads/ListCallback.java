package app.ads;

import java.util.List;

/**
 * Reports either a loaded list or an error message to the caller.
 */
public interface ListCallback {
    void onLoaded(List data);
    void onError(String error);
}
