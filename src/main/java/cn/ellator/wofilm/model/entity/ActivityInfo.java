package cn.ellator.wofilm.model.entity;

import cn.ellator.wofilm.entity.MovieBase;

public final class ActivityInfo extends MovieBase {

}
