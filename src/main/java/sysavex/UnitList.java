/*
 * Keeps Unit entries in index order and converts amounts for the unit at a given index: toBase
 * divides by that unit's conversionFactor and fromBase multiplies by it.
 */
package sysavex;

import java.util.ArrayList;

public class UnitList extends ArrayList {
   public double scale = 1;

   public double baseAmount;

   boolean checked;
   boolean selected;
   
   final CalculatorFrame owner;

   public UnitList(CalculatorFrame cf) {
      super();
      this.owner = cf;
      baseAmount = owner.waterDensityFactor;
	}
   
   public double toBase(double v, int index) {
      return v / ((Unit) get(index)).conversionFactor;
   }

   public double fromBase(double v, int index) {
      return v * ((Unit) get(index)).conversionFactor;
   }
   
}
