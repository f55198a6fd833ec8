/*
 * Builds a fixed list of fermentation additives, each a Unit made from the frame, a name and a
 * numeric factor. Entries are added in alphabetical order of name, and an entry's position in the
 * list is the order of its add call.
 */
package sysavex;

public class FermentationAdditives extends UnitList
{

final CalculatorFrame mainFrame;

public FermentationAdditives(final CalculatorFrame mainFrame)
{
    // The superclass constructor must run first, before any entries are added.
    super(mainFrame);
    this.mainFrame = mainFrame;
    // Inserting an entry here shifts the index of every entry after it.
    add(new Unit(mainFrame, "Acid blend, powder", 0.9738));
    add(new Unit(mainFrame, "Ascorbic acid, powder", 0.9333));
    add(new Unit(mainFrame, "Bentonite, agglomerated", 0.7507));
    add(new Unit(mainFrame, "Calcium carbonate, powder", 0.4531));
    add(new Unit(mainFrame, "Citric acid, powder", 0.9738));
    add(new Unit(mainFrame, "Diammonium phosphate, powder", 0.9941));
    add(new Unit(mainFrame, "Fermaid Yeast Nutrient, powder", 0.9941));
    // Fumaric acid, tartaric acid and potassium metabisulfite are the only entries with a factor
    // above 1.
    add(new Unit(mainFrame, "Fumaric acid, powder", 1.082));
    add(new Unit(mainFrame, "Gelatin, powder", 0.6492));
    add(new Unit(mainFrame, "Grape tannin, powder", 0.5275));
    add(new Unit(mainFrame, "Isinglass, powder", 0.4869));
    add(new Unit(mainFrame, "Malic acid, powder", 0.8927));
    add(new Unit(mainFrame, "Oak-Mor, special and premium", 0.2435));
    add(new Unit(mainFrame, "Oak-Mor, toasted", 0.284));
    add(new Unit(mainFrame, "Polyclar V, powder", 0.2908));
    add(new Unit(mainFrame, "Polyclar VT, powder", 0.2637));
    add(new Unit(mainFrame, "Potassium bicabonate, powder", 0.7169));
    add(new Unit(mainFrame, "Potassium bitartrate, powder", 0.6898));
    add(new Unit(mainFrame, "Potassium caseinate, powder", 0.6087));
    // The factors run from 0.2435 up to 1.3526, and this entry holds the largest.
    add(new Unit(mainFrame, "Potassium metabisulfite, powder", 1.3526));
    add(new Unit(mainFrame, "Potassium sorbate, prilled", 0.5072));
    add(new Unit(mainFrame, "Sparkolloid, powder", 0.2435));
    add(new Unit(mainFrame, "Sugar (sucrose), granulated", 0.9552));
    add(new Unit(mainFrame, "Tartaric acid, powder", 1.0279));
    add(new Unit(mainFrame, "Yeast hulls, powder", 0.5884));
    add(new Unit(mainFrame, "Yeastex 61, powder", 0.6492));
}

}
