/*
 * Failed authorization, reported as 401 with reason code 903 and a fixed description.
 */
package exceptions;

import play.mvc.Http;

public class UnauthorizedException extends ServiceException {

    public UnauthorizedException(String message, String accountId) {
        super(message, Http.Status.UNAUTHORIZED, 903, "Unauthorized", accountId);
    }
}
