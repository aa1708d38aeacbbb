/*
 * Defines the expression lexer: an SSLex subclass that adds integer codes for lexer states and
 * token kinds, plus a static lookup that turns a token code into printable text. VParseEvaluator
 * builds a new instance for each run from its shared lex table and a string consumer over the
 * current expression. It then either hands the lexer to the parser or pulls lexemes from it with
 * next() until that returns null. Token.toString uses tokenToString to label each token's type.
 */
package candle.fw.util;

import com.sandstone.vparse.SSLex;
import com.sandstone.vparse.SSLexConsumer;
import com.sandstone.vparse.SSLexTable;

/**
 * Package-private; apart from the static lookup and the constant codes, all lexing behavior comes
 * from SSLex.
 */
class VPLexClass extends SSLex {
    private static final String IBMCopyright = "\nLicensed Materials - Property of Examplesoft\n5724-C04\nCopyright Examplesoft Inc. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExamplesoft Inc.\n";
    /**
     * Lexer state indices 0 to 4 form a separate numbering from the token codes, so a value such
     * as 1 names a state, not a token, and tokenToString does not recognize it.
     */
    public static final int VPEvaluatorLexExprMain = 0;
    public static final int VPEvaluatorLexExprDQuote = 1;
    public static final int VPEvaluatorLexExprSQuote = 2;
    public static final int VPEvaluatorLexExprSLCom = 3;
    public static final int VPEvaluatorLexExprMLCom = 4;
    /**
     * Token codes start at 51 and are not contiguous: 55 to 59 and 111 have no constant, so
     * tokenToString returns "Token Not Found" for them.
     */
    public static final int m_lexSymbol = 51;
    public static final int m_lexIDENTIFIER = 52;
    public static final int m_lexDOLLARID = 53;
    public static final int m_lexUNICODESTRING = 54;
    /**
     * Printed as ";", the character that setExpression and parse(String) make sure ends every
     * stored expression.
     */
    public static final int m_lexEnd = 60;
    public static final int m_lexTCOL = 61;
    public static final int m_lexColon = 62;
    public static final int m_lexDot = 63;
    public static final int m_lexComma = 64;
    public static final int m_lexNot = 65;
    public static final int m_lexNe = 66;
    public static final int m_lexLe = 67;
    public static final int m_lexGe = 68;
    public static final int m_lexLt = 69;
    public static final int m_lexNlt = 70;
    public static final int m_lexGt = 71;
    public static final int m_lexNgt = 72;
    public static final int m_lexOparen = 73;
    public static final int m_lexCParen = 74;
    public static final int m_lexRShift = 75;
    public static final int m_lexLShift = 76;
    public static final int m_lexBitor = 77;
    public static final int m_lexOr = 78;
    public static final int m_lexBitxor = 79;
    public static final int m_lexBitand = 80;
    public static final int m_lexAnd = 81;
    public static final int m_lexBitNot = 82;
    public static final int m_lexCBrack = 83;
    public static final int m_lexOBrack = 84;
    public static final int m_lexASSIGN = 85;
    public static final int m_lexEQ = 86;
    public static final int m_lexPlus = 87;
    /**
     * Prints as the word "UMINUS", while m_lexMinus prints as "-".
     */
    public static final int m_lexUMINUS = 88;
    public static final int m_lexMinus = 89;
    public static final int m_lexMult = 90;
    public static final int m_lexPower = 91;
    public static final int m_lexDiv = 92;
    public static final int m_lexMod = 93;
    public static final int m_lexQuest = 94;
    public static final int m_lexDec = 95;
    public static final int m_lexHex = 96;
    public static final int m_lexANDKEY = 97;
    public static final int m_lexELSE = 98;
    public static final int m_lexEXISTS = 99;
    public static final int m_lexIF = 100;
    public static final int m_lexIN = 101;
    public static final int m_lexLIKE = 102;
    public static final int m_lexNOTKEY = 103;
    public static final int m_lexNULL = 104;
    public static final int m_lexORKEY = 105;
    public static final int m_lexTHEN = 106;
    public static final int m_lexTRUEFALSE = 107;
    /**
     * These two codes print as their names, not as source text.
     */
    public static final int m_lexInternalString = 108;
    public static final int m_lexInternalDate = 109;
    /**
     * VParseEvaluator.tokenize rebuilds quoted text from STRINGPART and drops STRINGEND, so
     * STRINGEND never appears in its token list.
     */
    public static final int m_lexSTRINGPART = 110;
    public static final int m_lexSTRINGEND = 112;

    /**
     * Static, so no lexer instance is needed; each named code maps to its operator spelling or to
     * a fixed word. For example, tokenToString(66) returns "!=", and tokenToString(55) falls
     * through to "Token Not Found".
     */
    public static String tokenToString(int tok) {
        switch (tok) {
            // ERROR (-2) prints as "%error". -1 has no named constant and prints as "eof".
            case ERROR:
                return "%error";
            case -1:
                return "eof";
            case m_lexSymbol:
                return "sym";
            case m_lexIDENTIFIER:
                return "IDENTIFIER";
            case m_lexDOLLARID:
                return "DOLLARID";
            case m_lexUNICODESTRING:
                return "UNICODESTRING";
            case m_lexEnd:
                return ";";
            case m_lexTCOL:
                return "TCOL";
            case m_lexColon:
                return ":";
            case m_lexDot:
                return ".";
            case m_lexComma:
                return ",";
            case m_lexNot:
                return "!";
            case m_lexNe:
                return "!=";
            case m_lexLe:
                return "<=";
            case m_lexGe:
                return ">=";
            case m_lexLt:
                return "<";
            case m_lexNlt:
                return "!<";
            case m_lexGt:
                return ">";
            case m_lexNgt:
                return "!>";
            case m_lexOparen:
                return "(";
            case m_lexCParen:
                return ")";
            case m_lexRShift:
                return ">>";
            case m_lexLShift:
                return "<<";
            case m_lexBitor:
                return "|";
            case m_lexOr:
                return "||";
            case m_lexBitxor:
                return "^";
            case m_lexBitand:
                return "&";
            case m_lexAnd:
                return "&&";
            case m_lexBitNot:
                return "~";
            case m_lexCBrack:
                return "]";
            case m_lexOBrack:
                return "[";
            case m_lexASSIGN:
                return "=";
            case m_lexEQ:
                return "==";
            case m_lexPlus:
                return "+";
            case m_lexUMINUS:
                return "UMINUS";
            case m_lexMinus:
                return "-";
            case m_lexMult:
                return "*";
            case m_lexPower:
                return "**";
            case m_lexDiv:
                return "/";
            case m_lexMod:
                return "%";
            case m_lexQuest:
                return "?";
            case m_lexDec:
                return "dec";
            case m_lexHex:
                return "hex";
            case m_lexANDKEY:
                return "AND";
            case m_lexELSE:
                return "ELSE";
            case m_lexEXISTS:
                return "EXISTS";
            case m_lexIF:
                return "IF";
            case m_lexIN:
                return "IN";
            case m_lexLIKE:
                return "LIKE";
            case m_lexNOTKEY:
                return "NOT";
            case m_lexNULL:
                return "NULL";
            case m_lexORKEY:
                return "OR";
            case m_lexTHEN:
                return "THEN";
            case m_lexTRUEFALSE:
                return "TRUEFALSE";
            case m_lexInternalString:
                return "InternalString";
            case m_lexInternalDate:
                return "InternalDate";
            case m_lexSTRINGPART:
                return "STRINGPART";
            case m_lexSTRINGEND:
                return "STRINGEND";
        }
        // Reached for any code without a case: the gap codes, the state indices 0 to 4, and any
        // other int.
        return "Token Not Found";
    }

    /**
     * The table supplies the transition data and the consumer supplies the characters. A lexer
     * consumes its input, so callers create a new one for each pass over an expression.
     */
    VPLexClass(SSLexTable table, SSLexConsumer consumer) {
        super(table, consumer);
    }
}
