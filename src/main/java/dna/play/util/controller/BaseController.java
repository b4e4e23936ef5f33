package dna.play.util.controller;

import exceptions.MissingParameterException;

import identity.Token;

import java.util.Map;

import play.mvc.Controller;
import play.mvc.Http;

public class BaseController extends Controller {

    // context attributes
    public static final String TOKEN = "token";
    public static final String LOCALE = "locale";
    public static final String APP_NAME = "application_name";

    // we use this value to store parameters from POST request to allow to obtain parameters
    // from controller code after executing action filters. For example, after processing token
    // filter.
    public static final String REQUEST_BODY = "requestBody";

    /**
     * Return required POST parameter. Throws exception in case of absence parameter
     */
    public static String getRequiredParameter(String paramName) {

        Map<String, String[]> params = getRequestParameters(request());

        String[] values = params.get(paramName);
        if(values != null && values.length > 0) {
            if(values[0].isEmpty()) {
                throw new MissingParameterException("Missing parameter", paramName, null);
            } else {
                return values[0];
            }
        } else {
            throw new MissingParameterException("Missing parameter", paramName, null);
        }
    }

    /**
     * Return optional POST parameter. Return null in case of absence parameter.
     */
    public static String getParameter(String paramName) {

        Map<String, String[]> params = getRequestParameters(request());

        String[] values = params.get(paramName);
        if(values != null && values.length > 0) {

            // a client can pass /param1=&param=10 - we would like to threaten it as absence param
            if(values[0].isEmpty()) {
                return null;
            } else {
                return values[0];
            }
        }
        return null;
    }

    /**
     * Return token object using value from context. This value will be null if
     * security filter to parse token was not applied to controller method.
     */
    public static Token getToken() {

        Token token = null;
        if(ctx().args.containsKey(TOKEN)) {
            token = (Token)ctx().args.get(TOKEN);
        }
        return token;
    }

    /**
     * Return application name using value from context. This value will be null if
     * security filter to parse app name was not applied to controller method.
     */
    public static String getApplicationName() {

        String appName = null;
        if(ctx().args.containsKey(APP_NAME)) {
            appName = (String)ctx().args.get(APP_NAME);
        }
        return appName;
    }

    /**
     * Return user locale using value from context. This value will be null if
     * security filter to parse locale header was not applied to controller method.
     */
    public static String getLocale() {

        String locale = null;
        if(ctx().args.containsKey(LOCALE)) {
            locale = (String)ctx().args.get(LOCALE);
        }
        return locale;
    }
    /**
     * We need this method because play transforms body once during application life cycle.
     * After getting parameter value, it's deleted by play and the following calls to
     * request().body().asFormUrlEncoded() will return null. We store parameter values in HttpConext
     */
    private static Map<String, String[]> getRequestParameters(Http.Request request) {
        Map<String, String[]> params = getRequestBody();
        if(params == null || params.isEmpty()) {
            params = request.body().asFormUrlEncoded();
            storeRequestBody(params);
            if(params == null) {
                throw new MissingParameterException("Missing request content type", "contentType", null);
            }
        }

        return params;
    }

    private static Map<String, String[]> getRequestBody() {
        Map<String, String[]> reqBody = null;
        if(ctx().args.containsKey(REQUEST_BODY)) {
            reqBody = (Map<String, String[]> )ctx().args.get(REQUEST_BODY);
        }
        return reqBody;
    }

    private static void storeRequestBody(Map<String, String[]>  reqBody) {
        ctx().args.put(REQUEST_BODY, reqBody);
    }

}
