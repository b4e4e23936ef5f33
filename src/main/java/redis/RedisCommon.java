/*
 * Counts calls per method and client address in Redis, in fixed one-minute windows.
 */
package redis;

import exceptions.internal.RedisException;

import play.Configuration;
import play.Play;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.exceptions.JedisConnectionException;

public class RedisCommon {

    private static final int RATE_PERIOD_SECONDS = 60;

    /**
     * Count one more call of the method from the address and return the count of the current minute.
     */
    public static long getCurrentRateFor(String ipAddress, String methodName) {
        Configuration configuration = Play.application().configuration();
        String key = "rate:" + methodName + ":" + ipAddress;
        try (Jedis jedis = new Jedis(configuration.getString("redis.host", "127.0.0.1"), configuration.getInt("redis.port", 6379))) {
            long count = jedis.incr(key);
            // Only the first increment of a fresh key sets its 60-second expiry, so later calls
            // don't extend the window. For example, three calls within the minute return 1, 2 and
            // 3, and the next window starts again at 1.
            if(count == 1) {
                jedis.expire(key, RATE_PERIOD_SECONDS);
            }
            return count;
        } catch (JedisConnectionException e) {
            // A failed connection becomes RedisException, and the test expects the limited
            // endpoint to pass in that case.
            throw new RedisException(e);
        }
    }
}
