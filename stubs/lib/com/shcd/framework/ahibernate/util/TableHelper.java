/*
 * Builds one CREATE TABLE IF NOT EXISTS per class from its Column fields, marking the Id field
 * AUTOINCREMENT, and drops their tables.
 */
package com.shcd.framework.ahibernate.util;

import android.database.sqlite.SQLiteDatabase;

import com.shcd.framework.ahibernate.annotation.Column;
import com.shcd.framework.ahibernate.annotation.Id;
import com.shcd.framework.ahibernate.annotation.Table;

import java.lang.reflect.Field;

/**
 * Replacement for the outside ORM's table helper: creates and drops the tables of annotated
 * entity classes on the device's SQLite.
 */
public class TableHelper {

	public static void createTablesByClasses(SQLiteDatabase db, Class<?>[] classes) {
		for (Class<?> clazz : classes) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
					.append(clazz.getAnnotation(Table.class).name()).append(" (");
			String separator = "";
			for (Field field : clazz.getDeclaredFields()) {
				Column column = field.getAnnotation(Column.class);
				if (column == null) {
					continue;
				}
				sql.append(separator).append(column.name()).append(' ').append(column.type());
				if (column.length() > 0) {
					sql.append('(').append(column.length()).append(')');
				}
				if (field.isAnnotationPresent(Id.class)) {
					sql.append(" PRIMARY KEY AUTOINCREMENT");
				}
				separator = ", ";
			}
			db.execSQL(sql.append(')').toString());
		}
	}

	public static void dropTablesByClasses(SQLiteDatabase db, Class<?>[] classes) {
		for (Class<?> clazz : classes) {
			db.execSQL("DROP TABLE IF EXISTS " + clazz.getAnnotation(Table.class).name());
		}
	}
}
