// Stand-in for Xaero's World Map MinimapElementRendererWrapper: a minimap element renderer wrapped for the world map.
package xaero.map.mods.minimap.element;

import java.util.function.Supplier;

import xaero.common.IXaeroMinimap;
import xaero.common.minimap.element.render.MinimapElementRenderer;

public class MinimapElementRendererWrapper<E, C> {
    private final MinimapElementRenderer<E, C> renderer;
    private final IXaeroMinimap modMain;
    private final Supplier<Boolean> shouldRenderSupplier;
    private final int order;

    private MinimapElementRendererWrapper(MinimapElementRenderer<E, C> renderer, IXaeroMinimap modMain, Supplier<Boolean> shouldRenderSupplier, int order) {
        this.renderer = renderer;
        this.modMain = modMain;
        this.shouldRenderSupplier = shouldRenderSupplier;
        this.order = order;
    }

    public static final class Builder<E, C> {
        private final MinimapElementRenderer<E, C> renderer;
        private IXaeroMinimap modMain;
        private Supplier<Boolean> shouldRenderSupplier = () -> Boolean.TRUE;
        private int order;

        private Builder(MinimapElementRenderer<E, C> renderer) {
            this.renderer = renderer;
        }

        public static <E, C> Builder<E, C> begin(MinimapElementRenderer<E, C> renderer) {
            return new Builder<>(renderer);
        }

        public Builder<E, C> setModMain(IXaeroMinimap modMain) {
            this.modMain = modMain;
            return this;
        }

        public Builder<E, C> setShouldRenderSupplier(Supplier<Boolean> shouldRenderSupplier) {
            this.shouldRenderSupplier = shouldRenderSupplier;
            return this;
        }

        public Builder<E, C> setOrder(int order) {
            this.order = order;
            return this;
        }

        public MinimapElementRendererWrapper<E, C> build() {
            return new MinimapElementRendererWrapper<>(renderer, modMain, shouldRenderSupplier, order);
        }
    }
}
