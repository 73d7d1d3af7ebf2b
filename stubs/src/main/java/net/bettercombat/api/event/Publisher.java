// Stand-in for Better Combat's event Publisher: only what this project calls.
package net.bettercombat.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Keeps its listeners and calls each of them when the event is invoked. */
public class Publisher<T> {
    private final List<T> handlers = new ArrayList<>();

    public void register(T listener) {
        handlers.add(listener);
    }

    public void invoke(Consumer<T> function) {
        for (T handler : handlers) {
            function.accept(handler);
        }
    }
}
