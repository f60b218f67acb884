// Replacement of speedscore (stubs/), written from haki_rise's calls: energy-consuming abilities and the number format of their UI.
package fr.telberio.speedscore.common.abilities.active_abilities.interfaces;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public interface IEnergyConsuming {
    DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
}
