/*
 * Example endpoints that each exercise one library helper: the application secret check, the
 * request locale, a limit of two calls a minute, and required versus optional form parameters.
 */
package controllers;

import dna.play.util.action.ApplicationSecret;
import dna.play.util.action.Locale;
import dna.play.util.action.RateLimit;
import dna.play.util.controller.BaseController;

import play.mvc.Result;

public class Application extends BaseController {

    @ApplicationSecret(methodName = "secret")
    public static Result secret() {
        return ok(getApplicationName());
    }

    @Locale
    public static Result locale() {
        return ok(getLocale());
    }

    @RateLimit(maxCountInMinute = 2, methodName = "limited")
    public static Result limited() {
        return ok("limited");
    }

    public static Result parameters() {
        String name = getRequiredParameter("name");
        String count = getParameter("count");
        // A count that is not a number makes Integer.valueOf throw, which the test expects as a
        // 500 with reason code 901.
        return ok(name + " " + (count == null ? null : Integer.valueOf(count)));
    }
}
