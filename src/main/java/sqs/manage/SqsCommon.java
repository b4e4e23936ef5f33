/*
 * Sends an error record as JSON to the SQS queue named in configuration, with the request token's
 * value as a string message attribute named "token". The endpoint, the keys and the queue name all
 * come from the application configuration on every call.
 */
package sqs.manage;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.sqs.AmazonSQSClient;
import com.amazonaws.services.sqs.model.MessageAttributeValue;
import com.amazonaws.services.sqs.model.SendMessageRequest;

import identity.Token;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import play.Configuration;
import play.Play;
import play.libs.Json;

import sqs.helpers.ErrorMessage;

public class SqsCommon {

    private static final Logger LOG = LoggerFactory.getLogger(SqsCommon.class);

    /**
     * Send the message to the error queue. A failure is logged only.
     */
    public static void putIntoQueue(ErrorMessage message, Token token) {
        Configuration configuration = Play.application().configuration();
        // A new client is built on each call and shut down in the finally block, whether the send
        // succeeds or not.
        AmazonSQSClient sqs = new AmazonSQSClient(new BasicAWSCredentials(configuration.getString("sqs.accessKey"), configuration.getString("sqs.secretKey")));
        try {
            sqs.setEndpoint(configuration.getString("sqs.endpoint"));
            // The queue URL is looked up by its configured name on every call before sending.
            String queueUrl = sqs.getQueueUrl(configuration.getString("sqs.errorQueue")).getQueueUrl();
            sqs.sendMessage(new SendMessageRequest(queueUrl, Json.toJson(message).toString())
                    .addMessageAttributesEntry("token", new MessageAttributeValue().withDataType("String").withStringValue(token.getValue())));
        } catch (Exception e) {
            // Any exception raised inside the try block is logged and swallowed, so a failed send
            // never reaches the caller.
            LOG.error("Unable to put error message into queue", e);
        } finally {
            sqs.shutdown();
        }
    }
}
