/*
 * Creates and versions the local SQLite store for vouchers. The constructor names the database
 * file and schema version. SQLiteOpenHelper calls onCreate when the file does not exist yet and
 * onUpgrade when the stored version is lower than the current one. The upgrade path rebuilds the
 * single voucher table from scratch.
 */
package cn.ellator.wofilm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class VoucherDbHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "ellatorWoFileData.db";
	/**
	 * Raising this number makes onUpgrade run on existing installs, which discards every stored
	 * voucher row.
	 */
	private static final int DATABASE_VERSION = 7;

	public VoucherDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer createVoucherTable = new StringBuffer();
		createVoucherTable.append(" CREATE TABLE voucher( ");
		// voucherNo is the primary key, so a second row with the same voucher number is rejected.
		createVoucherTable.append(" voucherNo TEXT PRIMARY KEY, ");
		createVoucherTable.append(" syncTime TEXT, ");
		createVoucherTable.append(" userId INTEGER, ");
		createVoucherTable.append(" voucherName TEXT, ");
		createVoucherTable.append(" voucherType INTEGER, ");
		createVoucherTable.append(" status INTEGER, ");
		createVoucherTable.append(" validDate TEXT, ");
		createVoucherTable.append(" createTime TEXT, ");
		createVoucherTable.append(" vender TEXT, ");
		createVoucherTable.append(" codeUrl TEXT, ");
		createVoucherTable.append(" cinemaName TEXT, ");
		createVoucherTable.append(" hasPwd INTEGER, ");
		createVoucherTable.append(" hasShow INTEGER, ");
		createVoucherTable.append(" voucherContent TEXT, ");
		createVoucherTable.append(" filmName TEXT, ");
		createVoucherTable.append(" showType TEXT, ");
		createVoucherTable.append(" hallName TEXT, ");
		createVoucherTable.append(" seatNo TEXT, ");
		createVoucherTable.append(" showTime TEXT, ");
		createVoucherTable.append(" range TEXT, ");
		createVoucherTable.append(" num INTEGER, ");
		createVoucherTable.append(" leftNum INTEGER, ");
		createVoucherTable.append(" smsContent TEXT ");
		createVoucherTable.append(") ");
		db.execSQL(createVoucherTable.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The table is dropped rather than migrated, and onCreate then recreates it empty with the
		// current columns.
		db.execSQL("DROP TABLE IF EXISTS voucher");
		onCreate(db);
	}

}
