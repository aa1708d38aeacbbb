package candle.fw.util;

import com.sandstone.vparse.SSLexTable;

/**
 * Lexer rules of the evaluator's expressions, for the states and token codes VPLexClass declares.
 * Strings and comments have states of their own: the opening quote pushes the string state, whose
 * text is one STRINGPART and whose closing quote gives STRINGEND; comments are skipped. Keywords are
 * read in any case, and a keyword that is only the start of a longer name stays a name.
 */
class VPEvaltb extends SSLexTable
{
	private static final String[][] OPERATORS = {
		{";", "60"}, {":", "62"}, {"\\.", "63"}, {",", "64"}, {"!", "65"}, {"!=", "66"}, {"<=", "67"},
		{">=", "68"}, {"<", "69"}, {"!<", "70"}, {">", "71"}, {"!>", "72"}, {"\\(", "73"}, {"\\)", "74"},
		{">>", "75"}, {"<<", "76"}, {"\\|", "77"}, {"\\|\\|", "78"}, {"\\^", "79"}, {"&", "80"},
		{"&&", "81"}, {"~", "82"}, {"\\]", "83"}, {"\\[", "84"}, {"=", "85"}, {"==", "86"}, {"\\+", "87"},
		{"-", "89"}, {"\\*", "90"}, {"\\*\\*", "91"}, {"/", "92"}, {"%", "93"}, {"\\?", "94"}};

	private static final String[] KEYWORDS = {"AND", "ELSE", "EXISTS", "IF", "IN", "LIKE", "NOT", "NULL",
		"OR", "THEN"};

	private VPEvaltb()
	{
		int main = VPLexClass.VPEvaluatorLexExprMain;
		addRule(main, "\\s+", IGNORE, STAY);
		addRule(main, "\"", IGNORE, VPLexClass.VPEvaluatorLexExprDQuote);
		addRule(main, "'", IGNORE, VPLexClass.VPEvaluatorLexExprSQuote);
		addRule(main, "//", IGNORE, VPLexClass.VPEvaluatorLexExprSLCom);
		addRule(main, "/\\*", IGNORE, VPLexClass.VPEvaluatorLexExprMLCom);
		for (int i = 0; i < KEYWORDS.length; i++)
			addRule(main, "(?i)" + KEYWORDS[i], VPLexClass.m_lexANDKEY + i, STAY);
		addRule(main, "(?i)true|false", VPLexClass.m_lexTRUEFALSE, STAY);
		addRule(main, "\\$[^$]*\\$", VPLexClass.m_lexDOLLARID, STAY);
		addRule(main, "[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z0-9_]+)*", VPLexClass.m_lexIDENTIFIER, STAY);
		addRule(main, "0[xX][0-9A-Fa-f]+", VPLexClass.m_lexHex, STAY);
		addRule(main, "([0-9]+(\\.[0-9]*)?|\\.[0-9]+)([eE][+-]?[0-9]+)?", VPLexClass.m_lexDec, STAY);
		for (int i = 0; i < OPERATORS.length; i++)
			addRule(main, OPERATORS[i][0], Integer.parseInt(OPERATORS[i][1]), STAY);

		addRule(VPLexClass.VPEvaluatorLexExprDQuote, "[^\"]+", VPLexClass.m_lexSTRINGPART, STAY);
		addRule(VPLexClass.VPEvaluatorLexExprDQuote, "\"", VPLexClass.m_lexSTRINGEND, POP);
		addRule(VPLexClass.VPEvaluatorLexExprSQuote, "[^']+", VPLexClass.m_lexSTRINGPART, STAY);
		addRule(VPLexClass.VPEvaluatorLexExprSQuote, "'", VPLexClass.m_lexSTRINGEND, POP);
		addRule(VPLexClass.VPEvaluatorLexExprSLCom, "[^\\n]+", IGNORE, STAY);
		addRule(VPLexClass.VPEvaluatorLexExprSLCom, "\\n", IGNORE, POP);
		addRule(VPLexClass.VPEvaluatorLexExprMLCom, "[^*]+|\\*", IGNORE, STAY);
		addRule(VPLexClass.VPEvaluatorLexExprMLCom, "\\*/", IGNORE, POP);
	}

	static VPEvaltb make()
	{
		return new VPEvaltb();
	}
}
