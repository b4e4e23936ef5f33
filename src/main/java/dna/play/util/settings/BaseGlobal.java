package dna.play.util.settings;

import dna.play.util.recover.DefaultExceptionHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import play.GlobalSettings;
import play.mvc.Http;
import play.mvc.Result;

public class BaseGlobal extends GlobalSettings {

    private final static Logger logger = LoggerFactory.getLogger(BaseGlobal.class);

    @Override
    public Result onError(Http.RequestHeader requestHeader, Throwable throwable) {
        return DefaultExceptionHandler.handle(throwable);
    }

}
