/*
 * Event response tagged with the cancel code, carrying a cancel reason and a survey result.
 */
package dto;

public class CancelResponse extends EventResponse {
    /**
     * ToJsObj does not read this object; its values reach the JS output only if copied in with
     * setCancelSurveyReason and setUserInputCancelReason.
     */
    private AppSubscriptionCancelSurveyResult cancelSurvey;

    public CancelResponse(String msg, int cancelReason, AppSubscriptionCancelSurveyResult cancelSurvey) {
        super(msg, ResponsesEventCodes.CANCEL_CODE);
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
