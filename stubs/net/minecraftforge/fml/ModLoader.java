// Stand-in for Forge's mod loader (FML; not the real class): plain host for the mod.
package net.minecraftforge.fml;

import java.lang.reflect.InvocationTargetException;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Does Forge's part of loading one mod. On the client, Minecraft.getInstance() must already exist
 * (key mappings go into its options). Afterwards CreativeModeTabs.tab(key).getDisplayItems()
 * holds what each tab was given.
 */
public final class ModLoader {
    private ModLoader() {
    }

    public static void load(Class<?> modClass) {
        if (!modClass.isAnnotationPresent(Mod.class)) {
            throw new IllegalArgumentException(modClass.getName() + " is not annotated with @Mod");
        }
        BusGroup modBus = BusGroup.create();
        construct(modClass, new FMLJavaModLoadingContext(modBus));

        // One event per registry, in load order (blocks before items).
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES) {
            RegisterEvent.getBus(modBus).post(new RegisterEvent(registry.key()));
        }
        // Tab contents are built once at load here, while Forge posts this event whenever a tab's
        // display items are rebuilt.
        for (ResourceKey<CreativeModeTab> key : CreativeModeTabs.tabKeys()) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(key);
            BuildCreativeModeTabContentsEvent.BUS.post(event);
            CreativeModeTabs.tab(key).setDisplayItems(event.getEntries());
        }

        if (FMLEnvironment.dist.isClient()) {
            FMLClientSetupEvent setup = new FMLClientSetupEvent();
            FMLClientSetupEvent.getBus(modBus).post(setup);
            setup.runEnqueuedWork();
            RegisterKeyMappingsEvent.BUS.post(new RegisterKeyMappingsEvent());
            RegisterParticleProvidersEvent.BUS.post(new RegisterParticleProvidersEvent());
            EntityRenderersEvent.RegisterRenderers.BUS.post(new EntityRenderersEvent.RegisterRenderers());
            EntityRenderersEvent.AddLayers.BUS.post(new EntityRenderersEvent.AddLayers());
        }
    }

    private static void construct(Class<?> modClass, FMLJavaModLoadingContext context) {
        try {
            // Only a public constructor taking the loading context is found here; Forge also
            // accepts a mod class with a no-argument constructor.
            modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException runtime) {
                throw runtime;
            }
            throw new IllegalStateException("Constructing " + modClass.getName() + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + modClass.getName(), e);
        }
    }
}
