// Stand-in for Better Combat's PlayerAttackHelper (mixin target): only what this project calls.
package net.bettercombat.logic;

public class PlayerAttackHelper {
}
