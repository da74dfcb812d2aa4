/*
 * Distinct integer codes that EventResponse subclasses pass to the base constructor; none equals
 * the -1 default.
 */
package dto;

public final class ResponsesEventCodes {
    public static final int CANCEL_CODE = 19634833;
    public static final int EXPIRED_CODE = 19634463;
    public static final int GRACE_CODE = 19634786;
    public static final int HOLDED_CODE = 19634465;
    public static final int RECOVERED_CODE = 19634311;
    public static final int RESTARTED_CODE = 19634777;
}
