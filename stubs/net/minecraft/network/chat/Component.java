// Stand-in for Minecraft's net.minecraft.network.chat.Component (not the real class): plain host for the mod.
package net.minecraft.network.chat;

/** Text: a literal or a translation key with arguments, resolved through Language. */
public interface Component {
    String getString();

    Style getStyle();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
