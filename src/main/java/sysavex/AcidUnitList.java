/*
 * Fills a unit list with acidity units, each a name and a factor relative to g/L tartaric at 1.0.
 * A unit's list position is its index.
 */
package sysavex;

public class AcidUnitList extends UnitList {
	public int gramIndex=0;
	/**
	 * Index 0 is g/L tartaric and index 6 is percent tartaric, so changing the order of the add
	 * calls below breaks both indexes.
	 */
	public int percentIndex=6;
	final CalculatorFrame owner3;

	public AcidUnitList(CalculatorFrame a) {
		super(a);
		this.owner3 = a;
		//Setup the acidity calculator for g/L (ppt) as tartaric equivalents.
		add(new Unit(a, "g/L (ppt) tartaric", 1.0));
		add(new Unit(a, "g/L (ppt) malic", 0.89339729495636));
		add(new Unit(a, "g/L (ppt) citric", 0.853354653874342));
		add(new Unit(a, "g/L (ppt) lactic", 1.20034645879139));
		add(new Unit(a, "g/L (ppt) acetic", 0.800186554733826));
		add(new Unit(a, "g/L (ppt) sulfuric", 0.653474581917516));
		//Setup for percent (w/w assuming one g/mL).
		add(new Unit(a, "percent tartaric", 0.1));
		add(new Unit(a, "percent malic", 0.089339729495636));
		add(new Unit(a, "percent citric", 0.0853354653874342));
		add(new Unit(a, "percent lactic", 0.120034645879139));
		add(new Unit(a, "percent acetic", 0.0800186554733826));
		add(new Unit(a, "percent sulfuric", 0.0653474581917516));
		add(new Unit(a, "mEq/L", 13.3253381304551));
	}
}
