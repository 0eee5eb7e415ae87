/*
 * Extends ActivityItem with paging fields, a second title and subtitle, an actors list, a
 * SessionInfo list and a Banner. info is pre-built while both lists start null.
 */
package cn.ellator.wofilm.model;

import cn.ellator.wofilm.entity.Banner;
import cn.ellator.wofilm.entity.ActivityItem;
import cn.ellator.wofilm.entity.SessionInfo;

import java.util.List;

public final class ActivityDetail extends ActivityItem {

    public Banner info       = new Banner();
    public int    pageNo;
    public int    pageSize;
    public List   actors;
    public String title2;
    public String subtitle2;
    public List<SessionInfo> genres;
}
