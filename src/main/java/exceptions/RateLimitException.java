/*
 * Too many calls, reported as 429 with reason code 904.
 */
package exceptions;

public class RateLimitException extends ServiceException {

    public RateLimitException(String message, String accountId) {
        super(message, 429, 904, "Rate limit exceeded", accountId);
    }
}
