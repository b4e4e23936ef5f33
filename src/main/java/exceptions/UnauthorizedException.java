package exceptions;

public class UnauthorizedException extends ServiceException {

    public UnauthorizedException(String message, String accountId) {
        super(message, 401, 903, "Unauthorized", accountId);
    }
}
