package exceptions;

/**
 * Base of the service errors: the message is the actual reason, the description is what the client is told.
 */
public class ServiceException extends RuntimeException {

    private final int defaultHttpStatusCode;
    private final int reasonCode;
    private final String description;
    private final String accountId;

    public ServiceException(String message, int defaultHttpStatusCode, int reasonCode, String description, String accountId) {
        super(message);
        this.defaultHttpStatusCode = defaultHttpStatusCode;
        this.reasonCode = reasonCode;
        this.description = description;
        this.accountId = accountId;
    }

    public int getDefaultHttpStatusCode() {
        return defaultHttpStatusCode;
    }

    public int getReasonCode() {
        return reasonCode;
    }

    public String getDescription() {
        return description;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    public String getAccountId() {
        return accountId;
    }
}
