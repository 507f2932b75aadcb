// Stand-in for Minecraft, not the real thing.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public final class Items {
    private static final Map<String, Item> BY_ID = new HashMap<>();
    public static final Item EMERALD = register("emerald", "Emerald");
    public static final Item BOOK = register("book", "Book");
    public static final Item ENCHANTED_BOOK = register("enchanted_book", "Enchanted Book");
    public static final Item PAPER = register("paper", "Paper");
    public static final Item BOOKSHELF = register("bookshelf", "Bookshelf");
    public static final Item IRON_SWORD = register("iron_sword", "Iron Sword");

    private static Item register(String id, String name) {
        Item item = new Item(id, name);
        BY_ID.put(id, item);
        return item;
    }

    public static Item byId(String id) {
        Item item = BY_ID.get(id);
        // Throws on an unknown id, where Minecraft's item registry gives air.
        if (item == null) throw new IllegalArgumentException("Unknown item " + id);
        return item;
    }
}
