/*
 * Base event result that subclasses preset with a code from ResponsesEventCodes plus one extra
 * field, and that ToJsObj flattens into a JSObject. Every field has a plain setter, so any value
 * can also be filled in after construction.
 */
package dto;

import com.getcapacitor.JSObject;

public class EventResponse {
    private String message;
    /**
     * The -1 default is always replaced, since the only constructor assigns code.
     */
    private Integer code = -1;
    private String body;
    private Long expiryTimeMillis;
    /**
     * Stays -1 unless setCancelReason is called, as CancelResponse's constructor does; being a
     * primitive it is never null in the output.
     */
    private int cancelReason = -1;
    private Integer cancelSurveyReason;
    private String userInputCancelReason;
    private Long graceExpiryTime;
    private String signatureBody;

    public EventResponse(String msg, int code) {
        this.message = msg;
        this.code = code;
    }

    /**
     * Writes all nine fields under keys equal to their field names; unset object fields go in as
     * null, while cancelReason always goes in as a number. Each call builds a new JSObject, so
     * later setter calls do not change one already returned.
     */
    public JSObject ToJsObj() {
        JSObject jsObject = new JSObject();
        jsObject.put("message", this.message);
        jsObject.put("code", this.code);
        jsObject.put("body", this.body);
        jsObject.put("expiryTimeMillis", this.expiryTimeMillis);
        jsObject.put("cancelReason", this.cancelReason);
        jsObject.put("cancelSurveyReason", this.cancelSurveyReason);
        jsObject.put("userInputCancelReason", this.userInputCancelReason);
        jsObject.put("graceExpiryTime", this.graceExpiryTime);
        jsObject.put("signatureBody", this.signatureBody);
        return jsObject;
    }

    public String getBody() {
        return this.body;
    }

    public int getCancelReason() {
        return this.cancelReason;
    }

    public Integer getCancelSurveyReason() {
        return this.cancelSurveyReason;
    }

    public Integer getCode() {
        return this.code;
    }

    public Long getExpiryTimeMillis() {
        return this.expiryTimeMillis;
    }

    public Long getGraceExpiryTime() {
        return this.graceExpiryTime;
    }

    public String getMessage() {
        return this.message;
    }

    public String getSignatureBody() {
        return this.signatureBody;
    }

    public String getUserInputCancelReason() {
        return this.userInputCancelReason;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCancelReason(int cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setCancelSurveyReason(Integer cancelSurveyReason) {
        this.cancelSurveyReason = cancelSurveyReason;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setExpiryTimeMillis(Long expiryTimeMillis) {
        this.expiryTimeMillis = expiryTimeMillis;
    }

    public void setGraceExpiryTime(Long graceExpiryTime) {
        this.graceExpiryTime = graceExpiryTime;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSignatureBody(String signatureBody) {
        this.signatureBody = signatureBody;
    }

    public void setUserInputCancelReason(String userInputCancelReason) {
        this.userInputCancelReason = userInputCancelReason;
    }
}
