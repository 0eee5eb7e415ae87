/*
 * Holds a Banner with a float score, starting at zero, and three strings that start null.
 */
package cn.ellator.wofilm.model;

import cn.ellator.wofilm.entity.Banner;

public final class ScoreInfo {

    public Banner info     = new Banner();
    public float  score;
    public String title;
    public String subtitle;
    public String comment;

}
