// Stand-in for the outside lexer runtime com.sandstone.vparse: the source of the characters a lexer reads.
package com.sandstone.vparse;

public abstract class SSLexConsumer {
    /** All the characters to be lexed. */
    public abstract CharSequence text();
}
