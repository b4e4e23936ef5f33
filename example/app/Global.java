import dna.play.util.settings.BaseGlobal;

import java.util.Map;

import play.Application;
import play.cache.Cache;

public class Global extends BaseGlobal {

    /**
     * Put the secret of each configured application into the cache, where ApplicationSecretAction reads it.
     */
    @Override
    public void onStart(Application app) {
        for(Map.Entry<String, Object> entry : app.configuration().getConfig("example.applications").asMap().entrySet()) {
            Cache.set(entry.getKey(), entry.getValue());
        }
    }
}
