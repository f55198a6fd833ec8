/*
 * Starts the whole application once through main on the event thread and shares that one window
 * across every test. Tests that change settings therefore put them back before they return. Menu
 * items are clicked on the event thread. The dialogs they open are modal, so they are opened with
 * invokeLater, found by polling the open windows and closed by pressing their buttons.
 */
package sysavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main window as main() opens it, driven through its menus (run under Xvfb).
 */
class SysaVexTest {
   @TempDir
   static Path home;
   static SysaVex app;

   @BeforeAll
   static void start() throws Exception {
      // Set before main, so the settings the application reads and writes live under the temporary
      // directory, at .sysavex/sysavex.properties.
      System.setProperty("user.home", home.toString());
      SwingUtilities.invokeAndWait(() -> SysaVex.main(new String[0]));
      // The calculator is the frame's first child component.
      app = (SysaVex) SysaVex.frame.getComponent(0);
   }

   static JMenuItem item(int menu, int index) {
      return app.getJMenuBar().getMenu(menu).getItem(index);
   }

   static void onEdt(Runnable r) throws Exception {
      SwingUtilities.invokeAndWait(r);
   }

   /** Opens a modal dialog from a menu item and returns it once it shows. */
   static JDialog open(JMenuItem menuItem) throws Exception {
      // invokeLater is used, not invokeAndWait, because clicking an item that opens a modal dialog
      // does not return until the dialog closes and would block this thread. It polls every 50 ms
      // for at most 100 tries, about 5 seconds, and returns the first showing JDialog.
      SwingUtilities.invokeLater(menuItem::doClick);
      for (int i = 0; i < 100; i++) {
         Thread.sleep(50);
         for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing()) return (JDialog) w;
      }
      throw new AssertionError("no dialog");
   }

   static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
      // Gives up silently after about 5 seconds, leaving the assertions that follow to report the
      // failure.
      for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(50);
   }

   /**
    * A depth-first search of the component tree for a button with exactly this text. It returns
    * null when none matches.
    */
   static AbstractButton button(Container c, String text) {
      for (Component child : c.getComponents()) {
         if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
            return (AbstractButton) child;
         if (child instanceof Container) {
            AbstractButton b = button((Container) child, text);
            if (b != null) return b;
         }
      }
      return null;
   }

   static void press(JDialog dialog, String text) throws Exception {
      AbstractButton b = button(dialog, text);
      assertNotNull(b, text);
      onEdt(b::doClick);
      // Waits up to about 5 seconds for the dialog to close.
      for (int i = 0; i < 100 && dialog.isShowing(); i++) Thread.sleep(50);
   }

   @Test
   void startOpensTheWindowOnTheConversionsTab() {
      assertTrue(SysaVex.frame.isShowing());
      assertEquals(835, SysaVex.frame.getWidth());
      assertEquals(8, app.mainTabs.getTabCount());
      assertEquals(0, app.mainTabs.getSelectedIndex());
      assertEquals("File", app.getJMenuBar().getMenu(0).getText());
      assertEquals("Help", app.getJMenuBar().getMenu(3).getText());
   }

   @Test
   void initWithoutMainBuildsTheCalculatorAsAnApplet() throws Exception {
      java.awt.Frame saved = SysaVex.frame;
      SysaVex.frame = null;
      SysaVex[] applet = new SysaVex[1];
      // Clearing the shared frame makes init build without main's window. The finally block
      // restores it so later tests still find the frame.
      try {
         onEdt(() -> { applet[0] = new SysaVex(); applet[0].init(); });
      } finally {
         SysaVex.frame = saved;
      }
      assertEquals(8, applet[0].mainTabs.getTabCount());
   }

   @Test
   void calculationMenuAndTabsFollowEachOther() throws Exception {
      // Menu 2, item 4 selects tab 4, and selecting tab 6 directly checks its menu item, so the
      // menu and the tabs stay in step both ways.
      onEdt(() -> item(2, 4).doClick());
      assertEquals(4, app.mainTabs.getSelectedIndex());
      onEdt(() -> app.mainTabs.setSelectedIndex(6));
      assertTrue(app.calculationMenuItems[6].isSelected());
      onEdt(() -> app.mainTabs.setSelectedIndex(0));
   }

   @Test
   void settingsOkAppliesSavesAndSurvivesARestart() throws Exception {
      JDialog dialog = open(item(0, 0));
      onEdt(() -> app.generalPanel.unitSystemCombo.setSelectedIndex(2));
      press(dialog, "OK");
      Path file = home.resolve(".sysavex/sysavex.properties");
      waitFor(() -> Files.exists(file));
      String saved = Files.readString(file);
      // Unit system 2 is written as iUnits=2; and has already switched the chaptalization volume
      // row to liters.
      assertTrue(saved.contains("iUnits=2;"), saved);
      assertEquals(app.chaptalizationPanel.volumeUnits.litersIndex,
            app.chaptalizationPanel.initialVolumeRow.combo.getSelectedIndex());

      // A fresh instance reads the saved file in init and starts with unit system 2.
      SysaVex restarted = new SysaVex();
      onEdt(restarted::init);
      assertEquals(2, restarted.unitSystem);

      // Cancel puts the controls back to the applied settings.
      dialog = open(item(0, 0));
      onEdt(() -> app.generalPanel.unitSystemCombo.setSelectedIndex(0));
      press(dialog, "Cancel");
      waitFor(() -> app.generalPanel.unitSystemCombo.getSelectedIndex() == 2);
      assertEquals(2, app.generalPanel.unitSystemCombo.getSelectedIndex());

      // Puts the shared window back on US units so other tests see their expected defaults.
      onEdt(() -> {
         app.unitSystem = 0;
         app.generalPanel.unitSystemCombo.setSelectedIndex(0);
         app.applyCalculationUnits();
      });
   }

   @Test
   void resetDefaultValuesAndUnits() throws Exception {
      ItemSelector row = app.chaptalizationPanel.initialVolumeRow;
      String before = row.inputField.getText();
      onEdt(() -> row.inputField.setText("123"));
      // File item 1 restores default values; item 2, used below, restores default units.
      onEdt(() -> item(0, 1).doClick());
      assertEquals(before, row.inputField.getText());

      int unit = row.combo.getSelectedIndex();
      onEdt(() -> row.combo.setSelectedIndex(0));
      onEdt(() -> item(0, 2).doClick());
      assertEquals(unit, row.combo.getSelectedIndex());
   }

   @Test
   void editMenuCutsAndPastesTheFocusedField() throws Exception {
      PopupTextField field = app.conversionsPanel.currentTab.inputField.inputField;
      onEdt(() -> {
         field.setText("42");
         // The cut and paste items act on the focus owner, so the frame is brought to the front
         // and the test waits until the field holds focus.
         SysaVex.frame.toFront();
         field.requestFocus();
      });
      waitFor(field::isFocusOwner);
      onEdt(() -> {
         field.selectAll();
         // Edit item 0 cuts the selection, and item 2 pastes it back.
         item(1, 0).doClick();
      });
      assertEquals("", field.getText());
      onEdt(() -> item(1, 2).doClick());
      assertEquals("42", field.getText());
      // The field's own right-click menu copies too.
      onEdt(() -> {
         field.selectAll();
         field.copyItem.doClick();
         field.setText("");
         field.pasteItem.doClick();
      });
      assertEquals("42", field.getText());
   }

   @Test
   void helpMenuShowsAboutAndLicense() throws Exception {
      JDialog about = open(item(3, 0));
      assertEquals("About SysaVex", about.getTitle());
      press(about, "OK");
      JDialog license = open(item(3, 1));
      assertEquals("SysaVex License Agreement", license.getTitle());
      press(license, "OK");
   }
}
