// Stand-in for Forge's net.minecraftforge.client.event.RegisterParticleProvidersEvent (not the real class): plain host for the mod.
package net.minecraftforge.client.event;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraftforge.eventbus.api.bus.EventBus;

/** Posted once on the client; registers particle providers in Minecraft's particle engine. */
public class RegisterParticleProvidersEvent {
    public static final EventBus<RegisterParticleProvidersEvent> BUS = EventBus.create();

    /** Sprites from assets/<ns>/particles/<path>.json "textures", else one named after the type. */
    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type,
            ParticleEngine.SpriteParticleRegistration<T> registration) {
        Identifier id = Objects.requireNonNull(BuiltInRegistries.PARTICLE_TYPE.getKey(type), "unregistered particle type");
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        String file = "/assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json";
        // Read from the classpath at registration, unlike Minecraft, which fills sprite sets on
        // resource reload.
        try (InputStream in = RegisterParticleProvidersEvent.class.getResourceAsStream(file)) {
            if (in != null) {
                JsonArray textures = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonArray("textures");
                for (JsonElement texture : textures == null ? new JsonArray() : textures) {
                    String name = texture.getAsString();
                    sprites.add(new TextureAtlasSprite(name.contains(":") ? Identifier.parse(name)
                            : Identifier.withDefaultNamespace(name)));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (sprites.isEmpty()) {
            sprites.add(new TextureAtlasSprite(id));
        }
        Minecraft.getInstance().particleEngine.register(type, registration.create(new Sprites(List.copyOf(sprites))));
    }

    private record Sprites(List<TextureAtlasSprite> list) implements SpriteSet {
        @Override
        public TextureAtlasSprite get(int age, int lifetime) {
            int last = list.size() - 1;
            // Age 5 of 10 with three sprites picks index 5*2/10 = 1; here the index is clamped and
            // a non-positive lifetime gives the last sprite, where Minecraft's sprite set divides
            // unchecked.
            return list.get(lifetime <= 0 ? last : Math.min(last, Math.max(0, age * last / lifetime)));
        }

        @Override
        public TextureAtlasSprite get(RandomSource random) {
            return list.get(random.nextInt(list.size()));
        }
    }
}
