/*
 * Drives the conversion panel and the miscellaneous calculators by typing into their text fields
 * and choosing list and combo entries, then reads back what each dependent field shows. Every
 * setter recalculates at once, so each assertion reads its output straight after the input, with
 * no explicit compute step. The helpers return a calculator already filled with a valid base case.
 * Each test then changes single inputs from that state and checks the recomputed text, the unit in
 * the combo, the red foreground on rejected input and the message label.
 */
package sysavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Color;

import org.junit.jupiter.api.Test;

/**
 * The Conversions tab and the Miscellaneous calculators, set up as SysaVex does (US units) and
 * driven through their fields, lists and combo boxes.
 */
class ConversionsMiscTest {

   /**
    * Selects the tab first, because currentTab is read after it and must refer to the tab just
    * selected. The lists are set before the text, so typing the value triggers the conversion with
    * both units already chosen. It returns the output text rather than a number, so the expected
    * strings also pin the rounding.
    */
   static String convert(UnitConverterPanel p, int tab, int in, int out, String value) {
      p.tabs.setSelectedIndex(tab);
      p.currentTab.inputList.setSelectedIndex(in);
      p.currentTab.outputList.setSelectedIndex(out);
      p.currentTab.inputField.inputField.setText(value);
      return p.currentTab.outputField.inputField.getText();
   }

   @Test
   void conversionsTabConvertsTheTypedValue() {
      UnitConverterPanel p = new UnitConverterPanel();
      p.setUnits(0);
      p.resetDefaults();
      p.reset();
      // 5 × 3.785 L = 18.927 L. The next cases expect 20 to show as 68 and 1 as 0.4536, which
      // match the Celsius-to-Fahrenheit and pound-to-kilogram factors; SG 1.090 shows as 21.594
      // and 40 doubles to 80.
      assertEquals("18.927", convert(p, 0, 11, 2, "5"));
      assertEquals("liters", p.outputUnitLabel.getText());
      assertEquals("68", convert(p, 2, 0, 1, "20"));
      assertEquals("0.4536", convert(p, 1, 6, 2, "1"));
      assertEquals("21.594", convert(p, 3, 0, 1, "1.090"));
      assertEquals("80", convert(p, 5, 0, 2, "40"));
   }

   @Test
   void conversionsTabMarksAnInputOutsideTheScaleRed() {
      UnitConverterPanel p = new UnitConverterPanel();
      p.setUnits(0);
      p.resetDefaults();
      p.reset();
      // 2.5 lies outside the scale of this tab's first unit, so the input text turns red. 1.05
      // lies within it and clears the colour, which shows the colour is recomputed on every edit.
      convert(p, 3, 0, 1, "2.5");
      assertEquals(Color.RED, p.currentTab.inputField.inputField.getForeground());
      p.currentTab.inputField.inputField.setText("1.05");
      assertNotEquals(Color.RED, p.currentTab.inputField.inputField.getForeground());
   }

   @Test
   void dryMeasuresConvertVolumeToWeight() {
      DryConverter d = new DryConverter();
      d.setUnitIndex(0);
      d.resetDefaults();
      d.reset();
      d.additiveBox.setSelectedIndex(19); // potassium metabisulfite
      d.dryVolumeRow.inputField.setText("1");
      // One volume unit of this additive is 0.24 oz in the US system, and the weight combo follows
      // the unit system to show ounces.
      assertEquals("0.24", d.dryWeightRow.inputField.getText());
      assertEquals("ounces", d.dryWeightRow.combo.getSelectedItem());
   }

   @Test
   void dryMeasuresFollowTheFieldLastTypedIn() {
      DryConverter d = new DryConverter();
      d.setUnitIndex(2);
      d.resetDefaults();
      d.reset();
      d.additiveBox.setSelectedIndex(19);
      d.dryVolumeRow.inputField.setText("1");
      d.dryWeightRow.inputField.setText("10");
      // Typing the weight after the volume makes the weight the driving field: 10 divided by this
      // additive's factor, about 1.353, gives 7.39.
      assertEquals("7.39", d.dryVolumeRow.inputField.getText());
      // A new additive recomputes the volume from the weight that was typed last.
      d.additiveBox.setSelectedIndex(22); // sucrose, 0.9552
      // 10 / 0.9552 = 10.47, so the new value is the last typed weight of 10 divided by the new
      // factor, not something scaled from the earlier volume of 1.
      assertEquals("10.47", d.dryVolumeRow.inputField.getText());
   }

   @Test
   void stockSolutionGivesTheMassOfAdditive() {
      StockSolutionCalculator s = new StockSolutionCalculator();
      s.setUnits(0);
      s.resetDefaults();
      s.reset();
      s.concentrationRow.inputField.setText("10");
      s.volumeRow.inputField.setText("1");
      // The expected value matches 10 g per 100 mL over one US gallon of 3785 mL: 378.5 g, or
      // 13.353 oz.
      assertEquals("13.353", s.massRow.inputField.getText());
      assertEquals("ounces", s.massRow.combo.getSelectedItem());
   }

   /**
    * Returns a valid case: the addition is smaller than the total and a small share of the wine
    * volume, so no warning applies.
    */
   static InverseStockCalc inverseStock() {
      InverseStockCalc c = new InverseStockCalc();
      c.setUnits(0);
      c.setDefaults();
      c.reset();
      c.totalVolumeRow.inputField.setText("4");
      c.wineVolumeRow.inputField.setText("5");
      c.addedVolumeRow.inputField.setText("1");
      c.targetDosageRow.inputField.setText("50");
      return c;
   }

   @Test
   void inverseStockGivesTheMassToDissolve() {
      InverseStockCalc c = inverseStock();
      // 50 mg/L over 5 US gallons (18.927 L) needs 946 mg in each addition. The stock is 4 times
      // the addition, so 3785 mg, which is 0.1335 oz, is dissolved. A blank warning is a single
      // space, not an empty string.
      assertEquals("0.1335", c.massRow.inputField.getText());
      assertEquals(" ", c.warningLabel.getText());
   }

   @Test
   void inverseStockRejectsAnAdditionAboveTheTotalAndWarnsAboveTenPercent() {
      InverseStockCalc c = inverseStock();
      c.addedVolumeRow.inputField.setText("5");
      // An addition of 5, above the total of 4, sets the mass to 0 in red, and the label gives the
      // reason.
      assertEquals("0", c.massRow.inputField.getText());
      assertEquals(Color.RED, c.massRow.inputField.getForeground());
      assertEquals(" Total solution volume must be greater than the volume of solution addition.",
            c.warningLabel.getText());
      // 4 fl oz into 0.2 fl oz of wine: more than 10 %, still computed, no longer red.
      c.addedVolumeRow.inputField.setText("1");
      c.wineVolumeRow.combo.setSelectedIndex(c.volumeUnits.usOuncesIndex);
      c.wineVolumeRow.inputField.setText("0.2");
      assertEquals(" Warning:  Volume of solution addition is greater than 10% of wine volume.",
            c.warningLabel.getText());
      // The ten-per-cent warning still yields a mass and clears the red left by the earlier
      // rejected input.
      assertNotEquals(Color.RED, c.massRow.inputField.getForeground());
   }

   static MiscAdditionsCalc miscAdditions() {
      MiscAdditionsCalc m = new MiscAdditionsCalc();
      m.setUnits(0);
      m.setDefaults();
      m.reset();
      m.wineVolumeRow.inputField.setText("5");
      m.initialConcRow.inputField.setText("20");
      m.targetConcRow.inputField.setText("50");
      return m;
   }

   @Test
   void miscAdditionsGiveSolidMassOrStockVolume() {
      MiscAdditionsCalc m = miscAdditions();
      // Raising 20 to 50 mg/L adds 30 mg/L over 18.927 L, which is 567.8 mg, shown as 0.02003 oz.
      assertEquals("0.02003", m.solidMassRow.inputField.getText());
      m.typeCombo.setSelectedIndex(1);
      m.stockConcRow.inputField.setText("10");
      // At 10 %, or 100 mg per mL, the 567.8 mg needs 5.678 mL of stock, which is 0.192 US fl oz.
      assertEquals("0.192", m.liquidVolumeRow.inputField.getText());
      assertEquals("ounces (US)", m.liquidVolumeRow.combo.getSelectedItem());
   }

   @Test
   void miscAdditionsRejectInitialAboveTargetAndWeakStock() {
      MiscAdditionsCalc m = miscAdditions();
      // An initial value of 60, above the target of 50, gives 0 in red with the reason in the
      // message label.
      m.initialConcRow.inputField.setText("60");
      assertEquals("0", m.solidMassRow.inputField.getText());
      assertEquals(Color.RED, m.solidMassRow.inputField.getForeground());
      assertEquals(" Target concentration must be greater than initial concentration.",
            m.messageLabel.getText());
      // Restores 20 first, so the next rejection comes from the stock strength alone.
      m.initialConcRow.inputField.setText("20");
      m.typeCombo.setSelectedIndex(1);
      m.stockConcRow.inputField.setText("0.004"); // 40 mg/L, below the 50 mg/L target
      assertEquals(" Stock solution concentration must be greater than target concentration.",
            m.messageLabel.getText());
      assertEquals(Color.RED, m.liquidVolumeRow.inputField.getForeground());
   }

   static YanCalculator yan() {
      YanCalculator y = new YanCalculator();
      // setUnits runs twice. The defaults are loaded under US units, then the rows switch to
      // metric (2) before the must values are typed, so 20 is read as liters and results show in
      // grams.
      y.setUnits(0, 0);
      y.resetInputs();
      y.reset();
      y.setUnits(2, 0); // metric
      y.mustVolumeRow.inputField.setText("20");
      y.mustSgRow.inputField.setText("1.090");
      y.initialYanRow.inputField.setText("150");
      return y;
   }

   @Test
   void yanGivesNeedDeficiencyAndNutrientAddition() {
      YanCalculator y = yan();
      // The deficiency is the need less the initial YAN: 211.5 - 150 = 61.5. 20 L × 61.5 mg/L is
      // 1.229 g of N, which at 21 % N is 5.85 g of DAP, and 5.85 g over 0.2 hL is 29.26 g/hL.
      assertEquals("211.5", y.totalYanRow.inputField.getText());
      assertEquals("61.5", y.yanDeficiencyRow.inputField.getText());
      assertEquals("5.85", y.massAddRow1.inputField.getText());
      assertEquals("grams", y.massAddRow1.combo.getSelectedItem());
      assertEquals("29.26", y.rateAddRow1.inputField.getText());
      assertEquals("g/hL", y.rateAddRow1.combo.getSelectedItem());
   }

   @Test
   void yanFlagsAnSgOutOfRange() {
      YanCalculator y = yan();
      y.mustSgRow.inputField.setText("0.99");
      // An SG of 0.99 is out of range, so the deficiency falls to 0 and the total turns red.
      assertEquals("The must SG is out of range.", y.statusLabel.getText());
      assertEquals("0", y.yanDeficiencyRow.inputField.getText());
      assertEquals(Color.RED, y.totalYanRow.inputField.getForeground());
   }

   @Test
   void yanUsesATypedTotalAndScalesFermaidOByItsFactor() {
      YanCalculator y = yan();
      y.totalYanRow.inputField.setText("250");
      // A typed total replaces the computed one, so the deficiency becomes 250 - 150 = 100.
      assertEquals("100", y.yanDeficiencyRow.inputField.getText());
      // Fermaid O (4.3 % N) counts three times: 20 L * 100 mg/L / (0.043 * 3) = 15.5 g.
      y.nutrient1Row.combo.setSelectedIndex(y.nutrientUnits.defaultSelection);
      assertEquals("15.5", y.massAddRow1.inputField.getText());
   }

   @Test
   void yanSplitsTheAdditionOverStagesAndNutrients() {
      YanCalculator y = yan();
      y.stageCountBox.setSelectedIndex(1);     // two stages
      y.nutrientCountBox.setSelectedIndex(1);  // two nutrients: DAP and Fermaid K
      y.massRow1.inputField.setText("3");      // DAP, stage 1; the other shares stay 1
      // 1.229 g N over masses 3, 1 (DAP, 21 % N) and 1, 1 (Fermaid K, 10 % N): 1.229 / 1.04 g each.
      assertEquals("3.55", y.massAddRow1.inputField.getText());
      assertEquals("1.18", y.massAddRow6.inputField.getText());
      assertEquals("4.73", y.massAddRow5.inputField.getText());
      assertEquals("66.7", y.stageTotalRow1.inputField.getText());
   }
}
