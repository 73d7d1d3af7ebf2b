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
    /** Text as JSON, in the game's form: text or translate/with, color, bold, italic, underlined, strikethrough, obfuscated, font, extra. */
    public static class class_2562 {
        public static String method_10867(class_2561 text) { return text == null ? null : toTree(text).toString(); }  // toJson

        public static class_5250 method_10877(String json) {  // fromJson
            com.google.gson.JsonElement tree = com.google.gson.JsonParser.parseString(json);
            return tree.isJsonNull() ? null : fromTree(tree);
        }

        private static com.google.gson.JsonElement toTree(class_2561 text) {
            com.google.gson.JsonObject o = new com.google.gson.JsonObject();
            if (text.method_10851() instanceof class_2588 t) {
                o.addProperty("translate", t.method_11022());
                if (t.method_11023().length > 0) {
                    com.google.gson.JsonArray with = new com.google.gson.JsonArray();
                    for (Object arg : t.method_11023()) {
                        if (arg instanceof class_2561 a) with.add(toTree(a));
                        else with.add(String.valueOf(arg));
                    }
                    o.add("with", with);
                }
            } else {
                o.addProperty("text", text.method_10851().asString());
            }
            class_2583 st = text.method_10866();
            if (st.color != null) o.addProperty("color", String.format("#%06X", st.color.rgb));
            if (st.bold != null) o.addProperty("bold", st.bold);
            if (st.italic != null) o.addProperty("italic", st.italic);
            if (st.underlined != null) o.addProperty("underlined", st.underlined);
            if (st.strikethrough != null) o.addProperty("strikethrough", st.strikethrough);
            if (st.obfuscated != null) o.addProperty("obfuscated", st.obfuscated);
            if (st.font != null) o.addProperty("font", st.font.toString());
            if (!text.method_10855().isEmpty()) {
                com.google.gson.JsonArray extra = new com.google.gson.JsonArray();
                text.method_10855().forEach(sibling -> extra.add(toTree(sibling)));
                o.add("extra", extra);
            }
            return o;
        }

        private static class_5250 fromTree(com.google.gson.JsonElement e) {
            if (e.isJsonPrimitive()) return method_43470(e.getAsString());
            if (e.isJsonArray()) {
                class_5250 out = null;
                for (com.google.gson.JsonElement part : e.getAsJsonArray()) {
                    if (out == null) out = fromTree(part);
                    else out.method_10852(fromTree(part));
                }
                return out == null ? method_43473() : out;
            }
            com.google.gson.JsonObject o = e.getAsJsonObject();
            class_5250 out;
            if (o.has("translate")) {
                Object[] args = new Object[0];
                if (o.has("with")) {
                    com.google.gson.JsonArray with = o.getAsJsonArray("with");
                    args = new Object[with.size()];
                    for (int i = 0; i < args.length; i++) {
                        com.google.gson.JsonElement arg = with.get(i);
                        args[i] = arg.isJsonPrimitive() ? arg.getAsString() : fromTree(arg);
                    }
                }
                out = method_43469(o.get("translate").getAsString(), args);
            } else if (o.has("text")) {
                out = method_43470(o.get("text").getAsString());
            } else {
                throw new com.google.gson.JsonParseException("Don't know how to turn " + e + " into a Component");
            }
            class_2583 st = class_2583.field_24360;
            if (o.has("color")) {
                String c = o.get("color").getAsString();
                if (c.startsWith("#")) st = st.method_36139(Integer.parseInt(c.substring(1), 16));
            }
            if (o.has("bold")) st = st.method_10982(o.get("bold").getAsBoolean());
            if (o.has("italic")) st = st.method_10978(o.get("italic").getAsBoolean());
            if (o.has("underlined")) st = st.method_30938(o.get("underlined").getAsBoolean());
            if (o.has("strikethrough")) st = st.method_36140(o.get("strikethrough").getAsBoolean());
            if (o.has("obfuscated")) st = st.method_36141(o.get("obfuscated").getAsBoolean());
            if (o.has("font")) st = st.method_27704(new class_2960(o.get("font").getAsString()));
            out.method_10862(st);
            if (o.has("extra")) for (com.google.gson.JsonElement part : o.getAsJsonArray("extra")) out.method_10852(fromTree(part));
            return out;
        }
    }
}
