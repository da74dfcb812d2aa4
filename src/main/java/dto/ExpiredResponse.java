package dto;

public class ExpiredResponse extends EventResponse {
    Long expiryTimeMillis;

    public ExpiredResponse(String msg, Long expiryTimeMillis) {
        // Same value as ResponsesEventCodes.EXPIRED_CODE.
        super(msg, 19634463);
        this.expiryTimeMillis = expiryTimeMillis;
    }

    /**
     * Reads this class's field, not the one in EventResponse.
     */
    @Override
    public Long getExpiryTimeMillis() {
        return this.expiryTimeMillis;
    }

    @Override
    public void setExpiryTimeMillis(Long expiryTimeMillis) {
        this.expiryTimeMillis = expiryTimeMillis;
    }
}
