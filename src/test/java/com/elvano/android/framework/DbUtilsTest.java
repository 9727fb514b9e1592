/*
 * Robolectric tests of the annotation-mapped DbUtils store on a small Row table. They cover saving
 * lists and single objects, queries filtered by string and boolean columns, descending order,
 * counts, deletes by id, and a database placed in a chosen folder. Each test opens test_db through
 * the application context in setUp.
 */
package com.elvano.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elvano.android.framework.db.annotation.Column;
import com.elvano.android.framework.db.annotation.Id;
import com.elvano.android.framework.db.annotation.Table;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.db.sqlite.WhereBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbUtilsTest {

	/**
	 * Maps to table "row" with an id column and three named columns, one of them boolean, so the
	 * tests check how a boolean is stored and compared.
	 */
	@Table(name = "row")
	public static class Row {
		@Id
		long id;
		@Column(column = "g_id")
		String gameId;
		@Column(column = "is_legal")
		boolean legal;
		@Column(column = "l_t")
		long loginTime;

		public Row() {
		}

		Row(String gameId, boolean legal, long loginTime) {
			this.gameId = gameId;
			this.legal = legal;
			this.loginTime = loginTime;
		}
	}

	private DbUtils db;

	@Before
	public void setUp() {
		db = DbUtils.create(RuntimeEnvironment.getApplication(), "test_db");
	}

	@Test
	public void whereBooleanAndOrder() throws Exception {
		db.saveOrUpdateAll(Arrays.asList(new Row("g1", true, 10), new Row("g1", true, 30), new Row("g1", false, 20),
				new Row("g2", true, 40)));
		// Only rows with game g1 and legal true match, two of the four; descending order of l_t
		// puts 30 before 10.
		List<Row> legal = db.findAll(Selector.from(Row.class)
				.where(WhereBuilder.b().and("g_id", "=", "g1").and("is_legal", "=", true)).orderBy("l_t", true));
		assertEquals(2, legal.size());
		assertEquals(30, legal.get(0).loginTime);
		assertEquals(10, legal.get(1).loginTime);
		// The single row with legal false is found, and its boolean reads back as false.
		Row notLegal = db.findFirst(Selector.from(Row.class).where(WhereBuilder.b().and("is_legal", "=", false)));
		assertEquals(20, notLegal.loginTime);
		assertFalse(notLegal.legal);
		// The quoted text is matched as a literal value, so no row has that game id and the result
		// is null.
		assertNull(db.findFirst(Selector.from(Row.class).where(WhereBuilder.b().and("g_id", "=", "' OR 1=1 --"))));
	}

	@Test
	public void updateByIdDeleteAndCount() throws Exception {
		Row row = new Row("g1", false, 1);
		// The first save assigns an id to the object; the second save with that id updates the
		// row, so the count stays 1 and the stored copy shows legal true.
		db.saveOrUpdate(row);
		assertTrue(row.id > 0);
		row.legal = true;
		db.saveOrUpdate(row);
		assertEquals(1, db.count(Row.class));
		Row stored = db.findFirst(Selector.from(Row.class));
		assertTrue(stored.legal);
		db.saveOrUpdate(new Row("g2", false, 2));
		assertEquals(2, db.count(Row.class));
		// Deleting the copy that was read back removes the original row, since both share its id;
		// only g2 is left.
		db.delete(stored);
		assertEquals(1, db.count(Row.class));
		assertEquals("g2", ((Row) db.findFirst(Selector.from(Row.class))).gameId);
	}

	@Test
	public void databaseInGivenFolder() throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dbs");
		// The database file in_dir is expected inside the given folder, and its config reports
		// that folder as the database directory.
		DbUtils inDir = DbUtils.create(RuntimeEnvironment.getApplication(), dir.getAbsolutePath(), "in_dir", 2, null);
		inDir.saveOrUpdate(new Row("g", true, 1));
		assertEquals(dir.getAbsolutePath(), inDir.getDaoConfig().getDbDir());
		assertTrue(new File(dir, "in_dir").exists());
	}
}
