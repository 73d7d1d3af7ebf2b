// Stand-in for Accessories' AccessoriesAPIAccess: only what this project calls.
package io.wispforest.accessories.pond;

import io.wispforest.accessories.api.AccessoriesCapability;

public interface AccessoriesAPIAccess {
    default AccessoriesCapability accessoriesCapability() {
        return AccessoriesCapability.get(this);
    }
}
