/*
 * Fills a unit list with density units whose factors are relative to grams/milliliter at 1.0, so
 * kilograms/liter shares that factor.
 */
package sysavex;

public class DensityUnitList extends UnitList {
	/**
	 * Index 3 must stay on kilograms/cubic meter, the fourth add below.
	 */
	public int kilogramsPerCubicMeterIndex=3;
	final CalculatorFrame owner7;

	public DensityUnitList(CalculatorFrame a) {
		super(a);
		this.owner7 = a;
		add(new Unit(a, "grams/milliliter", 1.0));
		add(new Unit(a, "grams/liter", 1000.0));
		add(new Unit(a, "kilograms/liter", 1.0));
		add(new Unit(a, "kilograms/cubic meter", 1000.0));
		add(new Unit(a, "pounds/gallon (US)", 8.34540445201933));
		add(new Unit(a, "pounds/gallon (Imperial)", 10.0224172642057));
		add(new Unit(a, "pounds/cubic feet", 62.4279605761446));
	}
}
