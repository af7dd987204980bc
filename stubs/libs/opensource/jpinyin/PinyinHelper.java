// Stand-in for opensource.jpinyin.PinyinHelper (the early standalone jpinyin jar, not served):
// hands on to com.github.stuxuhai:jpinyin 1.0, whose getShortPinyin declares no checked exception.
package opensource.jpinyin;

public class PinyinHelper {
    /** The first letters of the pinyin of each Chinese character in str, e.g. "北京" -> "bj". */
    public static String getShortPinyin(String str) {
        return com.github.stuxuhai.jpinyin.PinyinHelper.getShortPinyin(str);
    }
}
