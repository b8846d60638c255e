// Stand-in for the Alipay SDK's list of trusted client signatures (none: the H5 page is used).
package b0;

import java.util.List;

public class a_2 {
    public static List<?> a;
}
