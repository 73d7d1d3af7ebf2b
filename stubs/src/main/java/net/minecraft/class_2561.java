// Stand-in for Minecraft's Text (class_2561): only what this project calls.
package net.minecraft;

import java.util.List;
import java.util.Optional;

public interface class_2561 extends class_5348 {
    class_7417 method_10851();  // getContent
    List<class_2561> method_10855();  // getSiblings
    class_2583 method_10866();  // getStyle

    default class_5250 method_27661() {  // copy
        class_5250 copy = new class_5250(method_10851());
        copy.method_10862(method_10866());
        method_10855().forEach(copy::method_10852);
        return copy;
    }

    default class_5481 method_30937() { return this::getString; }  // asOrderedText

    @Override
    default <T> Optional<T> method_27658(class_5348.class_5246<T> visitor, class_2583 parent) {
        class_2583 style = method_10866().withParent(parent);
        Optional<T> result = visitor.accept(style, method_10851().asString());
        if (result.isPresent()) return result;
        for (class_2561 sibling : method_10855()) {
            result = sibling.method_27658(visitor, style);
            if (result.isPresent()) return result;
        }
        return Optional.empty();
    }

    static class_5250 method_43469(String key, Object... args) { return new class_5250(new class_2588(key, args)); }  // translatable
    static class_5250 method_43470(String text) { return new class_5250(new class_5250.Literal(text)); }  // literal
    static class_5250 method_43471(String key) { return new class_5250(new class_2588(key, new Object[0])); }  // translatable
    static class_5250 method_43473() { return method_43470(""); }  // empty

    // Serializer
    public static class class_2562 {
        public static String method_10867(class_2561 arg0) { return null; }  // toJson
        public static class_5250 method_10877(String arg0) { return null; }  // fromJson
    }
}
