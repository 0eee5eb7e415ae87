/*
 * Keeps user, session and setting values in one private SharedPreferences file,
 * "ellator_wofilm_preference", and keeps cached text files under an "EllatorWoFilmCache3.0" folder
 * on external storage. Each setter writes one key and commits synchronously. Each getter reads
 * that key with a fixed default. The cache methods build paths as root, subfolder, then file name.
 * Writes go through a "temp" file that is renamed into place, and reads, existence checks and size
 * return empty, false or "0" when the card is not mounted. getAreaNo copies a bundled SQLite asset
 * into internal storage and looks up an area code by name.
 */
package cn.ellator.wofilm.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

import cn.ellator.wofilm.entity.ScheduleDate;

/**
 * sharedPreferences与缓存文件的工具方法
 */
public final class UserPrefs {
	
	public static void setSex(Context ctx, int sex) {
		// commit() writes to disk before returning, so it blocks the calling thread; each setter
		// below follows this same pattern.
		SharedPreferences.Editor editor = ctx.getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE).edit();
		editor.putInt("sex", sex);
		editor.commit();
	}
	
	public static String getPhoneNum(Context ctx) {
		// Returns "" when setPhoneNum has never run.
		return ctx.getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE).getString("phoneNum", "");
	}
	
	public static void setPhoneNum(Context ctx, String phoneNum) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE).edit();
		editor.putString("phoneNum", phoneNum);
		editor.commit();
	}
	
	public static void setLocation(Context ctx, boolean isOpen) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE).edit();
		editor.putBoolean("location", isOpen);
		editor.commit();
	}

	/**
	 * Children are deleted first because File.delete() does not remove a non-empty directory; a
	 * path that does not exist is skipped silently.
	 */
	public static void deleteRecursive(File file) {
		// 首先判断文件是否存在
		if (file.exists()) {
			// 判断文件是否为目录
			if (file.isDirectory()) {
				// 得到目录下的所有子目录：
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteRecursive(files[i]);
				}
			}
			// Runs for plain files too, and for a directory only after its contents were removed.
			file.delete();
		}
	}

	/** 把缓存数据写入文件
	 */
	public static void writeCacheFile(String subFolderName, String fileName, String data) {
		FileOutputStream fos = null;
		File tempFile = null;
		// The folder path is built here without checking isSdCardMounted, unlike the read methods.
		String destPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "EllatorWoFilmCache3.0" + File.separator + subFolderName;
		File destDir = new File(destPath);
		// A plain file occupying the folder's name is removed so mkdirs can create the directory;
		// when the folder already exists, mkdirs changes nothing.
		if (destDir.exists() && !destDir.isDirectory()) { // 有存在的同名文件，将其删除
			destDir.delete();
			destDir.mkdirs();
		} else { // 不存在同名文件，忽视
			destDir.mkdirs();
		}
		destPath = destDir.getAbsolutePath() + File.separator + fileName;
		String tempPath = destDir.getAbsolutePath() + File.separator

				+ "temp";

		// The bytes go to "temp" first and are renamed to fileName only after a flush, so a
		// destination file never holds a half-written body; calls into the same subfolder share
		// this temp name.
		tempFile = new File(tempPath);
		// 首先删除temp文件，防止遗留之前的
		if (tempFile.exists()) {
			tempFile.delete();
		}

		try {
			fos = new FileOutputStream(tempFile);

			byte[] buffer = data.getBytes("UTF-8");
			fos.write(buffer, 0, buffer.length);
			fos.flush();
			tempFile.renameTo(new File(destPath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	
	// 判断SD卡是否被挂载
	public static boolean isSdCardMounted() {
		// A card mounted read-only reports a different state, so this returns false for it.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	
	public static int getUserId(Context ctx) {
		// -1 means no user is signed in; logout writes -1 back.
		return ctx.getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE).getInt("userId", -1);
	}

	/** 保存排期选座页面选中的场次(ChoosePayActivity按场次号取回) */
	public static void saveSchedule(Context ctx, Object schedule) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE).edit();
		// Only showNo is stored; an argument that is not a ScheduleDate throws ClassCastException
		// here.
		editor.putString("showNo", ((ScheduleDate) schedule).showNo);
		editor.commit();
	}
	
	
	/*
	 * 判断文件夹大小
	 */
	private static long dirSize(File dir) {
		long result = 0L;
		// A non-directory contributes its own length, and File.length() is 0 for a path that does
		// not exist.
		if (dir.isDirectory() == false) {
			result += dir.length();
			return result;
		}

		File[] fileList = dir.listFiles();
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].isDirectory()) { // 递归子文件中有文件夹的
				// Recursing sums files at every depth of nesting.
				result += dirSize(fileList[i]);
			} else { // 累加文件的大小
				result += fileList[i].length();
			}
		}
		return result;
	}

	public static String getCacheSize() {
		if (isSdCardMounted()) {
			long size = dirSize(new File(Environment
					.getExternalStorageDirectory()
					+ File.separator
					+ "EllatorWoFilmCache3.0"));
			// Two decimals at each scale, for example 1536 bytes gives 1536/1024.0 = 1.5, shown as
			// "1.50KB", and 500 bytes gives "500.00B".
			DecimalFormat df = new DecimalFormat("#0.00");
			if (size < 1024){
				return df.format(size)+"B";
			}else if (size < Math.pow(1024, 2)){
				return df.format(size/1024.0)+"KB";
			}else if (size < Math.pow(1024, 3)){
				return df.format(size/Math.pow(1024, 2))+"MB";
			}else{
				return df.format(size/Math.pow(1024, 3))+"GB";
			}
		}

		// "0" is returned with no unit when the card is not mounted.
		return "0";
	}
	
	public static String getCachePath(String subFolderName, String fileName) {
		StringBuilder sb = new StringBuilder();
		// The result is an empty string when the card is not mounted.
		if (isSdCardMounted()) {
			sb.append(Environment.getExternalStorageDirectory().getPath())
					.append(File.separator).append("EllatorWoFilmCache3.0")
					.append(File.separator).append(subFolderName);
			// An empty fileName yields the subfolder path itself.
			if (!"".equals(fileName)) {
				sb.append(File.separator).append(fileName);
			}
		}
		return sb.toString();
	}

	public static String readCacheFile(String subFolderName, String fileName) {
		FileInputStream fis = null;
		// Stays "" when the card is not mounted, the file is missing or opening it fails.
		String data = "";
		if (isSdCardMounted()) {
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "EllatorWoFilmCache3.0"
					+ File.separator
					+ subFolderName + File.separator + fileName;
			File f = new File(path);
			if (f.exists()) {
				try {
					fis = new FileInputStream(f);
					data = Utils.readToString(fis);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return data;
	}
	
	
	/**
	 * 判断缓存文件是否存在
	 * 
	 * @param subFolderName
	 *            缓存目录下的子目录名
	 * @param fileName
	 *            文件名
	 * @return 存在返回true，不存在返回false
	 */
	public static boolean cacheFileExists(String subFolderName, String fileName) {
		// Returns false when the card is not mounted, whatever is on disk.
		boolean isExist = false;
		if (isSdCardMounted()) {
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "EllatorWoFilmCache3.0"
					+ File.separator
					+ subFolderName + File.separator + fileName;
			File f = new File(path);
			if (f.exists()) {
				isExist = true;
			}
		}
		return isExist;
	}
	
	
	public static void setEmail(Context ctx, String email) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE).edit();
		editor.putString("email", email);
		editor.commit();
	}
	
	/**
	 * getToken reads this same "sign" key.
	 */
	public static void setSign(Context ctx, String sign) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE).edit();
		editor.putString("sign", sign);
		editor.commit();
	}
	
	public static void setUserId(Context ctx, int userId) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE).edit();
		editor.putInt("userId", userId);
		editor.commit();
	}
	
	public static void setUserSessionId(Context ctx,String userSessionId) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE).edit();
		editor.putString("userSessionId", userSessionId);
		editor.commit();
	}
	
	public static String getUserSessionId(Context ctx) {
		return ctx.getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE).getString("userSessionId", "");
	}
	
	/**
	 * Kept apart from userSessionId; getUserParams sends only this one.
	 */
	public static void setMovieSessionId(Context ctx,String movieSessionId) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE).edit();
		editor.putString("movieSessionId", movieSessionId);
		editor.commit();
	}
	
	public static String getMovieSessionId(Context ctx) {
		return ctx.getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE).getString("movieSessionId", "");
	}
	
	public static int getFirstIn(Context ctx) {
		// Stored under "isFirstIn2" with default 0.
		return ctx.getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE).getInt("isFirstIn2", 0);
	}
	
	public static void setFirstIn(Context ctx, int isFirstIn) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE).edit();
		editor.putInt("isFirstIn2", isFirstIn);
		editor.commit();
	}
	
	public static void setAreaName(Context ctx, String areaName) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE).edit();
		editor.putString("areaName", areaName);
		editor.commit();
	}
	
	public static String getAreaName(Context ctx) {
		return ctx.getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE).getString("areaName", "");
	}
	
	public static void setLastAreaName(Context ctx, String lastAreaName) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE).edit();
		editor.putString("lastAreaName", lastAreaName);
		editor.commit();
	}
	
	public static String getLastAreaName(Context ctx) {
		// Falls back to "北京市" when nothing was saved.
		return ctx.getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE).getString("lastAreaName", "北京市");
	}
	
	
    public static String getAreaNo(Context ctx, String areaName) {
        String areaNo = "";
        
        // A null, empty or all-whitespace name returns "" without touching the database.
        if (areaName == null || "".equals(areaName.trim())) {
            areaNo = "";
        } else {
            try {
                InputStream input = ctx.getAssets().open("ellator_location.db");
                File file = ctx.getFileStreamPath("location.db");
                // The asset is copied only when no copy exists yet, so later calls reuse the first
                // copy; the asset stream is still opened on each call.
                if (!file.exists()) {
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[512];
                    int count = 0;
                    while ((count = input.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                    }
                    out.flush();
                    out.close();
                }
                input.close();
                final String filesDir = ctx.getFilesDir().getAbsolutePath();
                // getFileStreamPath resolves inside getFilesDir, so this path opens the copy made
                // above.
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(filesDir + File.separator + "location.db", null);
                // Only the first matching row's areaNo is used; with no match, areaNo stays "".
                Cursor c = db.query("location_table", new String[]{" * "}, " areaName = ? ", new String[]{areaName}, null, null, null);
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    areaNo = c.getString(c.getColumnIndex("areaNo"));
                }
                if (c != null) {
                    c.close();
                }
                db.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        return areaNo;
    }
	
	public static void setRockSetValue(Context ctx, boolean isRock) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE).edit();
		editor.putBoolean("rock_set_value_name", isRock);
		editor.commit();
	}
	
	public static boolean isRockSetValue(Context ctx) {
		// Defaults to true until set.
		return ctx.getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE).getBoolean("rock_set_value_name", true);
	}	

	public static String getToken(Context ctx) {
		return ctx.getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE).getString("sign", "");
	}

	public static void setNickname(Context ctx, String nickName) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE).edit();
		editor.putString("nickName", nickName);
		editor.commit();
	}

	public static void setBackHome(Context ctx, boolean backHome) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE).edit();
		editor.putBoolean("backHome", backHome);
		editor.commit();
	}

	public static void setLoggedIn(Context ctx, boolean loggedIn) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE).edit();
		editor.putBoolean("loggedIn", loggedIn);
		editor.commit();
	}

	public static void setAreaChanged(Context ctx, boolean areaChanged) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE).edit();
		editor.putBoolean("areaChanged", areaChanged);
		editor.commit();
	}

	// 活动购票页面所需的用户参数
	public static String getUserParams(Context ctx) {
		// With userId 12 and movieSessionId "abc" this gives "&userId=12&sessionId=abc"; the
		// leading "&" suits appending to a query string that already exists. After logout it gives
		// "&userId=-1&sessionId=".
		return "&userId=" + getUserId(ctx) + "&sessionId=" + getMovieSessionId(ctx);
	}

	// 注销：清除用户及会话信息
	public static void logout(Context ctx) {
		// Resets four keys: userId, sign, userSessionId and movieSessionId. Other keys such as
		// phoneNum, nickName and loggedIn keep their values.
		setUserId(ctx, -1);
		setSign(ctx, "");
		setUserSessionId(ctx, "");
		setMovieSessionId(ctx, "");
	}

	// 清除缓存目录
	public static void clearCache(Context ctx) {
		// Does nothing when the card is not mounted; the cache root itself is removed, and
		// writeCacheFile recreates folders with mkdirs.
		if (isSdCardMounted()) {
			deleteRecursive(new File(Environment.getExternalStorageDirectory()
					+ File.separator + "EllatorWoFilmCache3.0"));
		}
	}
}
