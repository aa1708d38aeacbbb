// Stand-in for the outside lexer runtime com.sandstone.vparse: a lexer taking the longest match of its table's rules in the current state.
package com.sandstone.vparse;

import java.util.ArrayDeque;
import java.util.regex.Matcher;

public abstract class SSLex {
    /** Token code of a character no rule matches; the lexeme is that one character. */
    public static final int ERROR = -2;

    private final SSLexTable table;
    private final CharSequence text;
    private final ArrayDeque<Integer> states = new ArrayDeque<>();
    private int state = 0;
    private int pos = 0;
    private int line = 1;

    public SSLex(SSLexTable table, SSLexConsumer consumer) {
        this.table = table;
        this.text = consumer.text();
    }

    /** The next token, or null at the end of the text. */
    public SSLexLexeme next() {
        while (pos < text.length()) {
            int start = pos;
            int end = -1;
            SSLexTable.Rule best = null;
            for (SSLexTable.Rule rule : table.rules(state)) {
                Matcher m = rule.pattern.matcher(text).region(start, text.length());
                if (m.lookingAt() && m.end() > end) {
                    end = m.end();
                    best = rule;
                }
            }
            if (best == null || end == start) {
                best = null;
                end = start + 1;
            }
            int startLine = line;
            for (int i = start; i < end; i++)
                if (text.charAt(i) == '\n')
                    line++;
            pos = end;
            char[] lexeme = text.subSequence(start, end).toString().toCharArray();
            if (best == null)
                return new SSLexLexeme(ERROR, lexeme, start, startLine);
            if (best.next == SSLexTable.POP)
                state = states.isEmpty() ? 0 : states.pop();
            else if (best.next != SSLexTable.STAY) {
                states.push(state);
                state = best.next;
            }
            if (best.token != SSLexTable.IGNORE)
                return new SSLexLexeme(best.token, lexeme, start, startLine);
        }
        return null;
    }
}
