/*
 * Maps rows of the SQLite "voucher" table to Voucher objects and back. Methods take a handle from
 * the helper, run one query or write, and pass the handle to closeResources, which closes the
 * cursor and the database, so no connection is kept between calls. Readers copy columns by name
 * into a new Voucher, turn the hasPwd and hasShow integers into the inverted noPwd and noShow
 * flags, and split the comma-joined range text into a list. Writers do the reverse with
 * joinWithComma. Rows are kept apart per user by userId, and by status: below 2 is read as
 * current, above 1 as used.
 */
package cn.ellator.wofilm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ellator.wofilm.entity.Voucher;
import cn.ellator.wofilm.util.Logger;

import java.util.ArrayList;
import java.util.List;

public final class VoucherDao {
	/**
	 * Source of every database handle; since closeResources closes each handle after use, each
	 * call asks the helper again for a readable or writable one.
	 */
	private VoucherDbHelper helper;

	public VoucherDao(Context context) {
		this.helper = new VoucherDbHelper(context);
	}

	/**
	 * Returns the user's rows whose status is below 2, newest createTime first. The list is empty,
	 * never null, when nothing matches. Example: rows with statuses 0, 1 and 2 for one user yield
	 * the first two.
	 */
	public List getVouchersByUser(int userId) {
		SQLiteDatabase database = this.helper.getReadableDatabase();
		List vouchers = new ArrayList();
		Cursor cursor = database.query("voucher",
				new String[] { " * " },
				"status < 2 and userId = ? ",
				new String[] { String.valueOf(userId) }, null, null,
				"createTime DESC ");

		// A null or empty cursor skips the loop, and the cursor is still handed to closeResources
		// below.
		if ((cursor != null) && (cursor.getCount() != 0)) {
			while (cursor.moveToNext()) {
				Voucher voucher = new Voucher();
				voucher.voucherNo = cursor.getString(cursor
						.getColumnIndexOrThrow("voucherNo"));
				voucher.syncTime = cursor.getString(cursor
						.getColumnIndexOrThrow("syncTime"));
				voucher.voucherName = cursor.getString(cursor
						.getColumnIndexOrThrow("voucherName"));
				voucher.voucherType = cursor.getInt(cursor
						.getColumnIndexOrThrow("voucherType"));
				voucher.status = cursor.getInt(cursor
						.getColumnIndexOrThrow("status"));
				voucher.validDate = cursor.getString(cursor
						.getColumnIndexOrThrow("validDate"));
				voucher.createTime = cursor.getString(cursor
						.getColumnIndexOrThrow("createTime"));
				voucher.codeUrl = cursor.getString(cursor
						.getColumnIndexOrThrow("codeUrl"));

				voucher.cinemaName = cursor.getString(cursor
						.getColumnIndexOrThrow("cinemaName"));
				// The columns store the positive sense: hasPwd 0 becomes noPwd true, and any other
				// value becomes noPwd false; hasShow maps to noShow the same way.
				voucher.noPwd = (cursor.getInt(cursor
						.getColumnIndexOrThrow("hasPwd")) == 0);
				voucher.noShow = (cursor.getInt(cursor
						.getColumnIndexOrThrow("hasShow")) == 0);
				voucher.vender = cursor.getString(cursor
						.getColumnIndexOrThrow("vender"));
				voucher.voucherContent = cursor.getString(cursor
						.getColumnIndexOrThrow("voucherContent"));
				voucher.smsContent = cursor.getString(cursor
						.getColumnIndexOrThrow("smsContent"));
				voucher.filmName = cursor.getString(cursor
						.getColumnIndexOrThrow("filmName"));
				voucher.showTime = cursor.getString(cursor
						.getColumnIndexOrThrow("showType"));
				voucher.hallName = cursor.getString(cursor
						.getColumnIndexOrThrow("hallName"));
				voucher.seatNo = cursor.getString(cursor
						.getColumnIndexOrThrow("seatNo"));
				// range is stored as comma-joined text; splitToList turns "A,B" back into [A, B].
				voucher.range = splitToList(cursor.getString(cursor
						.getColumnIndexOrThrow("range")));
				voucher.showTime = cursor.getString(cursor
						.getColumnIndexOrThrow("showTime"));
				voucher.num = cursor.getInt(cursor
						.getColumnIndexOrThrow("num"));
				voucher.leftNum = cursor.getInt(cursor
						.getColumnIndexOrThrow("leftNum"));

				vouchers.add(voucher);
			}
		}

		closeResources(database, cursor);
		return vouchers;
	}

	/**
	 * Counterpart of getVouchersByUser for status 2 and above, with the same ordering and
	 * empty-list result, so a row with an integer status appears in one of the two lists and not
	 * both.
	 */
	public List getUsedVouchers(int userId) {
		SQLiteDatabase database = this.helper.getReadableDatabase();
		List vouchers = new ArrayList();
		Cursor cursor = database.query("voucher", new String[]{" * "},
				"status > 1 and userId = ? ",
				new String[] { String.valueOf(userId) }, null, null,
				"createTime DESC ");
		if ((cursor != null) && (cursor.getCount() != 0))
			while (cursor.moveToNext()) {
				Voucher voucher = new Voucher();
				voucher.voucherNo = cursor.getString(cursor
						.getColumnIndexOrThrow("voucherNo"));
				voucher.syncTime = cursor.getString(cursor
						.getColumnIndexOrThrow("syncTime"));
				voucher.voucherName = cursor.getString(cursor
						.getColumnIndexOrThrow("voucherName"));
				voucher.voucherType = cursor.getInt(cursor
						.getColumnIndexOrThrow("voucherType"));
				voucher.status = cursor.getInt(cursor
						.getColumnIndexOrThrow("status"));
				voucher.validDate = cursor.getString(cursor
						.getColumnIndexOrThrow("validDate"));
				voucher.createTime = cursor.getString(cursor
						.getColumnIndexOrThrow("createTime"));
				voucher.codeUrl = cursor.getString(cursor
						.getColumnIndexOrThrow("codeUrl"));

				voucher.cinemaName = cursor.getString(cursor
						.getColumnIndexOrThrow("cinemaName"));
				voucher.noPwd = (cursor.getInt(cursor
						.getColumnIndexOrThrow("hasPwd")) == 0);
				cursor.getInt(cursor.getColumnIndexOrThrow("hasShow"));
				voucher.noShow = true;
				voucher.vender = cursor.getString(cursor
						.getColumnIndexOrThrow("vender"));
				voucher.voucherContent = cursor.getString(cursor
						.getColumnIndexOrThrow("voucherContent"));
				voucher.smsContent = cursor.getString(cursor
						.getColumnIndexOrThrow("smsContent"));
				voucher.filmName = cursor.getString(cursor
						.getColumnIndexOrThrow("filmName"));
				voucher.range = splitToList(cursor.getString(cursor
						.getColumnIndexOrThrow("range")));
				voucher.showTime = cursor.getString(cursor
						.getColumnIndexOrThrow("showType"));
				voucher.hallName = cursor.getString(cursor
						.getColumnIndexOrThrow("hallName"));
				voucher.seatNo = cursor.getString(cursor
						.getColumnIndexOrThrow("seatNo"));
				voucher.showTime = cursor.getString(cursor
						.getColumnIndexOrThrow("showTime"));
				voucher.num = cursor.getInt(cursor
						.getColumnIndexOrThrow("num"));
				voucher.leftNum = cursor.getInt(cursor
						.getColumnIndexOrThrow("leftNum"));

				vouchers.add(voucher);
			}

		closeResources(database, cursor);
		return vouchers;
	}

	/**
	 * Looks up by voucherNo alone, across all users. Returns null when no row matches; when
	 * several match, only the first row the cursor yields is read, since no order is given.
	 */
	public Voucher findVoucher(String voucherNo) {
		SQLiteDatabase database = this.helper.getReadableDatabase();
		Voucher voucher = null;
		Cursor cursor = database.query("voucher",
				new String[] { " * " },
				"voucherNo = ?", new String[] { voucherNo }, null,
				null, null);
		if ((cursor != null) && (cursor.getCount() != 0)) {
			cursor.moveToFirst();
			voucher = new Voucher();
			voucher.voucherNo = cursor.getString(cursor
					.getColumnIndexOrThrow("voucherNo"));
			voucher.syncTime = cursor.getString(cursor
					.getColumnIndexOrThrow("syncTime"));
			voucher.voucherName = cursor.getString(cursor
					.getColumnIndexOrThrow("voucherName"));
			voucher.voucherType = cursor.getInt(cursor
					.getColumnIndexOrThrow("voucherType"));
			voucher.status = cursor.getInt(cursor
					.getColumnIndexOrThrow("status"));
			voucher.validDate = cursor.getString(cursor
					.getColumnIndexOrThrow("validDate"));
			voucher.createTime = cursor.getString(cursor
					.getColumnIndexOrThrow("createTime"));
			voucher.codeUrl = cursor.getString(cursor
					.getColumnIndexOrThrow("codeUrl"));
			voucher.cinemaName = cursor.getString(cursor
					.getColumnIndexOrThrow("cinemaName"));
			voucher.noPwd = (cursor.getInt(cursor
					.getColumnIndexOrThrow("hasPwd")) == 0);
			voucher.noShow = (cursor.getInt(cursor
					.getColumnIndexOrThrow("hasShow")) == 0);
			voucher.vender = cursor.getString(cursor
					.getColumnIndexOrThrow("vender"));
			voucher.voucherContent = cursor.getString(cursor
					.getColumnIndexOrThrow("voucherContent"));
			voucher.smsContent = cursor.getString(cursor
					.getColumnIndexOrThrow("smsContent"));
			voucher.filmName = cursor.getString(cursor
					.getColumnIndexOrThrow("filmName"));
			voucher.showTime = cursor.getString(cursor
					.getColumnIndexOrThrow("showType"));
			voucher.hallName = cursor.getString(cursor
					.getColumnIndexOrThrow("hallName"));
			voucher.seatNo = cursor.getString(cursor
					.getColumnIndexOrThrow("seatNo"));
			voucher.range = splitToList(cursor.getString(cursor
					.getColumnIndexOrThrow("range")));
			voucher.showTime = cursor.getString(cursor
					.getColumnIndexOrThrow("showTime"));
			voucher.num = cursor.getInt(cursor
					.getColumnIndexOrThrow("num"));
			voucher.leftNum = cursor.getInt(cursor
					.getColumnIndexOrThrow("leftNum"));
		}

		closeResources(database, cursor);
		return voucher;
	}

	/**
	 * Sorts syncTime descending and reads the first row, so the result is the largest value in
	 * SQLite's sort order for that column (text compares as text). A user with no rows gets an
	 * empty string.
	 */
	public String getLastSyncTime(int userId) {
		SQLiteDatabase database = this.helper.getReadableDatabase();
		Cursor cursor = database.query("voucher",
				new String[] { "syncTime" }, "userId = ? ",
				new String[] { String.valueOf(userId) }, null, null,
				"syncTime DESC");
		String date = "";
		if ((cursor != null) && (cursor.getCount() != 0)) {
			cursor.moveToFirst();
			date = cursor.getString(cursor
					.getColumnIndexOrThrow("syncTime"));
		}
		closeResources(database, cursor);
		Logger.debug("dev", "date===>" + date);
		return date;
	}

	/**
	 * Fetches every row of the table only to test the count; it opens and closes its own database,
	 * so clearVouchers then opens a second, writable one.
	 */
	private boolean hasVouchers() {
		SQLiteDatabase database = this.helper.getReadableDatabase();
		Cursor cursor = database.query("voucher", null, null, null, null,
				null, null);
		boolean hasData = false;
		if ((cursor != null) && (cursor.getCount() != 0)) {
			hasData = true;
		}
		closeResources(database, cursor);
		return hasData;
	}

	/**
	 * Deletes all rows for all users; when the table is already empty no writable database is
	 * opened.
	 */
	public void clearVouchers() {
		if (hasVouchers()) {
			SQLiteDatabase database = this.helper.getWritableDatabase();
			database.delete("voucher", null, null);
			closeResources(database, null);
		}
	}

	/**
	 * Overwrites every stored column except voucherNo and userId on rows whose voucherNo matches,
	 * for any user. Returns the number of rows changed as reported by update, or 0 without
	 * touching the database when the voucher or its voucherNo is null.
	 */
	public int updateVoucher(Voucher voucher) {
		int ret = 0;
		if ((voucher != null) && (voucher.voucherNo != null)) {
			SQLiteDatabase database = this.helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("syncTime", voucher.syncTime);
			values.put("voucherName", voucher.voucherName);
			values.put("voucherType", Integer.valueOf(voucher.voucherType));
			values.put("status", Integer.valueOf(voucher.status));
			values.put("validDate", voucher.validDate);
			values.put("createTime", voucher.createTime);
			values.put("codeUrl", voucher.codeUrl);
			values.put("cinemaName", voucher.cinemaName);
			// Stores the inverse of the flag so the readers' == 0 test restores it: noPwd true is
			// written as 0 and read back as true.
			values.put("hasPwd", Integer.valueOf(voucher.noPwd ? 0 : 1));
			values.put("hasShow", Integer.valueOf(voucher.noShow ? 0 : 1));
			values.put("vender", voucher.vender);
			values.put("voucherContent", voucher.voucherContent);
			values.put("filmName", voucher.filmName);
			values.put("showType", voucher.showTime);
			values.put("hallName", voucher.hallName);
			values.put("seatNo", voucher.seatNo);
			values.put("range", joinWithComma(voucher.range));
			values.put("showTime", voucher.showTime);
			values.put("num", Integer.valueOf(voucher.num));
			values.put("leftNum", Integer.valueOf(voucher.leftNum));
			values.put("smsContent", voucher.smsContent);
			ret = database.update("voucher", values, "voucherNo = ? ",
					new String[] { voucher.voucherNo });
			closeResources(database, null);
		}
		return ret;
	}

	/**
	 * Upserts each voucher for the given user: a query on voucherNo and userId decides between
	 * insert and update. The method is synchronized on this DAO instance, so two calls through the
	 * same instance don't interleave their check and write. Null entries and entries with a null
	 * voucherNo are skipped. The return value comes from the last write made: a new row id after
	 * an insert, the changed-row count after an update, or 0 if nothing was written.
	 */
	public synchronized long saveVouchers(int userId, List vouchers) {
		SQLiteDatabase database = this.helper.getWritableDatabase();

		long insertRet = 0L;
		Cursor cursor = null;
		for (int i = 0; i < vouchers.size(); i++) {
			Voucher voucher = (Voucher) vouchers.get(i);
			if ((voucher != null) && (voucher.voucherNo != null)) {
				cursor = database.query("voucher", new String[]{"*"},
						"voucherNo = ? and userId = ? ",
						new String[] { voucher.voucherNo,
								String.valueOf(userId) }, null, null, null);
				if (cursor != null) {
					// No row yet for this voucher and user, so all fields including voucherNo and
					// userId are inserted. insertOrThrow raises SQLException instead of returning
					// -1 when the insert fails.
					if (cursor.getCount() == 0) {
						ContentValues contentValues = new ContentValues();
						contentValues.put("voucherNo", voucher.voucherNo);
						contentValues.put("userId", Integer.valueOf(userId));
						contentValues.put("syncTime", voucher.syncTime);
						contentValues.put("voucherName", voucher.voucherName);
						contentValues.put("voucherType",
								Integer.valueOf(voucher.voucherType));
						contentValues
								.put("status", Integer.valueOf(voucher.status));
						contentValues.put("createTime", voucher.createTime);
						contentValues.put("validDate", voucher.validDate);
						contentValues.put("codeUrl", voucher.codeUrl);
						contentValues.put("cinemaName", voucher.cinemaName);
						contentValues.put("hasPwd",
								Integer.valueOf(voucher.noPwd ? 0 : 1));
						contentValues.put("hasShow",
								Integer.valueOf(voucher.noShow ? 0 : 1));
						contentValues.put("vender", voucher.vender);
						contentValues.put("voucherContent",
								voucher.voucherContent);
						contentValues.put("filmName", voucher.filmName);
						contentValues.put("showType", voucher.showTime);
						contentValues.put("hallName", voucher.hallName);
						contentValues.put("seatNo", voucher.seatNo);
						contentValues.put("showTime", voucher.showTime);
						contentValues.put("num", Integer.valueOf(voucher.num));
						contentValues.put("range",
								joinWithComma(voucher.range));
						contentValues.put("leftNum",
								Integer.valueOf(voucher.leftNum));
						contentValues.put("smsContent", voucher.smsContent);
						// When another thread holds the database lock, the write for this voucher
						// is skipped and insertRet keeps its previous value.
						if (!database.isDbLockedByOtherThreads()) {
							insertRet = database.insertOrThrow("voucher", null,
									contentValues);
						}
					} else {
						// existing rows keep their stored hasShow flag
						ContentValues contentValues = new ContentValues();
						contentValues.put("userId", Integer.valueOf(userId));
						contentValues.put("syncTime", voucher.syncTime);
						contentValues.put("voucherName", voucher.voucherName);
						contentValues.put("voucherType",
								Integer.valueOf(voucher.voucherType));
						contentValues.put("createTime", voucher.createTime);
						contentValues
								.put("status", Integer.valueOf(voucher.status));
						contentValues.put("validDate", voucher.validDate);
						contentValues.put("codeUrl", voucher.codeUrl);
						contentValues.put("cinemaName", voucher.cinemaName);
						contentValues.put("hasPwd",
								Integer.valueOf(voucher.noPwd ? 0 : 1));
						contentValues.put("vender", voucher.vender);
						contentValues.put("filmName", voucher.filmName);
						contentValues.put("showType", voucher.showTime);
						contentValues.put("hallName", voucher.hallName);
						contentValues.put("seatNo", voucher.seatNo);
						contentValues.put("showTime", voucher.showTime);
						contentValues.put("num", Integer.valueOf(voucher.num));
						contentValues.put("range",
								joinWithComma(voucher.range));
						contentValues.put("leftNum",
								Integer.valueOf(voucher.leftNum));
						contentValues.put("voucherContent",
								voucher.voucherContent);
						contentValues.put("smsContent", voucher.smsContent);
						if (!database.isDbLockedByOtherThreads()) {
							insertRet = database.update("voucher",
									contentValues,
									"voucherNo = ? and userId = ? ",
									new String[]{voucher.voucherNo,
											String.valueOf(userId)});
						}
					}
				}
				// Each per-voucher cursor is closed before the next query; closeResources below
				// receives the last one again.
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		closeResources(database, cursor);
		return insertRet;
	}

	/**
	 * Appends a comma after each element and then drops the final one: [A, B] builds "A,B," and
	 * returns "A,B". An empty list gives an empty string, which splitToList reads back as a list
	 * holding one empty string.
	 */
	private static String joinWithComma(List list) {
		if (list.size() != 0) {
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < list.size(); i++) {
				buffer.append(list.get(i)).append(",");
			}
			return buffer.substring(0, buffer.length() - 1);
		}
		return "";
	}

	/**
	 * Closes the cursor first, then waits 200 ms before closing the database; either argument may
	 * be null. An interrupt during the wait is printed and the database is closed anyway.
	 */
	private static void closeResources(SQLiteDatabase database, Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
		if (database != null) {
			try {
				Thread.sleep(200L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			database.close();
		}
	}

	/**
	 * Splits on commas as String.split does, keeping empty pieces between commas but dropping
	 * trailing ones: "A,,B," gives [A, , B]. Null gives an empty list. Text made only of commas
	 * splits to nothing, so the list then holds the raw text as its one element.
	 */
	private static List splitToList(String str) {
		List strList = new ArrayList();
		if (str != null) {
			String[] tmp = str.split(",");
			if (tmp.length > 0) {
				for (int i = 0; i < tmp.length; i++) {
					strList.add(tmp[i]);
				}
			} else {
				strList.add(str);
			}
		}
		return strList;
	}
}
