// Stand-in for Minecraft's net.minecraft.client.Minecraft (not the real class): plain host for the mod.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.Connection;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.TickEvent;

/** The client: its player and level copy, options, screen, particles, sounds and the game tick. */
public final class Minecraft {
    private static Minecraft instance;
    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public final Options options = new Options();
    public final Gui gui = new Gui();
    public final Font font = new Font();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final GameRenderer gameRenderer;
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    public final MouseHandler mouseHandler = new MouseHandler(this);
    private final SoundManager soundManager = new SoundManager();
    private final Window window = new Window(1L);
    private ClientPacketListener connection;
    private IntegratedServer server;
    private boolean paused;
    private boolean windowActive = true;

    private Minecraft() {
        instance = this;
        gameRenderer = new GameRenderer(this);
    }

    public static Minecraft getInstance() {
        // Builds the client on first call, unlike the game, where getInstance only returns the
        // instance made at startup.
        return instance == null ? new Minecraft() : instance;
    }

    public SoundManager getSoundManager() { return soundManager; }
    public Window getWindow() { return window; }
    public ClientPacketListener getConnection() { return connection; }
    public IntegratedServer getSingleplayerServer() { return server; }
    /**
     * Always the player here, while the game keeps a separate camera entity.
     */
    public Entity getCameraEntity() { return player; }
    public boolean isPaused() { return paused; }
    public void setPaused(boolean paused) { this.paused = paused; }
    public boolean isWindowActive() { return windowActive; }
    public void setWindowActive(boolean active) { windowActive = active; }

    /** Closes the open screen (calling its removed()) and opens the new one at 320x240. */
    public void setScreen(Screen screen) {
        Screen old = gui.screen();
        gui.setScreen(screen);
        if (old != null) old.removed();
        // A fixed 320x240 size is used, where the game passes the window's scaled size.
        if (screen != null) screen.init(this, 320, 240);
    }

    /** Joins the client to a world of the integrated server. */
    public void joinWorld(IntegratedServer server, LocalPlayer player, ClientLevel level, Connection connection) {
        this.server = server;
        this.player = player;
        this.level = level;
        this.connection = new ClientPacketListener(connection);
        this.gameMode = new MultiPlayerGameMode(connection);
    }

    /** One game tick: the client's start event, its movement and effects, its end event, then the server. */
    public void tick() {
        TickEvent.ClientTickEvent.Pre.BUS.post(new TickEvent.ClientTickEvent.Pre());
        if (player != null && !paused) player.tick();
        if (level != null) level.tickBlockEntities();
        gameRenderer.tick();
        particleEngine.tick();
        soundManager.tick();
        if (gui.screen() != null) gui.screen().tick();
        TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post());
        if (server != null && !paused) {
            // The server ticks here on the client thread, unlike the game, where it runs on its
            // own thread.
            server.tickServer();
            if (level != null) level.setGameTime(server.getLevel(level.dimension()).getGameTime());
        }
    }
}
