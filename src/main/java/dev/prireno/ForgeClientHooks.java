/*
 * Wires the client side of the mod into Forge: attach() registers the item renderer right away and
 * subscribes handlers for client setup, key mappings, particle providers, player render layers and
 * block entity renderers. Client setup is taken from the given mod bus group, while the other
 * events are subscribed through their own static buses. Each handler only hands the mod's objects
 * to the event it receives, so nothing here takes effect until Forge posts those events.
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

public final class ForgeClientHooks {
    /**
     * Defaults to R in the prireno:main category. It only becomes bindable once keys() hands it
     * to the registration event.
     */
    static final KeyMapping CHARGE = new KeyMapping("key.prireno.charge", InputConstants.Type.KEYSYM,
            InputConstants.KEY_R, KeyMapping.Category.register(
                    Identifier.fromNamespaceAndPath("prireno", "main")));

    static void attach(BusGroup modBus) {
        JetpackItemRenderer.register();
        FMLClientSetupEvent.getBus(modBus).addListener(ForgeClientHooks::setup);
        RegisterKeyMappingsEvent.BUS.addListener(ForgeClientHooks::keys);
        RegisterParticleProvidersEvent.BUS.addListener(ForgeClientHooks::particles);
        EntityRenderersEvent.AddLayers.BUS.addListener(ForgeClientHooks::layers);
        EntityRenderersEvent.RegisterRenderers.BUS.addListener(ForgeClientHooks::renderers);
    }

    private static void setup(FMLClientSetupEvent event) {
        // Queued work runs later on the main thread rather than on the parallel setup thread, so
        // client init and the screen bindings for both machine menus happen together there.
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
        // Each player model type has its own renderer, so the jetpack layer is added once per
        // type; any renderer that is not an AvatarRenderer is skipped and gets no layer.
        for (PlayerModelType skin : event.getModelTypes()) {
            EntityRenderer<? extends Player, ?> renderer = event.getPlayerRenderer(skin);
            if ((Object) renderer instanceof AvatarRenderer player) {
                player.addLayer(new JetpackFeature((RenderLayerParent) player));
            }
        }
    }

    private static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        // Binds the upgrade station and charger block entity types to their renderers.
        event.registerBlockEntityRenderer(UpgradeStationRegistry.ENTITY, UpgradeStationRenderer::new);
        event.registerBlockEntityRenderer(ChargerRegistry.ENTITY, ChargerRenderer::new);
    }

    private ForgeClientHooks() {}
}
