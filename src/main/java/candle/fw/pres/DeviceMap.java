package candle.fw.pres;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * Maps saved layout sizes ("world" units, 96 per inch) to screen pixels ("device" units) and
 * back, so a workspace saved on one screen opens with the same proportions on another.
 */
public class DeviceMap
{
    private static final double WORLD_DPI = 96.0;

    public static final double scaleToDev_x = deviceDpi() / WORLD_DPI;
    public static final double scaleToDev_y = scaleToDev_x;
    public static final double scaleToWorld_x = WORLD_DPI / deviceDpi();
    public static final double scaleToWorld_y = scaleToWorld_x;

    private static double deviceDpi()
    {
        try {
            if (!GraphicsEnvironment.isHeadless()) {
                int dpi = Toolkit.getDefaultToolkit().getScreenResolution();
                if (dpi > 0)
                    return dpi;
            }
        } catch (Throwable t) {
            // no screen: one world unit per pixel
        }
        return WORLD_DPI;
    }

    /** value multiplied by factor, rounded to the nearest whole unit. */
    public static int scale(int value, double factor)
    {
        return (int) Math.round(value * factor);
    }
}
