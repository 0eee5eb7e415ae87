/*
 * Applies an avatar picked from a grid: records its number on the activity, shows its image and
 * closes the avatar dialog.
 */
package cn.ellator.wofilm.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.ellator.wofilm.util.Logger;

import java.util.Map;

final class IconPickItemListener implements AdapterView.OnItemClickListener {
    IconPickItemListener(PersonalInfoMaintainActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Logger.debug("wqy", "arg2===>" + position);
        // Positions 0 to 23 give numbers 1 to 24, and positions 24 to 44 give 204 to 224, so 30
        // gives 210; any other position keeps the previous number.
        if (position >= 0 && position <= 23) {
            activity.imageNo = position + 1;
        } else if (position >= 24 && position <= 44) {
            activity.imageNo = position + 204 - 24;
        }
        // Each portraitItems entry is a map whose "row1" value is the image resource id.
        activity.avatarImage.setImageResource((Integer) ((Map) activity.portraitItems.get(position))
                .get("row1"));
        Logger.debug("wqy", "list.get(arg2).get(row1)===>"
                + ((Map) activity.portraitItems.get(position)).get("row1"));
        activity.avatarDialog.dismiss();
    }

    final PersonalInfoMaintainActivity activity;
}
