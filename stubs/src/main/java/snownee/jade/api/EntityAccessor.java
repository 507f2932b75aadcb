// Stand-in for Jade, not the real thing.
package snownee.jade.api;

import java.util.Map;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class EntityAccessor {
    private final Entity entity;
    private final Player player;
    private final Map<Identifier, byte[]> serverData;

    public EntityAccessor(Entity entity, Player player, Map<Identifier, byte[]> serverData) {
        this.entity = entity;
        this.player = player;
        this.serverData = serverData;
    }

    public Entity getEntity() {
        return entity;
    }

    public Player getPlayer() {
        return player;
    }

    public byte[] getServerData(Identifier providerUid) {
        return serverData.get(providerUid);
    }
}
