// Stand-in for Minecraft, not the real thing.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    /** The count (0 for an empty stack), then the item id. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of((buf, stack) -> {
        ByteBufCodecs.VAR_INT.encode(buf, stack.isEmpty() ? 0 : stack.count);
        // Components are not sent, unlike Minecraft, which also writes the component patch.
        if (!stack.isEmpty()) ByteBufCodecs.STRING_UTF8.encode(buf, stack.item.id());
    }, buf -> {
        int count = ByteBufCodecs.VAR_INT.decode(buf);
        return count == 0 ? EMPTY : new ItemStack(Items.byId(ByteBufCodecs.STRING_UTF8.decode(buf)), count);
    });

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public int getCount() {
        // Raw count here; Minecraft gives 0 for an empty stack.
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public boolean is(Item other) {
        return item == other;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public <T> ItemStack set(DataComponentType<T> type, T value) {
        components.put(type, value);
        return this;
    }

    public Component getHoverName() {
        return Component.literal(item.name());
    }
}
