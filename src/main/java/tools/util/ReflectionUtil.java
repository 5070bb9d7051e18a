/*
 * Reflection helpers that read only the object's own declared fields by name; superclass fields
 * are not included.
 */
package tools.util;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ReflectionUtil {

	/* 字段名 -> 非空字段值的字符串; Map直接复制 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, String> objcet2HashMap(Object obj) throws IllegalAccessException {
		// A Map's entries are copied into a new HashMap. For other objects each non-null field
		// becomes one entry, e.g. a SetSmsSend with only mobile set gives just the mobile key.
		if (obj instanceof Map) {
			return new HashMap<String, String>((Map<String, String>) obj);
		}
		HashMap<String, String> map = new HashMap<String, String>();
		for (Field field : obj.getClass().getDeclaredFields()) {
			field.setAccessible(true);
			Object value = field.get(obj);
			if (value != null) {
				map.put(field.getName(), String.valueOf(value));
			}
		}
		return map;
	}

	public static Object getFieldValueByName(String fieldName, Object obj) {
		try {
			Field field = obj.getClass().getDeclaredField(fieldName);
			field.setAccessible(true);
			return field.get(obj);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
