/*
 * Event response tagged with the hold code, carrying the grace expiry time.
 */
package dto;

public class AccountHoldResponse extends EventResponse {
    public AccountHoldResponse(String msg, Long graceExpiryTime) {
        super(msg, ResponsesEventCodes.HOLDED_CODE);
        setGraceExpiryTime(graceExpiryTime);
    }
}
