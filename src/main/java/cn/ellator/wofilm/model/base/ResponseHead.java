/*
 * Header of each service reply; NetDataInterfaceImpl treats an errCode of "0" as success when
 * deciding whether to cache.
 */
package cn.ellator.wofilm.model.base;

public final class ResponseHead {

    public String errCode;
    public String errMsg;
    public String timestamp;
    public String tradeId;

}
