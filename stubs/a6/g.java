// Stand-in for the Alipay SDK's tagged value (here: a client PackageInfo).
package a6;

public class g {
    public final int a;
    public final Object b;

    public g(int a, Object b) {
        this.a = a;
        this.b = b;
    }

    public boolean k() {
        return b == null;
    }
}
