/*
 * A lexer built on the vparse SSLex base class, which receives the lex table and consumer given to
 * the constructor. The class adds the integer token indices and syntax-state indices of the
 * expression grammar, plus tokenToString, which maps a token index back to its bare name. Token
 * indices run from 52 to 98 and syntax states from 0 to 2, so the two ranges never overlap. No
 * instance fields are declared; all lexing behaviour comes from SSLex.
 */
package candle.fw.util;

import com.sandstone.vparse.SSLex;
import com.sandstone.vparse.SSLexConsumer;
import com.sandstone.vparse.SSLexTable;

/**********************************************************************/
/**********************************************************************/
/* SitParserLexClass - VPARSE class definitions for simple            */
/* expression parser.                                                 */
/**********************************************************************/
/**********************************************************************/

public class SitParserLexClass extends SSLex {
   public static final String IBMCopyright = "\nLicensed Materials - Property of ExampleCo\n5724-C04\nCopyright ExampleCo Corp. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExampleCo Corp.\n";

	// Expression parser lexer constructor

	public SitParserLexClass (SSLexTable aLexTable, SSLexConsumer aLexConsumer)
	{
	   // Both arguments go straight to SSLex, and this class keeps neither in a field of its own.
	   super(aLexTable, aLexConsumer);
	}

	// Return a string representing the vparser token.

	public String tokenToString ( int token ) 
	{ 
	   String  tokenStr;

	   // Case labels must be distinct compile-time constants, so a new token whose number equals
	   // another token, ERROR or -1 would stop this class compiling. Every token constant declared
	   // below has a case here.
	   switch (token) {

	      // ERROR (-2) and -1 are handled outside the generated range and print as "%error" and "eof".
	      case ERROR :
	         tokenStr = "%error";
	         break;

	      case -1 :
	         tokenStr = "eof";
	         break;

          // Each case returns the constant's name without the SitParserLexToken prefix, e.g. 56
          // gives "EQ" and 91 gives "SIGNEDNUMBER".
          case SitParserLexTokenIF: tokenStr = "IF"; break;
          case SitParserLexTokenSIT: tokenStr = "SIT"; break;
          case SitParserLexTokenAND: tokenStr = "AND"; break;
          case SitParserLexTokenOR: tokenStr = "OR"; break;
          case SitParserLexTokenEQ: tokenStr = "EQ"; break;
          case SitParserLexTokenNE: tokenStr = "NE"; break;
          case SitParserLexTokenLE: tokenStr = "LE"; break;
          case SitParserLexTokenLT: tokenStr = "LT"; break;
          case SitParserLexTokenGE: tokenStr = "GE"; break;
          case SitParserLexTokenGT: tokenStr = "GT"; break;
          case SitParserLexTokenHNODE: tokenStr = "HNODE"; break;
          case SitParserLexTokenHSITNAME: tokenStr = "HSITNAME"; break;
          case SitParserLexTokenHDELTASTAT: tokenStr = "HDELTASTAT"; break;
          case SitParserLexTokenACTION: tokenStr = "ACTION"; break;
          case SitParserLexTokenUNTIL: tokenStr = "UNTIL"; break;
          case SitParserLexTokenTTL: tokenStr = "TTL"; break;
          case SitParserLexTokenOPEN_PAREN: tokenStr = "OPEN_PAREN"; break;
          case SitParserLexTokenCLOSE_PAREN: tokenStr = "CLOSE_PAREN"; break;
          case SitParserLexTokenPARM_SEP: tokenStr = "PARM_SEP"; break;
          case SitParserLexTokenVALUE: tokenStr = "VALUE"; break;
          case SitParserLexTokenMISSING: tokenStr = "MISSING"; break;
          case SitParserLexTokenMIN: tokenStr = "MIN"; break;
          case SitParserLexTokenMAX: tokenStr = "MAX"; break;
          case SitParserLexTokenAVG: tokenStr = "AVG"; break;
          case SitParserLexTokenSUM: tokenStr = "SUM"; break;
          case SitParserLexTokenCOUNT: tokenStr = "COUNT"; break;
          case SitParserLexTokenDATE: tokenStr = "DATE"; break;
          case SitParserLexTokenSCAN: tokenStr = "SCAN"; break;
          case SitParserLexTokenTIME: tokenStr = "TIME"; break;
          case SitParserLexTokenSTR: tokenStr = "STR"; break;
          case SitParserLexTokenCHANGE: tokenStr = "CHANGE"; break;
          case SitParserLexTokenPCTCHANGE: tokenStr = "PCTCHANGE"; break;
          case SitParserLexTokenTERMINATOR: tokenStr = "TERMINATOR"; break;
          case SitParserLexTokenSTRING: tokenStr = "STRING"; break;
          case SitParserLexTokenNODENAME: tokenStr = "NODENAME"; break;
          case SitParserLexTokenSYMBOL: tokenStr = "SYMBOL"; break;
          case SitParserLexTokenNAME: tokenStr = "NAME"; break;
          case SitParserLexTokenDECIMALNUM: tokenStr = "DECIMALNUM"; break;
          case SitParserLexTokenNUMBER: tokenStr = "NUMBER"; break;
          case SitParserLexTokenSIGNEDNUMBER: tokenStr = "SIGNEDNUMBER"; break;
          case SitParserLexTokenQUOTED_STRING: tokenStr = "QUOTED_STRING"; break;
          case SitParserLexTokenTIMESPEC: tokenStr = "TIMESPEC"; break;
          case SitParserLexTokenCHARS: tokenStr = "CHARS"; break;
          case SitParserLexTokenTRUE: tokenStr = "TRUE"; break;
          case SitParserLexTokenFALSE: tokenStr = "FALSE"; break;
          case SitParserLexTokenSPLATSYMBOL: tokenStr = "SPLATSYMBOL"; break;

	      // Any other value falls here rather than throwing: e.g. 95, the one gap in the token
	      // numbers, or a syntax-state index such as 0.
	      default:
	         tokenStr = "Token Not Found";
	         break;
	   }

	   return tokenStr;
	   }

	// Syntax state indices.

	public static final int SitParserLexExprMain = 0;
	/**
	 * These states are separate from the token indices and tokenToString does not name them;
	 * passing one to it gives "Token Not Found".
	 */
	public static final int SitParserLexExpraction = 1;
	public static final int SitParserLexExproperator = 2;

	// Token indices.

	public static final int SitParserLexTokenSIT = 53;
	/**
	 * The constants are listed in no numeric order.
	 */
	public static final int SitParserLexTokenIF = 52;
	public static final int SitParserLexTokenMIN = 73;
	public static final int SitParserLexTokenAND = 54;
	public static final int SitParserLexTokenOR = 55;
	/**
	 * The switch above lists tokens in a different order from these declarations, so look a
	 * constant up by name, not by position.
	 */
	public static final int SitParserLexTokenTERMINATOR = 84;
	public static final int SitParserLexTokenACTION = 65;
	public static final int SitParserLexTokenAVG = 75;
	public static final int SitParserLexTokenSUM = 76;
	public static final int SitParserLexTokenDATE = 78;
	public static final int SitParserLexTokenSCAN = 79;
	public static final int SitParserLexTokenTIME = 80;
	public static final int SitParserLexTokenSTR = 81;
	public static final int SitParserLexTokenEQ = 56;
	public static final int SitParserLexTokenGE = 60;
	public static final int SitParserLexTokenGT = 61;
	public static final int SitParserLexTokenLE = 58;
	public static final int SitParserLexTokenLT = 59;
	public static final int SitParserLexTokenNE = 57;
	public static final int SitParserLexTokenCHANGE = 82;
	public static final int SitParserLexTokenCOUNT = 77;
	public static final int SitParserLexTokenTTL = 67;
	public static final int SitParserLexTokenMAX = 74;
	public static final int SitParserLexTokenUNTIL = 66;
	public static final int SitParserLexTokenOPEN_PAREN = 68;
	public static final int SitParserLexTokenCLOSE_PAREN = 69;
	public static final int SitParserLexTokenPCTCHANGE = 83;
	public static final int SitParserLexTokenHNODE = 62;
	public static final int SitParserLexTokenHDELTASTAT = 64;
	public static final int SitParserLexTokenHSITNAME = 63;
	public static final int SitParserLexTokenMISSING = 72;
	public static final int SitParserLexTokenPARM_SEP = 70;
	public static final int SitParserLexTokenSTRING = 85;
	public static final int SitParserLexTokenSIGNEDNUMBER = 91;
	public static final int SitParserLexTokenSYMBOL = 87;
	public static final int SitParserLexTokenVALUE = 71;
	public static final int SitParserLexTokenNAME = 88;
	public static final int SitParserLexTokenSPLATSYMBOL = 98;
	public static final int SitParserLexTokenNODENAME = 86;
	public static final int SitParserLexTokenDECIMALNUM = 89;
	public static final int SitParserLexTokenNUMBER = 90;
	public static final int SitParserLexTokenQUOTED_STRING = 92;
	public static final int SitParserLexTokenTIMESPEC = 93;
	public static final int SitParserLexTokenCHARS = 94;

	/**
	 * 95 is unused, so the token numbers run from 52 to 94 without a break and then from 96 to 98;
	 * a new token added at 95 would also need a case in tokenToString.
	 */
	public static final int SitParserLexTokenTRUE = 96;
	public static final int SitParserLexTokenFALSE = 97;

}
