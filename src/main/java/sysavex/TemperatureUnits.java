package sysavex;

/*
 * Temperatures are converted with offset formulas rather than a single
 * scale factor; the base unit is Celsius.
 */
public class TemperatureUnits extends UnitList {
    public int zeroIndex = 0;
    public int oneIndex = 1;
    public TemperatureUnits(CalculatorFrame parent)
    {
        super(parent);
        add(new Unit(parent, "Celsius", 1));         //index 0
        add(new Unit(parent, "Fahrenheit", 1));      //index 1
        add(new Unit(parent, "Kelvin", 1));          //index 2
        add(new Unit(parent, "Rankine", 1));         //index 3
    }

    @Override
    public double toBase(double d, int i) {
        double temp = 0.0;

        //Temperature Conversion, base Celsius
        switch (i){
            case 0 -> temp = d;
            case 1 -> temp = (d - 32) * 5 / 9;
            case 2 -> temp = (d - 273.15);
            // Rankine minus 459.67 gives Fahrenheit, which is then converted like case 1, e.g.
            // 491.67 R gives 0 °C.
            case 3 -> temp = ((d - 459.67) - 32) * 5 / 9;
            // Unknown indexes return 0.0, which is indistinguishable from a real 0 °C.
            default -> {}
        }
        return temp; //return Celsius base value
    }

    @Override
    public double fromBase(double d, int i) {
        double temp = 0.0;

        //Temperature Conversion, base Celsius
        switch (i){
            case 0 -> temp = d;
            case 1 -> temp = d * 9 / 5 + 32;
            case 2 -> temp = d + 273.15;
            case 3 -> temp = (d * 9 / 5 + 32) + 459.67;
            default -> {}
        }
        return temp; //return unit based value
    }
}
