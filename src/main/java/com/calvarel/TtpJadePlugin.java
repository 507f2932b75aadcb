/*
 * Adds a Jade tooltip section listing the trades of a hovered villager. On the server side,
 * streamData reads the offers, the player's reputation and Hero of the Village level. It sorts the
 * offers with enchanted books first and each group by name ignoring case, skips indices marked
 * hidden, and sends a VillagerData record in which buildEntry has worked out each first-cost
 * count. On the client, appendTooltip decodes that record or, when it is absent or empty, builds
 * entries the same way from TradeCache offers. It then renders one row per trade, styled by the
 * exhausted-trade config.
 */
package com.calvarel;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.gossip.GossipContainer;
import net.minecraft.world.entity.ai.gossip.GossipType;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.StreamServerDataProvider;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.ui.JadeUI;

/**
 * Jade integration that displays villager trade offers on hover.
 *
 * Architecture:
 * - StreamServerDataProvider on Villager: server reads merchant offers from the Villager
 *   entity server-side, builds a simplified VillagerData record (with all trade logic
 *   pre-computed: demand, reputation, hero discounts, enchantment labels, sort order),
 *   and streams it to the client.
 * - IEntityComponentProvider on Villager: client reads VillagerData (or falls back to
 *   TradeCache) and renders it as Jade UI elements: [costA][+costB] → [enchant] [result].
 */
@WailaPlugin
@Environment(EnvType.CLIENT)
public class TtpJadePlugin implements IWailaPlugin {

    /**
     * Jade tells the data provider and the client component apart by these two ids.
     */
    private static final Identifier UID_SERVER = Identifier.fromNamespaceAndPath("tooltippro", "villager_server");
    private static final Identifier UID_CLIENT = Identifier.fromNamespaceAndPath("tooltippro", "villager_trades");

    /**
     * Jade's own progress-bar sprites, drawn fully filled to form the arrow between costs and
     * result.
     */
    private static final Identifier ARROW_BASE = Identifier.fromNamespaceAndPath("jade", "progress_base");
    private static final Identifier ARROW_FILL = Identifier.fromNamespaceAndPath("jade", "progress");

    /**
     * Config key for how out-of-stock trades appear; registerClient gives it RED_TEXT as the
     * default.
     */
    private static final Identifier CFG_EXHAUSTED = Identifier.fromNamespaceAndPath("tooltippro", "exhausted_trades");

    /**
     * Width of the leading spacer, which sets the tooltip's minimum width that the flexible
     * spacers in each row spread into.
     */
    private static final int MIN_TOOLTIP_WIDTH = 160;

    /**
     * HIDDEN leaves exhausted rows out; RED_TEXT shows them with red counts, a red cross instead
     * of the arrow and a red label.
     */
    public enum ExhaustedMode {
        HIDDEN, RED_TEXT
    }

    // ===================== Data Model =====================

    /**
     * Pre-computed trade entry with all display data ready.
     * Server computes the cost A count and enchantment label;
     * client just renders.
     */
    public record TradeEntry(
        ItemStack costA,
        int costACount,
        ItemStack costB,
        ItemStack result,
        String enchLabel,
        boolean exhausted
    ) {
        /**
         * Fields are written and read in this order, and the optional item codec allows empty
         * stacks such as a missing second cost, so the field list, the codec and the constructor
         * must change together.
         */
        static final StreamCodec<RegistryFriendlyByteBuf, TradeEntry> STREAM_CODEC = StreamCodec.composite(
            ItemStack.OPTIONAL_STREAM_CODEC, TradeEntry::costA,
            ByteBufCodecs.VAR_INT, TradeEntry::costACount,
            ItemStack.OPTIONAL_STREAM_CODEC, TradeEntry::costB,
            ItemStack.OPTIONAL_STREAM_CODEC, TradeEntry::result,
            ByteBufCodecs.STRING_UTF8, TradeEntry::enchLabel,
            ByteBufCodecs.BOOL, TradeEntry::exhausted,
            TradeEntry::new
        );
    }

    public record VillagerData(List<TradeEntry> trades, int reputation) {
        /**
         * Trades go out as a length-prefixed list of TradeEntry values, followed by the reputation
         * as a var int.
         */
        static final StreamCodec<RegistryFriendlyByteBuf, VillagerData> STREAM_CODEC = StreamCodec.composite(
            TradeEntry.STREAM_CODEC.apply(ByteBufCodecs.list()), VillagerData::trades,
            ByteBufCodecs.VAR_INT, VillagerData::reputation,
            VillagerData::new
        );
    }

    // ===================== Registration =====================

    @Override
    public void register(@NonNull IWailaCommonRegistration registration) {
        // The server provider is attached to every Villager entity.
        registration.registerEntityDataProvider(VillagerProvider.INSTANCE, Villager.class);
    }

    @Override
    public void registerClient(@NonNull IWailaClientRegistration registration) {
        registration.registerEntityComponent(VillagerProvider.Client.INSTANCE, Villager.class);
        registration.addConfig(CFG_EXHAUSTED, ExhaustedMode.RED_TEXT);
    }

    // ===================== Server Provider =====================

    public static class VillagerProvider implements StreamServerDataProvider<EntityAccessor, VillagerData> {

        /**
         * Single shared instance; the client component also uses it to decode the streamed data.
         */
        public static final VillagerProvider INSTANCE = new VillagerProvider();

        @Override
        public @NonNull Identifier getUid() {
            return UID_SERVER;
        }

        @Override
        public @NonNull StreamCodec<RegistryFriendlyByteBuf, VillagerData> streamCodec() {
            return VillagerData.STREAM_CODEC;
        }

        // ---- Server side ----

        @Override
        public @Nullable VillagerData streamData(EntityAccessor accessor) {
            Villager villager = (Villager) accessor.getEntity();
            MerchantOffers offers = villager.getOffers();
            // With no offers nothing is sent, and the client falls back to TradeCache.
            if (offers.isEmpty()) return null;

            Player player = accessor.getPlayer();
            UUID playerUUID = player.getUUID();
            int offerCount = offers.size();

            // -- Reputation (server-side only) --
            GossipContainer gossips = villager.getGossips();
            // Each of the five gossip types is queried separately and summed; the total can be
            // negative, and buildEntry turns a positive total into a lower price.
            int reputation = gossips.getReputation(playerUUID, t -> t == GossipType.MAJOR_POSITIVE)
                    + gossips.getReputation(playerUUID, t -> t == GossipType.MINOR_POSITIVE)
                    + gossips.getReputation(playerUUID, t -> t == GossipType.TRADING)
                    + gossips.getReputation(playerUUID, t -> t == GossipType.MINOR_NEGATIVE)
                    + gossips.getReputation(playerUUID, t -> t == GossipType.MAJOR_NEGATIVE);

            // -- Hero of the Village effect (player-specific) --
            int heroAmplifier = -1;
            // heroAmplifier stays -1 without the effect, which buildEntry reads as no discount.
            MobEffectInstance heroEffect = player.getEffect(MobEffects.HERO_OF_THE_VILLAGE);
            if (heroEffect != null) {
                heroAmplifier = heroEffect.getAmplifier();
            }

            // -- Pre-compute sort keys (enchantment name + level, or item hover name) --
            String[] sortKeys = new String[offerCount];
            for (int i = 0; i < offerCount; i++) {
                // Keys are computed once per offer so the comparators below do not rebuild them on
                // every comparison.
                sortKeys[i] = getSortKey(offers.get(i).getResult());
            }

            // -- Sort indices: enchanted books first (alphabetical by "Name Level"), then others (alphabetical by item name) --
            List<Integer> enchanted = new ArrayList<>();
            List<Integer> normal = new ArrayList<>();
            for (int i = 0; i < offerCount; i++) {
                // Enchanted books go into the first group whatever their name.
                if (offers.get(i).getResult().is(Items.ENCHANTED_BOOK)) {
                    enchanted.add(i);
                } else {
                    normal.add(i);
                }
            }
            // List.sort is stable, so offers with equal keys keep their original relative order.
            enchanted.sort((a, b) -> sortKeys[a].compareToIgnoreCase(sortKeys[b]));
            normal.sort((a, b) -> sortKeys[a].compareToIgnoreCase(sortKeys[b]));

            // -- Build trade list --
            List<TradeEntry> trades = new ArrayList<>(offerCount);
            // Process sorted order
            for (int idx : enchanted) {
                // Hidden marks are positions in the unsorted offer list, so they follow the offer
                // rather than its displayed row.
                if (TradeVisibilityState.isHidden(idx)) continue;
                trades.add(buildEntry(offers.get(idx), reputation, heroAmplifier));
            }
            for (int idx : normal) {
                if (TradeVisibilityState.isHidden(idx)) continue;
                trades.add(buildEntry(offers.get(idx), reputation, heroAmplifier));
            }

            // trades is empty when every offer is hidden; the client only uses a non-empty list,
            // so it then falls back to TradeCache.
            return new VillagerData(trades, reputation);
        }

        /**
         * Builds a single TradeEntry with the computed cost A count,
         * enchantment label, and stock status.
         */
        private static TradeEntry buildEntry(MerchantOffer offer, int reputation, int heroAmplifier) {
            // Compute demand + reputation + hero adjustments
            ItemStack baseCostA = offer.getBaseCostA();
            int base = baseCostA.getCount();
            // Demand only raises the price, because a negative product is clamped to 0; e.g. base
            // 10, demand 4 and multiplier 0.05 give floor(2.0) = 2.
            int demandAdd = Math.max(0, Mth.floor(base * offer.getDemand() * offer.getPriceMultiplier()));

            int repAdd = 0;
            if (reputation != 0) {
                // Positive reputation lowers the count, e.g. 20 at multiplier 0.05 gives
                // -floor(1.0) = -1; floor rounds down, so -30 gives -floor(-1.5) = +2.
                repAdd = -Mth.floor(reputation * offer.getPriceMultiplier());
            }

            int heroAdd = 0;
            if (heroAmplifier >= 0) {
                // The discount grows by 0.0625 per amplifier level: amplifier 0 gives 30%,
                // amplifier 1 gives 36.25%.
                double discount = 0.3 + 0.0625 * heroAmplifier;
                // At least one item is always taken off; base 10 at amplifier 0 gives floor(3.0) =
                // 3, and base 2 gives floor(0.6) = 0, raised to 1.
                heroAdd = -Math.max(1, (int) Math.floor(discount * base));
            }

            // E.g. 10 + 2 - 1 - 3 = 8; the sum is clamped so the shown count stays within 1 to 64.
            int finalCount = Mth.clamp(base + demandAdd + repAdd + heroAdd, 1, 64);

            // costA keeps the base stack; the client copies it and applies finalCount as its
            // count.
            return new TradeEntry(
                baseCostA,
                finalCount,
                offer.getCostB(),
                offer.getResult(),
                getEnchantmentLabel(offer.getResult()),
                offer.isOutOfStock()
            );
        }

        /**
         * Builds an entry from cached MerchantOffers (no server data available).
         */
        private static TradeEntry buildEntryFromCache(MerchantOffer offer) {
            // Use the offer's current cost A count directly
            return new TradeEntry(
                offer.getBaseCostA(),
                offer.getCostA().getCount(),
                offer.getCostB(),
                offer.getResult(),
                getEnchantmentLabel(offer.getResult()),
                offer.isOutOfStock()
            );
        }

        // ---- Client side ----

        public static class Client implements IEntityComponentProvider {

            public static final Client INSTANCE = new Client();

            @Override
            public void appendTooltip(@NonNull ITooltip tooltip, EntityAccessor accessor, @NonNull IPluginConfig config) {
                // Try provider data from server first
                VillagerData vd = VillagerProvider.INSTANCE.decodeFromData(accessor).orElse(null);
                List<TradeEntry> trades;
                // Server data is used only when it decodes and holds at least one trade; otherwise
                // offers from TradeCache are shown.
                if (vd != null && !vd.trades().isEmpty()) {
                    trades = vd.trades();
                } else {
                    // Fallback to cached MerchantOffers
                    Villager villager = (Villager) accessor.getEntity();
                    MerchantOffers cached = TradeCache.get(villager.getUUID());
                    // With no server trades and no cached offers, the tooltip gets nothing from
                    // this provider.
                    if (cached == null || cached.isEmpty()) return;

                    // Build sorted entries from cache
                    int offerCount = cached.size();
                    // Same grouping, sort and hidden-index filter as streamData, so both paths
                    // list trades in the same order.
                    String[] sortKeys = new String[offerCount];
                    for (int i = 0; i < offerCount; i++) {
                        sortKeys[i] = getSortKey(cached.get(i).getResult());
                    }
                    List<Integer> enchanted = new ArrayList<>();
                    List<Integer> normal = new ArrayList<>();
                    for (int i = 0; i < offerCount; i++) {
                        if (cached.get(i).getResult().is(Items.ENCHANTED_BOOK)) {
                            enchanted.add(i);
                        } else {
                            normal.add(i);
                        }
                    }
                    enchanted.sort((a, b) -> sortKeys[a].compareToIgnoreCase(sortKeys[b]));
                    normal.sort((a, b) -> sortKeys[a].compareToIgnoreCase(sortKeys[b]));
                    trades = new ArrayList<>(offerCount);
                    for (int idx : enchanted) {
                        if (TradeVisibilityState.isHidden(idx)) continue;
                        // Cached entries show the offer's current first-cost count instead of the
                        // adjusted count from buildEntry.
                        trades.add(VillagerProvider.buildEntryFromCache(cached.get(idx)));
                    }
                    for (int idx : normal) {
                        if (TradeVisibilityState.isHidden(idx)) continue;
                        trades.add(VillagerProvider.buildEntryFromCache(cached.get(idx)));
                    }
                }
                // The list can still be empty when every cached offer is hidden.
                if (trades.isEmpty()) return;

                ExhaustedMode exhaustedMode = config.getEnum(CFG_EXHAUSTED);
                boolean redText = exhaustedMode == ExhaustedMode.RED_TEXT;
                boolean hidden = exhaustedMode == ExhaustedMode.HIDDEN;

                // This spacer line comes before the trade rows and sets the minimum width that the
                // flexible spacers in each row expand into.
                tooltip.add(JadeUI.spacer(MIN_TOOLTIP_WIDTH, 0).flexGrow(1));

                for (TradeEntry trade : trades) {
                    // In HIDDEN mode, out-of-stock trades get no row at all.
                    if (trade.exhausted() && hidden) continue;

                    boolean applyRed = trade.exhausted() && redText;

                    // ---- Column 1: Cost A + Cost B ----
                    ItemStack costA = trade.costA().copy();
                    // The record's stack stays unchanged; only the copy gets the computed price as
                    // its count.
                    costA.setCount(trade.costACount());
                    // §c is the formatting code for red, applied to the count text of exhausted
                    // trades in red mode.
                    String countA = applyRed ? ("§c" + trade.costACount()) : String.valueOf(trade.costACount());
                    // add starts this trade's row; every later element of the same trade is
                    // appended to it.
                    tooltip.add(JadeUI.item(costA, 1.0f, countA).alignSelfCenter());

                    ItemStack costB = trade.costB();
                    // The second cost is optional, so an empty stack adds neither the item nor its
                    // gap.
                    if (!costB.isEmpty()) {
                        String countB = applyRed ? ("§c" + costB.getCount()) : String.valueOf(costB.getCount());
                        tooltip.append(JadeUI.spacer(2, 0));
                        tooltip.append(JadeUI.item(costB, 1.0f, countB).alignSelfCenter());
                    }

                    // ---- Column 2: Arrow ----
                    tooltip.append(JadeUI.spacer(4, 0).flexGrow(1));
                    // In red mode, exhausted trades show a red cross in place of the arrow.
                    if (applyRed) {
                        tooltip.append(JadeUI.text(Component.literal("✕").withStyle(ChatFormatting.RED)).alignSelfCenter());
                    } else {
                        // A fill of 1.0 draws the 11 by 8 progress bar in full so that it reads as
                        // an arrow.
                        tooltip.append(JadeUI.progress(1.0f, ARROW_BASE, ARROW_FILL, 11, 8, null, null).alignSelfCenter());
                    }

                    // ---- Column 3: Result item + enchantment name (vertically centered) ----
                    tooltip.append(JadeUI.spacer(4, 0).flexGrow(1));

                    // Enchantment name (after arrow, left side)
                    String enchLabel = trade.enchLabel();
                    // Only enchanted results get a label, drawn at 75% scale just left of the
                    // result item.
                    if (!enchLabel.isEmpty()) {
                        Component labelText = applyRed
                            ? Component.literal(enchLabel).withStyle(ChatFormatting.RED)
                            : Component.literal(enchLabel);
                        tooltip.append(JadeUI.text(labelText).scale(0.75f).alignSelfCenter());
                        tooltip.append(JadeUI.spacer(3, 0));
                    }

                    // Result item (rightmost)
                    ItemStack result = trade.result();
                    String countR = applyRed ? ("§c" + result.getCount()) : String.valueOf(result.getCount());
                    // The result count is turned red in the same way as the cost counts.
                    tooltip.append(JadeUI.item(result, 1.0f, countR).alignSelfCenter());
                }
            }

            @Override
            public @NonNull Identifier getUid() {
                return UID_CLIENT;
            }
        }
    }

    /**
     * Returns a string representing an enchantment: "Name Level".
     * For enchanted books, reads STORED_ENCHANTMENTS.
     * Returns empty string for non-enchanted items.
     */
    private static String getEnchantmentLabel(ItemStack stack) {
        // Books show only their first stored enchantment; other items list every enchantment
        // separated by commas, e.g. "Sharpness III, Unbreaking II".
        if (stack.is(Items.ENCHANTED_BOOK)) {
            ItemEnchantments stored = stack.get(DataComponents.STORED_ENCHANTMENTS);
            if (stored != null && !stored.entrySet().isEmpty()) {
                Object2IntMap.Entry<Holder<Enchantment>> entry = stored.entrySet().iterator().next();
                Enchantment ench = entry.getKey().value();
                return ench.description().getString() + " " + toRoman(entry.getIntValue());
            }
            // A book with no stored enchantments gets no label and is not checked for other
            // enchantments.
            return "";
        }
        // Other items: show enchantments from ENCHANTMENTS component (e.g., enchanted items)
        ItemEnchantments enchantments = stack.get(DataComponents.ENCHANTMENTS);
        if (enchantments != null && !enchantments.entrySet().isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
                if (sb.length() > 0) sb.append(", ");
                Enchantment ench = entry.getKey().value();
                sb.append(ench.description().getString());
                sb.append(" ").append(toRoman(entry.getIntValue()));
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Returns a sort key for the result item: "Name Level" for enchanted books,
     * the formatted item name for everything else.
     */
    private static String getSortKey(ItemStack stack) {
        if (stack.is(Items.ENCHANTED_BOOK)) {
            ItemEnchantments stored = stack.get(DataComponents.STORED_ENCHANTMENTS);
            if (stored != null && !stored.entrySet().isEmpty()) {
                Object2IntMap.Entry<Holder<Enchantment>> entry = stored.entrySet().iterator().next();
                Enchantment ench = entry.getKey().value();
                return ench.description().getString() + " " + toRoman(entry.getIntValue());
            }
        }
        // Non-books, and books without stored enchantments, sort by their displayed item name.
        return stack.getHoverName().getString();
    }

    private static String toRoman(int number) {
        // Levels 1 to 5 become Roman numerals; any other value, including 0 or anything above 5,
        // stays as digits.
        return switch (number) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            default -> String.valueOf(number);
        };
    }
}
