/*
 * Evaluates one expression string at a time. The expression is stored with a trailing ';', then
 * parse() builds a fresh lexer and parser over it, wires in the symbol adapter, the functor
 * accessor and the flags, and runs the parser. The value the parser leaves behind is read through
 * getResult() or boolResult(). tokenize() runs the lexer alone and returns the tokens with their
 * offsets. An expression must be set, with setExpression or parse(String), before parse(),
 * execute() or tokenize() is called.
 */
package candle.fw.util;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;
import com.sandstone.vparse.SSLexLexeme;
import com.sandstone.vparse.SSLexStringConsumer;

import java.io.ObjectInputStream;

public class VParseEvaluator implements ExpressionParser {
    /**
     * Trace unit created in the static block; parse() and tokenize() record entry and exit through
     * it.
     */
    static Unit unit;
    private static final String IBMCopyright = "\nLicensed Materials - Property of Examplesoft\n5724-C04\nCopyright Examplesoft Inc. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExamplesoft Inc.\n";
    /**
     * Null until an expression is set; afterwards it always ends with ';'.
     */
    private StringBuffer _expression;
    private EvaluatorSymbolAdapter _symTbl;
    private FunctorAccessor _functorMgr;
    private boolean _syntaxCheck;
    /**
     * Shared by all instances and read once from a serialized resource; it stays null if loading
     * fails, and then null is what each constructor passes to CSSYaccTable.make.
     */
    private static byte yaccTable[];
    private CSSYaccTable z_yaccTable;
    private VPEvaltb z_lexTable;
    /**
     * When true, parse() switches the parser's abort-on-PE flag off for that run.
     */
    private boolean _ignorePE;
    /**
     * Replaced on every parse or tokenize; z_yacc keeps the last parser, which is where getResult
     * and boolResult read the value.
     */
    SSLexStringConsumer z_consumer;
    VPLexClass z_lex;
    VPYaccClass z_yacc;

    /**
     * Inner, non-static class, so each Token needs an enclosing evaluator; it holds the text,
     * start offset, length and token code.
     */
    public class Token {
        public String token;
        public int offset;
        public int length;
        public int type;

        /**
         * For example, an identifier abc at offset 0 prints as "abc,IDENTIFIER,0,3".
         */
        public String toString() {
            return token + "," + VPLexClass.tokenToString(type) + "," + offset + "," + length;
        }

        public Token() {
            token = "";
            offset = 0;
            length = 0;
            // A new Token reads as the NULL token with empty text.
            type = VPLexClass.m_lexNULL;
        }
    }

    /**
     * Fields are first set to defaults, then the two collaborators are assigned. The empty
     * consumer is only a placeholder; parse and tokenize replace it before use.
     */
    public VParseEvaluator(EvaluatorSymbolAdapter symTbl, FunctorAccessor functorMgr) {
        _expression = null;
        _symTbl = null;
        _functorMgr = null;
        _syntaxCheck = false;
        z_yaccTable = null;
        z_lexTable = VPEvaltb.make();
        _ignorePE = false;
        _symTbl = symTbl;
        _functorMgr = functorMgr;
        z_consumer = new SSLexStringConsumer("");
        z_yaccTable = CSSYaccTable.make(yaccTable);
    }

    /**
     * Normalizes so that the lexer always sees a terminator: null or "" becomes ";", "a+b;" is
     * kept as is, and "a+b" becomes "a+b;".
     */
    public void setExpression(String expression) {
        if (expression == null || expression.length() < 1) {
            _expression = new StringBuffer();
            _expression.append(";");
        } else if (expression.charAt(expression.length() - 1) == ';') {
            _expression = new StringBuffer();
            _expression.append(expression);
        } else {
            _expression = new StringBuffer();
            _expression.append(expression);
            _expression.append(";");
        }
    }

    public void setSyntaxCheck(boolean syntaxCheck) {
        _syntaxCheck = syntaxCheck;
    }

    public void setIgnorePE(boolean ignorePE) {
        _ignorePE = ignorePE;
    }

    public boolean isIgnorePE() {
        return _ignorePE;
    }

    /**
     * Applies the same normalization as setExpression, then runs the parse.
     */
    public boolean parse(String expression) {
        if (expression == null || expression.length() < 1) {
            _expression = new StringBuffer();
            _expression.append(";");
        } else if (expression.charAt(expression.length() - 1) == ';') {
            _expression = new StringBuffer();
            _expression.append(expression);
        } else {
            _expression = new StringBuffer();
            _expression.append(expression);
            _expression.append(";");
        }
        return parse();
    }

    /**
     * Returns false on success; on failure it throws instead of returning. Any exception from the
     * parser is folded into the failure path, and the trace exit is recorded only on success.
     */
    public boolean parse() {
        boolean result = false;
        Function u = unit.entry(entryOf.Public, "parse()");
        z_consumer = new SSLexStringConsumer(_expression.toString());
        z_lex = new VPLexClass(z_lexTable, z_consumer);
        z_yacc = new VPYaccClass(z_yaccTable, z_lex);
        z_yacc.setSymbolAdapter(_symTbl);
        z_yacc.setFunctorAccessor(_functorMgr);
        z_yacc.setSyntaxCheck(_syntaxCheck);
        // The parser's own abort setting is saved and put back after the run, whether the run
        // succeeded or not.
        boolean originalAbortOnPE = z_yacc.isAbortOnPE();
        z_yacc.setAbortOnPE(!_ignorePE);
        try {
            result = z_yacc.parse();
        } catch (Exception e) {
            result = true;
        }
        z_yacc.setAbortOnPE(originalAbortOnPE);
        // A true result from the parser means failure here.
        if (result)
            throw z_yacc._parserErrorException;
        else
            return u.exitFunction(result);
    }

    /**
     * Same as parse(), including its false return on success and its thrown exception on failure.
     */
    public boolean execute() {
        return parse();
    }

    /**
     * Uses only the lexer, so z_yacc and the last parse result are left unchanged.
     */
    public Array tokenize() {
        Function u = unit.entry(entryOf.Public, "tokenize()");
        Array retArray = new Array();
        SSLexLexeme ssToken = null;
        z_consumer = new SSLexStringConsumer(_expression.toString());
        z_lex = new VPLexClass(z_lexTable, z_consumer);
        do {
            if ((ssToken = z_lex.next()) == null)
                break;
            Token myToken = new Token();
            if (ssToken.token() == VPLexClass.m_lexSTRINGPART) {
                // string content: put the surrounding quotes back into text, offset and length
                myToken.token = "\"" + new String(ssToken.lexeme(), 0, ssToken.length()) + "\"";
                myToken.type = ssToken.token();
                // For example, a STRINGPART at offset 5 with length 2 becomes offset 4 with length
                // 4.
                myToken.offset = ssToken.offset() - 1;
                myToken.length = ssToken.length() + 2;
            } else if (ssToken.token() == VPLexClass.m_lexSTRINGEND)
                continue;
            else {
                myToken.token = new String(ssToken.lexeme(), 0, ssToken.length());
                myToken.type = ssToken.token();
                myToken.length = ssToken.length();
                myToken.offset = ssToken.offset();
            }
            retArray.add(myToken);
        }
        while (true);
        return (Array) u.exitFunction(retArray);
    }

    /**
     * A separate evaluator sharing the same adapter and accessor parses each non-empty argument
     * and overwrites it in place with the result. Empty entries stay as they are. A parse failure
     * propagates and leaves the earlier entries already replaced, and a non-String result fails
     * the cast.
     */
    public void recurse(String args[]) {
        VParseEvaluator pe = new VParseEvaluator(_symTbl, _functorMgr);
        for (int i = 0; i < args.length; i++) {
            if (args[i].length() > 0) {
                pe.parse(args[i]);
                args[i] = (String) pe.getResult();
            }
        }
    }

    /**
     * A parse must have run first, since z_yacc is null until then.
     */
    public Object getResult() {
        return z_yacc.m_value;
    }

    /**
     * For example, a Double 0.5 has intValue 0 and gives false, while the String "0.00" is not one
     * of the three listed strings and gives true.
     */
    public boolean boolResult() {
        boolean rc = true;
        Object o = z_yacc.m_value;
        if (o == null)
            rc = false;
        else if (o instanceof Number) {
            if (((Number) o).intValue() == 0)
                rc = false;
        } else if (o instanceof String) {
            if (o.equals("0") || o.equals("0.0") || o.equals(""))
                rc = false;
        } else if (o instanceof Boolean)
            rc = ((Boolean) o).booleanValue();
        else
            rc = true;
        return rc;
    }

    static {
        unit = null;
        unit = new Unit("VParseEvaluator", "candle.fw.util", "1.6");
        yaccTable = null;
        try {
            // If the resource is missing, getResourceAsStream returns null and the stream
            // constructor throws; the catch below handles that case too.
            try (ObjectInputStream inStream = new ObjectInputStream(VParseEvaluator.class
                    .getResourceAsStream("/candle/fw/vpevaluator.llrser"))) {
                yaccTable = (byte[]) inStream.readObject();
            }
        } catch (Exception ex) {
            // The class still loads; the failure is reported only on standard error.
            yaccTable = null;
            System.err.println("EXCEPTION: Unable to create YACC table array from CNP jar resource: candle/fw/vpevaluator.llrser");
            System.err.println("EXCEPTION: " + ex.toString());
        }
    }
}
