/*
 * Extends Detail with a pre-built Banner plus private level, score and member values, reached only
 * through the accessors below.
 */
package cn.ellator.wofilm.model;

import app.model.Detail;
import cn.ellator.wofilm.entity.Banner;

public final class RatingInfo extends Detail {

    public Banner info  = new Banner();
    private int   level;
    private float score;
    private int   member;

    public final int getLevel() {
        return this.level;
    }

    public final void setLevel(int i) {
        this.level = i;
    }

    public final void setScore(float f) {
        this.score = f;
    }

    public final int getMember() {
        return this.member;
    }

    public final void setMember(int i) {
        this.member = i;
    }
}
