/*
 * Fills a UnitList with twenty volume units whose factors give the amount per liter, making liters
 * the base with factor 1; the index fields name positions in the order the constructor adds them.
 */
package sysavex;

public class VolumeUnits extends UnitList {
   // Indices
      public int usGallonsIndex = 11;
      public int ukGallonsIndex = 15;
      public int litersIndex = 2;
      public int usOuncesIndex = 7;
      public int ukOuncesIndex = 12;
      public int millilitersIndex = 1;
      public int usQuartsIndex = 10;
      public int teaspoonsIndex = 5;

   final CalculatorFrame owner2;

   public VolumeUnits(CalculatorFrame cf) {
      super(cf);
      owner2 = cf;
      // Amount Units
         add(new Unit(owner2, "cubic centimeters", 1e3));
         add(new Unit(owner2, "mililiters", 1e3));
         add(new Unit(owner2, "liters", 1));
         add(new Unit(owner2, "hectoliters", 0.01));
         add(new Unit(owner2, "cubic meters", 0.001));
         add(new Unit(owner2, "teaspoons", 202.884136211058));
         add(new Unit(owner2, "tablespoons", 67.628045403686));
         add(new Unit(owner2, "ounces (US)", 33.814022701843));
         add(new Unit(owner2, "cups (US)", 4.22675283773038));
         add(new Unit(owner2, "pints (US)", 2.11337641886519));
         add(new Unit(owner2, "quarts (US)", 1.05668820943259));
         add(new Unit(owner2, "gallons (US)", 0.264172052358148));
         add(new Unit(owner2, "ounces (UK)", 35.1950642441904));
         add(new Unit(owner2, "pints (UK)", 1.75975321220952));
         add(new Unit(owner2, "quarts (UK)", 0.87987660610476));
         add(new Unit(owner2, "gallons (UK)", 0.21996915152619));
         add(new Unit(owner2, "cubic inches", 61.0237440947323));
         add(new Unit(owner2, "cubic feet", 0.0353146667214886));
         add(new Unit(owner2, "bottles (750 mililiters)", 1.3333333333333));
         add(new Unit(owner2, "cases (12 bottles)", 0.111111111111111));
   }

}
