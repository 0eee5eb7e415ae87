/*
 * Supplies advert picture views from the image cache. Creating the adapter starts an
 * ImageDownloadThread for the same URL list, using the advert page's handler. Each getView shows
 * the cached file for its URL, or a default background when no usable file exists.
 */
package cn.ellator.wofilm.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.ellator.wofilm.R;
import cn.ellator.wofilm.activity.AdsPageActivity;
import cn.ellator.wofilm.task.ImageDownloadThread;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.util.Utils;

import java.util.List;

/**
 * 广告图适配器：图片下载到SD卡缓存后由广告页刷新显示
 */
public final class AdsPictureAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List pictureUrls;

    public AdsPictureAdapter(AdsPageActivity activity, List pictureUrls) {
        this.pictureUrls = pictureUrls;
        inflater = LayoutInflater.from(activity);
        new ImageDownloadThread(pictureUrls, activity.handler).start();
    }

    @Override
    public final int getCount() {
        return pictureUrls.size();
    }

    @Override
    public final Object getItem(int position) {
        // getItem returns the position rather than the URL, so callers receive an Integer.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.use_pic_item, null);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.adsPicItem);
        // The cache file name is Utils.md5Hex of the URL, the same naming ActivityListAdapter uses
        // to read cached images.
        String name = Utils.md5Hex((String) pictureUrls.get(position));
        Bitmap bitmap = null;
        // Decoding is only attempted when the file exists. A file that fails to decode still
        // leaves bitmap null, so the default background is used.
        if (UserPrefs.cacheFileExists("ellatorWoFilmImage", name)) {
            bitmap = BitmapFactory.decodeFile(UserPrefs.getCachePath("ellatorWoFilmImage", name));
        }
        if (bitmap != null) {
            image.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } else {
            image.setBackgroundResource(R.drawable.ellator_movie_default_film_bg);
        }
        return convertView;
    }
}
