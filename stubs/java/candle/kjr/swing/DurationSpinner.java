// Stand-in for the outside UI library candle.kjr.swing: a spinner for a duration in seconds, shown as h:mm[:ss].
package candle.kjr.swing;

import java.awt.event.ActionEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.DefaultFormatterFactory;

/** Arrows step by one minute. Spin listeners hear changes made by the user, not those made by setDuration. */
public class DurationSpinner extends JSpinner {
    private static final int MAX = 9999 * 3600;
    private final List<SpinAdapter> listeners = new ArrayList<>();
    private boolean setting;

    public DurationSpinner() {
        super(new SpinnerNumberModel(0, 0, MAX, 60));
        DefaultEditor editor = new DefaultEditor(this);
        JFormattedTextField tf = editor.getTextField();
        tf.setFormatterFactory(new DefaultFormatterFactory(new DurationFormatter()));
        tf.setEditable(true);
        tf.setColumns(7);
        tf.setHorizontalAlignment(JFormattedTextField.RIGHT);
        tf.setValue(getValue());
        setEditor(editor);
        addChangeListener(e -> {
            if (setting) return;
            ActionEvent ev = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "spin");
            for (SpinAdapter l : new ArrayList<>(listeners)) l.actionPerformed(ev);
        });
    }

    public int getDuration() { return ((Number) getValue()).intValue(); }

    /** Negative values count as 0. */
    public void setDuration(int seconds) {
        setting = true;
        try { setValue(Integer.valueOf(Math.max(0, Math.min(MAX, seconds)))); } finally { setting = false; }
    }

    public void addSpinListener(SpinAdapter l) { if (l != null && !listeners.contains(l)) listeners.add(l); }
    public void removeSpinListener(SpinAdapter l) { listeners.remove(l); }

    /** Seconds <-> "h:mm" or "h:mm:ss"; a bare number is read as hours. */
    private static final class DurationFormatter extends JFormattedTextField.AbstractFormatter {
        @Override public Object stringToValue(String text) throws ParseException {
            String[] p = text == null ? new String[0] : text.trim().split(":");
            if (p.length == 0 || p.length > 3 || p[0].isEmpty()) throw new ParseException(String.valueOf(text), 0);
            int secs = 0, unit = 3600;
            try {
                for (String part : p) {
                    int v = Integer.parseInt(part.trim());
                    if (v < 0 || (unit < 3600 && v > 59)) throw new ParseException(text, 0);
                    secs += v * unit;
                    unit /= 60;
                }
            } catch (NumberFormatException e) { throw new ParseException(text, 0); }
            if (secs > MAX) throw new ParseException(text, 0);
            return Integer.valueOf(secs);
        }

        @Override public String valueToString(Object value) {
            if (!(value instanceof Number)) return "";
            int s = ((Number) value).intValue();
            String hm = (s / 3600) + ":" + two(s / 60 % 60);
            return s % 60 == 0 ? hm : hm + ":" + two(s % 60);
        }

        private static String two(int v) { return v < 10 ? "0" + v : String.valueOf(v); }
    }
}
