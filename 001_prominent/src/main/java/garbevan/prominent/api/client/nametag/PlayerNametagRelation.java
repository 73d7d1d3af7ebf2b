/*
 * Relation categories a player nametag can fall into, each mapped to its own color through
 * PlayerNametagAPI.
 */
package garbevan.prominent.api.client.nametag;

public enum PlayerNametagRelation {
    SELF,
    ALLY,
    ENEMY,
    OTHER
}
