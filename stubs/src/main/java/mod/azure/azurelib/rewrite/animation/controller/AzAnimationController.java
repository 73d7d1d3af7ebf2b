// Stand-in for AzureLib's AzAnimationController: only what this project calls.
package mod.azure.azurelib.rewrite.animation.controller;

import mod.azure.azurelib.rewrite.animation.impl.AzEntityAnimator;

import net.minecraft.class_1297;

public class AzAnimationController<T> {
    private final String name;
    private final double animationSpeed;

    private AzAnimationController(String name, double animationSpeed) {
        this.name = name;
        this.animationSpeed = animationSpeed;
    }

    public String name() {
        return name;
    }

    public static <T extends class_1297> Builder<T> builder(AzEntityAnimator<T> animator, String name) {
        return new Builder<>(name);
    }

    public static class Builder<T> {
        private final String name;
        private double animationSpeed = 1.0D;

        private Builder(String name) {
            this.name = name;
        }

        public Builder<T> setAnimationSpeed(double animationSpeed) {
            this.animationSpeed = animationSpeed;
            return this;
        }

        public AzAnimationController<T> build() {
            return new AzAnimationController<>(name, animationSpeed);
        }
    }
}
