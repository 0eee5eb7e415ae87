/*
 * Holds a Banner and an untyped list that starts empty, so neither is null after construction.
 */
package cn.ellator.wofilm.model;

import cn.ellator.wofilm.entity.Banner;

import java.util.ArrayList;
import java.util.List;

public final class SessionData {

    public Banner info  = new Banner();
    public List   items = new ArrayList();

}
