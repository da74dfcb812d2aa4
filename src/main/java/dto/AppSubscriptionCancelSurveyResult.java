/*
 * Mutable pair of a numeric cancel-survey reason and a free-text reason; both are object types and
 * stay null until set. EventResponse has fields of the same names and types.
 */
package dto;

public class AppSubscriptionCancelSurveyResult {
    private Integer cancelSurveyReason;
    private String userInputCancelReason;

    public Integer getCancelSurveyReason() {
        return this.cancelSurveyReason;
    }

    public String getUserInputCancelReason() {
        return this.userInputCancelReason;
    }

    public void setCancelSurveyReason(Integer cancelSurveyReason) {
        this.cancelSurveyReason = cancelSurveyReason;
    }

    public void setUserInputCancelReason(String userInputCancelReason) {
        this.userInputCancelReason = userInputCancelReason;
    }
}
