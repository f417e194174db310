package com.peldevik.overseas.sdk.core.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills entity objects from JSON by matching member names to declared fields
 * (int, long, double, boolean, String; an array or object value gives a String its JSON text).
 */
public class JsonParser {

	/**
	 * @return a new instance filled from the top-level object, or null on bad JSON
	 */
	public static Object parseObject(Class aClass, String aJson) {
		try {
			return fill(aClass, new JSONObject(aJson));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @return a new instance filled from the "data" member, or null on bad JSON
	 */
	public static Object parseData(Class aClass, String aJson) {
		try {
			return fill(aClass, new JSONObject(aJson).getJSONObject("data"));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @return an array of aClass (e.g. PayChannel[]), one element per object, or null on bad JSON
	 */
	public static Object parseArray(Class aClass, String aJsonArray) {
		try {
			JSONArray array = new JSONArray(aJsonArray);
			Object result = Array.newInstance(aClass, array.length());
			for (int i = 0; i < array.length(); i++) {
				Array.set(result, i, fill(aClass, array.getJSONObject(i)));
			}
			return result;
		} catch (Exception e) {
			return null;
		}
	}

	static Object fill(Class aClass, JSONObject aObject) throws Exception {
		Object target = aClass.newInstance();
		Field[] fields = aClass.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			String name = field.getName();
			if (Modifier.isStatic(field.getModifiers()) || aObject.isNull(name)) {
				continue;
			}
			field.setAccessible(true);
			Class type = field.getType();
			if (type == int.class) {
				field.setInt(target, aObject.getInt(name));
			} else if (type == long.class) {
				field.setLong(target, aObject.getLong(name));
			} else if (type == double.class) {
				field.setDouble(target, aObject.getDouble(name));
			} else if (type == boolean.class) {
				field.setBoolean(target, aObject.getBoolean(name));
			} else if (type == String.class) {
				field.set(target, aObject.get(name).toString());
			}
		}
		return target;
	}
}
