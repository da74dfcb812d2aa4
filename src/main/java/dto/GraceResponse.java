package dto;

public class GraceResponse extends EventResponse {
    public GraceResponse(String msg, Long graceExpiryTime) {
        // Same value as ResponsesEventCodes.GRACE_CODE.
        super(msg, 19634786);
        setGraceExpiryTime(graceExpiryTime);
    }
}
