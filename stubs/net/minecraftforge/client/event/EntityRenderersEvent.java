// Stand-in for Forge's net.minecraftforge.client.event.EntityRenderersEvent (not the real class): renderer and layer registration.
package net.minecraftforge.client.event;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class EntityRenderersEvent {
    private EntityRenderersEvent() {}

    public static final class RegisterRenderers {
        public static final EventBus<RegisterRenderers> BUS = EventBus.create();

        public RegisterRenderers() {}

        public <T extends BlockEntity, S extends BlockEntityRenderState> void registerBlockEntityRenderer(
                BlockEntityType<? extends T> type, BlockEntityRendererProvider<T, S> provider) {
            BlockEntityRenderers.register(type, provider);
        }
    }

    /** Built with fresh player renderers (one per skin type), which the game then uses. */
    public static final class AddLayers {
        public static final EventBus<AddLayers> BUS = EventBus.create();
        /**
         * Unlike Forge, whose AddLayers receives the player renderers the game has already built,
         * this stub builds its own map through EntityRenderers when the event is constructed.
         */
        private final Map<PlayerModelType, AvatarRenderer> players = EntityRenderers.createPlayerRenderers();

        public AddLayers() {}

        public Set<PlayerModelType> getModelTypes() {
            return players.keySet();
        }

        public EntityRenderer<? extends Player, ?> getPlayerRenderer(PlayerModelType type) {
            return players.get(type);
        }
    }
}
