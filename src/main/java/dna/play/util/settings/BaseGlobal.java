/*
 * Routes Play's request errors to DefaultExceptionHandler, wrapping its result in an
 * already-completed promise so the client gets the handler's JSON response.
 */
package dna.play.util.settings;

import dna.play.util.recover.DefaultExceptionHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import play.GlobalSettings;
import play.libs.F;
import play.mvc.Http;
import play.mvc.Result;

public class BaseGlobal extends GlobalSettings {

    private final static Logger logger = LoggerFactory.getLogger(BaseGlobal.class);

    @Override
    public F.Promise<Result> onError(Http.RequestHeader requestHeader, Throwable throwable) {
        return F.Promise.pure(DefaultExceptionHandler.handle(throwable));
    }

}
