package cn.ellator.wofilm.location;

/**
 * 定位结果回调
 */
public interface LocationCallback {

    /**
     * @param cityName 定位到的城市名（如“深圳市”）；定位失败时为含R.string.wrong的提示文字
     */
    void onLocationResult(String cityName);
}
