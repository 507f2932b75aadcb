// Stand-in for Jade, not the real thing.
package snownee.jade.api;

import net.minecraft.world.entity.Entity;

public interface IWailaCommonRegistration {
    void registerEntityDataProvider(StreamServerDataProvider<EntityAccessor, ?> provider, Class<? extends Entity> entityClass);
}
