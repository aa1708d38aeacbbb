// Stand-in for the outside lexer runtime com.sandstone.vparse: one token the lexer found, with its text and place.
package com.sandstone.vparse;

public class SSLexLexeme {
    private final int token;
    private final char[] lexeme;
    private final int offset;
    private final int line;

    public SSLexLexeme(int token, char[] lexeme, int offset, int line) {
        this.token = token;
        this.lexeme = lexeme;
        this.offset = offset;
        this.line = line;
    }

    public int token() {
        return token;
    }

    public char[] lexeme() {
        return lexeme;
    }

    public int length() {
        return lexeme.length;
    }

    /** Offset of the first character in the consumer's text. */
    public int offset() {
        return offset;
    }

    /** Line of the first character, from 1. */
    public int line() {
        return line;
    }
}
