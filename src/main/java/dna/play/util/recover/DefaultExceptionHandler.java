/*
 * Turns any throwable into a JSON error result and, for most errors, queues an ErrorMessage
 * through SqsCommon using the background access token. A ServiceException supplies its own HTTP
 * status, reason code and description; anything else, including null, becomes a 500 with the
 * generic reason 901 so internal details are not returned. UnauthorizedException is the one
 * ServiceException whose details are neither logged nor queued.
 */
package dna.play.util.recover;

import exceptions.ServiceException;
import exceptions.UnauthorizedException;

import identity.Token;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import play.api.PlayException;
import play.libs.Json;
import play.mvc.Http;
import play.mvc.Result;
import play.mvc.Results;

import sqs.helpers.ErrorMessage;
import sqs.manage.SqsCommon;

public final class DefaultExceptionHandler {
 
	
    private final static Logger logger = LoggerFactory.getLogger(DefaultExceptionHandler.class);

    private DefaultExceptionHandler() {
		// do nothing
	}
    
	public static Result handle(Throwable t) {
		if(t == null) {
            System.err.println("Error: null Message : Unexpected internal error.");
			logger.error("Unexpected internal error.");
			ErrorResponse errorResponse = new ErrorResponse(901, "Service Exception");
            ErrorMessage errorMessage = new ErrorMessage("500", "901", "Error: null Message : Unexpected internal error.", null);
            SqsCommon.putIntoQueue(errorMessage, Token.backgroundAccessToken());
			return Results.status(Http.Status.INTERNAL_SERVER_ERROR, Json.toJson(errorResponse));
		}

		// retrieve root cause
		if(t instanceof PlayException && t.getCause() != null) {
			t = t.getCause();
		}
        
		// check whether it's custom exception or not
		if(t instanceof ServiceException) {
			ServiceException serviceException = (ServiceException)t;
            // The status comes from the exception, not the handler, so a subclass reporting 401
            // yields a 401 result with its reason code and description in the body.
            int errorCode = serviceException.getDefaultHttpStatusCode();
            String accountId = serviceException.getAccountId();
			ErrorResponse errorResponse = new ErrorResponse(serviceException.getReasonCode(), serviceException.getDescription());

            // reduce number of unauthorized exceptions
            if(!(serviceException instanceof UnauthorizedException)) {
                logger.warn("DefaultExceptionHandler : handle(..) : return result with errorCode : " + errorCode + " and errorResponse json : " + errorResponse.toString() + " accountId : " + accountId);
                logger.warn("DefaultExceptionHandler : handle(..) : actual reason : " + serviceException.getErrorMessage());

                // store error into log
                ErrorMessage errorMessage = new ErrorMessage(Integer.toString(errorCode), Integer.toString(serviceException.getReasonCode()),  serviceException.getErrorMessage(), accountId);
                SqsCommon.putIntoQueue(errorMessage, Token.backgroundAccessToken());
            }

            return Results.status(errorCode, Json.toJson(errorResponse));
		} else {
			// we should not detalize unrecognized exception. Instead we should have default message
			logger.warn("DefaultExceptionHandler : handle(..) : return result with errorCode : 500 message : Unexpected internal error.");
            logger.warn("DefaultExceptionHandler : handle(..) : actual message : " + t.getMessage());
            logger.warn("DefaultExceptionHandler : handle(..) : actual reason : ", t);
			ErrorResponse errorResponse = new ErrorResponse(901, "Service Exception");

            // store error into log
            ErrorMessage errorMessage = new ErrorMessage("500", "901",  t.getMessage(), null);
            SqsCommon.putIntoQueue(errorMessage, Token.backgroundAccessToken());

			return Results.status(Http.Status.INTERNAL_SERVER_ERROR, Json.toJson(errorResponse));
		}
	}
	
	
}
