/*
 * Supplies yeast strain choices as a UnitList: a fixed, ordered set of named Unit entries, each
 * carrying one factor. The first three entries are generic low, medium and high tiers with factors
 * 0.75, 0.9 and 1.25. Every named strain after them reuses exactly one of those three values, so
 * choosing a strain gives the same factor as the generic tier it matches. All entries are added
 * once in the constructor, and each entry's position in the list is its index.
 */
package sysavex;

/**
 * Menu and combobox listing of different yeast strains with the specific
 * nitrogen requirements.
 */
public class StrainList extends UnitList {
    /**
     * Holds the same frame that is passed to super and to every Unit below.
     */
    final CalculatorFrame frame;
    
    public StrainList(CalculatorFrame f) {
        // Java requires super(f) first, so the base list is ready before any entry is added.
        super(f);
        frame = f;
		// The generic tiers come first, so index 0 is the low tier, index 1 the medium tier and
		// index 2 the high tier; a selection that defaults to the first entry lands on the low
		// tier.
		add(new Unit(f, "Yeast with Low YAN Needs",      0.75));
		add(new Unit(f, "Yeast with Medium YAN Needs",   0.9 ));
		add(new Unit(f, "Yeast with High YAN Needs",     1.25));
		// Named strains start at index 3. Inserting a new one shifts the index of every later
		// entry, so any stored index would then point at a different strain.
		add(new Unit(f, "Anchor Alchemy I",              0.9 ));
        add(new Unit(f, "Anchor Alchemy II",             0.9 ));
        add(new Unit(f, "Anchor Alchemy III",            0.9 ));
        add(new Unit(f, "Anchor Alchemy IV",             0.9 ));
        add(new Unit(f, "Anchor Exotics Mosaic",         0.9 ));
        add(new Unit(f, "Anchor Exotics Novello",        0.9 ));
        add(new Unit(f, "Anchor NT 112",                 0.9 ));
        add(new Unit(f, "Anchor NT 116",                 0.9 ));
        add(new Unit(f, "Anchor NT 202",                 0.9 ));
        add(new Unit(f, "Anchor NT 50",                  0.9 ));
        // Factor 0.75 puts this strain in the low tier, the same as index 0; the high tier's 1.25
        // is 1.25 / 0.75 ≈ 1.67 times that.
        add(new Unit(f, "Anchor VIN 13",                 0.75));
        add(new Unit(f, "Anchor VIN 2000",               0.75));
        add(new Unit(f, "Enoferm Assmanshausen (AMH)",   0.9 ));
        add(new Unit(f, "Enoferm CSM",                   0.9 ));
        // Factor 1.25 matches the high tier at index 2.
        add(new Unit(f, "Enoferm M2",                    1.25));
        add(new Unit(f, "Enoferm RP15",                  0.9 ));
        add(new Unit(f, "Enoferm Syrah",                 0.9 ));
        add(new Unit(f, "Fermvin 3C",                    0.9 ));
        add(new Unit(f, "Fermvin A33",                   1.25));
        add(new Unit(f, "Fermvin Champion",              0.9 ));
        add(new Unit(f, "Fermvin MT48",                  0.75));
        add(new Unit(f, "IOC Be Fruits",                 0.75));
        add(new Unit(f, "IOC Be Thiols",                 0.9 ));
        add(new Unit(f, "Lallemand CVRP",                0.9 ));
        add(new Unit(f, "Lallemand CVW5",                0.75));
        add(new Unit(f, "Lallemand IonysWF",             1.25));
        add(new Unit(f, "Lallemand Sauvy",               0.9 ));
        add(new Unit(f, "Lalvin 71B (1122)",             0.75));
        add(new Unit(f, "Lalvin BA11",                   1.25));
        add(new Unit(f, "Lalvin BM 4x4",                 1.25));
        add(new Unit(f, "Lalvin BM45",                   1.25));
        add(new Unit(f, "Lalvin Bourgoblanc CY3079",     1.25));
        add(new Unit(f, "Lalvin Bourgorouge RC212",      0.9 ));
        add(new Unit(f, "Lalvin BRL 97",                 0.9 ));
        add(new Unit(f, "Lalvin C",                      0.75));
        add(new Unit(f, "Lalvin CLOS",                   0.9 ));
        add(new Unit(f, "Lalvin Cross Evolution",        0.75));
        add(new Unit(f, "Lalvin DV10",                   0.75));
        add(new Unit(f, "Lalvin EC1118",                 0.75));
        add(new Unit(f, "Lalvin ICV D21",                0.9 ));
        add(new Unit(f, "Lalvin ICV D254",               0.9 ));
        add(new Unit(f, "Lalvin ICV D47",                0.75));
        add(new Unit(f, "Lalvin ICV D80",                1.25));
        add(new Unit(f, "Lalvin ICV GRE",                0.9 ));
        add(new Unit(f, "Lalvin ICV OKAY",               0.75));
        add(new Unit(f, "Lalvin ICV Opale 2.0",          0.75));
        add(new Unit(f, "Lalvin K1 (V1116)",             0.9 ));
        add(new Unit(f, "Lalvin MSB",                    0.9 ));
        add(new Unit(f, "Lalvin Persy",                  0.75));
        add(new Unit(f, "Lalvin QA23",                   0.75));
        add(new Unit(f, "Lalvin R2",                     1.25));
        add(new Unit(f, "Lalvin Rhône 2056",             0.9 ));
        add(new Unit(f, "Lalvin Rhône 2226",             0.9 ));
        add(new Unit(f, "Lalvin Rhône 4600",             0.75));
        add(new Unit(f, "Lalvin R-HST",                  0.9 ));
        add(new Unit(f, "Lalvin Sensy",                  0.75));
        add(new Unit(f, "Lalvin T73",                    0.75));
        add(new Unit(f, "Lalvin Tango Malbec",           0.9 ));
        add(new Unit(f, "Lalvin W15",                    1.25));
        add(new Unit(f, "Levuline BRG",                  1.25));
        add(new Unit(f, "Uvaferm 43",                    0.75));
        add(new Unit(f, "Uvaferm 43 RESTART",            0.75));
        add(new Unit(f, "Uvaferm BDX",                   0.9 ));
        add(new Unit(f, "Uvaferm CEG (Epernay II)",      0.9 ));
        add(new Unit(f, "Uvaferm SVG",                   0.9 ));
        add(new Unit(f, "Uvaferm VRB",                   0.9 ));
        add(new Unit(f, "Vitilevure 3001",               0.9 ));
        add(new Unit(f, "Vitilevure 58W3",               0.9 ));
        add(new Unit(f, "Vitilevure Elixir",             0.9 ));
        add(new Unit(f, "Vitilevure M83",                0.9 ));
        // This is the last entry, index 73, so the list holds 74 entries in total: 3 generic tiers
        // and 71 named strains.
        add(new Unit(f, "Vitilevure MT",                 0.9 ));
    }
}
