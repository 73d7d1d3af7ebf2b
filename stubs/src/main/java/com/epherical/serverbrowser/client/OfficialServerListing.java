// Stand-in for Server Browser's OfficialServerListing (mixin target): only what this project calls.
package com.epherical.serverbrowser.client;

public class OfficialServerListing {
}
