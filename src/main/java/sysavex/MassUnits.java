/*
 * Lists mass units as amounts per kilogram (kilograms 1.0, grams 1000.0, pounds about 2.2046),
 * with public fields naming the positions of often used entries.
 */
package sysavex;

public class MassUnits extends UnitList
{

public int milligramsIndex = 0;
public int gramsIndex = 1;
public int kilogramsIndex = 2;
/**
 * These indices must match the add order below: ounces is the sixth entry (5) and pounds the
 * seventh (6).
 */
public int ouncesIndex = 5;
public int poundsIndex = 6;
final CalculatorFrame mainFrame;

public MassUnits(final CalculatorFrame mainFrame)
{
    super(mainFrame);
    this.mainFrame = mainFrame;
    add(new Unit(mainFrame, "milligrams", 1000000.0));
    add(new Unit(mainFrame, "grams", 1000.0));
    add(new Unit(mainFrame, "kilograms", 1.0));
    add(new Unit(mainFrame, "tonnes", 0.001));
    add(new Unit(mainFrame, "grains", 15432.3583529414));
    add(new Unit(mainFrame, "ounces", 35.2739619495804));
    add(new Unit(mainFrame, "pounds", 2.20462262184878));
    add(new Unit(mainFrame, "tons", 0.00110231131092439));	
}

}
