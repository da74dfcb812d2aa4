package dto;

public class ExpiredResponse extends EventResponse {
    public ExpiredResponse(String msg, Long expiryTimeMillis) {
        // Same value as ResponsesEventCodes.EXPIRED_CODE.
        super(msg, 19634463);
        setExpiryTimeMillis(expiryTimeMillis);
    }
}
