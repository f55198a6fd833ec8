package sysavex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** (Internal use only) Handles additive-type selection for {@link MiscAdditionsCalc}. */

class AdditiveTypeListener implements ActionListener
  {
  final MiscAdditionsCalc owner;

  AdditiveTypeListener (MiscAdditionsCalc owner)
    {
    this.owner = owner;
    }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(
   *      java.awt.event.ActionEvent)
   */
  @Override
  public void actionPerformed (ActionEvent e)
    {
    // updateType must run first so reset reads the new selectedType and fills the row now
    // displayed.
    owner.updateType();
    owner.reset();
    }
  }
