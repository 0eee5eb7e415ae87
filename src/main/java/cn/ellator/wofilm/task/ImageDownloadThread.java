/*
 * Downloads one image or a list of images on a background thread and posts each bitmap to a
 * Handler with its index. With a list, run processes the urls in order and returns; only when no
 * list was given does it load the single url with index 0. loadBitmap always tries the network,
 * even after finding a cached copy. With external storage mounted it rewrites the MD5-named cache
 * file and decodes from it; otherwise it decodes the stream directly.
 */
package cn.ellator.wofilm.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.util.Utils;

/**
 * 图片下载线程
 * 
 */
public final class ImageDownloadThread extends Thread {

    private int sampleSize;
    /**
     * Set only by the single-url constructor; urls stays null in that case.
     */
    private String url;
    private Handler handler;
    /**
     * Set only by the list constructor; when non-null it takes precedence over url in run.
     */
    private List urls;

    /**
     * 构造函数
     * 
     * @param url
     *            图片 url
     * @param handler
     *            视图句柄
     */
    public ImageDownloadThread(String url, Handler handler) {
        this.url = url;
        this.handler = handler;
    }

    /**
     * 构造函数
     * 
     * @param urls
     *            图片 url 的列表
     * @param handler
     *            视图句柄
     */
    public ImageDownloadThread(List urls, Handler handler) {
        this.urls = urls;
        this.handler = handler;
    }

    private void loadBitmap(String url, int index) throws IOException {
        Bitmap bitmap = null;
        InputStream input = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inInputShareable = true;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        if (sampleSize > 1) {
            opts.inSampleSize = sampleSize;
        }
        // The cached copy is decoded first, but the download still runs. A successful download
        // replaces this bitmap, and a failed one leaves the cached bitmap to be posted.
        if (UserPrefs.cacheFileExists("ellatorWoFilmImage", Utils.md5Hex(url))) {
            bitmap = BitmapFactory.decodeFile(UserPrefs.getCachePath(
                    "ellatorWoFilmImage", Utils.md5Hex(url)), opts);
        }
        try {
            URL theUrl = new URL(url);
            URLConnection connection = theUrl.openConnection();
            input = connection.getInputStream();
            if (UserPrefs.isSdCardMounted()) {
                byte[] data = new byte[512];
                int count = 0;
                File folder = null;
                folder = new File(Environment.getExternalStorageDirectory()
                        .getPath() + File.separator + "EllatorWoFilmCache3.0"
                        + File.separator + "ellatorWoFilmImage");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                File file = new File(UserPrefs.getCachePath(
                        "ellatorWoFilmImage", Utils.md5Hex(url)));
                if (!file.exists()) {
                    file.delete();
                }
                // Opening the stream truncates any earlier cached file, and a failure during the
                // copy deletes it. A refresh that breaks mid-copy therefore also removes the
                // previous cache entry from disk.
                FileOutputStream output = new FileOutputStream(file);
                try {
                    while ((count = input.read(data)) > 0) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                } catch (IOException e) {
                    output.close();
                    file.delete(); // 下载中断：不留下半截的缓存文件
                    // Rethrown to the outer catch, which prints it; the message is still sent
                    // afterwards.
                    throw e;
                }
                output.close();
                // Decoded from the saved file because the stream has already been consumed.
                bitmap = BitmapFactory.decodeFile(UserPrefs.getCachePath(
                        "ellatorWoFilmImage", Utils.md5Hex(url)), opts);
            } else {
                bitmap = BitmapFactory.decodeStream(input, null, opts);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                    input = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // arg1 carries the index, which is 0 in single-url mode. Unlike ImageBatchThread, arg2 is
        // left unset.
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.arg1 = index;
            message.obj = bitmap;
            handler.sendMessage(message);
        }
    }

    @Override
    public final void run() {
        // A non-null list wins even when empty; an empty list sends no messages, and the return
        // keeps the single-url branch from running.
        if (urls != null) {
            for (int i = 0; i < urls.size(); i++) {
                try {
                    loadBitmap((String) urls.get(i), i);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        if (url != null) {
            try {
                loadBitmap(url, 0);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
