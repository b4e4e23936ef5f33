package exceptions.internal;

/**
 * Redis can't be reached.
 */
public class RedisException extends RuntimeException {

    public RedisException(Throwable cause) {
        super(cause);
    }
}
