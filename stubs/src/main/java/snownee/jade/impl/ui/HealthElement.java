// Stand-in for Jade's HealthElement (mixin target): only what this project calls.
package snownee.jade.impl.ui;

public class HealthElement {
}
