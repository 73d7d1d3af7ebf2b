// Stand-in for the maker's Prominent Base SpecialPrices: the special prices by id, as trades name them.
package garbevan.prominentbase.data.trade;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;

public final class SpecialPrices {
    private static final Map<class_2960, SpecialPrice> PRICES = new LinkedHashMap<>();

    private SpecialPrices() {}

    public static void register(class_2960 id, SpecialPrice price) {
        PRICES.put(id, price);
    }

    public static SpecialPrice get(class_2960 id) {
        return PRICES.get(id);
    }
}
