/*
 * Authenticates callers by the application name and secret headers: the secret must equal the
 * value cached under that name, after which the name is stored in the context args for
 * BaseController.getApplicationName and the wrapped action runs. Failures are thrown as
 * exceptions, and a boolean configuration key can turn the check off.
 */
package dna.play.util.action;

import dna.play.util.RequestHelper;
import dna.play.util.controller.BaseController;

import exceptions.MissingParameterException;
import exceptions.UnauthorizedException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import play.Play;
import play.cache.Cache;
import play.libs.F;
import play.mvc.Action;
import play.mvc.Http;
import play.mvc.Result;

public class ApplicationSecretAction extends Action<ApplicationSecret> {
    // CLASS STATIC
    private static final Logger LOG = LoggerFactory.getLogger(ApplicationSecretAction.class);

    private static final String APPLICATION_SECRET_KEY_HEADER = "X-Application-Secret";
    private static final String APPLICATION_NAME_HEADER = "X-Application-Name";


    @Override
    public F.Promise<Result> call(Http.Context context) throws Throwable {
        String applicationSecret = parseApplicationSecretKey(context.request());
        String applicationName = parseApplicationName(context.request());
        // Throws before the name is stored, so a failing request never reaches the delegate or
        // sets APP_NAME.
        authorize(applicationName , applicationSecret);

        // store in http context
        context.args.put(BaseController.APP_NAME, applicationName);

        return delegate.call(context);
    }

    public static String parseApplicationSecretKey(Http.Request request) {
        return RequestHelper.parseHeader(APPLICATION_SECRET_KEY_HEADER, request);
    }

    public static String parseApplicationName(Http.Request request) {
        return RequestHelper.parseHeader(APPLICATION_NAME_HEADER, request);
    }

    public static void authorize(String applicationName, String applicationSecret) {
        // check whether secret checking is disabled for backdoor usage or not
        Boolean value = Play.application().configuration().getBoolean("dna.play.util.ignoreApplicationSecret");
        // A missing key counts as false, so the check runs unless the key is explicitly true.
        if(value == null || !value) {
            LOG.info("Application secret enabled : try to check : application name : " + applicationName);

            // Empty headers are treated like absent ones; either value missing gives a
            // MissingParameterException rather than an authorization failure.
            if(applicationName == null || applicationName.isEmpty() || applicationSecret == null || applicationSecret.isEmpty()) {
                throw new MissingParameterException("Missing application secret or name", "applicationSecret", null);
            }

            // refresh from cache
            String appSecretFromCache = (String)Cache.get(applicationName);

            // Calling equals on the request value means a name with nothing cached yields null
            // here, which fails the comparison and is rejected as unauthorized.
            if(!applicationSecret.equals(appSecretFromCache)) {
                throw new UnauthorizedException("Wrong application secret", null);
            }
        }  else {
            LOG.info("Application secret disabled");
        }
    }
}
