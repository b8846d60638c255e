// Stand-in for the Alipay SDK's auth result holder.
package c0;

public class a_2 {
}
