/*
 * Handles a tap on the first area cell of a grid row. It takes the Area at index 3 × childPosition
 * of the group's seats list, flags the area as changed and saves its name in UserPrefs, then
 * writes its number and name to the shared AppSession with auto-locate turned off and opens the
 * home page. The "finishHomePage" broadcast goes out before the new area is saved, and "finish"
 * goes out just before the new activity starts.
 */
package cn.ellator.wofilm.adapter;

import android.content.Intent;
import android.view.View;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.activity.HomeLibraryActivity;
import cn.ellator.wofilm.activity.HomePageActivity;
import cn.ellator.wofilm.entity.Area;
import cn.ellator.wofilm.util.Logger;
import cn.ellator.wofilm.util.UserPrefs;

final class AreaFirstItemClickListener
  implements View.OnClickListener
{
  /**
   * Read at click time, so context and groupList are whatever the adapter holds when the user
   * taps, not when the listener was made.
   */
  final CityGroupAdapter adapter;
  private final int childPosition;
  private final int groupPosition;

  AreaFirstItemClickListener(CityGroupAdapter adapter, int groupPosition, int childPosition)
  {
    this.adapter = adapter;
    this.groupPosition = groupPosition;
    this.childPosition = childPosition;
  }

  public final void onClick(View view)
  {
    UserPrefs.setAreaChanged(this.adapter.context, true);
    this.adapter.context.sendBroadcast(new Intent("finishHomePage"));
    Logger.info("area", "groupList.get(groupPosition).childAreaLists.get(childPosition * 3).areaNo" + ((Area)((Area)this.adapter.groupList.get(this.groupPosition)).seats.get(3 * this.childPosition)).areaNo);
    // Row 2 maps to seats index 6; indexes 7 and 8 belong to the sibling listeners for the same
    // row.
    UserPrefs.setLastAreaName(this.adapter.context, ((Area)((Area)this.adapter.groupList.get(this.groupPosition)).seats.get(3 * this.childPosition)).areaName);
    AppSession.getInstance().setAreaNo(((Area)((Area)this.adapter.groupList.get(this.groupPosition)).seats.get(3 * this.childPosition)).areaNo);
    AppSession.getInstance().setAreaName(((Area)((Area)this.adapter.groupList.get(this.groupPosition)).seats.get(3 * this.childPosition)).areaName);
    AppSession.getInstance().setAutoLocate(false);
    // Build variant switch between the library home and the regular home page
    if ("ellator".equals("library"))
    {
      Intent intent = new Intent();
      intent.setClass(this.adapter.context, HomeLibraryActivity.class);
      this.adapter.context.sendBroadcast(new Intent("finish"));
      this.adapter.context.startActivity(intent);
      return;
    }
    Intent intent = new Intent();
    intent.setClass(this.adapter.context, HomePageActivity.class);
    this.adapter.context.sendBroadcast(new Intent("finish"));
    this.adapter.context.startActivity(intent);
  }
}
