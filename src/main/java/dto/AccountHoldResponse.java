package dto;

public class AccountHoldResponse extends EventResponse {
    Long graceExpiryTime;

    public AccountHoldResponse(String msg, Long graceExpiryTime) {
        // Same value as ResponsesEventCodes.HOLDED_CODE.
        super(msg, 19634465);
        this.graceExpiryTime = graceExpiryTime;
    }

    /**
     * Reads this class's field, not the one in EventResponse.
     */
    @Override
    public Long getGraceExpiryTime() {
        return this.graceExpiryTime;
    }

    @Override
    public void setGraceExpiryTime(Long graceExpiryTime) {
        this.graceExpiryTime = graceExpiryTime;
    }
}
