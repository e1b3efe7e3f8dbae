/*
 * Hooks the client side of the mod into Forge events. Client setup runs the client initializer and
 * binds the charger and upgrade-station menus to their screens. Other listeners register the
 * charge key, particle providers, a jetpack layer on player renderers and the two machine block
 * entity renderers. attach only adds listeners; each piece of work happens when Forge posts the
 * matching event.
 */
package dev.prireno;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

final class NeoClientHooks {
    /**
     * Default binding is R in the mod's own key category; the mapping is registered
     * in keys().
     */
    static final KeyMapping CHARGE = new KeyMapping(
            "key.prireno.charge",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_R,
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath("prireno", "main"))
    );

    /**
     * Only the setup listener is attached through the given mod bus group; the other four use each
     * event's static BUS.
     */
    static void attach(BusGroup modBus) {
        FMLClientSetupEvent.getBus(modBus).addListener(NeoClientHooks::setup);
        RegisterKeyMappingsEvent.BUS.addListener(NeoClientHooks::keys);
        RegisterParticleProvidersEvent.BUS.addListener(NeoClientHooks::particles);
        EntityRenderersEvent.AddLayers.BUS.addListener(NeoClientHooks::layers);
        EntityRenderersEvent.RegisterRenderers.BUS.addListener(NeoClientHooks::renderers);
    }

    private static void setup(FMLClientSetupEvent event) {
        // enqueueWork runs the body on the main thread after the parallel setup phase instead of
        // on a setup worker thread.
        event.enqueueWork(() -> {
            new PrirenoClient().onInitializeClient();
            MenuScreens.register(UpgradeStationRegistry.SCREEN, UpgradeStationScreen::new);
            MenuScreens.register(ChargerRegistry.SCREEN, ChargerScreen::new);
        });
    }

    private static void keys(RegisterKeyMappingsEvent event) {
        event.register(CHARGE);
    }

    private static void particles(RegisterParticleProvidersEvent event) {
        DownwashEffects.register(event);
        event.registerSpriteSet(Prireno.EXHAUST_SMOKE, ExhaustSmokeParticle.Factory::new);
    }

    private static void layers(EntityRenderersEvent.AddLayers event) {
        // There is one player renderer per model type, so the layer is added to each to show the
        // jetpack on every skin shape.
        for (PlayerModelType skin : event.getModelTypes()) {
            EntityRenderer<? extends Player, ?> renderer = event.getPlayerRenderer(skin);
            // The Object cast lets the pattern match against AvatarRenderer whatever the declared
            // generic type is; renderers of other classes get no layer.
            if ((Object) renderer instanceof AvatarRenderer avatarRenderer) {
                avatarRenderer.addLayer(new JetpackFeature((RenderLayerParent) avatarRenderer));
            }
        }
    }

    private static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(UpgradeStationRegistry.ENTITY, UpgradeStationRenderer::new);
        event.registerBlockEntityRenderer(ChargerRegistry.ENTITY, ChargerRenderer::new);
    }

    private NeoClientHooks() {}
}
