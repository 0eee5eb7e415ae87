/*
 * Carries one film's data in public mutable fields: texts for its name and credits, an int
 * duration and counts, two float scores, and lists of still and video URLs. It has no methods or
 * checks, so any field may stay unset.
 */
package cn.ellator.wofilm.entity;

import java.util.List;

public final class Film {

    public String filmNo;
    public String filmName;
    public String language;
    public int    duration;
    public String filmType;
    public String company;
    public String director;
    public String actors;
    public String memo;
    public String thumbnail;
    public String firstDate;
    public String posterUrl;
    public List<String> stillList;
    public List<String> videoList;
    public float  score;
    public float  imdbScore;
    public int    numOfPerson;
    public int    cinemaCount;
    public int    showCount;
    public String grade;

}
