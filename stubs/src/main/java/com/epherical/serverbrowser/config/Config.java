// Stand-in for Server Browser's Config: only what this project calls.
package com.epherical.serverbrowser.config;

import java.util.ArrayList;
import java.util.List;

public class Config {
    public List<OfficialServer> officialServers = new ArrayList<>();
}
