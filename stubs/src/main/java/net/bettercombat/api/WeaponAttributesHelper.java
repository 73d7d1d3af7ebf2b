// Stand-in for Better Combat's WeaponAttributesHelper: only what this project calls.
package net.bettercombat.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;

public final class WeaponAttributesHelper {
    private static final Gson GSON = new Gson();

    private WeaponAttributesHelper() {
    }

    /** Reads a weapon_attributes JSON file. */
    public static AttributesContainer decode(Reader reader) {
        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
        String parent = json.has("parent") ? json.get("parent").getAsString() : null;
        WeaponAttributes attributes = json.has("attributes")
                ? GSON.fromJson(json.get("attributes"), WeaponAttributes.class)
                : new WeaponAttributes();
        return new AttributesContainer(parent, attributes);
    }
}
