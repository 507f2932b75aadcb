// Stand-in for Jade, not the real thing.
package snownee.jade.api;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;

public interface IWailaClientRegistration {
    void registerEntityComponent(IEntityComponentProvider provider, Class<? extends Entity> entityClass);

    void addConfig(Identifier key, Enum<?> defaultValue);
}
