/*
 * A missing request parameter, reported as 400 with reason code 902 and the parameter's name.
 */
package exceptions;

import play.mvc.Http;

public class MissingParameterException extends ServiceException {

    public MissingParameterException(String message, String paramName, String accountId) {
        super(message, Http.Status.BAD_REQUEST, 902, "Missing parameter : " + paramName, accountId);
    }
}
