package sysavex;

public class MassConcentrationUnits extends UnitList {
    public int zeroIndex = 0;
    public int oneIndex = 1;
    
    public MassConcentrationUnits(CalculatorFrame parent)
    {
        super(parent);
        add(new Unit(parent, "% by weight", 1));       //index 0
        add(new Unit(parent, "grams/liter", 1));       //index 1
    }
    
    @Override
    public double toBase(double d, int i) {
        double temp = 0.0;
        checked = false;
        switch (i){
            case 0 -> temp = d;                          //weight/weight percentage no conversion necessary
            // 1% by weight of a 1 kg/L liquid is 10 g/L. So 50 g/L gives 5% when scale and
            // waterDensityFactor are 1.
            case 1 -> temp = (d / 10) / scale / owner.waterDensityFactor;   // g/L to % by weight
            default -> {}
        }
        return temp; //return % base value
    }

    @Override
    public double fromBase(double d, int i) {
        double temp = 0.0;
        selected = false;
        switch (i){
            case 0 -> temp = d;               //weight/weight percentage no conversion necessary
            // Exact inverse of toBase case 1. Neither direction clamps, and checked and selected
            // always end false.
            case 1 -> temp = (d * 10) * scale * owner.waterDensityFactor;   //% by weight to g/L
            default -> {}
        }
        return temp; //return unit based value
    }
}
