/*
 * Static helpers that join strings, numbers and objects, plus two small arithmetic formulas and a
 * method that fills a map. The StringBuilder forms return either the finished text or the builder
 * itself, so a caller can keep appending. For example, checkRange in OmidWebViewBridge takes
 * builderMixedFive's builder and adds the size to it.
 */
package omid;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

public abstract class TextHelper {
    public static String concatTwo(String s1, String s2) {
        return s1 + s2;
    }

    public static String joinThree(String a, String b, String c) {
        return a + b + c;
    }

    public static void emptyHook() {}

    /**
     * Example: (5, 1, 2, 3) gives (5 - 1) * 2 + 3 = 11.
     */
    public static float scaleOffset(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }

    public static int scaleIntOffset(int a, int b, int c, int d) {
        // Integer division truncates toward zero. Example: (3, 5, 4, 1) gives 15 / 4 = 3, plus 1,
        // which is 4. A c of zero throws ArithmeticException, and a * b can overflow before the
        // division.
        return (a * b) / c + d;
    }

    public static int lengthPlusInt(String str, int n) {
        // String.valueOf turns a null into "null", so (null, 2) returns 6.
        return n + String.valueOf(str).length();
    }

    public static String buildStringIntStringInt(int n, String prefix, int count) {
        // n sets only the builder's starting capacity and does not appear in the text; the same
        // holds for buildStringFour.
        return new StringBuilder(n).append(prefix).append(count).toString();
    }

    public static String buildStringFour(int n, String p1, String p2, String p3) {
        return new StringBuilder(n).append(p1).append(p2).append(p3).toString();
    }

    public static String concatStringInt(String prefix, int value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String concatStringIntString(String prefix, int count, String suffix) {
        return new StringBuilder(prefix).append(count).append(suffix).toString();
    }

    public static String concatMixedFour(String prefix, int count1, String separator, int count2) {
        return new StringBuilder(prefix).append(count1).append(separator).append(count2).toString();
    }

    public static String concatLong(String prefix, long value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        // The fragment is appended through String.valueOf, so a null fragment writes "null".
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    public static String concatStrings(String first, String second) {
        return new StringBuilder(first).append(second).toString();
    }

    public static String concatThreeStrings(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    public static String joinFive(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e).toString();
    }

    /**
     * The caller's builder is changed in place, and the whole builder content is returned, not
     * just the appended part; appendTwoStrings behaves the same way.
     */
    public static String appendIntAndString(StringBuilder builder, int count, String suffix) {
        builder.append(count);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendTwoStrings(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static StringBuilder newBuilderWith(String prefix) {
        return new StringBuilder().append(prefix);
    }

    public static StringBuilder builderWithIntAndString(String prefix, int count, String suffix) {
        return new StringBuilder(prefix).append(count).append(suffix);
    }

    public static StringBuilder builderMixedFive(String p1, int i1, String p2, int i2, String p3) {
        return new StringBuilder(p1).append(i1).append(p2).append(i2).append(p3);
    }

    public static StringBuilder builderTwo(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder builderThree(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    public static StringBuilder builderFive(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static void emptyTask() {}

    /**
     * Each int is boxed to an Integer and paired with the key that follows it; value1 goes with
     * key1. If two keys are equal, the later put wins, so with key1 equal to key4 the map keeps
     * value4.
     */
    public static void putAllEntries(int value1, HashMap map,
                                     String key1, int value2,
                                     String key2, int value3,
                                     String key3, int value4,
                                     String key4) {
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
    }

}
