/*
 * Limits how often one client address may call a named method: it resolves the address, asks Redis
 * for the current count for that address and method name, and throws RateLimitException once the
 * count exceeds the annotation's ceiling. The limit is skipped when configuration disables it,
 * when no address can be found, or when Redis fails, so these cases let the request through.
 */
package dna.play.util.action;

import dna.play.util.RequestHelper;

import exceptions.RateLimitException;
import exceptions.internal.RedisException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import play.Play;
import play.libs.F;
import play.mvc.Action;
import play.mvc.Http;
import play.mvc.Result;

import redis.RedisCommon;

public class RateLimitAction extends Action<RateLimit> {

    private static final Logger LOG = LoggerFactory.getLogger(RateLimitAction.class);

    // this parameter is used to disable rate limit for choosen service using
    // following property: dna.play.util.ignoreRateLimit = true
    private boolean disableRateLimit = false;

	private static final String X_FORWARDED_FOR = "X-Forwarded-For";

    /**
     * The flag is read once per action instance at construction; a missing key leaves the limit
     * enabled.
     */
    public RateLimitAction() {

        // check whether rate limit disabled for back door usage or not
        Boolean value = Play.application().configuration().getBoolean("dna.play.util.ignoreRateLimit");
        if(value != null) {
            disableRateLimit = value;
        }

        if(disableRateLimit) {
            LOG.warn("dna.play.util.ignoreRateLimit = true: rate limit errors are going to be ignored.");
        }
    }

	@Override
	public F.Promise<Result> call(Http.Context context) throws Throwable {

        if(disableRateLimit) {
            // do not apply rate limit
            return delegate.call(context);
        }

		String ipAddress = parseClientAddress(context.request());
        if(ipAddress == null || ipAddress.isEmpty()) {
            LOG.warn("Unable to determine client address, unable to apply rate limit.");
			// do not apply rate limit
            return delegate.call(context);
        }

		long maxCount = configuration.maxCountInMinute();
		String methodName = configuration.methodName();

		// Only RedisException is caught, so a RateLimitException thrown below still propagates to
		// the caller.
		try {
			long currentcount = RedisCommon.getCurrentRateFor(ipAddress, methodName);
			
			LOG.info(ipAddress + methodName + " : current rate : " + Long.toString(currentcount));
			
			// Strictly greater: with maxCountInMinute 10, a count of 10 passes and 11 is rejected.
			if(currentcount > maxCount) {
				throw new RateLimitException("Rate limit exceeded for ip : " + ipAddress + " and method : " + methodName, "");
			}
		} catch (RedisException e) {
            LOG.warn("Redis unavalable - unable to apply rate limit.", e);
			// do not break 
		}
		
		return delegate.call(context);
	}

    private static String parseClientAddress(Http.Request request) {
        String forwardedFor = RequestHelper.parseHeader(X_FORWARDED_FOR, request);
        if(forwardedFor != null) {
            // the nearest proxy appends the address it received the request from
            String[] addresses = forwardedFor.split(",");
            for(int i = addresses.length - 1; i >= 0; i--) {
                String address = addresses[i].trim();
                if(!address.isEmpty()) {
                    return address;
                }
            }
        }
        // Used when the header is absent or holds only blanks or commas.
        return request.remoteAddress();
    }

}
