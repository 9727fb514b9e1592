/*
 * Stores analysis records in a local database through one process-wide instance. init must run
 * first: it picks the database name, opens the database on external storage when that is allowed
 * and otherwise in app storage, and starts a background thread whose handler performs saves and
 * deletes. save and delete only post messages to that thread, so they return before the write
 * happens, while hasData and queryDatas read the database on the caller's thread. Until init
 * succeeds, saves and deletes are logged and dropped, and reads return false or null.
 */
package com.elvano.analysis.internal;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.elvano.analysis.AnalysisLog;
import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.exception.DbException;

import java.util.List;

public class DataHandler {

	private final String TAG = DataHandler.class.getSimpleName();
	/**
	 * Upper bound on the rows returned by one queryDatas call.
	 */
	private final int COUNT = 30;
	/**
	 * Null until init opens the database; each database access checks it first.
	 */
	private DbUtils mDbUtils;
	private final int MESSAGE_SAVE = 0;
	private final int MESSAGE_DELETE = 1;
	private Handler mSaveHandler;
	/**
	 * Set in init to the oversea or default name before the database is opened.
	 */
	private String dbName = "analysis_log";

	public static DataHandler getInstance() {
		return InstanceImpl.mInstance;
	}

	/**
	 * Holder idiom: the JVM creates the instance once, on the first getInstance call, with
	 * class-initialization locking.
	 */
	private static class InstanceImpl {
		private final static DataHandler mInstance = new DataHandler();
	}

	private DataHandler() {
	}

	/**
	 * Runs on the background thread, so the creation time stamps when the write happens, not when
	 * save was called.
	 */
	private void saveInfo(InternalInfo info) {
		AnalysisLog.d(TAG, "saveInfo");
		info.setCreateTime(System.currentTimeMillis());

		try {
			if (mDbUtils != null) {
				mDbUtils.saveOrUpdate(info);
			} else {
				AnalysisLog.w(TAG, "db handler is null, report failed! may be database error!");
				return;
			}
		} catch (DbException e) {
			AnalysisLog.w(TAG, "DbException, report failed!");
			e.printStackTrace();
		}
	}

	/**
	 * 从内部数据库删除记录
	 * 
	 * @param internalInfos
	 *            要删除的记录
	 */
	public void delete(List<InternalInfo> internalInfos) {
		AnalysisLog.i(TAG, "delete");
		if (mSaveHandler != null) {
			// The same list object is read later on the background thread, so changes the caller
			// makes before then are seen by the delete.
			Message.obtain(mSaveHandler, MESSAGE_DELETE, internalInfos).sendToTarget();
		} else {
			AnalysisLog.w(TAG, "data handler is null, delete failed! please check whether has been init?");
			return;
		}
	}

	/**
	 * 判断是否有记录更新到数据库
	 */
	public boolean hasData() {
		if (mDbUtils == null)
			return false;

		try {
			return mDbUtils.count(InternalInfo.class) > 0;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 初始化数据库
	 * 
	 * @param context
	 *            上下文
	 */
	public boolean init(final Context context, final boolean isOversea) {
		AnalysisLog.i(TAG, "DataHandler init");
		if (context == null) {
			AnalysisLog.w(TAG, "context is null, db handler init failed");
			return false;
		}
		// A repeated call returns true without reopening, even when isOversea differs, so the
		// database chosen by the first successful call stays in use.
		if (mDbUtils != null && mSaveHandler != null) {
			AnalysisLog.v(TAG, "repeat the init");
			return true;
		}
		if (isOversea) {
			dbName = "analysis_log_oversea";
		} else {
			dbName = "analysis_log";
		}
		try {
			if (Tools.canCacheDBInSDCard(context)) {// 判断是否有SDCard，且在SDCard上创建数据库文件
				mDbUtils = DbUtils.create(context, Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/analysisSDK", dbName, 2, null);
			} else {
				mDbUtils = DbUtils.create(context, dbName, 2, null);
			}
			AnalysisLog.i(TAG, "DBDir is " + mDbUtils.getDaoConfig().getDbDir());
		} catch (Throwable e) {
			return false;
		}
		HandlerThread handlerThread = new HandlerThread("DataHandler");
		handlerThread.start();// 以后用消息机制保存
		mSaveHandler = new Handler(handlerThread.getLooper()) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MESSAGE_DELETE:
					List<InternalInfo> internalInfos = (List<InternalInfo>) msg.obj;
					try {
						if (mDbUtils != null)
							mDbUtils.deleteAll(internalInfos);
					} catch (DbException e) {
						e.printStackTrace();
					}
					break;
				case MESSAGE_SAVE:
					AnalysisLog.i(TAG, "handleMessage");
					InternalInfo internalInfo = (InternalInfo) msg.obj;
					// A null record is ignored rather than written.
					if (internalInfo == null)
						return;
					saveInfo(internalInfo);
					break;
				}
			}
		};
		AnalysisLog.i(TAG, "DataHandler init finish");
		return true;
	}

	/**
	 * 查询固定数量的游戏行为记录
	 */
	public List<InternalInfo> queryDatas() {

		try {
			if (mDbUtils != null) {
				// Returns at most COUNT (30) rows ordered by id; null comes back when the database
				// is not open or the query throws.
				return mDbUtils.findAll(Selector.from(
						InternalInfo.class).orderBy("id", true).limit(COUNT));
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 保存游戏行为记录到内部数据库
	 * 
	 * @param info
	 *            要保存的记录
	 */
	public void save(InternalInfo info) {
		AnalysisLog.i(TAG, "save");
		if (mSaveHandler != null) {
			// Asynchronous: the record is written later on the background thread, and a database
			// error there is only logged.
			Message.obtain(mSaveHandler, MESSAGE_SAVE, info).sendToTarget();
		} else {
			AnalysisLog.w(TAG, "data handler is null, save failed! please check whether has been init?");
			return;
		}
	}
}
