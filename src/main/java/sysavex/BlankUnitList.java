/*
 * Builds a unit list with one placeholder unit, blank, at factor 1.0.
 */
package sysavex;

public class BlankUnitList extends UnitList {
	final CalculatorFrame owner5;

	public BlankUnitList(CalculatorFrame a) {
		super(a);
		this.owner5 = a;
		add(new Unit(a, "blank", 1.0));
	}
}
