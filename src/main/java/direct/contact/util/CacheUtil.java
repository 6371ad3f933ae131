/*
 * Stores small values in the app's default SharedPreferences: string sets used as lists without
 * duplicates, and single int, long and boolean values. The preferences handle is opened once from
 * AceApplication.context when the class is first used, so that context must already be set by
 * then. Every write uses commit, which writes synchronously and returns once the data is stored.
 * All methods share one key space, so each key must keep a single value type or reads will throw
 * ClassCastException.
 */
package direct.contact.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import direct.contact.android.AceApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CacheUtil {
    /**
     * Preference keys that name string sets.
     */
    public static final String CACHE_SP_SET_ATAIL = "set_a-tail";
    public static final String CACHE_SP_SET_NOTREADMSG = "set_not_read_msg";
    private static Context context = AceApplication.context;
    private static SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

    private CacheUtil() {
        new Exception("该类不可实例化");
    }

    /**
     * 以SharedPreferences的方式存储
     *
     * @param setName
     * @param value
     * @return
     */
    public static boolean cacheWithSP(String setName, String value) {
        // Returns true only when value was new and the set was written. A value that is already
        // present, or any exception, leaves storage unchanged and returns false. For example,
        // stored {"a"} with value "b" becomes {"a","b"} and returns true, while value "a" returns
        // false.
        boolean flag = false;
        try {
            Set<String> set = sp.getStringSet(setName, null);
            List<String> list;
            if (set == null) {
                set = new HashSet<String>();
                list = new ArrayList<>();
            } else {
                // 不能直接修改SharedPreferences返回的集合，否则修改不会被写入
                set = new HashSet<String>(set);
                list = new ArrayList<>(set);
            }

            if (!list.contains(value)) {
                list.add(0, value);
                set.clear();
                set.addAll(list);

                Editor editor = sp.edit();
                editor.putStringSet(setName, set);
                editor.commit();
                flag = true;
            }
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * 读取以SharedPreferences方式存储的集合
     *
     * @param setName
     * @return
     */
    public static List<String> loadWithSP(String setName) {
        // Returns a new list, empty when the key is missing or the set is empty. Its order follows
        // HashSet iteration, not the order of insertion.
        List<String> list = new ArrayList<>();
        Set<String> set = sp.getStringSet(setName, null);
        if (set != null && set.size() > 0) {
            for (String s : set) {
                list.add(s);
            }
        }
        return list;
    }

    /**
     * 从以SharedPreferences方式存储的集合中删除
     *
     * @param setName
     * @param value
     * @return
     */
    public static boolean deleteWithSP(String setName, String value) {
        boolean flag = false;
        try {
            Set<String> set = sp.getStringSet(setName, null);
            // Returns true only when value was stored and is now removed. A missing key or a
            // missing value returns false and writes nothing. The set is copied before removal for
            // the same reason as in cacheWithSP.
            if (set != null && set.contains(value)) {
                set = new HashSet<String>(set);
                set.remove(value);
                Editor editor = sp.edit();
                editor.putStringSet(setName, set);
                editor.commit();
                flag = true;
            }
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * 保存值到文件中
     *
     * @param filename
     * @param values
     */
    public static void saveIntValuesWithSP(String filename, int values) {
        // filename is a preference key, not a file; all values are kept in the one default
        // preferences file.
        Editor edit = sp.edit();
        edit.putInt(filename, values);
        edit.commit();
    }

    /**
     * 获取文件值
     *
     * @param filename
     * @return
     */
    public static int loadIntValuesWithSP(String filename, int defaultInt) {
        // Returns defaultInt when the key was never saved.
        return sp.getInt(filename, defaultInt);
    }


    /**
     * 保存值到文件中
     *
     * @param filename
     * @param values
     */
    public static void saveLongValuesWithSP(String filename, long values) {
        Editor edit = sp.edit();
        edit.putLong(filename, values);
        edit.commit();
    }

    /**
     * 获取文件值
     *
     * @param filename
     * @return
     */
    public static long loadLongValuesWithSP(String filename, long defaultInt) {
        // Returns defaultInt when the key was never saved.
        return sp.getLong(filename, defaultInt);
    }

    /**
     * 保存值到文件中
     *
     * @param filename
     * @param values
     */
    public static void saveBooleanValuesWithSP(String filename, boolean values) {
        Editor edit = sp.edit();
        edit.putBoolean(filename, values);
        edit.commit();
    }

    /**
     * 获取文件值
     *
     * @param filename
     * @return
     */
    public static boolean loadBooleanValuesWithSP(String filename, boolean defaultInt) {
        // Returns defaultInt when the key was never saved.
        return sp.getBoolean(filename, defaultInt);
    }
}
