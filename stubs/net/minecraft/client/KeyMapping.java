// Stand-in for Minecraft's net.minecraft.client.KeyMapping (not the real class): plain host for the mod.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

/** A named binding to a key or mouse button; presses are counted until consumed. */
public class KeyMapping {
    private final String name;
    private final InputConstants.Type type;
    private final int code;
    private final Category category;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int code, Category category) {
        this.name = name;
        this.type = type;
        this.code = code;
        this.category = category;
    }

    public String getName() { return name; }
    public Category getCategory() { return category; }
    public InputConstants.Key getKey() { return new InputConstants.Key(type, code); }
    public boolean matches(KeyEvent event) { return type == InputConstants.Type.KEYSYM && code == event.key(); }
    public boolean matchesMouse(MouseButtonEvent event) { return type == InputConstants.Type.MOUSE && code == event.button(); }
    public boolean isDown() { return down; }
    public void setDown(boolean down) { this.down = down; }
    public void click() { clickCount++; }

    /** A press holds the binding down and counts a click; a release lets it go; repeats change nothing. */
    public void act(int action) {
        if (action == GLFW.GLFW_PRESS) {
            down = true;
            click();
        } else if (action == GLFW.GLFW_RELEASE) {
            down = false;
        }
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public record Category(Identifier id) {
        public static final Category MOVEMENT = new Category(Identifier.withDefaultNamespace("movement"));

        public static Category register(Identifier id) { return new Category(id); }
    }
}
