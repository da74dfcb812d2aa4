/*
 * Pairs a typed EventResponse with a signature string; this signature is kept apart from the
 * event's own signatureBody field, which is not filled from it.
 */
package dto;

public class IapResponse<T extends EventResponse> {
    T body;
    String signatureBody;

    public T getBody() {
        return this.body;
    }

    public String getSignatureBody() {
        return this.signatureBody;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public void setSignatureBody(String signatureBody) {
        this.signatureBody = signatureBody;
    }
}
