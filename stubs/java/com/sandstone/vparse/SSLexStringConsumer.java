// Stand-in for the outside lexer runtime com.sandstone.vparse: the characters of a string for a lexer.
package com.sandstone.vparse;

public class SSLexStringConsumer extends SSLexConsumer {
    private final String text;

    public SSLexStringConsumer(String text) {
        this.text = text;
    }

    public CharSequence text() {
        return text;
    }
}
