// Stand-in for Minecraft's net.minecraft.client.renderer.entity.state.AvatarRenderState (not the real class): a player's snapshot.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

public class AvatarRenderState {
    public ItemStack chestEquipment = ItemStack.EMPTY;
    public float ageInTicks;
    public boolean isInvisible;
    public HumanoidArm mainArm = HumanoidArm.RIGHT;
    /** Body yaw in degrees; head yaw relative to the body and head pitch, in degrees. */
    public float bodyRot;
    public float yRot;
    public float xRot;
    public float scale = 1F;
    /** Packed light: block light << 4 | sky light << 20. */
    public int lightCoords;
}
