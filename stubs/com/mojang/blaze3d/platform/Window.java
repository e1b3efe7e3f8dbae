// Stand-in for Mojang's com.mojang.blaze3d.platform.Window (not the real class): plain host for the mod.
package com.mojang.blaze3d.platform;

/** The game window, known by its handle; the stand-in opens no real window. */
public record Window(long handle) {
}
