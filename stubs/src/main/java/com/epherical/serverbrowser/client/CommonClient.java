// Stand-in for Server Browser's CommonClient: only what this project calls.
package com.epherical.serverbrowser.client;

import com.epherical.serverbrowser.config.Config;

public class CommonClient {
    private static CommonClient instance;
    private Config config;

    public static CommonClient getInstance() {
        return instance;
    }

    public Config getConfig() {
        return config;
    }
}
