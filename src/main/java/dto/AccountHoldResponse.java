package dto;

public class AccountHoldResponse extends EventResponse {
    public AccountHoldResponse(String msg, Long graceExpiryTime) {
        // Same value as ResponsesEventCodes.HOLDED_CODE.
        super(msg, 19634465);
        setGraceExpiryTime(graceExpiryTime);
    }
}
