/*
 * Reads the Accept-Language header, reduces it to the language of its first entry, limits it to en
 * or ru with en as fallback, and stores it under BaseController.LOCALE before calling the wrapped
 * action; a missing header throws MissingParameterException.
 */
package dna.play.util.action;

import constants.LocaleCollection;

import dna.play.util.RequestHelper;
import dna.play.util.controller.BaseController;

import exceptions.MissingParameterException;

import play.libs.F;
import play.mvc.Action;
import play.mvc.Http;
import play.mvc.Result;

public class LocaleAction extends Action<Locale> {

    private static final String LOCALE_HEADER = "Accept-Language";

    @Override
    public F.Promise<Result> call(Http.Context context) throws Throwable {

        String locale = parseLocale(context.request());
        if (locale == null) {
            throw new MissingParameterException("Missing locale", LOCALE_HEADER, null);
        }
        locale = locale.split("[-_,;]", 2)[0].trim().toLowerCase(); // language of the first entry, as "ru" in "ru-RU,ru;q=0.9"
        // Any other language, including an empty first entry such as from ",ru", falls back to en.
        if(!locale.equals(LocaleCollection.en.name()) && !locale.equals(LocaleCollection.ru.name())) {
            locale = LocaleCollection.en.name(); // by default
        }

        // store in http context
        context.args.put(BaseController.LOCALE, locale);

        return delegate.call(context);
    }

    public static String parseLocale(Http.Request request) {
        return RequestHelper.parseHeader(LOCALE_HEADER, request);
    }

}
