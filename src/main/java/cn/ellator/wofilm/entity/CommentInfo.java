/*
 * Plain holder of two strings and an untyped list that starts empty rather than null, so items can
 * be added at once.
 */
package cn.ellator.wofilm.entity;

import java.util.ArrayList;
import java.util.List;

public final class CommentInfo {

    public String name;
    public String content;
    public List   items = new ArrayList();

}
