/*
 * Turns JSON arrays into lists of plain objects by reflection, copying each JSON value into the
 * declared field of the same name.
 */
package cn.ixtato.player.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON解析
 */
public class ParseUtil {

	/** 把key下的JSON数组逐项转为cls对象(内部类连同外部对象创建): 同名字段取同名的值 */
	public static <T> List<T> parseDataToCollection(JSONObject json, String key, Class<T> cls) throws Exception {
		List<T> list = new ArrayList<T>();
		// A missing key, or a key that is not an array, gives an empty list.
		JSONArray array = json.optJSONArray(key);
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			// A non-static inner class needs an enclosing instance, so a fresh outer object is
			// built with its no-argument constructor for each item; the outer class must have one.
			Class<?> outer = Modifier.isStatic(cls.getModifiers()) ? null : cls.getEnclosingClass();
			T t = outer == null ? cls.newInstance() : cls.getDeclaredConstructor(outer).newInstance(outer.newInstance());
			for (Field f : cls.getDeclaredFields()) {
				// Static fields and names absent from the item keep their defaults, and fields of
				// types other than int, long, boolean and String are never set.
				if (Modifier.isStatic(f.getModifiers()) || !item.has(f.getName())) {
					continue;
				}
				f.setAccessible(true);
				Class<?> type = f.getType();
				if (type == int.class) {
					f.setInt(t, item.getInt(f.getName()));
				} else if (type == long.class) {
					f.setLong(t, item.getLong(f.getName()));
				} else if (type == boolean.class) {
					f.setBoolean(t, item.getBoolean(f.getName()));
				} else if (type == String.class) {
					f.set(t, item.getString(f.getName()));
				}
			}
			list.add(t);
		}
		return list;
	}
}
