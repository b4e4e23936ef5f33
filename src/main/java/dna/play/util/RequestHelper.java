package dna.play.util;

import play.mvc.Http;

public class RequestHelper {

    /**
     * Return header value. Return null in case of absence header.
     */
    public static String parseHeader(String name, Http.Request request) {
        return request.getHeader(name);
    }
}
