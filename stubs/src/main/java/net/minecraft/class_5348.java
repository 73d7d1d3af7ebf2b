// Stand-in for Minecraft's StringVisitable (class_5348): only what this project calls.
package net.minecraft;

import java.util.List;
import java.util.Optional;

public interface class_5348 {
    /** Calls the visitor with each styled piece in order; stops at the first non-empty result. */
    <T> Optional<T> method_27658(class_5348.class_5246<T> visitor, class_2583 style);  // visit

    static class_5348 method_29430(String text) {  // plain
        return new class_5348() {
            @Override
            public <T> Optional<T> method_27658(class_5246<T> visitor, class_2583 style) { return visitor.accept(style, text); }
        };
    }

    static class_5348 method_29433(class_5348... parts) {  // concat
        return new class_5348() {
            @Override
            public <T> Optional<T> method_27658(class_5246<T> visitor, class_2583 style) {
                for (class_5348 part : List.of(parts)) {
                    Optional<T> result = part.method_27658(visitor, style);
                    if (result.isPresent()) return result;
                }
                return Optional.empty();
            }
        };
    }

    default String getString() {
        StringBuilder out = new StringBuilder();
        method_27658((style, s) -> { out.append(s); return Optional.empty(); }, class_2583.field_24360);
        return out.toString();
    }

    // Visitor
    public static interface class_5246<T> {
        Optional<T> accept(class_2583 style, String text);
    }
}
