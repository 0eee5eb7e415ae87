/*
 * Holds a Banner, three strings, a float score and an org.json JSONObject; the strings and object
 * start null and the score zero.
 */
package cn.ellator.wofilm.model;

import cn.ellator.wofilm.entity.Banner;

import org.json.JSONObject;

public final class ProfileData {

    public Banner info  = new Banner();
    public String id;
    public String name;
    public float  score;
    public JSONObject extra;
    public String token;

}
