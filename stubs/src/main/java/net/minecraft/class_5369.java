// Stand-in for Minecraft's ResourcePackOrganizer (class_5369): only what this project calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Stream;

public class class_5369 {
    private final class_3283 manager;
    private final List<class_3288> enabledPacks;  // highest priority first
    private final List<class_3288> disabledPacks;
    private final Runnable updateCallback;
    private final Function<class_3288, class_2960> iconIdSupplier;
    private final Consumer<class_3283> applier;

    public class_5369(Runnable updateCallback, Function<class_3288, class_2960> iconIdSupplier, class_3283 manager, Consumer<class_3283> applier) {
        this.updateCallback = updateCallback;
        this.iconIdSupplier = iconIdSupplier;
        this.manager = manager;
        this.applier = applier;
        this.enabledPacks = new ArrayList<>(manager.enabledProfiles());
        Collections.reverse(enabledPacks);
        this.disabledPacks = new ArrayList<>(manager.profiles());
        this.disabledPacks.removeIf(p -> enabledPacks.stream().anyMatch(e -> e.method_14463().equals(p.method_14463())));
    }

    public Stream<class_5371> method_29639() { return disabledPacks.stream().map(p -> new class_5371(p, false)); }  // getDisabledPacks
    public Stream<class_5371> method_29643() { return enabledPacks.stream().map(p -> new class_5371(p, true)); }  // getEnabledPacks

    public void method_29642() {  // apply
        List<String> names = new ArrayList<>();
        for (int i = enabledPacks.size() - 1; i >= 0; i--) names.add(enabledPacks.get(i).method_14463());
        manager.setEnabledProfiles(names);
        applier.accept(manager);
    }

    public void method_29981() {  // refresh: rescans the folder; packs gone are dropped
        manager.method_14445();
        List<String> known = manager.profiles().stream().map(class_3288::method_14463).toList();
        enabledPacks.removeIf(p -> !known.contains(p.method_14463()));
        disabledPacks.clear();
        for (class_3288 p : manager.profiles()) {
            if (enabledPacks.stream().noneMatch(e -> e.method_14463().equals(p.method_14463()))) disabledPacks.add(p);
        }
    }

    public class class_5371 {  // Pack
        private final class_3288 profile;
        private final boolean enabled;

        class_5371(class_3288 profile, boolean enabled) {
            this.profile = profile;
            this.enabled = enabled;
        }

        private List<class_3288> current() { return enabled ? enabledPacks : disabledPacks; }

        /** Moves the pack to the other list: an enabled pack goes on top (first), a disabled one to the end. */
        private void toggle() {
            current().remove(profile);
            if (enabled) disabledPacks.add(profile); else enabledPacks.add(0, profile);
            updateCallback.run();
        }

        private void move(int offset) {
            List<class_3288> list = current();
            int i = list.indexOf(profile);
            list.remove(i);
            list.add(i + offset, profile);
            updateCallback.run();
        }

        public class_3281 method_29648() { return profile.compatibility(); }  // getCompatibility
        public class_2561 method_29650() { return profile.displayName(); }  // getDisplayName
        public class_2561 method_29651() { return profile.description(); }  // getDescription
        public class_2561 method_29653() { return profile.description(); }  // getDecoratedDescription
        public void method_29656() { if (!enabled) toggle(); }  // enable
        public void method_29657() { if (enabled && !profile.isAlwaysEnabled()) toggle(); }  // disable
        public void method_29658() { if (method_29663()) move(-1); }  // moveTowardStart
        public void method_29659() { if (method_29664()) move(1); }  // moveTowardEnd
        public boolean method_29661() { return !enabled; }  // canBeEnabled
        public boolean method_29662() { return enabled && !profile.isAlwaysEnabled(); }  // canBeDisabled

        public boolean method_29663() {  // canMoveTowardStart
            List<class_3288> list = current();
            int i = list.indexOf(profile);
            return enabled && !profile.isPinned() && i > 0 && !list.get(i - 1).isPinned();
        }

        public boolean method_29664() {  // canMoveTowardEnd
            List<class_3288> list = current();
            int i = list.indexOf(profile);
            return enabled && !profile.isPinned() && i >= 0 && i < list.size() - 1 && !list.get(i + 1).isPinned();
        }

        public class_2960 method_30286() { return iconIdSupplier.apply(profile); }  // getIconId
        public String method_48276() { return profile.method_14463(); }  // getName
    }
}
