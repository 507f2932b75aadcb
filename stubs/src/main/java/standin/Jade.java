// Stand-in for Jade, not the real thing: registrations, config, and the tooltip with server data sent as bytes.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.StreamServerDataProvider;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.ui.Element;

public final class Jade implements IWailaCommonRegistration, IWailaClientRegistration, IPluginConfig {
    public static final Jade INSTANCE = new Jade();

    private final Map<StreamServerDataProvider<EntityAccessor, ?>, Class<? extends Entity>> dataProviders = new LinkedHashMap<>();
    private final Map<IEntityComponentProvider, Class<? extends Entity>> components = new LinkedHashMap<>();
    private final Map<Identifier, Enum<?>> config = new HashMap<>();
    /** A server without the mod sends no data. */
    public boolean serverHasMod = true;

    @Override
    public void registerEntityDataProvider(StreamServerDataProvider<EntityAccessor, ?> provider, Class<? extends Entity> entityClass) {
        dataProviders.put(provider, entityClass);
    }

    @Override
    public void registerEntityComponent(IEntityComponentProvider provider, Class<? extends Entity> entityClass) {
        components.put(provider, entityClass);
    }

    @Override
    public void addConfig(Identifier key, Enum<?> defaultValue) {
        config.putIfAbsent(key, defaultValue);
    }

    /** The user changes an option. */
    public void setConfig(Identifier key, Enum<?> value) {
        config.put(key, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Enum<T>> T getEnum(Identifier key) {
        return (T) config.get(key);
    }

    /**
     * Unlike Jade, which asks the server for entity data over the network, this runs each matching
     * data provider in the same process, encodes its result to bytes and passes them straight to
     * the tooltip components.
     */
    public Tooltip tooltip(Minecraft mc) {
        Tooltip tooltip = new Tooltip();
        Entity entity = mc.crosshairPickEntity;
        if (entity == null) return tooltip;
        Map<Identifier, byte[]> sent = new HashMap<>();
        if (serverHasMod) {
            dataProviders.forEach((provider, type) -> {
                // The provider gets an accessor that holds no server data.
                if (type.isInstance(entity)) serve(provider, new EntityAccessor(entity, mc.player, Map.of()), sent);
            });
        }
        EntityAccessor accessor = new EntityAccessor(entity, mc.player, sent);
        components.forEach((component, type) -> {
            if (type.isInstance(entity)) component.appendTooltip(tooltip, accessor, this);
        });
        return tooltip;
    }

    private static <D> void serve(StreamServerDataProvider<EntityAccessor, D> provider, EntityAccessor accessor, Map<Identifier, byte[]> sent) {
        D data = provider.streamData(accessor);
        if (data == null) return;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        provider.streamCodec().encode(buf, data);
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        sent.put(provider.getUid(), bytes);
    }

    /** Lines of elements that print as text. */
    public static final class Tooltip implements ITooltip {
        public final List<List<Element>> lines = new ArrayList<>();

        @Override
        public void add(Element element) {
            lines.add(new ArrayList<>(List.of(element)));
        }

        @Override
        public void append(Element element) {
            if (lines.isEmpty()) add(element);
            else lines.get(lines.size() - 1).add(element);
        }

        /** The printed lines that hold any text. */
        public List<String> text() {
            // Jade draws each element, but here an element that prints as empty text, such as a
            // spacer, is left out, and so is any line left with no text.
            return lines.stream()
                    .map(line -> line.stream().map(Element::toString).filter(s -> !s.isEmpty()).collect(Collectors.joining(" ")))
                    .filter(s -> !s.isEmpty()).toList();
        }

        @Override
        public String toString() {
            return String.join("\n", text());
        }
    }
}
