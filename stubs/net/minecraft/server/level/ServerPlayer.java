// Stand-in for Minecraft's online player.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.Set;

import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player
{
    /**
     * Null until teleportTo is called, unlike Minecraft, where a player always has a level.
     */
    private ServerLevel level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;

    public ServerPlayer(final GameProfile profile)
    {
        super(profile);
    }

    public ServerLevel level()
    {
        return level;
    }

    public double getX()
    {
        return x;
    }

    public double getY()
    {
        return y;
    }

    public double getZ()
    {
        return z;
    }

    public float getYRot()
    {
        return yRot;
    }

    public float getXRot()
    {
        return xRot;
    }

    public void teleportTo(final ServerLevel level, final double x, final double y, final double z,
        final Set<RelativeMovement> relative, final float yRot, final float xRot)
    {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }
}
