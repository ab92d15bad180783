// Stand-in for the string helper of the outside library cn.kkk.sdk.util (not served by Maven Central):
// only the member the KS classes call.
package cn.kkk.sdk.util;

public class StrUtil {

    /**
     * The characters at the even positions (0, 2, 4, ...) of str: "abcdef" gives "ace".
     */
    public static String getEvenStr(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i += 2) {
            sb.append(str.charAt(i));
        }
        return sb.toString();
    }
}
