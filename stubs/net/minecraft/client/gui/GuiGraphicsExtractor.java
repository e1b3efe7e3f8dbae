// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphicsExtractor (not the real class): plain host for the mod.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * Records what a screen draws, with the current pose applied to every position, so a test can
 * read it back. There is no renderer behind it.
 */
public class GuiGraphicsExtractor {
    public record Fill(float x1, float y1, float x2, float y2, int color) {}
    public record Text(String text, float x, float y, float scale, int color, boolean shadow) {}
    public record Blit(RenderPipeline pipeline, Identifier texture, float x, float y, float u, float v,
                       int width, int height, int textureWidth, int textureHeight) {}
    public record DrawnItem(ItemStack stack, float x, float y) {}
    public record Tooltip(List<Component> lines, int x, int y) {}

    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<Fill> fills = new ArrayList<>();
    private final List<Text> texts = new ArrayList<>();
    private final List<Blit> blits = new ArrayList<>();
    private final List<DrawnItem> items = new ArrayList<>();
    private Tooltip tooltip;

    public GuiGraphicsExtractor() {
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    private Vector2f at(float x, float y) {
        return pose.transformPosition(x, y, new Vector2f());
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        Vector2f a = at(x1, y1), b = at(x2, y2);
        fills.add(new Fill(a.x, a.y, b.x, b.y, color));
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        Vector2f p = at(x, y);
        texts.add(new Text(text, p.x, p.y, pose.m00(), color, shadow));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
                     int width, int height, int textureWidth, int textureHeight) {
        Vector2f p = at(x, y);
        blits.add(new Blit(pipeline, texture, p.x, p.y, u, v, width, height, textureWidth, textureHeight));
    }

    public void item(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        Vector2f p = at(x, y);
        items.add(new DrawnItem(stack.copy(), p.x, p.y));
    }

    /** Only one tooltip is shown a frame; a later call replaces an earlier one. */
    public void setTooltipForNextFrame(Font font, Component text, int mouseX, int mouseY) {
        setComponentTooltipForNextFrame(font, List.of(text), mouseX, mouseY);
    }

    public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int mouseX, int mouseY) {
        tooltip = new Tooltip(List.copyOf(lines), mouseX, mouseY);
    }

    public List<Fill> fills() {
        return fills;
    }

    public List<Text> texts() {
        return texts;
    }

    /** The drawn texts' strings in drawing order. */
    public List<String> strings() {
        return texts.stream().map(Text::text).toList();
    }

    public List<Blit> blits() {
        return blits;
    }

    public List<DrawnItem> items() {
        return items;
    }

    /** The tooltip set this frame, or null. */
    public Tooltip tooltip() {
        return tooltip;
    }

    /** The tooltip's lines resolved to strings; empty when there is none. */
    public List<String> tooltipLines() {
        return tooltip == null ? List.of() : tooltip.lines().stream().map(Component::getString).toList();
    }
}
