/*
 * Describes a film's details: title, genre, duration, release date, poster, score, synopsis, year,
 * language, country, director and actors. info is created eagerly; actors stays null.
 */
package cn.ellator.wofilm.model;

import cn.ellator.wofilm.entity.Banner;

import java.util.List;

public final class CinemaDetail {

    public Banner info        = new Banner();
    public String title;
    public String genre;
    public String duration;
    public String releaseDate;
    public String poster;
    public float  score;
    public String synopsis;
    public int    year;
    public String language;
    public String country;
    public String director;
    public List   actors;

}
