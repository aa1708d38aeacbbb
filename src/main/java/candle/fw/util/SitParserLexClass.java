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
	   // The lex table and the consumer are passed to SSLex unchanged.
	   super(aLexTable, aLexConsumer);
	}

	// Return a string representing the vparser token.

	public String tokenToString ( int token ) 
	{ 
	   String  tokenStr;

	   // The numbers here must stay equal to the SitParserLexToken constants below. Changing a
	   // token number means changing it in both places.
	   switch (token) {

	      // -2 and -1 are handled outside the generated range and print as "%error" and "eof".
	      case -2 :
	         tokenStr = "%error";
	         break;

	      case -1 :
	         tokenStr = "eof";
	         break;

          // The token numbers run from 52 to 98 with 95 unused. 95, and any number outside these
          // cases, returns "Token Not Found".
          case 52: tokenStr = "IF"; break;
          case 53: tokenStr = "SIT"; break;
          case 54: tokenStr = "AND"; break;
          case 55: tokenStr = "OR"; break;
          case 56: tokenStr = "EQ"; break;
          case 57: tokenStr = "NE"; break;
          case 58: tokenStr = "LE"; break;
          case 59: tokenStr = "LT"; break;
          case 60: tokenStr = "GE"; break;
          case 61: tokenStr = "GT"; break;
          case 62: tokenStr = "HNODE"; break;
          case 63: tokenStr = "HSITNAME"; break;
          case 64: tokenStr = "HDELTASTAT"; break;
          case 65: tokenStr = "ACTION"; break;
          case 66: tokenStr = "UNTIL"; break;
          case 67: tokenStr = "TTL"; break;
          case 68: tokenStr = "OPEN_PAREN"; break;
          case 69: tokenStr = "CLOSE_PAREN"; break;
          case 70: tokenStr = "PARM_SEP"; break;
          case 71: tokenStr = "VALUE"; break;
          case 72: tokenStr = "MISSING"; break;
          case 73: tokenStr = "MIN"; break;
          case 74: tokenStr = "MAX"; break;
          case 75: tokenStr = "AVG"; break;
          case 76: tokenStr = "SUM"; break;
          case 77: tokenStr = "COUNT"; break;
          case 78: tokenStr = "DATE"; break;
          case 79: tokenStr = "SCAN"; break;
          case 80: tokenStr = "TIME"; break;
          case 81: tokenStr = "STR"; break;
          case 82: tokenStr = "CHANGE"; break;
          case 83: tokenStr = "PCTCHANGE"; break;
          case 84: tokenStr = "TERMINATOR"; break;
          case 85: tokenStr = "STRING"; break;
          case 86: tokenStr = "NODENAME"; break;
          case 87: tokenStr = "SYMBOL"; break;
          case 88: tokenStr = "NAME"; break;
          case 89: tokenStr = "DECIMALNUM"; break;
          case 90: tokenStr = "NUMBER"; break;
          case 91: tokenStr = "SIGNEDNUMBER"; break;
          case 92: tokenStr = "QUOTED_STRING"; break;
          case 93: tokenStr = "TIMESPEC"; break;
          case 94: tokenStr = "CHARS"; break;
          case 96: tokenStr = "TRUE"; break;
          case 97: tokenStr = "FALSE"; break;
          case 98: tokenStr = "SPLATSYMBOL"; break;

	      default:
	         tokenStr = "Token Not Found";
	         break;
	   }

	   return tokenStr;
	   }

	// Syntax state indices.

	public static final int SitParserLexExprMain = 0;
	/**
	 * Syntax state indices are 0, 1 and 2, in the order of the three constants.
	 */
	public static final int SitParserLexExpraction = 1;
	public static final int SitParserLexExproperator = 2;

	// Token indices.

	public static final int SitParserLexTokenSIT = 53;
	/**
	 * The constants are listed in no numeric order. Each must keep the number its name has in
	 * tokenToString, for example IF 52 and SIT 53.
	 */
	public static final int SitParserLexTokenIF = 52;
	public static final int SitParserLexTokenMIN = 73;
	public static final int SitParserLexTokenAND = 54;
	public static final int SitParserLexTokenOR = 55;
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
	 * 95 is skipped, so TRUE is 96 and FALSE is 97, matching tokenToString.
	 */
	public static final int SitParserLexTokenTRUE = 96;
	public static final int SitParserLexTokenFALSE = 97;

}
