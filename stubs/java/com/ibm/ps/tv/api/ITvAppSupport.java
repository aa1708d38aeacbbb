// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): the application's look-up of texts and icons.
package com.ibm.ps.tv.api;

import java.util.Locale;
import javax.swing.ImageIcon;

public interface ITvAppSupport {
    String getNlsText(Locale locale, String key);

    ImageIcon getResourceIcon(String key);
}
