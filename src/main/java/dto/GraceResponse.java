/*
 * Event response tagged with the grace code, carrying the grace expiry time.
 */
package dto;

public class GraceResponse extends EventResponse {
    public GraceResponse(String msg, Long graceExpiryTime) {
        super(msg, ResponsesEventCodes.GRACE_CODE);
        setGraceExpiryTime(graceExpiryTime);
    }
}
