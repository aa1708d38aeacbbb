// Stand-in for the outside runtime library candle.kjr: small Swing and predicate helpers.
package candle.kjr;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.Pair;
import java.awt.Component;
import java.awt.Container;
import java.util.Enumeration;
import java.util.Objects;

public final class JR_Utility {
    private JR_Utility() {}

    /** Matches two objects with equals (both null also match). */
    public static final BinaryPredicate EqualTo = new BinaryPredicate() {
        public boolean execute(Object first, Object second) { return Objects.equals(first, second); }
    };

    /** Enables or disables a component and every component inside it. */
    public static void setEnabled(Component root, boolean enabled) {
        if (root == null) return;
        root.setEnabled(enabled);
        if (root instanceof Container)
            for (Component c : ((Container) root).getComponents()) setEnabled(c, enabled);
    }

    /** Pairs (component, Boolean enabled) for the root and all its descendants, for restoreComponentStates. */
    public static Array gatherComponentStates(Component root) {
        Array states = new Array();
        gather(root, states);
        return states;
    }

    private static void gather(Component c, Array states) {
        if (c == null) return;
        states.add(new Pair(c, Boolean.valueOf(c.isEnabled())));
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) gather(child, states);
    }

    public static void restoreComponentStates(Array states) {
        if (states == null) return;
        for (Enumeration<?> e = states.elements(); e.hasMoreElements();) {
            Object o = e.nextElement();
            if (!(o instanceof Pair)) continue;
            Pair p = (Pair) o;
            if (p.first instanceof Component && p.second instanceof Boolean)
                ((Component) p.first).setEnabled(((Boolean) p.second).booleanValue());
        }
    }
}
