// Stand-in for Minecraft's player.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

public class Player
{
    private final GameProfile profile;

    public Player(final GameProfile profile)
    {
        this.profile = profile;
    }

    public GameProfile getGameProfile()
    {
        return profile;
    }
}
