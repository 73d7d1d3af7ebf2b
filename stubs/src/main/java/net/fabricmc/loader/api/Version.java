// Stand-in for Fabric Loader's Version: only what this project calls.
package net.fabricmc.loader.api;

public interface Version {
    String getFriendlyString();
}
