/*
 * Callback that receives a loaded list of dramas as an untyped ArrayList.
 */
package app.ads;

import java.util.ArrayList;

public interface DramaListCallback {
    void onDramas(ArrayList items);
}
