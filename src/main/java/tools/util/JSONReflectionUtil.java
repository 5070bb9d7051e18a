/*
 * Fills objects from JSON by matching field names to keys, through one shared instance.
 * json2object walks the class and its superclasses up to Object. It sets only fields whose key is
 * present and not null, and only for String, int, long, double and JSONArray types; fields of
 * other types are left as they are. jsonArray2objects makes a new instance of e's class per
 * element through its no-argument constructor and fills it with json2object.
 */
package tools.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONReflectionUtil {
	private static final JSONReflectionUtil INSTANCE = new JSONReflectionUtil();

	public static JSONReflectionUtil getInstance() {
		return INSTANCE;
	}

	/* 按字段名从json中取值填入obj(含父类字段) */
	public <T> T json2object(String json, T obj) throws JSONException, IllegalAccessException {
		JSONObject jsonObj = new JSONObject(json);
		for (Class<?> c = obj.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				String name = field.getName();
				if (jsonObj.isNull(name)) {
					continue;
				}
				field.setAccessible(true);
				Class<?> type = field.getType();
				if (type == String.class) {
					// getString turns a number into text, so a String field receives "12.5" for a
					// numeric 12.5.
					field.set(obj, jsonObj.getString(name));
				} else if (type == int.class || type == Integer.class) {
					field.set(obj, jsonObj.getInt(name));
				} else if (type == long.class || type == Long.class) {
					field.set(obj, jsonObj.getLong(name));
				} else if (type == double.class || type == Double.class) {
					field.set(obj, jsonObj.getDouble(name));
				} else if (type == JSONArray.class) {
					field.set(obj, jsonObj.getJSONArray(name));
				}
			}
		}
		return obj;
	}

	@SuppressWarnings("unchecked")
	public <E> List<E> jsonArray2objects(String json, E e) throws JSONException, ReflectiveOperationException {
		JSONArray jsonArray = new JSONArray(json);
		List<E> list = new ArrayList<E>();
		for (int i = 0; i < jsonArray.length(); i++) {
			E item = (E) e.getClass().getDeclaredConstructor().newInstance();
			list.add(json2object(jsonArray.getJSONObject(i).toString(), item));
		}
		return list;
	}
}
