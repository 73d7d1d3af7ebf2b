// Stand-in for Fabric API's Event: keeps its listeners, by phase, and calls them through the invoker.
package net.fabricmc.fabric.api.event;

import net.minecraft.class_2960;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class Event<T> {
    public static final class_2960 DEFAULT_PHASE = new class_2960("fabric", "default");

    private final Function<List<T>, T> invokerFactory;
    private final Map<class_2960, List<T>> phases = new LinkedHashMap<>();
    private T invoker;

    public Event(Function<List<T>, T> invokerFactory) {
        this.invokerFactory = invokerFactory;
        phases.put(DEFAULT_PHASE, new ArrayList<>());
        rebuild();
    }

    public void register(T listener) {
        register(DEFAULT_PHASE, listener);
    }

    public void register(class_2960 phase, T listener) {
        phases.computeIfAbsent(phase, p -> new ArrayList<>()).add(listener);
        rebuild();
    }

    /** Runs the listeners of {@code later} after those of {@code first}. */
    public void addPhaseOrdering(class_2960 first, class_2960 later) {
        List<T> moved = phases.remove(later);
        Map<class_2960, List<T>> ordered = new LinkedHashMap<>();
        phases.forEach((phase, listeners) -> {
            ordered.put(phase, listeners);
            if (phase.equals(first)) ordered.put(later, moved != null ? moved : new ArrayList<>());
        });
        ordered.putIfAbsent(later, moved != null ? moved : new ArrayList<>());
        phases.clear();
        phases.putAll(ordered);
        rebuild();
    }

    public T invoker() {
        return invoker;
    }

    private void rebuild() {
        List<T> all = new ArrayList<>();
        phases.values().forEach(all::addAll);
        invoker = invokerFactory.apply(all);
    }
}
