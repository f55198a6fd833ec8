/*
 * Checks the unit lists of one CalculatorFrame and an ItemSelector row that reads typed text
 * through one of them. Each list converts to its base unit with toBase and back with fromBase:
 * liters for volume, Celsius for temperature, kilograms for mass and SG for gravity. The gravity
 * list also raises its checked and selected flags on out-of-range input.
 */
package sysavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The conversions every calculator rests on, each checked against a value worked out by hand.
 */
class UnitListsTest {
   /**
    * JUnit makes a new instance for each test, so flags set on gravityUnits in one test do not
    * carry into another.
    */
   final CalculatorFrame frame = new CalculatorFrame("");

   @Test
   void gravityShowsBrixAndReadsItBack() {
      GravityUnits g = frame.gravityUnits;
      // SG 1.090 at oneIndex is 21.59 and reads back. In-range input leaves checked false.
      assertEquals(21.59, g.fromBase(1.090, g.oneIndex), 0.01);
      assertEquals(1.090, g.toBase(21.59, g.oneIndex), 0.0001);
      // Twaddell is 200 * (SG - 1), old Oechsle the thousandths above 1.
      assertEquals(1.100, g.toBase(20, 6), 1e-9);
      assertEquals(80, g.fromBase(1.080, 2), 1e-9);
      assertFalse(g.checked);
   }

   @Test
   void gravityOutsideItsBoundsIsFlaggedAndClamped() {
      GravityUnits g = frame.gravityUnits;
      // 2.0 at zeroIndex is out of range, so the result is clamped to refractiveRatio + 0.00001
      // and checked is set. fromBase with 0.5 then sets selected.
      double sg = g.toBase(2.0, g.zeroIndex);
      assertTrue(g.checked);
      assertEquals(frame.refractiveRatio + 0.00001, sg, 1e-12);
      g.fromBase(0.5, g.oneIndex);
      assertTrue(g.selected);
   }

   @Test
   void sugarPerLiterReadsBackAtAnotherCalibrationTemperature() {
      GravityUnits g = frame.gravityUnits;
      // The alcohol panels set baseAmount so for a hydrometer calibrated at 60 F.
      g.baseAmount = frame.densityOfSolution(0.0, 15.56) / 1000.0;
      // Index 14 round-trips 200 once baseAmount is set.
      assertEquals(200, g.fromBase(g.toBase(200, 14), 14), 1e-6);
   }

   @Test
   void volumesConvertThroughLiters() {
      VolumeUnits v = frame.volumeUnits;
      assertEquals(18.927, v.toBase(5, v.usGallonsIndex), 0.001);
      // 18.927 L divided by 4.546 L per UK gallon is 4.163.
      assertEquals(4.163, v.fromBase(18.927, v.ukGallonsIndex), 0.001);
   }

   @Test
   void temperaturesConvertThroughCelsius() {
      TemperatureUnits t = frame.temperatureUnits;
      assertEquals(20, t.toBase(68, t.oneIndex), 1e-9);
      assertEquals(68, t.fromBase(20, t.oneIndex), 1e-9);
      // Index 3 reads 491.67 as 0 C.
      assertEquals(0, t.toBase(491.67, 3), 1e-9);
   }

   @Test
   void massAndAlcoholUnits() {
      assertEquals(0.4536, frame.massUnits.toBase(1, frame.massUnits.poundsIndex), 0.0001);
      // Index 2 doubles 40 to 80, and index 3 reads 100 as 57.15.
      assertEquals(80, frame.alcoholUnits.fromBase(40, 2), 1e-9);
      assertEquals(57.15, frame.alcoholUnits.toBase(100, 3), 1e-9);
   }

   @Test
   void rowReadsTypedTextInItsSelectedUnit() {
      ItemSelector row = new ItemSelector(frame, frame.volumeUnits, 0);
      row.setIndices(frame.volumeUnits.usGallonsIndex, frame.volumeUnits.ukGallonsIndex, frame.volumeUnits.litersIndex);
      // Here restoreSelection(0) selects US gallons, the first index given to setIndices, so 5
      // reads as 18.927 L.
      row.restoreSelection(0);
      row.inputField.setText("5");
      assertEquals(18.927, row.value, 0.001);
      // Text that does not parse reads as zero.
      row.inputField.setText("abc");
      assertEquals(0, row.value, 1e-12);
   }
}
