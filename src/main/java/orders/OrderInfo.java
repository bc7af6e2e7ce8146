/*
 * A holder for one reported order, made only of string fields with a getter and setter for each.
 * PayReceiver fills it from the broadcast's extras. It marks the order as not yet reported and
 * sets cishu and chaTime to "0". toString prints every field in declaration order, for logging.
 */
package orders;

/**
 * A third-party order that a pay app reported, kept until its revenue is reported.
 */
public class OrderInfo {

    /**
     * Taken from the broadcast's "orderID" extra; it is null if the broadcast has no such extra.
     */
    private String orderId;
    private String channelType;
    private String serverCode;
    private String passport;
    private String siteCode;
    private String gameCode;
    /**
     * Milliseconds since the epoch, stored as text. PayReceiver sets it when the broadcast
     * arrives.
     */
    private String logTime;
    /**
     * Stored as text, not a boolean; PayReceiver sets it to "no".
     */
    private String reported;
    /**
     * PayReceiver starts this at "0", as text.
     */
    private String cishu;
    /**
     * PayReceiver also starts this at "0", as text.
     */
    private String chaTime;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getChannelType() { return channelType; }
    public void setChannelType(String channelType) { this.channelType = channelType; }
    public String getServerCode() { return serverCode; }
    public void setServerCode(String serverCode) { this.serverCode = serverCode; }
    public String getPassport() { return passport; }
    public void setPassport(String passport) { this.passport = passport; }
    public String getSiteCode() { return siteCode; }
    public void setSiteCode(String siteCode) { this.siteCode = siteCode; }
    public String getGameCode() { return gameCode; }
    public void setGameCode(String gameCode) { this.gameCode = gameCode; }
    public String getLogTime() { return logTime; }
    public void setLogTime(String logTime) { this.logTime = logTime; }
    public String getReported() { return reported; }
    public void setReported(String reported) { this.reported = reported; }
    public String getCishu() { return cishu; }
    public void setCishu(String cishu) { this.cishu = cishu; }
    public String getChaTime() { return chaTime; }
    public void setChaTime(String chaTime) { this.chaTime = chaTime; }

    @Override
    public String toString() {
        return "OrderInfo{orderId=" + orderId + ", channelType=" + channelType + ", serverCode=" + serverCode
                + ", passport=" + passport + ", siteCode=" + siteCode + ", gameCode=" + gameCode
                + ", logTime=" + logTime + ", reported=" + reported + ", cishu=" + cishu + ", chaTime=" + chaTime + "}";
    }
}
