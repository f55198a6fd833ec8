/*
 * Drives the sugar, acid and sulfite calculators by typing into their rows and reads each result
 * back as a number. Each factory builds one calculator, sets its units, loads its defaults, resets
 * it and fills in a valid base case. A test then changes single fields and checks the recomputed
 * rows, the message label and the red foreground on rejected input. Rejected input leaves a
 * neutral result (0, or SG 1) in the output instead of a stale value, and a later valid entry sets
 * the message back to a single space.
 */
package sysavex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import org.junit.jupiter.api.Test;

/**
 * The Sugar, Acid and Sulfites tabs, each set up as SysaVex.init does for the US unit system and
 * driven by typing into its fields.
 */
class SugarAcidCalculatorsTest {

   /**
    * Turns a comma into a point before parsing, so a field formatted with a decimal comma still
    * reads. Text that is not a number throws NumberFormatException and fails the test.
    */
   static double num(ItemSelector row) {
      return Double.parseDouble(row.inputField.getText().replace(',', '.'));
   }

   static ChaptalizationCalculator chaptalization() {
      ChaptalizationCalculator p = new ChaptalizationCalculator();
      p.setUnits(0, 0);
      p.resetDefaults();
      p.reset();
      p.initialVolumeRow.inputField.setText("5");
      return p;
   }

   static AcidCalculator acidification(int unitSystem) {
      AcidCalculator p = new AcidCalculator();
      p.setUnits(unitSystem, 0);
      p.resetDefaults();
      p.reset();
      return p;
   }

   static DilutionCalculator highBrix() {
      DilutionCalculator p = new DilutionCalculator();
      p.setUnits(0, 0);
      p.resetInputs();
      // Both temperatures are fixed at 20 and applied through updateTemperatures before reset, so
      // the expected values do not depend on stored defaults.
      p.baseTemperature = 20;
      p.referenceTemperature = 20;
      p.updateTemperatures();
      p.reset();
      p.sampleVolumeRow.inputField.setText("100");
      p.waterAddedRow.inputField.setText("100");
      p.hydrometerRow.inputField.setText("1.150");
      return p;
   }

   static AmeliorationCalculator amelioration() {
      AmeliorationCalculator p = new AmeliorationCalculator();
      p.setUnits(0, 0, 0);
      p.resetValues();
      p.reset();
      p.initialVolumeRow.inputField.setText("5");
      p.initialAcidityRow.inputField.setText("6");
      p.initialSgRow.inputField.setText("1.060");
      p.targetAcidityRow.inputField.setText("7");
      p.targetSgRow.inputField.setText("1.090");
      return p;
   }

   static AcidTitrationCalculator titration() {
      AcidTitrationCalculator p = new AcidTitrationCalculator();
      p.setUnits(0, 0);
      p.setDefaults();
      p.reset();
      p.wineVolumeRow.inputField.setText("10");
      p.naohVolumeRow.inputField.setText("8");
      p.naohNormalityRow.inputField.setText("0.1");
      return p;
   }

   static NaohStandardizationCalculator naoh() {
      NaohStandardizationCalculator p = new NaohStandardizationCalculator();
      p.setUnits(0);
      p.resetDefaults();
      p.reset();
      p.standardVolumeRow.inputField.setText("10");
      p.standardNormalityRow.inputField.setText("0.1");
      p.naohVolumeRow.inputField.setText("10.5");
      return p;
   }

   static SulfiteCalculator sulfites() {
      SulfiteCalculator p = new SulfiteCalculator();
      p.setUnits(0);
      p.resetDefaults();
      p.reset();
      p.wineVolumeRow.inputField.setText("5");
      p.currentSo2Row.inputField.setText("10");
      p.targetSo2Row.inputField.setText("50");
      return p;
   }

   @Test
   void chaptalizationSweetensToTheTargetSg() {
      ChaptalizationCalculator p = chaptalization();
      p.initialSgRow.inputField.setText("1.070");
      p.targetSgRow.inputField.setText("1.090");
      // Raising 5 US gallons from SG 1.070 to 1.090 takes 2.569 lb of sugar, which swells the
      // volume to 5.191 gallons. Sweetening needs no water, so the water row reads exactly 0.
      assertEquals(2.569, num(p.sugarAdditionRow), 0.001);   // lb
      assertEquals(5.191, num(p.resultingVolumeRow), 0.001); // US gal
      assertEquals(0, num(p.waterRow), 1e-9);
   }

   @Test
   void chaptalizationDilutesAndRejectsUnreachableTargets() {
      ChaptalizationCalculator p = chaptalization();
      p.initialSgRow.inputField.setText("1.090");
      p.targetSgRow.inputField.setText("1.070");
      // Sugar is kept: 5 x 1.090 x 21.594 Brix = V x 1.070 x 17.074 Brix.
      assertEquals(6.4418, num(p.resultingVolumeRow), 0.0001);
      assertEquals(1.4427, num(p.waterRow), 0.0001);
      // A target of 1.000 is rejected, and the water row turns red.
      p.targetSgRow.inputField.setText("1.000");
      assertEquals(" The target SG must be greater than 1.", p.messageLabel.getText());
      assertEquals(Color.RED, p.waterRow.inputField.getForeground());
      // With the second sweetener, a target that the honey row's value cannot reach is rejected,
      // and the sugar row reads 0.
      p.sweetenerCombo.setSelectedIndex(1);
      p.honeySweetenerRow.inputField.setText("20");
      p.targetSgRow.inputField.setText("1.090");
      assertEquals(" The target SG must be less than honey SG.", p.messageLabel.getText());
      assertEquals(0, num(p.sugarAdditionRow), 1e-9);
   }

   @Test
   void highBrixSampleIsFoundFromTheDilution() {
      DilutionCalculator p = highBrix();
      // The 20 C temperature shows as 68 under US units. Equal sample and water volumes at 1.150
      // give 1.2938 for the undiluted sample, which inverseCorrection maps to 60.86.
      assertEquals("68", p.sgTempRow.inputField.getText());
      assertEquals(1.2938, num(p.calcSgRow), 0.0001);
      assertEquals(60.86, p.inverseCorrection(p.calcSgRow.value), 0.01);
      assertEquals(" ", p.statusLabel.getText());
   }

   @Test
   void highBrixRejectsNegativeVolumes() {
      DilutionCalculator p = highBrix();
      p.waterAddedRow.inputField.setText("-1");
      assertEquals(" All volumes must be positive.", p.statusLabel.getText());
      // A negative water volume resets the computed SG to 1 and marks it red.
      assertEquals(1, num(p.calcSgRow), 1e-9);
      assertEquals(Color.RED, p.calcSgRow.inputField.getForeground());
   }

   @Test
   void titrationGivesTartaricAcidity() {
      // 8 mL of 0.1 N NaOH for 10 mL of wine is 0.08 meq per mL. At the tartaric equivalent weight
      // of about 75 g, that is 6.0 g/L.
      assertEquals(6.0036, num(titration().acidityRow), 0.0001);
   }

   @Test
   void acidificationAddsAcidOrDeacidifier() {
      AcidCalculator p = acidification(0);
      p.acidBox.setSelectedIndex(0);
      p.wineVolumeRow.inputField.setText("5");
      p.initialAcidityRow.inputField.setText("5");
      p.targetAcidityRow.inputField.setText("6.5");
      // Raising 18.927 L by 1.5 g/L takes 28.39 g of tartaric acid. The row's value is in
      // kilograms, hence the factor 1000, and its text shows 28.39 / 28.35 = 1.0014 oz.
      assertEquals(28.39, p.acidRequiredRow.value * 1000, 0.01); // g of tartaric
      assertEquals(1.0014, num(p.acidRequiredRow), 0.0001);      // oz
      p.targetAcidityRow.inputField.setText("4");
      // A target below the initial acidity switches the label, padded with spaces, to a
      // deacidifier. 0.4452 oz is 12.62 g, or 0.667 g per liter for each g/L removed.
      assertEquals(" Deacidifier Required ", p.acidRequiredLabel.getText());
      assertEquals(0.4452, num(p.acidRequiredRow), 0.0001);      // oz of CaCO3
   }

   @Test
   void volumeAndMassRowsFollowTheUnitSystem() {
      AcidCalculator uk = acidification(1);
      // Index 1 is the UK system and 2 is metric. The combos change on setUnits alone, without a
      // reset.
      assertEquals("gallons (UK)", uk.wineVolumeRow.combo.getSelectedItem());
      assertEquals("ounces", uk.acidRequiredRow.combo.getSelectedItem());
      AcidCalculator metric = acidification(2);
      assertEquals("liters", metric.wineVolumeRow.combo.getSelectedItem());
      assertEquals("grams", metric.acidRequiredRow.combo.getSelectedItem());
      ChaptalizationCalculator c = new ChaptalizationCalculator();
      c.setUnits(2, 0);
      assertEquals("kilograms", c.sugarAdditionRow.combo.getSelectedItem());
      DilutionCalculator d = new DilutionCalculator();
      d.setUnits(2, 0);
      assertEquals("mililiters", d.sampleVolumeRow.combo.getSelectedItem());
   }

   @Test
   void ameliorationAdjustsAcidAndSugar() {
      AmeliorationCalculator p = amelioration();
      // Taking 5 US gallons from SG 1.060 to 1.090 and from acidity 6 to 7 needs 3.849 lb of sugar
      // and 0.9353 oz of acid, ending at 5.2863 gallons.
      assertEquals(5.2863, num(p.targetVolumeRow), 0.0001); // US gal
      assertEquals(3.849, num(p.sugarRow), 0.001);          // lb
      assertEquals(0.9353, num(p.acidRow), 0.0001);         // oz
   }

   @Test
   void ameliorationAtZeroTargetAcidityDropsAnEarlierAcidDilution() {
      AmeliorationCalculator p = amelioration();
      p.targetAcidityRow.inputField.setText("4");
      // A target of 4, below the initial 6, is reached with water: 5 × 6 / 4 = 7.5 gallons.
      assertEquals(7.5, num(p.targetVolumeRow), 1e-9);
      // A target of 0 counts as no acid target, so the 7.5 from the earlier acid dilution must not
      // remain.
      p.targetAcidityRow.inputField.setText("0");
      assertEquals(5.2863, num(p.targetVolumeRow), 0.0001); // set by the sugar alone
      p.volumeCombo.setSelectedIndex(1);
      p.targetVolumeRow.inputField.setText("10");
      p.targetAcidityRow.inputField.setText("4");
      // With the second volume choice the volume is solved backwards: 10 gallons at acidity 4 need
      // 10 × 4 / 6 = 6.6667 of the initial wine. A target of 0 again leaves no acid-based answer,
      // so the result is 0.
      assertEquals(6.6667, num(p.initialVolumeRow), 0.0001);
      p.targetAcidityRow.inputField.setText("0");
      assertEquals(0, num(p.initialVolumeRow), 1e-9);
   }

   @Test
   void ameliorationRejectsAnSgOutOfRange() {
      AmeliorationCalculator p = amelioration();
      p.targetSgRow.inputField.setText("1.6");
      // SG 1.6 is out of range, so the acid reads 0 in red.
      assertEquals(" The target SG is out of range.", p.statusLabel.getText());
      assertEquals(0, num(p.acidRow), 1e-9);
      assertEquals(Color.RED, p.acidRow.inputField.getForeground());
   }

   @Test
   void naohNormalityFromTheAcidStandard() {
      // 10 mL of 0.1 N standard neutralized by 10.5 mL of NaOH gives 10 × 0.1 / 10.5 = 0.0952 N.
      assertEquals(0.0952, naoh().naohNormalityRow.value, 0.0001);
   }

   @Test
   void sulfiteAdditionInGramsOfMetabisulfite() {
      SulfiteCalculator p = sulfites();
      // The value is in kilograms. 1.314 g times the 0.5763 used here gives 757.1 mg, which is the
      // 40 mg/L rise over 18.927 L.
      assertEquals(757.1, p.metabisulfiteRow.value * 1e6 * 0.5763, 0.1); // mg SO2
      assertEquals(1.314, num(p.metabisulfiteRow), 0.001);                 // g
   }

   @Test
   void badEntriesShowTheRedMessageAndZero() {
      AcidTitrationCalculator t = titration();
      // Each calculator rejects its own bad input with a message in its status label and a 0
      // result.
      t.naohNormalityRow.inputField.setText("0");
      assertEquals(" NaOH normality must be greater than 0.", t.statusLabel.getText());
      assertEquals(0, num(t.acidityRow), 1e-9);
      NaohStandardizationCalculator n = naoh();
      n.standardNormalityRow.inputField.setText("0");
      assertEquals(" Acid standard normality must be greater than 0.", n.statusLabel.getText());
      assertEquals(Color.RED, n.naohNormalityRow.inputField.getForeground());
      assertEquals(0, num(n.naohNormalityRow), 1e-9);
      SulfiteCalculator s = sulfites();
      s.targetSo2Row.inputField.setText("5");
      assertEquals(" Target SO2 must be greater than current SO2.", s.statusLabel.getText());
      assertEquals(Color.RED, s.metabisulfiteRow.inputField.getForeground());
      assertEquals(0, num(s.metabisulfiteRow), 1e-9);
      // A valid target sets the status back to a single space, so the message is cleared on
      // recalculation, not only set.
      s.targetSo2Row.inputField.setText("60");
      assertEquals(" ", s.statusLabel.getText());
   }
}
