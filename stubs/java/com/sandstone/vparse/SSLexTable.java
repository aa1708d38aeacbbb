// Stand-in for the outside lexer runtime com.sandstone.vparse: the rules of a lexer, ordered regular expressions per lexer state.
package com.sandstone.vparse;

import java.util.ArrayList;
import java.util.regex.Pattern;

public abstract class SSLexTable {
    /** Token code of a rule whose text is skipped (white space, quotes, comments). */
    public static final int IGNORE = 0;
    /** Next-state values of a rule: stay in the state, or go back to the state before it. */
    public static final int STAY = -1;
    public static final int POP = -2;

    static final class Rule {
        final Pattern pattern;
        final int token;
        final int next;

        Rule(Pattern pattern, int token, int next) {
            this.pattern = pattern;
            this.token = token;
            this.next = next;
        }
    }

    private final ArrayList<ArrayList<Rule>> states = new ArrayList<>();

    /**
     * Adds a rule to a state: text matching regex gives token (IGNORE: none), then the lexer goes to
     * state next (a state number pushed, STAY or POP). Of rules matching equally long text the one
     * added first wins.
     */
    protected void addRule(int state, String regex, int token, int next) {
        while (states.size() <= state)
            states.add(new ArrayList<>());
        states.get(state).add(new Rule(Pattern.compile(regex), token, next));
    }

    ArrayList<Rule> rules(int state) {
        return state < states.size() ? states.get(state) : new ArrayList<>();
    }
}
