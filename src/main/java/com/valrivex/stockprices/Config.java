/*
 * Declares every tunable of the mod as a NeoForge ModConfigSpec value and assembles them into one
 * spec. A static initializer walks a single builder through eight sections in order: formula,
 * drift, pricing, trend, commodity, currency, performance and integration. Each section is opened
 * with push and closed with pop. Every value gets a comment, a key, a default, and either a
 * numeric range or a per-entry check. The builder is turned into SPEC only after every value is
 * defined, so each public handle belongs to that one spec. The class itself is a static holder
 * that cannot be instantiated.
 */
package com.valrivex.stockprices;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/** TOML config. Every tunable the mod has lives here. */
public final class Config {
    /**
     * The finished spec built at the end of the static block. StockPrices registers it as the
     * COMMON config, which is how these handles get their file-backed values.
     */
    public static final ModConfigSpec SPEC;

    // formula
    public static final ModConfigSpec.DoubleValue CONCENTRATION_THRESHOLD;
    /**
     * Each handle in this class is final and is assigned exactly once inside the static block
     * below.
     */
    public static final ModConfigSpec.DoubleValue CONCENTRATION_EXPONENT;
    public static final ModConfigSpec.DoubleValue SCARCITY_SENSITIVITY;
    public static final ModConfigSpec.DoubleValue DEMAND_SENSITIVITY;
    public static final ModConfigSpec.DoubleValue MONEY_SENSITIVITY;
    public static final ModConfigSpec.DoubleValue ADJUST_SPEED;
    public static final ModConfigSpec.IntValue DEMAND_REFERENCE_PURCHASES;
    public static final ModConfigSpec.DoubleValue PRICE_FLOOR;
    public static final ModConfigSpec.DoubleValue PRICE_CEIL;
    public static final ModConfigSpec.DoubleValue DEMAND_MIN_FACTOR;

    // pricing
    public static final ModConfigSpec.DoubleValue DEFAULT_BASE_PRICE;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> BASE_PRICES;

    // drift  (demand that moves on its own, so prices stay alive without trading)
    public static final ModConfigSpec.BooleanValue DRIFT_ENABLED;
    public static final ModConfigSpec.DoubleValue DRIFT_DAILY;
    public static final ModConfigSpec.DoubleValue DRIFT_MAX_SWING;
    public static final ModConfigSpec.DoubleValue DRIFT_SETTLE;
    public static final ModConfigSpec.DoubleValue RUSH_CHANCE;
    public static final ModConfigSpec.DoubleValue RUSH_STRENGTH;
    public static final ModConfigSpec.BooleanValue RUSH_ANNOUNCE;

    // trend  (direction vs a rolling daily average)
    public static final ModConfigSpec.IntValue TREND_WINDOW_DAYS;
    public static final ModConfigSpec.DoubleValue TREND_NEGLIGIBLE_PERCENT;

    // commodity
    public static final ModConfigSpec.ConfigValue<List<? extends String>> GROUPS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> INCLUDE_ITEMS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> EXCLUDE_ITEMS;
    public static final ModConfigSpec.BooleanValue COUNT_ENDER_CHESTS;
    public static final ModConfigSpec.BooleanValue COUNT_PLAYER_INVENTORIES;

    // currency
    public static final ModConfigSpec.ConfigValue<String> BASE_UNIT_NAME;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> DENOMINATIONS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> SDM_CURRENCIES;

    // performance
    public static final ModConfigSpec.IntValue SCAN_BUDGET_PER_TICK;

    // integration
    public static final ModConfigSpec.BooleanValue SPUDS_ENABLED;
    public static final ModConfigSpec.BooleanValue SPUDS_PUSH_PRICES;
    public static final ModConfigSpec.BooleanValue SDM_ENABLED;
    public static final ModConfigSpec.BooleanValue NUMISMATICS_ENABLED;
    public static final ModConfigSpec.BooleanValue LIGHTMANS_ENABLED;
    public static final ModConfigSpec.BooleanValue LIGHTMANS_TRADE_DEMAND;
    public static final ModConfigSpec.DoubleValue LIGHTMANS_COIN_VALUE;

    static {
        // One builder serves every section. push opens a named section, and each define until the
        // matching pop lands inside it, so a missing pop would nest the next section inside the
        // previous one.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        b.push("formula");
        // The range 1.0 to 1e9 keeps the threshold at no less than one item per chunk on average.
        // The default of 64 is one full stack per chunk.
        CONCENTRATION_THRESHOLD = b.comment(
                "Hc: the average-per-chunk level at which hoarding starts seriously biting. Below this an item",
                "is treated as 'in circulation'; far above it the stockpile discounts itself out of the supply",
                "count, so the price climbs even when the raw total is high. Lower = hoarding bites sooner.")
                .defineInRange("concentrationThreshold", 64.0, 1.0, 1.0e9);
        CONCENTRATION_EXPONENT = b.comment(
                "m: how sharply hoarding bites past the threshold. Higher = a monopoly spikes the price harder.")
                .defineInRange("concentrationExponent", 1.1, 0.1, 8.0);
        SCARCITY_SENSITIVITY = b.comment(
                "kS: how hard scarcity pulls the price. 1.0 = price is inversely proportional to effective supply.")
                .defineInRange("scarcitySensitivity", 1.0, 0.0, 8.0);
        DEMAND_SENSITIVITY = b.comment(
                "kD: how hard buying pressure pulls the price up.")
                .defineInRange("demandSensitivity", 0.5, 0.0, 8.0);
        MONEY_SENSITIVITY = b.comment(
                "kM: how hard the total money supply inflates prices. 1.0 = doubling the money doubles prices.")
                .defineInRange("moneySensitivity", 1.0, 0.0, 8.0);
        // The minimum of 0.05 rules out a rate of zero. Read as the text describes, at 0.5 a gap
        // of 100 between live price and target shrinks to 50 after one day and to 25 after two.
        ADJUST_SPEED = b.comment(
                "How far the live price moves toward its target each Minecraft day (0..1). One rate for every",
                "force, so rises and falls behave the same. Higher = snappier; a big shock still crashes within a",
                "day or two. Lower = more inertia.")
                .defineInRange("adjustSpeed", 0.50, 0.05, 1.0);
        // The lower bound of 1 keeps the reference purchase count above zero.
        DEMAND_REFERENCE_PURCHASES = b.comment(
                "Pref: the daily purchase count treated as 'normal' demand (no premium, no discount). Purchases are",
                "read from Lightman's Currency trader sales. An item nobody has ever bought from a shop keeps a",
                "neutral demand factor, so quiet items are never marked down just for being quiet.")
                .defineInRange("demandReferencePurchases", 20, 1, 1_000_000);
        // Within the 0.1 to 1.0 range, 1.0 means a slump never lowers the price, while 0.1 lets it
        // take up to 90% off.
        DEMAND_MIN_FACTOR = b.comment(
                "The lowest the demand factor can go for an item that shops have sold before but nobody is buying",
                "lately. 0.75 = a slump can take at most a quarter off the price.")
                .defineInRange("demandMinFactor", 0.75, 0.1, 1.0);
        // priceFloor and priceCeil are each range-checked on their own, the floor from 0 and the
        // ceiling from 1. Neither bound is compared with the other here.
        PRICE_FLOOR = b.comment("Lowest an SRP can fall to, in base units.")
                .defineInRange("priceFloor", 1.0, 0.0, 1.0e9);
        PRICE_CEIL = b.comment("Highest an SRP can rise to, in base units. Also where a zero-supply item lands.")
                .defineInRange("priceCeil", 100000.0, 1.0, 1.0e12);
        b.pop();

        // With the default priceFloor of 1, the drift limit described in this text works out to 2
        // base units.
        b.push("drift");
        DRIFT_ENABLED = b.comment(
                "Demand that moves on its own. Every commodity gets a gentle day-to-day swing in demand, the way",
                "real markets wander even when nobody is trading, so prices stay alive on quiet servers. Each swing",
                "drifts back toward normal over time, and it can never drag a price below twice priceFloor.")
                .define("enabled", true);
        DRIFT_DAILY = b.comment(
                "How big a typical day's swing is. 0.03 = about 3% either way on an ordinary day.")
                .defineInRange("dailySwing", 0.03, 0.0, 0.5);
        // The two figures in the text are reciprocals: a factor of 1.15 upward, and 1 / 1.15 ≈
        // 0.870 downward, which is about 13% below.
        DRIFT_MAX_SWING = b.comment(
                "The furthest drift alone can push a price from where supply and money put it. 0.15 = up to 15%",
                "above, or about 13% below.")
                .defineInRange("maxSwing", 0.15, 0.0, 1.0);
        DRIFT_SETTLE = b.comment(
                "How fast a swing settles back to normal, as a fraction per day. Higher = calmer markets.")
                .defineInRange("settleSpeed", 0.15, 0.0, 1.0);
        // At the default of 0.10, a rush starts on average about once every ten Minecraft days.
        RUSH_CHANCE = b.comment(
                "Chance per Minecraft day of a sudden rush on one random item that exists in the world: its demand",
                "jumps, then fades over the following days. 0 turns rushes off.")
                .defineInRange("rushChance", 0.10, 0.0, 1.0);
        RUSH_STRENGTH = b.comment(
                "How hard a rush pushes demand up. 0.12 = roughly a 13% bump on day one (still capped by maxSwing).")
                .defineInRange("rushStrength", 0.12, 0.0, 1.0);
        RUSH_ANNOUNCE = b.comment("Tell everyone in chat when a rush starts.")
                .define("announceRushes", true);
        b.pop();

        b.push("pricing");
        DEFAULT_BASE_PRICE = b.comment("Base (neutral-market) price for any commodity without a basePrices override.")
                .defineInRange("defaultBasePrice", 10.0, 0.01, 1.0e9);
        // Each entry passes the check as long as it is a string containing '='. The text on either
        // side is not validated here. An empty list is allowed, which leaves every commodity on
        // defaultBasePrice.
        BASE_PRICES = b.comment(
                "Per-commodity base prices, one entry of '<itemId>=<price>'. The itemId is the commodity's",
                "representative item (for a group, its first member). e.g. 'minecraft:diamond=80'.")
                .defineListAllowEmpty(List.of("basePrices"),
                        () -> List.of("minecraft:diamond=80", "minecraft:iron_ingot=12", "minecraft:netherite_ingot=900"),
                        o -> o instanceof String s && s.contains("="));
        b.pop();

        b.push("trend");
        // The range 1 to 60 keeps the rolling window at least one day long.
        TREND_WINDOW_DAYS = b.comment(
                "How many Minecraft days the trend arrow compares against (the rolling average window).")
                .defineInRange("trendWindowDays", 7, 1, 60);
        // With the default of 2.0 and a rolling average of 100, prices from 98 to 102 show the
        // flat dash.
        TREND_NEGLIGIBLE_PERCENT = b.comment(
                "Within +/- this percent of the rolling average, the trend shows a flat dash instead of an arrow.")
                .defineInRange("trendNegligiblePercent", 2.0, 0.0, 100.0);
        b.pop();

        b.push("commodity");
        // In the defaults, blocks weigh 9 because one block packs nine of the representative. The
        // nugget weight 0.1111 approximates 1/9, so nine nuggets count as 0.9999 of an ingot
        // rather than exactly one. Raw iron forms its own group, apart from iron ingots, as the
        // text asks for one-way processing.
        GROUPS = b.comment(
                "Commodity groups. Each entry is a comma-separated list of '<itemId>=<weight>'; the FIRST member is",
                "the representative (whose base price + computed SRP the group reports). Weight is in representative-",
                "equivalents. Use this for: synonyms (same thing, two mod ids, weight 1 each) and reversible packing",
                "(an iron block is 9 ingots). Do NOT group one-way processing (ore vs ingot) - keep those separate so",
                "a smelting bottleneck shows up. Items not listed here are their own commodity at weight 1.")
                .defineListAllowEmpty(List.of("groups"), () -> List.of(
                        "minecraft:iron_ingot=1, minecraft:iron_block=9, minecraft:iron_nugget=0.1111",
                        "minecraft:gold_ingot=1, minecraft:gold_block=9, minecraft:gold_nugget=0.1111",
                        "minecraft:diamond=1, minecraft:diamond_block=9",
                        "minecraft:raw_iron=1, minecraft:raw_iron_block=9",
                        "minecraft:copper_ingot=1, minecraft:copper_block=9"),
                        o -> o instanceof String s && s.contains("="));
        // Include and exclude entries only need a ':' to pass the check, so any namespaced id
        // string is accepted without confirming that such an item exists.
        INCLUDE_ITEMS = b.comment(
                "Items the auto-detector missed that you want priced anyway. One '<itemId>' per entry.")
                .defineListAllowEmpty(List.of("forceInclude"), () -> List.of(),
                        o -> o instanceof String s && s.contains(":"));
        EXCLUDE_ITEMS = b.comment(
                "Items the auto-detector wrongly grabbed that you want gone from the market. One '<itemId>' per entry.",
                "Spawn eggs and air are already excluded automatically.")
                .defineListAllowEmpty(List.of("forceExclude"), () -> List.of(
                        "minecraft:bedrock", "minecraft:barrier", "minecraft:command_block",
                        "minecraft:structure_block", "minecraft:structure_void", "minecraft:jigsaw",
                        "minecraft:debug_stick", "minecraft:light", "minecraft:knowledge_book"),
                        o -> o instanceof String s && s.contains(":"));
        COUNT_ENDER_CHESTS = b.comment("Count items inside online players' ender chests toward supply.")
                .define("countEnderChests", true);
        COUNT_PLAYER_INVENTORIES = b.comment("Count items in online players' inventories toward supply.")
                .define("countPlayerInventories", true);
        b.pop();

        b.push("currency");
        BASE_UNIT_NAME = b.comment(
                "Name of the base currency unit the Market UI shows the true value in (1 of this = the value-1 denomination).")
                .define("baseUnitName", "spur");
        // The defaults run from highest value to lowest. Using the text's own example, 1000
        // divided by diamond's 100 gives 10 diamonds as the bill.
        DENOMINATIONS = b.comment(
                "Currency denominations, two-way. (1) Bills: an SRP stall's price is written as the fewest of the",
                "largest coin that fits, so 1000 becomes 10 diamonds (diamond=100), not 1000 emeralds. (2) Money",
                "supply: every one of these items in the world is ALSO counted as money at this value, so hoarding",
                "or printing currency inflates every price. One '<itemId>=<value in base units>' per entry.",
                "DEFAULT: Create's Numismatics coin ladder (spur=1, bevel=8, sprocket=16, cog=64, crown=512,",
                "sun=4096). FAIL-SAFE: if none of these items exist here (Numismatics not installed, or the ids",
                "are wrong), the mod automatically falls back to a vanilla netherite/diamond/emerald ladder so",
                "bills and the money pool keep working - set your own ladder here to override.")
                .defineListAllowEmpty(List.of("denominations"), () -> List.of(
                        "numismatics:sun=4096", "numismatics:crown=512", "numismatics:cog=64",
                        "numismatics:sprocket=16", "numismatics:bevel=8", "numismatics:spur=1"),
                        o -> o instanceof String s && s.contains("="));
        // The default is empty, which the text defines as counting every SDM currency at face
        // value, 1 unit to 1 base unit.
        SDM_CURRENCIES = b.comment(
                "Which SDM Economy account currencies to total into the money pool (the 'combine everyone's",
                "balances' inflation source). One '<currencyName>=<value in base units>' per entry: the currency's",
                "name as it appears in SDM, and what one unit of it is worth in base units (credits). EMPTY = count",
                "EVERY SDM currency at face value (1 unit = 1 base unit). Add entries to whitelist only the real-money",
                "currencies, or to convert currencies that aren't worth one base unit each. Locked (not-yet-unlocked)",
                "balances are always skipped. This is ADDED to the physical [currency] denominations pool, not a",
                "replacement. Needs integration.sdmEnabled = true and SDM Economy installed.")
                .defineListAllowEmpty(List.of("sdmCurrencies"), () -> List.of(),
                        o -> o instanceof String s && s.contains("="));
        b.pop();

        b.push("performance");
        // At the default of 8 per tick and 20 ticks per second, up to 160 chunks are scanned each
        // second. The lower bound of 1 rules out a budget of zero.
        SCAN_BUDGET_PER_TICK = b.comment(
                "Failsafe against join lag. Container scans are NOT done all at once; loaded chunks are queued",
                "and this many are scanned per server tick (20 ticks/second), so the index fills in gradually as",
                "the world settles instead of stalling the load screen. Lower = gentler but slower to catch up;",
                "higher = faster index but more work per tick. Only chunks that actually contain containers are queued.")
                .defineInRange("scanBudgetPerTick", 8, 1, 4096);
        b.pop();

        b.push("integration");
        SPUDS_ENABLED = b.comment("Integrate with Spud's Shop if present (read purchases for demand, optionally write SRP).")
                .define("spudsEnabled", true);
        SPUDS_PUSH_PRICES = b.comment("When a Spud's stall is toggled to SRP, write the computed price onto it each day.")
                .define("spudsPushPrices", true);
        SDM_ENABLED = b.comment(
                "Read SDM Economy account balances and add them to the money pool (the inflation factor): more",
                "money pooled across everyone's accounts pushes every price up. Which currencies count, and what",
                "each is worth, is set by [currency] sdmCurrencies. Needs SDM Economy installed.")
                .define("sdmEnabled", true);
        NUMISMATICS_ENABLED = b.comment(
                "Read Create: Numismatics BANK ACCOUNT balances and add them to the money pool (the inflation",
                "factor). Loose coins are already counted as [currency] denominations; this covers the money",
                "that has been paid into accounts and is no longer an item, so banking your spurs no longer",
                "makes them vanish from the world's money supply. Balances are stored in spurs and converted",
                "using whatever 'numismatics:spur' is worth in your denominations list. Needs Numismatics.")
                .define("numismaticsEnabled", true);
        LIGHTMANS_ENABLED = b.comment(
                "Count Lightman's Currency money in the money pool (the inflation factor): its coins (the main",
                "coin chain, including coin piles and coin blocks), the coins inside wallets (worn or stored), and",
                "every player and team bank account. Coins you list in [currency] denominations use your value;",
                "otherwise they are valued at their Lightman's worth times lightmansCoinValue. Money sitting in a",
                "trader's storage is not counted until the owner collects it. Needs Lightman's Currency.")
                .define("lightmansEnabled", true);
        LIGHTMANS_TRADE_DEMAND = b.comment(
                "Count every sale at a Lightman's trader as a purchase of that item, so items people actually buy",
                "become more expensive and items nobody buys any more ease off (see [formula] demandSensitivity).")
                .define("lightmansTradeDemand", true);
        // Worked from the text: with 0.5 instead of 1.0, an iron coin worth 10 coppers would count
        // as 5 base units. The range also allows 0.
        LIGHTMANS_COIN_VALUE = b.comment(
                "What one unit of Lightman's money (a copper coin, with the default coin list) is worth in base",
                "units. Every other coin follows its Lightman's value: an iron coin is 10 coppers by default, so",
                "with 1.0 it counts as 10. Ignored for coins you list yourself in [currency] denominations.")
                .defineInRange("lightmansCoinValue", 1.0, 0.0, 1.0e9);
        b.pop();

        // Built only after the last pop, so every section is closed and every value defined above
        // is part of SPEC.
        SPEC = b.build();
    }

    /**
     * The private constructor keeps this class a holder of static handles only.
     */
    private Config() {}
}
