/*
 * Stores and loads annotated entity objects in one SQLite file, all through reflection. Each
 * public operation first makes sure the entity's table exists, then uses idField and columns to
 * find the fields to read or write. putValue turns field values into column values, and setValue
 * turns cursor cells back into field values. A set of created tables, kept per instance, saves
 * repeating the CREATE statement. The public methods are synchronized on the instance, so one
 * DbUtils can be shared between threads.
 */
package com.elvano.android.framework;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvano.android.framework.db.annotation.Column;
import com.elvano.android.framework.db.annotation.Id;
import com.elvano.android.framework.db.annotation.Table;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.exception.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps annotated entities in one SQLite database; a table is created on first use from its
 * entity class. Values reach SQL only as parameters.
 */
public class DbUtils {

	/** Hears a change of the database's version. */
	public interface DbUpgradeListener {
		/**
		 * Runs inside the DbUtils constructor, after the file is opened and before the new version
		 * is stored. For a newly created file oldVersion is 0, because SQLite starts user_version
		 * at 0.
		 */
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	/** Where the database lies. */
	public static class DaoConfig {
		private final String mDbDir;

		DaoConfig(String dbDir) {
			mDbDir = dbDir;
		}

		public String getDbDir() {
			return mDbDir;
		}
	}

	private final SQLiteDatabase mDatabase;
	private final DaoConfig mDaoConfig;
	/**
	 * Entity classes whose CREATE TABLE IF NOT EXISTS has already run on this instance; a new
	 * instance starts empty and checks again.
	 */
	private final Set<Class<?>> mCreatedTables = new HashSet<Class<?>>();

	/**
	 * The parent directory is made first because openOrCreateDatabase does not create missing
	 * directories. The version is stored only after the listener returns, so a listener that
	 * throws leaves the old version in the file and aborts the constructor.
	 */
	private DbUtils(File dbFile, int version, DbUpgradeListener listener) {
		mDaoConfig = new DaoConfig(dbFile.getParent());
		dbFile.getParentFile().mkdirs();
		mDatabase = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		int oldVersion = mDatabase.getVersion();
		if (oldVersion != version) {
			if (listener != null) {
				listener.onUpgrade(this, oldVersion, version);
			}
			mDatabase.setVersion(version);
		}
	}

	/**
	 * Opens the app's default database directory at version 1 with no listener, so a file stored
	 * at another version is set to 1 without notice.
	 */
	public static DbUtils create(Context context, String dbName) {
		return create(context, dbName, 1, null);
	}

	public static DbUtils create(Context context, String dbName, int version, DbUpgradeListener listener) {
		return new DbUtils(context.getDatabasePath(dbName), version, listener);
	}

	public static DbUtils create(Context context, String dbDir, String dbName, int version,
			DbUpgradeListener listener) {
		// Puts the file at dbDir/dbName instead of the app's default database path.
		return new DbUtils(new File(dbDir, dbName), version, listener);
	}

	public DaoConfig getDaoConfig() {
		return mDaoConfig;
	}

	/** Inserts the entity, or updates the row with its id. */
	public synchronized void saveOrUpdate(Object entity) throws DbException {
		try {
			createTableIfNotExist(entity.getClass());
			Field idField = idField(entity.getClass());
			// The @Id field must hold a Number; a null id throws here and reaches the caller as a
			// DbException.
			long id = ((Number) idField.get(entity)).longValue();
			ContentValues values = new ContentValues();
			for (Field field : columns(entity.getClass())) {
				putValue(values, field.getAnnotation(Column.class).column(), field.get(entity));
			}
			String table = tableName(entity.getClass());
			// For a positive id the row is updated first. If no row has that id, for example id 5
			// in an empty table, control falls through to an insert.
			if (id > 0 && mDatabase.update(table, values, "id = ?", new String[] { String.valueOf(id) }) > 0) {
				return;
			}
			if (id > 0) {
				// Keeps the caller's positive id, so the inserted row gets id 5 and not a fresh
				// autoincrement value; an id of 0 or less is left for SQLite to assign.
				values.put("id", id);
			}
			long rowId = mDatabase.insertOrThrow(table, null, values);
			// Writes the row id back into the entity, narrowed to int for int or Integer id
			// fields.
			if (idField.getType() == int.class || idField.getType() == Integer.class) {
				idField.set(entity, (int) rowId);
			} else {
				idField.set(entity, rowId);
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
		// All entities go in one transaction. A DbException from any entity skips
		// setTransactionSuccessful, so endTransaction rolls back every row of the batch and the
		// exception reaches the caller.
		mDatabase.beginTransaction();
		try {
			for (Object entity : entities) {
				saveOrUpdate(entity);
			}
			mDatabase.setTransactionSuccessful();
		} finally {
			mDatabase.endTransaction();
		}
	}

	public <T> T findFirst(Selector selector) throws DbException {
		// Sets the selector's limit to 1, and that limit stays on the selector afterwards; null
		// means no row matched.
		List<T> all = findAll(selector.limit(1));
		return all.isEmpty() ? null : all.get(0);
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> findAll(Selector selector) throws DbException {
		Class<?> type = selector.getEntityType();
		List<T> result = new ArrayList<T>();
		try {
			createTableIfNotExist(type);
			// The table name is quoted into the SQL, while where values go only through getArgs as
			// bound parameters.
			Cursor cursor = mDatabase.rawQuery(selector.toSql(tableName(type)), selector.getArgs());
			try {
				while (cursor.moveToNext()) {
					// Entities need a no-argument constructor. A row without a usable id or column
					// value leaves that field at its default.
					Object entity = type.getDeclaredConstructor().newInstance();
					Field idField = idField(type);
					setValue(entity, idField, cursor, cursor.getColumnIndex("id"));
					for (Field field : columns(type)) {
						setValue(entity, field, cursor, cursor.getColumnIndex(field.getAnnotation(Column.class).column()));
					}
					result.add((T) entity);
				}
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
		return result;
	}

	public synchronized void delete(Object entity) throws DbException {
		try {
			createTableIfNotExist(entity.getClass());
			Object id = idField(entity.getClass()).get(entity);
			// The id is turned into text with String.valueOf; a row is deleted only where its id
			// column equals that text's value.
			mDatabase.delete(tableName(entity.getClass()), "id = ?", new String[] { String.valueOf(id) });
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public synchronized void deleteAll(List<?> entities) throws DbException {
		// Each delete runs on its own, outside any transaction, so a failure part way leaves the
		// earlier deletions in place.
		for (Object entity : entities) {
			delete(entity);
		}
	}

	public synchronized long count(Class<?> entityType) throws DbException {
		try {
			createTableIfNotExist(entityType);
			Cursor cursor = mDatabase.rawQuery("SELECT COUNT(*) FROM \"" + tableName(entityType) + "\"", null);
			try {
				// An empty cursor counts as 0 rows.
				return cursor.moveToFirst() ? cursor.getLong(0) : 0;
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private void createTableIfNotExist(Class<?> type) {
		if (mCreatedTables.contains(type)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(type))
				.append("\" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : columns(type)) {
			Class<?> t = field.getType();
			// Mapping: String becomes TEXT; double, Double, float and Float become REAL; every
			// other type, including booleans, ints and longs, becomes INTEGER.
			String sqlType = t == String.class ? "TEXT"
					: (t == double.class || t == Double.class || t == float.class || t == Float.class) ? "REAL" : "INTEGER";
			sql.append(", \"").append(field.getAnnotation(Column.class).column()).append("\" ").append(sqlType);
		}
		mDatabase.execSQL(sql.append(')').toString());
		// The class is recorded only after execSQL succeeds, so a failed CREATE is tried again on
		// the next call.
		mCreatedTables.add(type);
	}

	private static String tableName(Class<?> type) {
		Table table = type.getAnnotation(Table.class);
		// Without @Table the class's full name is used with dots replaced, so com.a.Role becomes
		// com_a_Role.
		return table != null ? table.name() : type.getName().replace('.', '_');
	}

	private static Field idField(Class<?> type) {
		for (Field field : type.getDeclaredFields()) {
			if (field.isAnnotationPresent(Id.class)) {
				field.setAccessible(true);
				return field;
			}
		}
		throw new IllegalArgumentException(type.getName() + " has no @Id field");
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : type.getDeclaredFields()) {
			if (field.isAnnotationPresent(Column.class) && !field.isAnnotationPresent(Id.class)) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	/**
	 * null is stored as NULL, a boolean as 1 or 0, a float or double as a double, any other Number
	 * as a long, and anything else as its toString text.
	 */
	private static void putValue(ContentValues values, String column, Object value) {
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof Boolean) {
			values.put(column, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Double || value instanceof Float) {
			values.put(column, ((Number) value).doubleValue());
		} else if (value instanceof Number) {
			values.put(column, ((Number) value).longValue());
		} else {
			values.put(column, value.toString());
		}
	}

	/**
	 * A missing column (index -1) or a NULL cell leaves the field untouched. A field of a type
	 * outside the listed ones is never set.
	 */
	private static void setValue(Object entity, Field field, Cursor cursor, int index) throws IllegalAccessException {
		if (index < 0 || cursor.isNull(index)) {
			return;
		}
		Class<?> t = field.getType();
		if (t == String.class) {
			field.set(entity, cursor.getString(index));
		} else if (t == boolean.class || t == Boolean.class) {
			field.set(entity, cursor.getInt(index) != 0);
		} else if (t == int.class || t == Integer.class) {
			field.set(entity, cursor.getInt(index));
		} else if (t == long.class || t == Long.class) {
			field.set(entity, cursor.getLong(index));
		} else if (t == double.class || t == Double.class) {
			field.set(entity, cursor.getDouble(index));
		} else if (t == float.class || t == Float.class) {
			field.set(entity, cursor.getFloat(index));
		}
	}
}
