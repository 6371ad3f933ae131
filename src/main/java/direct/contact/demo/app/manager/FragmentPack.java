package direct.contact.demo.app.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * 碎片类 → 标题（ParentActivity 切换碎片时取来显示在标题栏；表中没有条目）
 */
public class FragmentPack {

	private static final Map<Class<?>, String> TITLES = new HashMap<Class<?>, String>();

	/** 没有登记时为 "" */
	public static String getTitle(Class<?> fragmentClass) {
		String title = TITLES.get(fragmentClass);
		return title == null ? "" : title;
	}
}
