package dto;

public class GraceResponse extends EventResponse {
    Long graceExpiryTime;

    public GraceResponse(String msg, Long graceExpiryTime) {
        // Same value as ResponsesEventCodes.GRACE_CODE.
        super(msg, 19634786);
        this.graceExpiryTime = graceExpiryTime;
    }
}
