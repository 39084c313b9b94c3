/*
 * Takes the entity class from the type argument a subclass fixes, so only subclasses work; the
 * constructor gathers Column fields and the Id column, find fills a new instance per row, insert
 * stores non-null fields as text, and delete clears all rows or one by id.
 */
package com.shcd.framework.ahibernate.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.shcd.framework.ahibernate.annotation.Column;
import com.shcd.framework.ahibernate.annotation.Id;
import com.shcd.framework.ahibernate.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the outside ORM's generic DAO: reads and writes the rows of the entity class T
 * through its Table, Column and Id annotations; every value goes to SQLite as a parameter.
 */
public class BaseDaoImpl<T> {

	private final SQLiteOpenHelper helper;
	private final Class<T> clazz;
	private final String table;
	private String idColumn;
	private final List<Field> fields = new ArrayList<Field>();

	@SuppressWarnings("unchecked")
	public BaseDaoImpl(SQLiteOpenHelper helper) {
		this.helper = helper;
		clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		table = clazz.getAnnotation(Table.class).name();
		for (Field field : clazz.getDeclaredFields()) {
			Column column = field.getAnnotation(Column.class);
			if (column != null) {
				field.setAccessible(true);
				fields.add(field);
				if (field.isAnnotationPresent(Id.class)) {
					idColumn = column.name();
				}
			}
		}
	}

	public List<T> find() {
		List<T> result = new ArrayList<T>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(table, null, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				T entity = clazz.newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
					if (cursor.isNull(index)) {
						continue;
					}
					Class<?> type = field.getType();
					if (type == Integer.class || type == int.class) {
						field.set(entity, cursor.getInt(index));
					} else if (type == Long.class || type == long.class) {
						field.set(entity, cursor.getLong(index));
					} else {
						field.set(entity, cursor.getString(index));
					}
				}
				result.add(entity);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return result;
	}

	public long insert(T entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : fields) {
				Object value = field.get(entity);
				if (value != null) {
					values.put(field.getAnnotation(Column.class).name(), value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return helper.getWritableDatabase().insert(table, null, values);
	}

	public void delete() {
		helper.getWritableDatabase().delete(table, null, null);
	}

	public void delete(int id) {
		helper.getWritableDatabase().delete(table, idColumn + " = ?", new String[] { String.valueOf(id) });
	}
}
