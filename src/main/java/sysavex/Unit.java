package sysavex;

// Unit definition class
public class Unit {
   String unitName, unitSymbol;
   /**
    * With liters as base, milliliters is 1000 and US gallons 0.26417.
    */
   double conversionFactor;		// Amount of this unit per base unit
   final CalculatorFrame owner;
   
   /**
    * This form leaves unitSymbol null.
    */
   public Unit(CalculatorFrame cf, String aName, double aFactor) {
      owner = cf;
      unitName = aName;
      conversionFactor = aFactor;
   }
   
   public Unit(CalculatorFrame cf, String aName, String aSymbol, double aFactor) {
      owner = cf;
      unitName = aName;
      unitSymbol = aSymbol;
      conversionFactor = aFactor;
   }
}
