package sqs.helpers;

/**
 * Record of one error, sent to the error queue.
 */
public class ErrorMessage {

    public final String httpCode;
    public final String reasonCode;
    public final String message;
    public final String accountId;

    public ErrorMessage(String httpCode, String reasonCode, String message, String accountId) {
        this.httpCode = httpCode;
        this.reasonCode = reasonCode;
        this.message = message;
        this.accountId = accountId;
    }
}
