package dto;

public class CancelResponse extends EventResponse {
    private AppSubscriptionCancelSurveyResult cancelSurvey;
    /**
     * Only ever set from an int, so unboxing in getCancelReason never meets null.
     */
    private Integer cancelReason = -1;

    public CancelResponse(String msg, int cancelReason, AppSubscriptionCancelSurveyResult cancelSurvey) {
        // Same value as ResponsesEventCodes.CANCEL_CODE.
        super(msg, 19634833);
        this.cancelReason = cancelReason;
        this.cancelSurvey = cancelSurvey;
    }

    @Override
    public int getCancelReason() {
        return this.cancelReason;
    }

    public AppSubscriptionCancelSurveyResult getCancelSurvey() {
        return this.cancelSurvey;
    }

    @Override
    public void setCancelReason(int cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setCancelSurvey(AppSubscriptionCancelSurveyResult cancelSurvey) {
        this.cancelSurvey = cancelSurvey;
    }
}
