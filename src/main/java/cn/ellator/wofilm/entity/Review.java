/*
 * Public mutable record for one review: author details, avatar, title, text, float score and
 * datetime string.
 */
package cn.ellator.wofilm.entity;

public final class Review {

    public String id;
    public String nickName;
    public String mobile;
    public String image;
    public int    avatarId;
    public String title;
    public String content;
    public float  score;
    public String datetime;

}
