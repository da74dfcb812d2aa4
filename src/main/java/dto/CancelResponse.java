package dto;

public class CancelResponse extends EventResponse {
    private AppSubscriptionCancelSurveyResult cancelSurvey;

    public CancelResponse(String msg, int cancelReason, AppSubscriptionCancelSurveyResult cancelSurvey) {
        // Same value as ResponsesEventCodes.CANCEL_CODE.
        super(msg, 19634833);
        setCancelReason(cancelReason);
        this.cancelSurvey = cancelSurvey;
    }

    public AppSubscriptionCancelSurveyResult getCancelSurvey() {
        return this.cancelSurvey;
    }

    public void setCancelSurvey(AppSubscriptionCancelSurveyResult cancelSurvey) {
        this.cancelSurvey = cancelSurvey;
    }
}
