// Stand-in for Dynamic Resource Bars' HealthBarRenderer (mixin target): only what this project calls.
package dev.muon.dynamic_resource_bars.render;

public class HealthBarRenderer {
}
