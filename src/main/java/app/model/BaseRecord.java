/*
 * Holds the fields every model shares: a trade id, a body string, and an error code and message.
 * getBody and setBody are the only accessors that are not final, so subclasses such as TokenInfo
 * can redirect the body.
 */
package app.model;

/** 基础记录模型：模型基础类 */
public class BaseRecord {
    protected String tradeId;
    protected String body;

    protected String errCode;
    protected String errMsg;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public final String getErrCode() {
        return errCode;
    }

    public final String getErrMsg() {
        return errMsg;
    }

    public final void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public final void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public final void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
