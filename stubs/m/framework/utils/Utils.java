// Stand-in for MobTools' m.framework.utils.Utils: only isNullOrEmpty.
package m.framework.utils;

public class Utils {

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
