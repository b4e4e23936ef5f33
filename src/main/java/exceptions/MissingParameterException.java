package exceptions;

public class MissingParameterException extends ServiceException {

    public MissingParameterException(String message, String paramName, String accountId) {
        super(message, 400, 902, "Missing parameter : " + paramName, accountId);
    }
}
