// Stand-in for the Alipay SDK's registry of pending H5 auth pages.
package c0;

import java.util.HashMap;
import java.util.UUID;

public class b {
    public static final HashMap<UUID, a_2> a = new HashMap<>();
}
