/*
 * Event response tagged with the expired code, carrying the given expiry time.
 */
package dto;

public class ExpiredResponse extends EventResponse {
    public ExpiredResponse(String msg, Long expiryTimeMillis) {
        super(msg, ResponsesEventCodes.EXPIRED_CODE);
        setExpiryTimeMillis(expiryTimeMillis);
    }
}
