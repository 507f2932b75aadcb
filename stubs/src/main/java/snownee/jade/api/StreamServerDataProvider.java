// Stand-in for Jade, not the real thing.
package snownee.jade.api;

import java.util.Optional;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public interface StreamServerDataProvider<T extends EntityAccessor, D> {
    Identifier getUid();

    StreamCodec<RegistryFriendlyByteBuf, D> streamCodec();

    D streamData(T accessor);

    default Optional<D> decodeFromData(T accessor) {
        byte[] data = accessor.getServerData(getUid());
        if (data == null) return Optional.empty();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        buf.writeBytes(data);
        return Optional.of(streamCodec().decode(buf));
    }
}
