package identity;

import play.Play;

/**
 * Access token of a request.
 */
public class Token {

    private final String value;

    private Token(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Return the service own token, used for background calls
     */
    public static Token backgroundAccessToken() {
        return new Token(Play.application().configuration().getString("identity.backgroundAccessToken"));
    }
}
