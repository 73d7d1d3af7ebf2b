// Stand-in for Server Browser's OfficialServer: only what this project calls.
package com.epherical.serverbrowser.config;

public class OfficialServer {
}
