// Stand-in for the Alipay SDK's error-result runnable.
package c3;

public class g1_2 implements Runnable {
    private final String msg;
    private final int code;
    private final y.c task;

    public g1_2(String msg, int code, int unused, y.c task) {
        this.msg = msg;
        this.code = code;
        this.task = task;
    }

    @Override
    public void run() {
        task.c.handleResult(code, msg, null);
    }
}
